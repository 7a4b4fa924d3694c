package com.nayralabs.delta

import ads.AdConfig
import ads.StandardAdProvider
import android.os.Bundle
import app.core.BaseBillingActivity
import ludo.LudoGame

class MainActivity : BaseBillingActivity() {
    override fun createAdConfig(): AdConfig = chooseAdProvider(StandardAdProvider.AD_MOB_SAMPLE).adConfig

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ads are set up after the layout exists: the native unit looks up its views in it.
        val layout = createAdLayout(LudoGame(this))
        adHelper.setup(this, createAdConfig(), layout)
    }
}
