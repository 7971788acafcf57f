/*
 * Loads AdMob ads into containers the caller supplies: a smart banner, a screen-sized native ad
 * and a compact native ad. Each entry point builds the ad unit id by putting "ca-app-pub-" before
 * the caller's suffix. It then builds an AdRequest that carries the npa extra when nonPersonal is
 * true, and starts the load. All view work happens later, in the SDK callbacks. The native loaders
 * inflate a layout, register its child views with the SDK ad view, fill in the assets the ad
 * supplies, then replace the container's contents with that view. The methods share no state, so
 * each call sends a new, separate request.
 */
package com.peltalor.OpenwithWhatsApp;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

class AdManager {
    /**
     * Adds the AdView to adContainer at once but makes the container VISIBLE only when an ad
     * arrives. It then sets the padding of paddingContainer and the margins of fab; either of
     * these may be null and is then left untouched.
     */
    static void loadBannerAd(final Context context, final ViewGroup adContainer, final ViewGroup paddingContainer, final FloatingActionButton fab,String unitId,boolean nonPersonal){
        // With no container, nothing is created or requested.
        if (adContainer==null) return;
        final AdView adView = new AdView(context);
        // SMART_BANNER spans the screen width and picks its height from the screen size.
        adView.setAdSize(AdSize.SMART_BANNER);
        // Callers pass only the part after the "ca-app-pub-" prefix.
        adView.setAdUnitId("ca-app-pub-"+unitId);
        AdRequest adRequest;
        if (nonPersonal) {
            Bundle extras = new Bundle();
            // The npa=1 network extra asks AdMob for non-personalized ads; apart from that, both
            // branches register the same addTestDevice ids.
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("79990E6E4D0D478D1DA58D5A30DB55D5")
                    .addTestDevice("9A158304266B06D4F35CC94A4C7B6CF5")
                    .build();
        }else{
            adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("79990E6E4D0D478D1DA58D5A30DB55D5")
                    .addTestDevice("9A158304266B06D4F35CC94A4C7B6CF5")
                    .build();
        }
        adView.loadAd(adRequest);
        adContainer.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.VISIBLE);
                if (paddingContainer!=null){
                    // Density turns dp into pixels: at density 2.0 the padding becomes 10 px left
                    // and right, 20 px at the top and 200 px at the bottom.
                    float scale=context.getResources().getDisplayMetrics().density;
                    int sidePadding=(int)(5*scale);
                    int topPadding=(int)(10*scale);
                    int bottomPadding=(int)(100*scale);
                    paddingContainer.setPadding(sidePadding,topPadding,sidePadding,bottomPadding);
                }
                if (fab!=null){
                    float scale = context.getResources().getDisplayMetrics().density;
                    int bottom_margin=(int)(60*scale);
                    int side_margin=(int)(16*scale);
                    // The cast expects the fab's layout params to support margins; at density 2.0
                    // the fab gets 32 px on the left, top and right and 120 px at the bottom.
                    ViewGroup.MarginLayoutParams fabParams = (ViewGroup.MarginLayoutParams) fab.getLayoutParams();
                    fabParams.setMargins(side_margin,side_margin,side_margin,bottom_margin);
                }
            }
            // Failure does nothing, so the container keeps the visibility it had and the empty
            // AdView stays inside it.
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }});
    }
    /**
     * Sizes the ad from the screen and its orientation, then registers one callback per native
     * format, app-install and content. Whichever format the server returns is drawn into
     * container; load failures are ignored and leave the container unchanged.
     */
    static void loadNativeAd(final Context context, final ViewGroup container, String unitId,boolean nonPersonal){
        DisplayMetrics dm =context.getResources().getDisplayMetrics();
        float screenWidth = dm.widthPixels;
        float screenHeight = dm.heightPixels;
        final int adWidth;
        final int adHeight;
        // Portrait takes 92% of the width and half the height; landscape takes 46% and 35%. A
        // 1080x1920 portrait screen gives 993x960 px and a 1920x1080 landscape one gives 883x378
        // px, cut down to whole pixels by the int casts.
        if(context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
            adWidth = (int)( screenWidth * 0.92);
            adHeight=(int)(screenHeight*0.5);
        }else{
            adWidth = (int)( screenWidth * 0.46);
            adHeight=(int)(screenHeight*0.35);
        }
        AdLoader adLoader = new AdLoader.Builder(context,"ca-app-pub-"+unitId)
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                        final NativeAppInstallAdView adView = (NativeAppInstallAdView)
                                LayoutInflater.from(context).inflate(R.layout.native_install, container, false);
                        // Unlike the content branch, this branch sets the container's params
                        // rather than the ad view's, fixing the container's width to adWidth with
                        // height wrapping the content.
                        container.setLayoutParams(new LinearLayout.LayoutParams(adWidth,ViewGroup.LayoutParams.WRAP_CONTENT));
                        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
                        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
                        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
                        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
                        // The main image is found directly and kept in a final local so the posted
                        // Runnable below can reach it.
                        final ImageView image=adView.findViewById(R.id.appinstall_image);
                        CharSequence headline = ad.getHeadline();
                        CharSequence callToAction = ad.getCallToAction();
                        // An ad without an icon leaves the icon view as inflated.
                        Drawable icon = ad.getIcon() == null ? null : ad.getIcon().getDrawable();
                        if (headline!=null) {
                            ((TextView) adView.getHeadlineView()).setText(headline);
                        }
                        if (callToAction!=null) {
                            ((Button) adView.getCallToActionView()).setText(callToAction);
                        }
                        if (icon!=null) {
                            ((ImageView) adView.getIconView()).setImageDrawable(icon);
                        }
                        adView.setImageView(image);
                        List<NativeAd.Image> images = ad.getImages();
                        // Only the first image is shown; an ad with no images leaves the image
                        // view as inflated.
                        if (images.size() > 0) {
                            image.setImageDrawable(images.get(0).getDrawable());
                        }

                        // INVISIBLE rather than GONE keeps the rating bar's space, so the layout
                        // is the same with or without a rating.
                        if (ad.getStarRating() == null) {
                            adView.getStarRatingView().setVisibility(View.INVISIBLE);
                        } else {
                            ((RatingBar) adView.getStarRatingView())
                                    .setRating(ad.getStarRating().floatValue());
                            adView.getStarRatingView().setVisibility(View.VISIBLE);
                        }
                        adView.setNativeAd(ad);
                        // Clearing the container first means a later load replaces the earlier ad
                        // instead of stacking a second view.
                        container.removeAllViews();
                        container.addView(adView);
                        // Posting delays the check until after layout, when the measured height is
                        // known. An image taller than adHeight, for example over 960 px in the
                        // 1080x1920 portrait case, gets adHeight as its maximum height.
                        image.post(new Runnable() {
                            @Override
                            public void run() {
                                if (image.getMeasuredHeight()>adHeight){
                                    image.setMaxHeight(adHeight);
                                }
                            }
                        });
                    }
                })
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd ad) {
                        NativeContentAdView adView = (NativeContentAdView) LayoutInflater.from(context)
                                .inflate(R.layout.native_content, container, false);
                        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
                        adView.setImageView(adView.findViewById(R.id.contentad_image));
                        adView.setBodyView(adView.findViewById(R.id.contentad_body));
                        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
                        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
                        CharSequence headline = ad.getHeadline();
                        CharSequence body = ad.getBody();
                        CharSequence cta = ad.getCallToAction();
                        List<NativeAd.Image> images = ad.getImages();
                        if (headline!=null) {
                            ((TextView) adView.getHeadlineView()).setText(headline);
                        }
                        if (body!=null) {
                            ((TextView) adView.getBodyView()).setText(body);
                        }
                        if (cta!=null) {
                            ((TextView) adView.getCallToActionView()).setText(cta);
                        }
                        if (images.size() > 0) {
                            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
                        }
                        NativeAd.Image logo = ad.getLogo();
                        // A missing logo is GONE, so its space collapses, unlike the star rating
                        // in the install branch.
                        if (logo == null) {
                            adView.getLogoView().setVisibility(View.GONE);
                        } else {
                            ((ImageView) adView.getLogoView()).setImageDrawable(logo.getDrawable());
                            adView.getLogoView().setVisibility(View.VISIBLE);
                        }
                        adView.setNativeAd(ad);
                        container.removeAllViews();
                        // Here the width is set on the ad view itself, after the container is
                        // cleared and before the view is added.
                        adView.setLayoutParams(new LinearLayout.LayoutParams(adWidth,ViewGroup.LayoutParams.WRAP_CONTENT));
                        container.addView(adView);
                    }
                }).withAdListener(new AdListener() {
                    // Failure is ignored, so the container keeps any ad it already shows.
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }
                })
                .build();
        // Built the same way as the banner request, with the npa extra when nonPersonal is true,
        // but with a single addTestDevice id.
        AdRequest adRequest;
        if (nonPersonal) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .addTestDevice("9A158304266B06D4F35CC94A4C7B6CF5")
                    .build();
        }else{
            adRequest = new AdRequest.Builder()
                    .addTestDevice("9A158304266B06D4F35CC94A4C7B6CF5")
                    .build();
        }
        adLoader.loadAd(adRequest);
    }
    /**
     * Compact variant: it handles only app-install ads and stretches the view to the container's
     * width. It shows the headline, call to action and icon, and hides the whole container if
     * loading fails.
     */
    static void loadSmallNativeAd(final Context context, final ViewGroup container, String unitId,boolean nonPersonal){
        AdLoader adLoader = new AdLoader.Builder(context,"ca-app-pub-"+unitId)
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                        final NativeAppInstallAdView adView = (NativeAppInstallAdView)
                                LayoutInflater.from(context).inflate(R.layout.native_install_small, container, false);
                        adView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
                        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
                        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
                        CharSequence headline = ad.getHeadline();
                        CharSequence callToAction = ad.getCallToAction();
                        // As in loadNativeAd, a missing icon leaves the icon view as inflated.
                        Drawable icon = ad.getIcon() == null ? null : ad.getIcon().getDrawable();
                        if (headline!=null) {
                            ((TextView) adView.getHeadlineView()).setText(headline);
                        }
                        if (callToAction!=null) {
                            ((Button) adView.getCallToActionView()).setText(callToAction);
                        }
                        if (icon!=null) {
                            ((ImageView) adView.getIconView()).setImageDrawable(icon);
                        }
                        adView.setNativeAd(ad);
                        container.removeAllViews();
                        container.addView(adView);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Unlike the other two loaders, failure hides the container with GONE, so
                        // its space collapses.
                        container.setVisibility(View.GONE);
                    }
                }).build();
        AdRequest adRequest;
        if (nonPersonal) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .addTestDevice("9A158304266B06D4F35CC94A4C7B6CF5")
                    .build();
        }else{
            adRequest = new AdRequest.Builder()
                    .addTestDevice("9A158304266B06D4F35CC94A4C7B6CF5")
                    .build();
        }
        adLoader.loadAd(adRequest);
    }
}
