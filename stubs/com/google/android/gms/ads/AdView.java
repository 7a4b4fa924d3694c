// Stand-in for Google Mobile Ads' AdView: an empty FrameLayout that can be added to a layout. No ad
// is fetched; loadAd answers its AdListener (onAdLoaded, or onAdFailedToLoad when
// AdRequest.nextLoadError is set) posted to the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    /** The unit id and size change nothing in the stand-in. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.answerLoad(() -> {
            AdListener listener = adListener;
            if (!destroyed && listener != null) {
                listener.onAdLoaded();
            }
        }, error -> {
            AdListener listener = adListener;
            if (!destroyed && listener != null) {
                listener.onAdFailedToLoad(error);
            }
        });
    }

    /** After destroy, pending and later load answers are dropped. */
    public void destroy() {
        destroyed = true;
        adListener = null;
    }

    /** Nothing refreshes in the stand-in, so there is nothing to pause. */
    public void pause() {
    }

    /** Nothing refreshes in the stand-in, so there is nothing to resume. */
    public void resume() {
    }
}
