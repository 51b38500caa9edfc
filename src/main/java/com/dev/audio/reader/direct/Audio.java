/*
 * Plain model of one sound: its title, image name, image and audio URLs, local file name, bundled
 * raw name, and a mutable playing flag. Two helpers build on the raw name and file name: one
 * resolves the raw name to a resource id, and one decides whether the sound can be opened without
 * downloading.
 */
package com.dev.audio.reader.direct;

import android.content.Context;

import com.dev.audio.reader.commun.Commun;

import java.io.File;

public class Audio {

    private String title;
    private String raw;
    private String image;
    private String url;
    private String imageUrl;
    private String fileName;
    /**
     * Starts false and changes only through setPlaying.
     */
    private boolean playing;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRaw() {
        return raw;
    }

    public void setRaw(String raw) {
        this.raw = raw;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public int getRawResource(Context context) {
        // getIdentifier returns 0 when no raw resource has that name.
        return context.getResources().getIdentifier(raw, "raw", context.getPackageName());
    }

    // a bundled sound is always there; a url one once its file is downloaded
    public boolean isDownloaded(Context context) {
        // An empty raw name counts as absent, matching the checks in Tools and EasyReaderActivity.
        if (raw != null && !raw.equals("")) {
            return true;
        }
        // Only the final file name is checked, so a leftover ".part" from an unfinished download
        // does not count as downloaded.
        return new File(Commun.getParentFile(context), fileName).exists();
    }
}
