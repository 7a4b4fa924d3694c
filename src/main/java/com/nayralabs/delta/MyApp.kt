package com.nayralabs.delta

import ads.AdHelper
import analytics.AnalyticsManager
import android.app.Application
import app.core.AppConstants

class MyApp : Application() {
    /**
     * Owned by the application so every activity instance shares it; BaseBillingActivity reads the
     * field from Java.
     */
    @JvmField
    var adHelper = AdHelper()

    override fun onCreate() {
        super.onCreate()
        if (AppConstants.appKey == null) {
            AppConstants.appKey = "sample-app-key"
        }
        AnalyticsManager.getInstance().init(this, AppConstants.appKey)
    }
}
