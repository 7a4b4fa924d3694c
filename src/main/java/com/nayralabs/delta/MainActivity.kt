package com.nayralabs.delta

import ads.AdConfig
import ads.StandardAdProvider
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.widget.RelativeLayout
import app.core.AppConfig
import app.core.BaseBillingActivity
import ludo.LudoGame

class MainActivity : BaseBillingActivity() {
    /** Kept from onCreate until the ads are set up in it; null once they are. */
    private var adLayout: RelativeLayout? = null

    override fun createAdConfig(): AdConfig = chooseAdProvider(StandardAdProvider.AD_MOB_SAMPLE).adConfig

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before the game starts: debug builds get the cheat panel, and the game fetches its
        // remote config.
        AppConfig.getInstance().debugEnabled = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        AppConfig.getInstance().consentRequired = true
        super.onCreate(savedInstanceState)
        adLayout = createAdLayout(LudoGame(this))
    }

    /**
     * The game calls this once it has applied its config, which is when AppConfig allows the ad
     * formats. The ads are set up once, in the layout from onCreate: the native unit looks up its
     * views there.
     */
    override fun setAdsEnabled(enabled: Boolean) {
        if (!enabled) return
        runOnUiThread {
            adLayout?.let { adHelper.setup(this, createAdConfig(), it) }
            adLayout = null
        }
    }
}
