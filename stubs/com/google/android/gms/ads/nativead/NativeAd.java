// Stand-in for Google Mobile Ads' NativeAd: a native ad whose icon and single content image are
// small solid-colour bitmaps made on the device. Nothing is fetched from a network.
package com.google.android.gms.ads.nativead;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.Collections;
import java.util.List;

public class NativeAd {
    private final Image icon = new Image(Color.BLUE);
    private final List<Image> images = Collections.singletonList(new Image(Color.GRAY));
    private boolean destroyed;

    public NativeAd() {
    }

    /** The icon, or null once the ad is destroyed. */
    public Image getIcon() {
        return destroyed ? null : icon;
    }

    /** One content image, or an empty list once the ad is destroyed. */
    public List<Image> getImages() {
        return destroyed ? Collections.emptyList() : images;
    }

    public void destroy() {
        destroyed = true;
    }

    /** Called by AdLoader with each ad it loads. */
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    /** An image of the ad, drawn as a small square of one colour. */
    public static class Image {
        private static final int SIZE_PX = 8;
        private final int color;

        Image(int color) {
            this.color = color;
        }

        /** A new BitmapDrawable of an 8x8 bitmap filled with this image's colour. */
        public Drawable getDrawable() {
            Bitmap bitmap = Bitmap.createBitmap(SIZE_PX, SIZE_PX, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            return new BitmapDrawable(null, bitmap);
        }
    }
}
