/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): an empty view
 * that shows no ad. Only what ADSNetwork calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * Requests no ad, unlike the SDK.
     */
    public void loadAd(AdRequest request) {
    }
}
