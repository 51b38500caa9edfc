/*
 * Each call shows a "running" notification, then starts a thread of its own. The thread streams
 * the HTTP body into a ".part" sibling file and renames it to the final name only after the whole
 * body has been read. Because of that order, a check of the final file, as in Audio.isDownloaded,
 * finds it only once it is complete. All notices for one file name share a notification id, so
 * "done" or "failed" replaces "running".
 */
package com.dev.audio.reader.commun;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.dev.audio.reader.direct.Audio;
import com.ringtones.apps.ringtones.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// Downloads an element into Commun.getParentFile, with a notification that tells how it went
public class NotificationDownloadListener {

    private final Activity activity;
    private final NotificationManager manager;

    public NotificationDownloadListener(Activity activity) {
        this.activity = activity;
        manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void downloadElement(final Audio audio) {
        // The id is the hash of the file name, so two downloads of the same name update one
        // notification, and two different names can collide on the same id.
        final int id = audio.getFileName().hashCode();
        showNotification(id, R.string.download_running, audio, android.R.drawable.stat_sys_download);
        new Thread(new Runnable() {
            @Override
            public void run() {
                File target = new File(Commun.getParentFile(activity), audio.getFileName());
                // For example, "bell.mp3" is first written as "bell.mp3.part".
                File part = new File(target.getPath() + ".part");
                try {
                    fetch(audio.getUrl(), part);
                    // renameTo reports failure by returning false, so it is turned into an
                    // IOException to reach the same cleanup and "failed" notice.
                    if (!part.renameTo(target)) {
                        throw new IOException("can't move " + part + " to " + target);
                    }
                    showNotification(id, R.string.download_done, audio, android.R.drawable.stat_sys_download_done);
                } catch (IOException e) {
                    AppConstantes.log("download of " + audio.getUrl() + " failed: " + e);
                    // Only the partial file is removed, and any file already at the final name is
                    // left as it is.
                    part.delete();
                    showNotification(id, R.string.download_failed, audio, android.R.drawable.stat_notify_error);
                }
            }
        }).start();
    }

    private void fetch(String url, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status other than 200 aborts before the output file is created, so no empty
            // ".part" is left behind.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                int len;
                // Copies in 8 KB chunks until read signals the end of the stream.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            // The connection is released whether the copy succeeded or threw.
            connection.disconnect();
        }
    }

    private void showNotification(int id, int text, Audio audio, int icon) {
        // The text resource is formatted with the sound's title as its argument, for example a
        // "%s" placeholder becomes the title.
        manager.notify(id, new Notification.Builder(activity)
                .setSmallIcon(icon)
                .setContentTitle(activity.getString(R.string.app_name))
                .setContentText(activity.getString(text, audio.getTitle()))
                .build());
    }
}
