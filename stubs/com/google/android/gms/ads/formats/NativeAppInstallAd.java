// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad service is reached.
package com.google.android.gms.ads.formats;

import java.util.List;

public interface NativeAppInstallAd extends NativeAd {
    CharSequence getHeadline();

    CharSequence getCallToAction();

    NativeAd.Image getIcon();

    List<NativeAd.Image> getImages();

    Double getStarRating();

    interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
