/*
 * Keeps one lazily created instance that owns a pool of two worker threads, so at most two images
 * download at once and later requests wait in the executor's queue. Each task reads the URL
 * stream, decodes a bitmap and hands it to the view's UI thread through post. An IOException is
 * only logged, and the view keeps whatever it showed before.
 */
package com.dev.audio.reader.commun;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Fetches pictures off the main thread and sets them on their views
public class AmRequestQueue {

    private static AmRequestQueue instance;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    /**
     * Synchronized so two threads calling it at first use cannot each create an instance with its
     * own pool.
     */
    public static synchronized AmRequestQueue getInstance() {
        if (instance == null) {
            instance = new AmRequestQueue();
        }
        return instance;
    }

    public void makeImageRequest(final String url, final ImageView view) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    // decodeStream gives null for data it cannot decode, and that null is still
                    // posted to the view.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    // Views may only be changed on the UI thread, so the bitmap is queued there
                    // instead of being set from the worker.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                } catch (IOException e) {
                    AppConstantes.log("image " + url + " failed: " + e);
                }
            }
        });
    }
}

