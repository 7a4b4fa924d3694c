// Stand-in for Google Mobile Ads' LoadAdError: the error a failed ad load reports. Tests create one
// and put it in AdRequest.nextLoadError to make the next load fail.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
