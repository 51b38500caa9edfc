/*
 * Tests the ringtone rows of RingtoneActivity: play and pause, setting the default ringtone from a
 * quick action, deleting the copy, and the failure and permission paths. setUp registers an
 * in-memory FakeProvider under the media authority before the activity starts, so ringtone rows
 * can be inserted and queried, and then lays out the list's rows. The WRITE_SETTINGS app-op mode
 * decides whether "Default Ringtone" sets the sound or first sends the user to the system
 * permission screen. ShadowMediaPlayer needs media info, here 800 ms long, registered for a data
 * source before that source is played.
 */
package com.dev.audio.reader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.DialogInterface;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.ListView;

import com.dev.audio.reader.activities.RingtoneActivity;
import com.dev.audio.reader.direct.Audio;
import com.ringtones.apps.ringtones.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RingtonesTest {

    private RingtoneActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(TestSupport.FakeProvider.class, MediaStore.AUTHORITY);
        activity = Robolectric.setupActivity(RingtoneActivity.class);
        list = (ListView) activity.findViewById(R.id.lvRingtones);
        shadowOf(list).populateItems();
    }

    /**
     * Sets the WRITE_SETTINGS app-op for this app's uid and package; MODE_ALLOWED and MODE_ERRORED
     * pick the two paths tested below.
     */
    private void allowWriteSettings(int mode) {
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), mode);
    }

    @Test
    public void playButtonPlaysAndPausesABundledRingtoneOnItsOwnRow() {
        Audio bell = (Audio) list.getItemAtPosition(0);
        // The data source is built from row 0's raw resource id, so the registered media info
        // applies to the bundled sound's URI.
        Uri uri = Uri.parse("android.resource://" + activity.getPackageName() + "/" + bell.getRawResource(activity));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, uri), new ShadowMediaPlayer.MediaInfo(800, 0));

        list.getChildAt(0).findViewById(R.id.btnPlayPause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Lays the rows out again after the click, so the buttons checked below show their state
        // after playback began.
        shadowOf(list).populateItems();

        // mp is a static player held on RingtoneActivity.
        assertTrue(RingtoneActivity.mp.isPlaying());
        assertEquals(R.drawable.icon_pause,
                shadowOf(list.getChildAt(0).findViewById(R.id.btnPlayPause).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.icon_play,
                shadowOf(list.getChildAt(1).findViewById(R.id.btnPlayPause).getBackground()).getCreatedFromResId());

        // A second click on the same row pauses playback, and the row's icon goes back to play.
        list.getChildAt(0).findViewById(R.id.btnPlayPause).performClick();

        assertFalse(RingtoneActivity.mp.isPlaying());
        assertEquals(R.drawable.icon_play,
                shadowOf(list.getChildAt(0).findViewById(R.id.btnPlayPause).getBackground()).getCreatedFromResId());
    }

    @Test
    public void aStreamedRingtoneMarksOnlyItsOwnRow() {
        Audio first = (Audio) list.getItemAtPosition(0);
        // Clearing raw and copying row 1's URL turns row 0 into a streamed sound.
        first.setRaw(null);
        first.setUrl(((Audio) list.getItemAtPosition(1)).getUrl());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(first.getUrl()), new ShadowMediaPlayer.MediaInfo(800, 0));

        list.getChildAt(0).findViewById(R.id.btnPlayPause).performClick();

        // This is checked before idling: row 1 has the same URL but still shows play, so only the
        // tapped row is marked.
        assertEquals(R.drawable.icon_play,
                shadowOf(list.getChildAt(1).findViewById(R.id.btnPlayPause).getBackground()).getCreatedFromResId());
        // isPlaying is checked only after the main looper has run the pending work.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RingtoneActivity.mp.isPlaying());
    }

    @Test
    public void defaultRingtoneCopiesTheBundledSoundAndSetsIt_deleteRemovesTheCopy() throws Exception {
        allowWriteSettings(AppOpsManager.MODE_ALLOWED);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The expected copy is the bundled sound's file name inside the external "Ringtones"
        // folder.
        File copy = new File(Environment.getExternalStorageDirectory(), "Ringtones/Soft_Bell.mp3");

        TestSupport.quickAction(list, 0, "Default Ringtone");

        // The buffer is sized by the copy's length, so the comparison checks the copy against that
        // many bytes read from R.raw.soft_bell.
        byte[] raw = new byte[(int) copy.length()];
        activity.getResources().openRawResource(R.raw.soft_bell).read(raw);
        assertTrue(copy.length() > 0);
        assertArrayEquals(raw, Files.readAllBytes(copy.toPath()));
        // The default ringtone URI must resolve, through FakeProvider, to a row whose DATA is the
        // copy's path.
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE);
        Cursor row = activity.getContentResolver().query(ringtone, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        assertTrue(row.moveToFirst());
        assertEquals(copy.getAbsolutePath(), row.getString(0));

        // The "Delete Ringtone" action on the same row must remove the copied file.
        TestSupport.quickAction(list, 0, "Delete Ringtone");

        assertFalse(copy.exists());
    }

    @Test
    public void aCopyThatFailsSetsNoRingtone() throws Exception {
        allowWriteSettings(AppOpsManager.MODE_ALLOWED);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A plain file named "Ringtones" occupies the folder's path, so the copy into that folder
        // fails.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Ringtones").createNewFile());

        TestSupport.quickAction(list, 0, "Default Ringtone");

        // After the failed copy no default ringtone may be set, and the latest toast must not
        // report success.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
        assertNotEquals("Ringtone set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutWriteSettingsTheUserIsSentToThatPermission() {
        // MODE_ERRORED denies WRITE_SETTINGS, so the action must ask for the permission instead of
        // setting anything.
        allowWriteSettings(AppOpsManager.MODE_ERRORED);
        TestSupport.quickAction(list, 0, "Default Ringtone");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.ask_for_write_permission), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The positive button opens the system's manage-write-settings screen, and the ringtone is
        // still unset.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
    }
}
