/*
 * Main screen: a ListView of ringtones fed by ListRingtonesAdapter, a video fragment in
 * videoContainer, and the ad-consent flow. One MediaPlayer is created in onCreate and released in
 * onDestroy. It is public and static so code outside this activity can reach it. The consent
 * dialog is requested on every creation, and an options menu item reopens the consent settings.
 */
package com.dev.audio.reader.activities;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.dev.audio.reader.commun.Commun;
import com.dev.audio.reader.commun.ListRingtonesAdapter;
import com.ringtones.apps.ringtones.R;

import lib.gdpr.com.gdpr_lib.Consent;
import lib.gdpr.com.gdpr_lib.GDPRNetwork;

public class RingtoneActivity extends FragmentActivity {

    /**
     * Replaced on each onCreate and released in onDestroy, so it is usable only between those two
     * calls.
     */
    public static MediaPlayer mp;
    private static final int MENU_CONSENT = 1;
    private final GDPRNetwork adNetwork = new GDPRNetwork("AdMob", "https://policies.google.com/privacy");
    private ListRingtonesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone);
        mp = new MediaPlayer();

        adapter = new ListRingtonesAdapter(this, R.layout.listelement, Commun.ringtonesList(this), true);
        // After any play the adapter triggers notifyDataSetChanged, so every visible row is
        // rebound.
        adapter.setOnRingtonePlay(new ListRingtonesAdapter.OnRingtonePlay() {
            @Override
            public void onPlay() {
                adapter.notifyDataSetChanged();
            }
        });
        ((ListView) findViewById(R.id.lvRingtones)).setAdapter(adapter);

        // Only on first creation: after a restore the fragment manager re-adds the saved fragment
        // itself, and adding here too would stack a second one in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.videoContainer, new VideoReaderActivity(this)).commit();
        }

        Consent.initGDPR(this);
        Consent.showGDPRDialog(this, adNetwork);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item id MENU_CONSENT is what onOptionsItemSelected matches on to reopen the consent
        // settings.
        menu.add(Menu.NONE, MENU_CONSENT, Menu.NONE, R.string.consent_settings);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_CONSENT) {
            Consent.consentSetting(this, adNetwork);
            return true;
        }
        // Any other item gets the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        mp.release();
        super.onDestroy();
    }
}
