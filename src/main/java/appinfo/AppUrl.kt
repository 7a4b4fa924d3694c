package appinfo

import settings.DeveloperInfo
import settings.StoreId

/** The store page to rate the game on, and the web page shared with friends. */
data class AppUrl(val rateUrl: String, val shareUrl: String)

/**
 * With the store app installed the rate url opens that app; otherwise the store's web page. The
 * share url is always the web page.
 */
fun buildAppUrl(store: StoreId, developerInfo: DeveloperInfo, installed: Boolean, packageName: String): AppUrl {
    val (appUrl, webUrl) = when (store) {
        StoreId.PLAY_STORE -> "market://details?id=$packageName" to
            "https://play.google.com/store/apps/details?id=$packageName"
        StoreId.AMAZON -> "amzn://apps/android?p=$packageName" to
            "https://www.amazon.com/gp/mas/dl/android?p=$packageName"
        StoreId.SAMSUNG -> "samsungapps://ProductDetail/$packageName" to
            "https://galaxystore.samsung.com/detail/$packageName"
    }
    return AppUrl(if (installed) appUrl else webUrl, webUrl)
}
