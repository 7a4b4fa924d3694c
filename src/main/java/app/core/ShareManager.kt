/*
 * Opens external apps for the game's social features (feedback email, social pages, store rating
 * and sharing) and records each attempt as an analytics event. init must run first: it stores the
 * analytics and config objects, checks whether the store's package is installed, builds the rate
 * and share URLs from that result, and logs the launch event. On failure, most actions log an
 * error event and the exception, then try a fallback intent, such as the page's web URL or URLs
 * rebuilt with the installed flag forced to false. Debug logs and stack traces appear only when
 * the config is not production.
 */
package app.core

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.Log
import android.widget.Toast
import androidx.core.net.toUri
import analytics.AnalyticsManager
import appinfo.AppUrl
import appinfo.SocialId
import appinfo.SocialType
import appinfo.buildAppUrl
import com.badlogic.gdx.Gdx
import model.AnalyticsEvent

/**
 * Class used to handle Social Media Interactions
 */
class ShareManager {

    private val tag: String = ShareManager::class.java.simpleName

    /**
     * Together with appData and appUrl, this lateinit field is set only by init; calling any other
     * method first throws UninitializedPropertyAccessException.
     */
    private lateinit var analyticsHelper: AnalyticsManager
    lateinit var appData: AppConfig


    private lateinit var appUrl: AppUrl

    /**
     * NO_HISTORY keeps the opened store page off the back stack, and NEW_DOCUMENT with
     * MULTIPLE_TASK opens it as a separate task on each launch.
     */
    private val intentFlags: Int
        get() = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK

    private fun log(message: String) {
        if (!appData.isProduction) {
            Log.d(tag, message)
        }
    }

    /**
     * analyticsHelper and appData are assigned before isAppInstalled runs, because that method
     * uses both when the package is missing.
     */
    fun init(activity: Activity, analyticsHelper: AnalyticsManager, appData: AppConfig) {
        this.analyticsHelper = analyticsHelper
        this.appData = appData
        val isAppAlreadyInstalled = isAppInstalled(
            appData.store.packageId(),
            activity
        )
        val packageName = activity.packageName
        // The URLs are built once here from the install check; rateGame and shareGame reuse them,
        // and rebuild them only in their fallback paths.
        appUrl = buildAppUrl(
            appData.store,
            appData.developerInfo,
            isAppAlreadyInstalled,
            packageName
        )
        trackGameLaunch()
    }

    /**
     * Returns false for a null name without logging; a name that the package manager cannot find
     * logs APP_NOT_FOUND with that name, then returns false.
     */
    fun isAppInstalled(packageName: String?, context: Context): Boolean {
        if (packageName == null) {
            return false
        }
        val packageManager = context.packageManager
        return try {
            getPackageInfoCompat(packageManager, packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            analyticsHelper.logEnumEvent(
                AnalyticsEvent.APP_NOT_FOUND,
                mapOf("Application_Package" to packageName)
            )
            if (!appData.isProduction) {
                e.printStackTrace()
            }
            false
        }
    }

    private fun getPackageInfoCompat(
        packageManager: PackageManager,
        packageName: String,
        flags: Int = 0
    ): PackageInfo {
        // On Android 13 (TIRAMISU) and later, the PackageInfoFlags overload is used; older
        // versions take the deprecated int-flags overload. Both throw NameNotFoundException for a
        // package that is not installed.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            packageManager.getPackageInfo(
                packageName,
                PackageManager.PackageInfoFlags.of(flags.toLong())
            )
        } else {
            @Suppress("DEPRECATION")
            packageManager.getPackageInfo(packageName, flags)
        }
    }

    /**
     * function used to send Email from Application
     */
    fun sendFeedbackEmail(activity: Activity, email: String) {
        val sendIntent = Intent(Intent.ACTION_SEND)
        // The message/rfc822 type narrows the chooser to apps that handle email.
        sendIntent.type = "message/rfc822"
        sendIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, appData.appTitle + " Feedback")
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hi Team,\n\n")
        // Becomes true only when no activity can take the chooser; the analytics event below is
        // sent in both cases.
        var isMailComposerFailed = false
        try {
            val chooserIntent = Intent.createChooser(sendIntent, "Send mail...")
            activity.startActivity(chooserIntent)
        } catch (ex: ActivityNotFoundException) {
            if (!appData.isProduction) {
                ex.printStackTrace()
            }
            isMailComposerFailed = true
            // The toast is posted to the UI thread, so it shows whichever thread calls this
            // method.
            activity.runOnUiThread { showComposerUnavailableToast(activity) }
        }

        analyticsHelper.logEnumEvent(
            AnalyticsEvent.MAIL_COMPOSER_OPENED,
            mapOf(
                "platform" to Gdx.app.type.name,
                "email" to email,
                "is_failed" to isMailComposerFailed.toString()
            )
        )
    }

    /**
     * Builds a plain-text send intent whose text ends with the given URL, used for both the first
     * and fallback share attempts.
     */
    private fun createShareIntent(webUrl: String): Intent {
        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, appData.appTitle)
        val str = "Hey! Check out this awesome game that I'm playing...\n$webUrl"
        sendIntent.putExtra(Intent.EXTRA_TEXT, str)
        return sendIntent
    }

    private fun showComposerUnavailableToast(activity: Activity) {
        Toast.makeText(
            activity,
            "Your device doesn't support the composer sheet.",
            Toast.LENGTH_SHORT
        ).show()
    }

    fun openSocialPage(activity: Activity, socialID: SocialId) {
        // Becomes true when the first intent for the type starts, and false when the fallback web
        // URL was tried instead, whether or not that fallback opened. Types with no branch only
        // write a debug log and still record true.
        val hasAppLaunched = when (socialID.type) {
            SocialType.FACEBOOK -> {
                try {
                    // Throws when the app is not installed, which sends control to the web-URL
                    // fallback in the catch below.
                    val facebookAppInfo = getPackageInfoCompat(activity.packageManager, "com.facebook.katana")
                    // A null applicationInfo throws here and also leads to the fallback; an
                    // installed but disabled app opens the web URL directly and still counts as
                    // launched.
                    val facebookAppEnabled = facebookAppInfo.applicationInfo!!.enabled
                    val intent = if (facebookAppEnabled) {
                        Intent(
                            Intent.ACTION_VIEW,
                            "fb://page/${socialID.id}".toUri()
                        )
                    } else {
                        Intent(
                            Intent.ACTION_VIEW,
                            socialID.url.toUri()
                        )
                    }

                    activity.startActivity(intent)
                    true

                } catch (ex: Exception) {
                    if (!appData.isProduction) ex.printStackTrace()
                    try {
                        // app not available, so open the page URL
                        val intent = Intent(Intent.ACTION_VIEW, socialID.url.toUri())
                        activity.startActivity(intent)

                    } catch (ex1: Exception) {
                        // Both attempts failed; the exception is logged and the result stays
                        // false.
                        analyticsHelper.logException(ex1)
                        if (!appData.isProduction) ex1.printStackTrace()
                    }
                    false
                }
            }

            SocialType.TWITTER -> {
                try {
                    // throws if the application is not installed
                    getPackageInfoCompat(activity.packageManager, "com.twitter.android")
                    val intent = Intent(Intent.ACTION_VIEW, "twitter://user?user_id=${socialID.id}".toUri())
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity.startActivity(intent)
                    true
                } catch (ex: Exception) {
                    if (!appData.isProduction) ex.printStackTrace()
                    try {
                        // app not available, so open the page URL
                        val intent = Intent(Intent.ACTION_VIEW, socialID.url.toUri())
                        activity.startActivity(intent)
                    } catch (ex1: Exception) {
                        analyticsHelper.logException(ex1)
                        if (!appData.isProduction) ex1.printStackTrace()
                    }
                    false
                }
            }

            SocialType.INSTAGRAM -> {
                try {
                    val uri = Uri.parse("http://instagram.com/_u/${socialID.username}")
                    val instagramIntent = Intent(Intent.ACTION_VIEW, uri)
                    instagramIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // Restricting the intent to this package makes startActivity throw when the
                    // app is absent, so the catch opens the plain web URL instead.
                    instagramIntent.setPackage("com.instagram.android")
                    activity.startActivity(instagramIntent)
                    true
                } catch (ex: Exception) {
                    if (!appData.isProduction) ex.printStackTrace()
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, socialID.url.toUri())
                        activity.startActivity(intent)
                    } catch (ex1: Exception) {
                        analyticsHelper.logException(ex1)
                        if (!appData.isProduction) ex1.printStackTrace()
                    }
                    false
                }
            }

            else-> {
                log("${socialID.type} Not handled")
                true
            }
        }

        // One event per call, including unhandled types, carrying the type and whether the first
        // attempt launched.
        analyticsHelper.logEnumEvent(
            AnalyticsEvent.SOCIAL_PAGE_OPENED,
            mapOf(
                "platform" to Gdx.app.type.name,
                "type" to socialID.type.name,
                "social_app_launched" to hasAppLaunched.toString()
            )
        )
    }


    fun rateGame(activity: Activity) {
        try {
            // Logged before the launch, so a click is counted even when the intent fails. Only
            // ActivityNotFoundException is caught here.
            analyticsHelper.logEnumEvent(
                AnalyticsEvent.RATE_GAME_CLICKED,
                mapOf(
                    "Platform" to Gdx.app.type.name,
                    "URL" to appUrl.rateUrl
                )
            )
            val intent = Intent(Intent.ACTION_VIEW, appUrl.rateUrl.toUri())
            intent.addFlags(intentFlags)
            activity.startActivity(intent)

        } catch (ex: ActivityNotFoundException) {
            // Error events reuse the enum name with a suffix, for example RATE_GAME_CLICKED_E for
            // the first failure and RATE_GAME_CLICKED_E2 for the fallback failure.
            analyticsHelper.logEvent(
                AnalyticsEvent.RATE_GAME_CLICKED.name + "_E",
                mapOf(
                    "Platform" to Gdx.app.type.name,
                    "URL" to appUrl.rateUrl,
                    "exception" to (ex.message ?: "exception message is null")
                )
            )
            analyticsHelper.logException(ex)
            if (!appData.isProduction) ex.printStackTrace()
            // Rebuilds the URLs passing false where init passed the result of the install check,
            // giving a second rate URL to try.
            val newAppUrl = buildAppUrl(
                appData.store,
                appData.developerInfo,
                false,
                activity.packageName
            )

            val intent = Intent(Intent.ACTION_VIEW, newAppUrl.rateUrl.toUri())
            // The fallback starts only if some activity resolves the intent; otherwise nothing
            // opens and no further event is logged.
            if (intent.resolveActivity(activity.packageManager) != null) {
                try {
                    activity.startActivity(intent)
                } catch (ex2: ActivityNotFoundException) {
                    analyticsHelper.logEvent(
                        AnalyticsEvent.RATE_GAME_CLICKED.name + "_E2",
                        mapOf(
                            "Platform" to Gdx.app.type.name,
                            "URL" to newAppUrl.rateUrl,
                            "exception" to (ex2.message ?: "exception message is null")
                        )
                    )
                    analyticsHelper.logException(ex2)
                    if (!appData.isProduction) ex2.printStackTrace()
                }

            }

        }
    }

    fun shareGame(activity: Activity) {
        // Unlike rateGame, any Exception from the first attempt leads to the fallback, not only
        // ActivityNotFoundException.
        try {
            analyticsHelper.logEnumEvent(
                AnalyticsEvent.SHARE_CLICKED,
                mapOf(
                    "Platform" to Gdx.app.type.name,
                    "URL" to appUrl.shareUrl
                )
            )
            activity.startActivity(
                Intent.createChooser(createShareIntent(appUrl.shareUrl), "Share via")
            )
        } catch (ex: Exception) {
            analyticsHelper.logEvent(
                AnalyticsEvent.SHARE_CLICKED.name + "_E",
                mapOf(
                    "Platform" to Gdx.app.type.name,
                    "URL" to appUrl.shareUrl,
                    "exception" to (ex.message ?: "exception message is null")
                )
            )
            analyticsHelper.logException(ex)

            if (!appData.isProduction) ex.printStackTrace()

            val newAppUrl = buildAppUrl(
                appData.store,
                appData.developerInfo,
                false,
                activity.packageName
            )

            val shareIntent = createShareIntent(newAppUrl.shareUrl)
            // resolveActivity is checked on the raw send intent, not the chooser, so the fallback
            // runs only when some app accepts plain-text sends.
            if (shareIntent.resolveActivity(activity.packageManager) != null) {
                try {
                    activity.startActivity(Intent.createChooser(shareIntent, "Share via"))

                }catch (ex2: ActivityNotFoundException){
                    analyticsHelper.logEvent(
                        AnalyticsEvent.SHARE_CLICKED.name + "_E2",
                        mapOf(
                            "Platform" to Gdx.app.type.name,
                            "URL" to newAppUrl.shareUrl,
                            "exception" to (ex2.message ?: "exception message is null")
                        )
                    )
                    analyticsHelper.logException(ex2)
                    if (!appData.isProduction) ex2.printStackTrace()

                }
            }
        }

    }

    /**
     * Called at the end of init, after appData and analyticsHelper are set, and reports the store,
     * debug flag and version.
     */
    fun trackGameLaunch() {
        try {
            analyticsHelper.logEnumEvent(
                AnalyticsEvent.GAME_LAUNCHED,
                mapOf(
                    "Downloaded_From" to appData.store.name,
                      "QA_Cheats" to appData.debugEnabled.toString(),
                      "Version_Name" to appData.appVersion
                )
            )

        }catch (ex: Exception){
            // If the first log call throws, this retries with a GAME_LAUNCHED_E event carrying the
            // same fields plus the exception message.
            analyticsHelper.logEvent(
                AnalyticsEvent.GAME_LAUNCHED.name + "_E",
                mapOf(
                    "Downloaded_From" to appData.store.name,
                    "QA_Cheats" to appData.debugEnabled.toString(),
                    "Version_Name" to appData.appVersion,
                    "exception" to (ex.message ?: "exception message is null")
                )
            )
            analyticsHelper.logException(ex)
            if (!appData.isProduction) ex.printStackTrace()
        }
    }
}
