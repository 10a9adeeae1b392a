// Stand-in for the Appodeal ad SDK: a loaded native ad. The stand-in loads none.
package com.appodeal.ads;

public interface NativeAd {
    void destroy();
}
