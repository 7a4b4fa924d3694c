package ads;

import app.model.FontSize;

/** The ad calls the game makes; the Android activity answers them through its AdHelper. */
public interface AdHandler {
    void setBannerVisible(boolean visible);

    void showInterstitialAd();

    void setNativeAdVisible(boolean visible, FontSize size);

    boolean isNativeAdShowing(FontSize size);
}
