// Stand-in for Google Mobile Ads' FullScreenContentCallback: what a shown full-screen ad reports.
// Every method is empty so callers override only what they need.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
