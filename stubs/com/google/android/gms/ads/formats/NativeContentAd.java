// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad service is reached.
package com.google.android.gms.ads.formats;

import java.util.List;

public interface NativeContentAd extends NativeAd {
    CharSequence getHeadline();

    CharSequence getBody();

    CharSequence getCallToAction();

    List<NativeAd.Image> getImages();

    NativeAd.Image getLogo();

    interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
