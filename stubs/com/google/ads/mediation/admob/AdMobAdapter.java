// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad service is reached.
package com.google.ads.mediation.admob;

/**
 * Names the network whose extras an AdRequest carries.
 */
public class AdMobAdapter {
}
