// Stand-in for the Appodeal ad SDK, which no registry here serves: it loads no ad, so every
// ad type answers "not loaded" and no ad is shown.
package com.appodeal.ads;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class Appodeal {
    public static final int INTERSTITIAL = 1;
    public static final int BANNER = 2;
    public static final int BANNER_VIEW = 4;
    public static final int NATIVE = 8;

    /** The view that a banner would fill; none is loaded, so it stays empty. */
    public static void setBannerViewId(int id) {
    }

    /** No interstitial is ever loaded or shown, so none of the callbacks is called. */
    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
    }

    /** Shows an ad of the given type if one is loaded; none ever is, so nothing is shown. */
    public static boolean show(Activity activity, int adTypes) {
        return isLoaded(adTypes);
    }

    public static boolean isLoaded(int adTypes) {
        // Always false; the real SDK answers true once one has loaded.
        return false;
    }

    public static List<NativeAd> getNativeAds(int count) {
        return new ArrayList<>();
    }

    public static void onResume(Activity activity, int adTypes) {
    }

    public static void destroy(int adTypes) {
    }
}
