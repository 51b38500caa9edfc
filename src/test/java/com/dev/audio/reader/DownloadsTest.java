/*
 * Tests downloading a URL ringtone from a local HttpServer, made by TestSupport.serve, which
 * answers "/file" with body and any other path with 404. setUp takes the Audio on row 1 and the
 * file it should become under Commun.getParentFile. download points that song at a path, taps the
 * row's offline icon and confirms. It then polls the first notification until its text no longer
 * starts with "Downloading". The tests check the saved bytes after success, the absence of any
 * file after failure, and that setting an undownloaded ringtone first asks for the download.
 */
package com.dev.audio.reader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.dev.audio.reader.activities.RingtoneActivity;
import com.dev.audio.reader.commun.Commun;
import com.dev.audio.reader.direct.Audio;
import com.ringtones.apps.ringtones.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    /**
     * Small fixed payload, compared byte for byte with the saved file.
     */
    private final byte[] body = "a small ringtone".getBytes();
    private HttpServer server;
    private RingtoneActivity activity;
    private ListView list;
    private Audio song;
    private File file;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.serve(body);
        activity = Robolectric.setupActivity(RingtoneActivity.class);
        list = (ListView) activity.findViewById(R.id.lvRingtones);
        shadowOf(list).populateItems();
        // Row 1 holds the URL ringtone whose title the notification text carries.
        song = (Audio) list.getItemAtPosition(1);
        file = new File(Commun.getParentFile(activity), song.getFileName());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    // confirms the download offered by the url ringtone's row, and waits for its notification's last word
    private String download(String path) throws Exception {
        song.setUrl(TestSupport.url(server, path));
        View icon = list.getChildAt(1).findViewById(R.id.ivMakeElementOfflineRingtones);
        // The icon is visible before the confirmation and hidden after it, so the row stops
        // offering a second download.
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        confirm();
        assertEquals(View.GONE, icon.getVisibility());
        final NotificationManager manager = activity.getSystemService(NotificationManager.class);
        // waitFor polls up to 100 times at 50 ms, about five seconds, while the download finishes
        // on another thread.
        TestSupport.waitFor(() -> !text(manager).startsWith("Downloading"));
        return text(manager);
    }

    private static String text(NotificationManager manager) {
        return shadowOf(manager).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT);
    }

    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aConfirmedDownloadLeavesTheFileAndTheItemCountsAsDownloaded() throws Exception {
        assertEquals("Helix Song downloaded", download("/file"));
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        assertTrue(song.isDownloaded(activity));
    }

    @Test
    public void aFailedDownloadLeavesNoFile() throws Exception {
        // "/missing" gets a 404 from the server, which must end in the failure text.
        assertEquals("Download of Helix Song failed", download("/missing"));
        assertFalse(file.exists());
        // Neither the final file nor its ".part" sibling may remain after a failed download.
        assertFalse(new File(file.getPath() + ".part").exists());
        assertFalse(song.isDownloaded(activity));
    }

    @Test
    public void aUrlRingtoneMustBeDownloadedBeforeItIsSet() throws Exception {
        song.setUrl(TestSupport.url(server, "/file"));
        // Choosing "Default Ringtone" for a song that is not yet downloaded shows the
        // must-download message. Confirming it starts the download, so the test waits for the file
        // to appear.
        TestSupport.quickAction(list, 1, "Default Ringtone");

        assertEquals(activity.getString(R.string.confirm_download_file_must),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm();
        TestSupport.waitFor(file::exists);
    }
}
