/*
 * Follows the launcher intent for package com.ringtones.apps.ringtones to its activity and
 * advances the main looper two seconds. It then checks that this activity has started
 * RingtoneActivity and is finishing. Next it opens RingtoneActivity with that intent and waits
 * until the video list's adapter is set. Finally it prints every ringtone and video title, marked
 * "(bundled)" when the Audio has a raw resource and otherwise followed by its URL.
 */
package com.dev.audio.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.dev.audio.reader.activities.RingtoneActivity;
import com.dev.audio.reader.direct.Audio;
import com.ringtones.apps.ringtones.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

// Also the README's start: the launcher's intent, followed to the main screen, whose lists it prints
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensTheRingtonesScreen() throws Exception {
        // The activity class is read from the intent's component, so the test follows whatever the
        // manifest declares as the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ringtones.apps.ringtones");
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();

        // The launch activity's start of the next screen must happen within these two seconds for
        // the following assertions to pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(RingtoneActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Activity main = Robolectric.buildActivity(RingtoneActivity.class, next).setup().get();
        final ListView videos = (ListView) main.findViewById(R.id.lvVideoList);
        // The video list's adapter is set only later, so the test polls before reading the list.
        TestSupport.waitFor(() -> videos.getAdapter() != null);
        print("Ringtones", (ListView) main.findViewById(R.id.lvRingtones));
        print("Videos", videos);
    }

    private static void print(String title, ListView list) {
        System.out.println(title + ":");
        for (int i = 0; i < list.getCount(); i++) {
            Audio audio = (Audio) list.getItemAtPosition(i);
            System.out.println("  " + audio.getTitle() + (audio.getRaw() != null ? " (bundled)" : " (" + audio.getUrl() + ")"));
        }
    }
}
