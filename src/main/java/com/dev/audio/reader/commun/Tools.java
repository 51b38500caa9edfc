/*
 * Gives callers a stream over a sound's bytes, checking the bundled raw resource before the
 * downloaded file, in the same order as Audio.isDownloaded.
 */
package com.dev.audio.reader.commun;

import android.app.Activity;

import com.dev.audio.reader.direct.Audio;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Tools {

    // the sound's bytes: the bundled raw resource, else the downloaded file
    public static InputStream getStreamToUse(Activity activity, Audio audio) throws IOException {
        if (audio.getRaw() != null && !audio.getRaw().equals("")) {
            return activity.getResources().openRawResource(audio.getRawResource(activity));
        }
        // If the file has not been downloaded, FileInputStream throws FileNotFoundException, which
        // is an IOException. The caller owns and closes the stream.
        return new FileInputStream(new File(Commun.getParentFile(activity), audio.getFileName()));
    }
}
