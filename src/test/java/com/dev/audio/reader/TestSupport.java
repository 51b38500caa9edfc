/*
 * Helpers shared by the Robolectric tests. waitFor polls a condition while draining the main
 * looper, and quickAction taps a list row and clicks an entry of the popup it opens by title.
 * serve and url run a local HTTP server. FakeProvider is an in-memory ContentProvider that the
 * tests register under the media and contacts authorities. Its query, update and delete all go
 * through select, which matches rows by a numeric last path segment against _id and by a single
 * "column = ?" selection against args[0].
 */
package com.dev.audio.reader;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

// Test helpers: the device's providers and servers that Robolectric does not have
public class TestSupport {

    // idles the main looper until the condition holds, for work done on other threads
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of 50 ms, about five seconds, stopping early once the condition
        // holds.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test with an assertion error if the condition still does not hold after the
        // last round.
        assertTrue(condition.getAsBoolean());
    }

    // taps a row of the list and picks an entry of the quick action it opens
    public static void quickAction(ListView list, int row, String title) {
        list.getChildAt(row).performClick();
        // The popup's content view must be a ViewGroup whose children are TextViews, or the casts
        // below fail.
        ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getChildCount(); i++) {
            // Every entry whose text equals the title is clicked; if none matches, only the row
            // tap takes place.
            if (((TextView) items.getChildAt(i)).getText().toString().equals(title)) {
                items.getChildAt(i).performClick();
            }
        }
        // Runs the work the clicks posted before the caller checks the results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // serves body on 127.0.0.1 at /file, and 404 elsewhere
    public static HttpServer serve(final byte[] body) throws Exception {
        // Port 0 lets the system choose a free port, which url reads back from the server's
        // address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/file");
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            if (found) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static String url(HttpServer server, String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    // an in-memory table: rows selected by "column = ?"
    public static class FakeProvider extends ContentProvider {
        /**
         * Public so that tests can seed rows and read back the changes made by the code under
         * test.
         */
        public final List<ContentValues> rows = new ArrayList<>();

        @Override public boolean onCreate() {
            return true;
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            ContentValues row = new ContentValues(values);
            // Rows without an _id get size plus one; two stored rows give the next insert _id 3.
            if (!row.containsKey("_id")) {
                row.put("_id", rows.size() + 1);
            }
            rows.add(row);
            // The returned URI ends in the _id, so a later query on it selects exactly that row
            // through select.
            return ContentUris.withAppendedId(uri, row.getAsLong("_id"));
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Columns follow the caller's projection; a projection column a row lacks comes out as
            // null.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : select(uri, selection, args)) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
            List<ContentValues> selected = select(uri, selection, args);
            for (ContentValues row : selected) {
                // putAll changes the stored row in place, so a test reading rows sees the update.
                row.putAll(values);
            }
            return selected.size();
        }

        @Override public int delete(Uri uri, String selection, String[] args) {
            List<ContentValues> selected = select(uri, selection, args);
            // Removal compares rows with ContentValues equality.
            rows.removeAll(selected);
            return selected.size();
        }

        @Override public String getType(Uri uri) {
            return "audio/mp3";
        }

        private List<ContentValues> select(Uri uri, String selection, String[] args) {
            List<ContentValues> selected = new ArrayList<>();
            String id = uri.getLastPathSegment();
            for (ContentValues row : rows) {
                // A non-numeric last segment, such as "contacts" from Contacts.CONTENT_URI,
                // matches every row; a numeric one matches only the row with that _id.
                boolean byId = !id.matches("\\d+") || id.equals(row.getAsString("_id"));
                if (byId && (selection == null
                        || String.valueOf(row.get(selection.replaceAll("[=?]", "").trim())).equals(args[0]))) {
                    selected.add(row);
                }
            }
            return selected;
        }
    }
}
