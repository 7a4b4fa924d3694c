/*
 * Loads a Google native ad and shows it in one of two template views found in the activity: the
 * small one, or the medium one inside a container with a close button. prepare looks up the views
 * and builds one AdLoader whose native-ad callback stores the ad and saves its icon to app
 * storage. load reuses that loader, so prepare must run first. show queues display on the UI
 * thread. Hiding a shown ad, by a call or by the close button, destroys it and loads the next one,
 * and an SDK close event also resets the views and reloads.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import analytics.AnalyticsManager;
import model.AnalyticsEvent;
import app.core.AppConfig;
import app.core.ViewIds;
import app.model.AdFormat;
import app.model.AdLoadState;
import app.model.FontSize;
import app.network.AdNetwork;
import app.network.NativeIconManager;

public class NativeAdUnit extends AdUnit {
    private AdLoader adLoader;
    private NativeAd nativeAd;
    private TemplateView smallTemplate;
    private TemplateView mediumTemplate;
    private FrameLayout templateContainer;
    /**
     * Template size last asked to be shown; it is set only when show is called with show true, and
     * isShowingStyle reads it.
     */
    private FontSize style;

    public NativeAdUnit(String adUnitId) {
        super(adUnitId);
        format = AdFormat.NATIVE;
        tag = NativeAdUnit.class.getSimpleName();
    }

    @Override
    public void prepare(Activity activity) {
        smallTemplate = activity.findViewById(ViewIds.smallTemplate_id);
        mediumTemplate = activity.findViewById(ViewIds.mediumTemplate_id);
        templateContainer = activity.findViewById(ViewIds.templateContainer_id);

        AdLoader.Builder builder = new AdLoader.Builder(activity, adUnitId);
        // The loaded ad arrives through forNativeAd, not through the listener's onAdLoaded. Both
        // set the state to Loaded, but only the forNativeAd path stores the ad and saves its icon.
        adLoader = builder.forNativeAd(ad -> onNativeAdLoaded(activity, ad)).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                setNativeAd(NativeAdUnit.this, null);
                state = AdLoadState.FailedToLoad;
                notifyFailed(adError.getCode(), adError.getMessage());

                // Build the params:
                HashMap params = new HashMap();
                params.put("LoadAdError", adError.toString());

                AnalyticsManager.Companion.getInstance().logEnumEvent(AnalyticsEvent.NATIVE_FAIL_TO_LOAD, params);

                log("Interstitial Failed To Load" + adError);
            }

            @Override
            public void onAdImpression() {
                log("nativeAd onAdImpression");
            }

            @Override
            public void onAdClicked() {
                log("nativeAd Clicked");
            }

            @Override
            public void onAdClosed() {
                // resetViews hides both templates and destroys the current ad before the reload.
                resetViews(NativeAdUnit.this);
                state = AdLoadState.Idle;
                log("nativeAd Closed");
                load(activity);  // reload the ad here
            }

            @Override
            public void onAdOpened() {
                state = AdLoadState.Showing;
                log("nativeAd onAdOpened");
            }

            @Override
            public void onAdLoaded() {
                state = AdLoadState.Loaded;
                log("nativeAd onAdLoaded");
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();
    }

    @Override
    public void load(Context activity) {
        if (!isAllowed()) {
            return;
        }
        AdRequest request = new AdRequest.Builder().build();
        adLoader.loadAd(request);// Loads a new native advertisement.
        state = AdLoadState.Loading;

        log("Native ad load requested");
    }

    public void destroy() {
        if (!isAllowed()) {
            return;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    /**
     * True only when the ad is in Showing and was last shown at this size. For example, after
     * show(activity, true, SMALL) has displayed the small template, asking for MEDIUM returns
     * false.
     */
    public boolean isShowingStyle(FontSize size) {
        if (!isAllowed()) {
            return false;
        }
        if (style == null) {
            return false;
        }
        return state == AdLoadState.Showing && style == size;
    }

    public void show(Activity activity, boolean show, FontSize style) {
        if (!isAllowed()) {
            return;
        }
        // From Idle or FailedToLoad nothing is shown, whatever show says: the views are hidden,
        // any held ad is destroyed and a new one is requested.
        if (state == AdLoadState.FailedToLoad || state == AdLoadState.Idle) {
            // This will recreate the native ad:
            hideViews();
            load(activity);
            return;
        }
        // While Loading there is no ad yet, so the call does nothing until a later one.
        if (nativeAd == null) {
            return;
        }
        // When hiding, the stored style stays as it was, and the style argument only picks which
        // template to hide.
        if (show) {
            state = AdLoadState.ShowQueued;
            this.style = style;
        }
        switch (style) {
            case SMALL:
                activity.runOnUiThread(() -> {
                    showSmall(show, activity);
                });
                break;

            case MEDIUM:
                activity.runOnUiThread(() -> {
                    showMedium(show, activity);
                });
                break;
        }
    }

    static void resetViews(NativeAdUnit unit) {
        unit.hideViews();
    }

    static void setNativeAd(NativeAdUnit unit, NativeAd ad) {
        unit.nativeAd = ad;
    }

    /**
     * Uses the ad's icon, or its first image when there is no icon, and casts the drawable to
     * BitmapDrawable. A successful save marks the stored icon as coming from the Google native
     * network.
     */
    private void saveIcon(Activity activity) {
        if (nativeAd == null) {
            return;
        }

        NativeAd.Image icon = nativeAd.getIcon();
        Drawable iconDrawable = null;

        if (icon != null) {
            iconDrawable = icon.getDrawable();
        } else {
            log("icon is null");
            List<NativeAd.Image> images = nativeAd.getImages();
            if (images.size() > 0) {
                iconDrawable = images.get(0).getDrawable();
            }
        }

        if (iconDrawable == null) {
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) iconDrawable).getBitmap();

        //save iconDrawable
        File directory = new File(activity.getFilesDir(), "nativeAdsFolder");
        if (!saveBitmap(directory, bitmap)) {
            // report icon not saved
            HashMap params = new HashMap();
            AnalyticsManager.Companion.getInstance().logEnumEvent(AnalyticsEvent.FAILED_TO_SAVE_NATIVE_ICON, params);
            log("Native icon not saved");
        } else {
            NativeIconManager.Companion.getInstance().setNetwork(AdNetwork.GOOGLE_NATIVE);
        }
    }

    /**
     * Runs for each ad the loader returns. The ad is stored before saveIcon is called because
     * saveIcon reads it from the field.
     */
    private void onNativeAdLoaded(Activity activity, @NonNull NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        state = AdLoadState.Loaded;
        notifyLoaded();
        saveIcon(activity);
    }

    private void showSmall(boolean show, Activity activity) {
        if (show) {
            smallTemplate.setVisibility(View.VISIBLE);
            smallTemplate.setNativeAd(nativeAd);
            state = AdLoadState.Showing;
        } else {
            hideAndReload(activity, smallTemplate);
        }
    }

    private void showMedium(boolean show, Activity activity) {
        if (show) {
            templateContainer.setVisibility(View.VISIBLE);
            templateContainer.setClickable(true);
            // The close button is looked up from the activity on every show and gets a new
            // listener each time.
            activity.findViewById(ViewIds.closeButton_id)
                    .setOnClickListener(v -> onCloseClicked(activity, v));
            mediumTemplate.setNativeAd(nativeAd);
            state = AdLoadState.Showing;
        } else {
            templateContainer.setClickable(false);
            hideAndReload(activity, templateContainer);
        }
    }

    /**
     * Clears the icons held by the icon manager before hiding the medium template and loading a
     * new ad.
     */
    private void onCloseClicked(Activity activity, View v) {
        NativeIconManager.Companion.getInstance().clearIcons();
        templateContainer.setClickable(false);
        hideAndReload(activity, templateContainer);
    }

    private void hideAndReload(Context context, View view) {
        // Acts only while an ad is Showing. In any other state the view stays as it is and no
        // reload starts; for example, hiding while ShowQueued does nothing.
        if (state == AdLoadState.Showing && nativeAd != null) {
            view.setVisibility(View.GONE);
            state = AdLoadState.Idle;
            if (nativeAd != null) {
                nativeAd.destroy();
                nativeAd = null;
            }
            load(context);
        }
    }

    /**
     * Hides both templates, whichever one was shown, and destroys the ad. nativeAd is left null,
     * so show returns early until a new ad loads.
     */
    private void hideViews() {
        smallTemplate.setVisibility(View.GONE);

        templateContainer.setVisibility(View.GONE);
        templateContainer.setClickable(false);

        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    /**
     * Writes the bitmap as PNG to nativeAdIcon.png in the given directory, replacing any old file.
     * It returns false when the directory can neither be found nor made, or when writing throws an
     * IOException.
     */
    private boolean saveBitmap(File directory, Bitmap bitmapImage) {
        boolean isDirectoryMade = false;
        try {
            // mkdir creates only the last directory level, which is enough here because the parent
            // is the app's files directory.
            isDirectoryMade = directory.exists() || directory.mkdir();
        } catch (SecurityException e) {
            AnalyticsManager.Companion.getInstance().logException(e);
            if (!AppConfig.getInstance().isProduction()) e.printStackTrace();
        }
        if (!isDirectoryMade) {
            return false;
        }

        File path = new File(directory, "nativeAdIcon.png");
        if (path.exists()) {
            log("File Deleted" + path.delete());
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
            // The stream is closed here only on success; the catch block closes it when writing
            // fails.
            fos.close();
            return true;
        } catch (IOException e) {
            if (e.getMessage() != null) log(e.getMessage());
            if (!AppConfig.getInstance().isProduction()) e.printStackTrace();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ex) {
                    if (!AppConfig.getInstance().isProduction()) ex.printStackTrace();
                }
            }
            return false;
        }
    }
}
