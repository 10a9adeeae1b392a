// Stand-in for the Appodeal ad SDK: the view that shows a native ad. It stays empty, since the
// stand-in loads no ad.
package com.appodeal.ads.native_ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.appodeal.ads.NativeAd;

public class NativeAdViewContentStream extends FrameLayout {
    public NativeAdViewContentStream(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Never called with no ad loaded: the app takes its "no native ad" return first. */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
