/*
 * Shows a splash layout for SPLASH_TIME milliseconds while creating the ADSNetwork used for
 * interstitials, then opens RingtoneActivity. It finishes itself so Back does not return to the
 * splash. The static ads() lets other classes show an interstitial through that same network
 * afterwards.
 */
package com.dev.audio.reader.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.dev.audio.reader.commun.ADSNetwork;
import com.ringtones.apps.ringtones.R;

public class SplashActivity extends Activity {

    public static String ADMOB_INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712";
    public static String ADMOB_BANNER_ID = "ca-app-pub-3940256099942544/6300978111";
    private static final int SPLASH_TIME = 1500;
    /**
     * Static so ads() keeps working after this activity has finished; it is built with the
     * application context, not the activity.
     */
    private static ADSNetwork adsNetwork;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        adsNetwork = new ADSNetwork(getApplicationContext());
        // The Handler is created in onCreate on the main thread, so run() executes there, 1500 ms
        // later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, RingtoneActivity.class));
                finish();
            }
        }, SPLASH_TIME);
    }

    // Interstitial after an action; none when the process was restored past the splash
    public static void ads() {
        if (adsNetwork != null) {
            adsNetwork.showFullInterstitial();
        }
    }
}
