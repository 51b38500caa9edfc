/*
 * Manages one interstitial ad and builds banner ad views, all using unit ids held by
 * SplashActivity. The constructor creates the interstitial and starts loading it. A listener
 * requests a fresh ad after each close or failed load, so one is usually ready when
 * showFullInterstitial is called. Each banner method builds a new AdView and a new request on
 * every call.
 */
package com.dev.audio.reader.commun;

import android.app.ActionBar;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.dev.audio.reader.activities.SplashActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ADSNetwork {
    private Context context;

    private InterstitialAd interstitialAd;

    public ADSNetwork(Context context) {
        this.context = context;
        // Any exception from ad setup is swallowed, so construction does not fail because of it.
        try {
            findAd();
        } catch (Exception ignored) {
        }
    }

    private void findAd() {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(SplashActivity.ADMOB_INTERSTITIAL_ID);

        // Create ad request.
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Load the next interstitial.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Load the next interstitial.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * Shows the interstitial only when one has finished loading; otherwise it starts a load and
     * returns without showing anything.
     */
    public void showFullInterstitial() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            // Create ad request.
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Returns a new layout wrapping an adaptive-width banner that starts loading at once; the
     * caller adds it to its own view tree.
     */
    public LinearLayout smartBanner() {
        LinearLayout ll = new LinearLayout(context);
        AdView adView = new AdView(context);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdUnitId(SplashActivity.ADMOB_BANNER_ID);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.loadAd(adRequest);
        ll.addView(adView);
        return ll;
    }

    public LinearLayout bannerMedium() {
        LinearLayout ll = new LinearLayout(context);
        AdView adView = new AdView(context);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Keeps the medium rectangle at its natural size and centers it inside its wrapper.
        adView.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        adView.setAdUnitId(SplashActivity.ADMOB_BANNER_ID);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.loadAd(adRequest);
        ll.addView(adView);
        ll.setGravity(Gravity.CENTER);
        return ll;
    }

}
