/*
 * Tests the video list on RingtoneActivity and the audio catalogue read by Commun.audioList. setUp
 * waits until the list's adapter is set, since it is not there right after the activity starts,
 * and then lays out the rows. play taps a row and builds EasyReaderActivity from the intent that
 * tap started. It checks that the player shows the row's title and that its VideoView is in the
 * START state. Other tests cover refilling the list after the activity is recreated, and loading a
 * row's picture from a local server.
 */
package com.dev.audio.reader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.dev.audio.reader.activities.EasyReaderActivity;
import com.dev.audio.reader.activities.RingtoneActivity;
import com.dev.audio.reader.commun.Commun;
import com.dev.audio.reader.direct.Audio;
import com.ringtones.apps.ringtones.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    private RingtoneActivity activity;
    private ListView videos;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.setupActivity(RingtoneActivity.class);
        videos = (ListView) activity.findViewById(R.id.lvVideoList);
        // The adapter is set later, so the test polls for it before laying out the rows.
        TestSupport.waitFor(() -> videos.getAdapter() != null);
        shadowOf(videos).populateItems();
    }

    private String title(int row) {
        return ((TextView) videos.getChildAt(row).findViewById(R.id.tvTitle)).getText().toString();
    }

    private VideoView play(int row) {
        // The tap makes the main activity start the player, and the shadow keeps that intent for
        // the build below.
        shadowOf(videos).performItemClick(row);
        EasyReaderActivity player = Robolectric.buildActivity(EasyReaderActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The player's title must equal the title on the tapped row.
        assertEquals(title(row), ((TextView) player.findViewById(R.id.tvVideoTitle)).getText().toString());
        VideoView view = (VideoView) player.findViewById(R.id.videoView);
        assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
        return view;
    }

    @Test
    public void theMainScreenListsTheVideosAndATapPlaysOne() {
        // Three entries in a fixed order, the first being the bundled Soft Bell.
        assertEquals(3, videos.getCount());
        assertEquals("Soft Bell", title(0));
        assertEquals("Big Buck Bunny", title(1));
        assertEquals("Elephants Dream", title(2));
        // The bundled row hides its offline icon, while the remote row shows one.
        assertEquals(View.GONE, videos.getChildAt(0).findViewById(R.id.ivMakeElementOffline).getVisibility());
        assertEquals(View.VISIBLE, videos.getChildAt(1).findViewById(R.id.ivMakeElementOffline).getVisibility());

        // The bundled entry plays from an android.resource URI with its raw id, and row 1 plays
        // from its remote URL.
        assertEquals("android.resource://com.ringtones.apps.ringtones/" + R.raw.soft_bell,
                shadowOf(play(0)).getVideoURIString());
        assertEquals("https://commondatastorage.googleapis.com/gtv-videos-bucket/sample/BigBuckBunny.mp4",
                shadowOf(play(1)).getVideoURIString());
    }

    @Test
    public void theVideoListIsLoadedAgainAfterARotation() throws Exception {
        // recreate destroys and rebuilds the activity as a rotation would, and the new list must
        // be filled again with three rows.
        RingtoneActivity rotated = Robolectric.buildActivity(RingtoneActivity.class).setup().recreate().get();
        final ListView list = (ListView) rotated.findViewById(R.id.lvVideoList);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getCount());
    }

    @Test
    public void audioListReadsTheAudioCatalogue() {
        // Reads the catalogue through the application context, without any activity.
        List<Audio> audios = Commun.audioList(RuntimeEnvironment.getApplication());
        assertEquals(2, audios.size());
        // The first entry is bundled under raw "soft_bell", and the second is fetched from a URL.
        assertEquals("soft_bell", audios.get(0).getRaw());
        assertEquals("Soft_Bell.mp4", audios.get(0).getFileName());
        assertEquals("Helix_Song_Two.mp4", audios.get(1).getFileName());
        assertEquals("https://www.soundhelix.com/examples/mp3/SoundHelix-Song-2.mp3", audios.get(1).getUrl());
    }

    @Test
    public void aPictureAtAUrlLandsOnItsRow() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        HttpServer server = TestSupport.serve(png.toByteArray());
        Audio video = (Audio) videos.getItemAtPosition(1);
        // Clearing the image and setting an image URL makes the row load its picture from the
        // server.
        video.setImage(null);
        video.setImageUrl(TestSupport.url(server, "/file"));
        ((BaseAdapter) videos.getAdapter()).notifyDataSetChanged();
        shadowOf(videos).populateItems();

        final ImageView picture = (ImageView) videos.getChildAt(1).findViewById(R.id.ivSoundRow);
        TestSupport.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
        // A width of 3 matches the 3 by 2 PNG that the server returned.
        assertEquals(3, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        server.stop(0);
    }
}
