// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad service is reached.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.Collections;
import java.util.List;

/**
 * Hands one plain test ad, on the main thread after loadAd returns, to the listener of a format it
 * was built for: app-install where it has that listener, else content.
 */
public class AdLoader {
    /** Set by tests alone: serve the content format, fail every load, or serve ads without an icon. */
    public static boolean serveContentAds;
    public static boolean failLoads;
    public static boolean leaveOutIcons;

    public final String adUnitId;
    public AdRequest request;
    private final Builder builder;

    private AdLoader(String adUnitId, Builder builder) {
        this.adUnitId = adUnitId;
        this.builder = builder;
    }

    /**
     * Unlike the SDK, which requests an ad over the network, this stub posts one fixed TestAd to
     * the main looper, so it arrives only when the looper is idled; it prefers the app-install
     * listener unless serveContentAds is set, and reports error 3 when failLoads is set or no
     * fitting listener exists.
     */
    public void loadAd(AdRequest request) {
        this.request = request;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TestAd ad = new TestAd();
                if (failLoads) {
                    builder.adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                } else if (builder.appInstallListener != null && !serveContentAds) {
                    builder.appInstallListener.onAppInstallAdLoaded(ad);
                } else if (builder.contentListener != null) {
                    builder.contentListener.onContentAdLoaded(ad);
                } else {
                    builder.adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
        private NativeContentAd.OnContentAdLoadedListener contentListener;
        private AdListener adListener = new AdListener() {
        };

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            appInstallListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            contentListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adUnitId, this);
        }
    }

    private static class TestAd implements NativeAppInstallAd, NativeContentAd {
        public CharSequence getHeadline() {
            return "Test ad";
        }

        public CharSequence getBody() {
            return "This is a test ad.";
        }

        public CharSequence getCallToAction() {
            return "Test ad";
        }

        public NativeAd.Image getIcon() {
            return leaveOutIcons ? null : new SolidImage(0xFF1565C0);
        }

        public NativeAd.Image getLogo() {
            return new SolidImage(0xFF6A1B9A);
        }

        public List<NativeAd.Image> getImages() {
            return Collections.<NativeAd.Image>singletonList(new SolidImage(0xFFE0A800));
        }

        public Double getStarRating() {
            return 4.0;
        }
    }

    private static class SolidImage extends NativeAd.Image {
        private final int color;

        SolidImage(int color) {
            this.color = color;
        }

        @Override
        public Drawable getDrawable() {
            return new ColorDrawable(color);
        }
    }
}
