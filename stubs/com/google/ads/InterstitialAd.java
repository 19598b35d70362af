// Stand-in for the legacy AdMob SDK's full-screen ad (an ad service, not rebuilt here): it is ready
// once loaded, and showing it counts a show and uses it up. No ad is fetched or drawn.
package com.google.ads;

import android.app.Activity;

public class InterstitialAd {
    public int loads, shows;
    private boolean ready;

    public InterstitialAd(Activity activity, String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        loads++;
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        shows++;
        ready = false;
    }
}
