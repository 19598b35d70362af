// Stand-in for the legacy AdMob SDK's banner (an ad service, not rebuilt here): an empty view that
// counts the loads it was asked for and fetches no ad.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
    public int loads;

    public AdView(Activity activity, AdSize size, String adUnitId) {
        super(activity);
    }

    public void loadAd(AdRequest request) {
        loads++;
    }
}
