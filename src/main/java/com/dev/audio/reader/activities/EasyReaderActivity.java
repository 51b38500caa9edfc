/*
 * Plays one video with a media controller, titled from an intent extra. The source is picked in a
 * fixed order: a bundled raw resource named by an extra, then a file already saved under
 * Commun.getParentFile, then the remote URL extra. Playback starts as soon as onCreate has set the
 * URI.
 */
package com.dev.audio.reader.activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.dev.audio.reader.commun.Commun;
import com.ringtones.apps.ringtones.R;

import java.io.File;

public class EasyReaderActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_easy_reader);
        String raw = getIntent().getStringExtra(Commun.VIDEO_RESOURCE);
        String fileName = getIntent().getStringExtra(Commun.VIDEO_FILE_NAME);
        ((TextView) findViewById(R.id.tvVideoTitle)).setText(getIntent().getStringExtra(Commun.VIDEO_TITLE));

        Uri uri;
        File file = new File(Commun.getParentFile(this), fileName);
        // An empty raw name counts as absent, so "" falls through to the downloaded-file check.
        if (raw != null && !raw.equals("")) {
            uri = Uri.parse("android.resource://" + getPackageName() + "/"
                    + getResources().getIdentifier(raw, "raw", getPackageName()));
        } else if (file.exists()) {
            // A file saved earlier plays locally instead of being streamed again.
            uri = Uri.fromFile(file);
        } else {
            // Last resort when the video is neither bundled nor saved: it is streamed from the URL
            // extra.
            uri = Uri.parse(getIntent().getStringExtra(Commun.VIDEO_URL));
        }

        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(uri);
        videoView.start();
    }
}
