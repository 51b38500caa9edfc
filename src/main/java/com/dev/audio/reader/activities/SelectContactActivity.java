/*
 * Lists the device's contacts that have a phone number and gives the tapped one a custom ringtone.
 * onCreate reads the contacts, sorted by display name, into the contacts field. The adapter and
 * the click handler both use that field, so a tapped row index maps straight to a contact. The
 * click handler takes the audio at the "position" extra from Commun.ringtonesList and passes it to
 * setContactRingtone. That method copies the sound to a file if needed, registers the file with
 * the media store and stores the resulting URI in the contact's CUSTOM_RINGTONE column.
 */
package com.dev.audio.reader.activities;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract.Contacts;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dev.audio.reader.commun.Commun;
import com.dev.audio.reader.commun.ListContactsAdapter;
import com.dev.audio.reader.commun.Tools;
import com.dev.audio.reader.direct.Audio;
import com.dev.audio.reader.direct.Contact;
import com.ringtones.apps.ringtones.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

// Lists the contacts that have a phone number; a tap gives the chosen one the ringtone at "position"
public class SelectContactActivity extends Activity {

    /**
     * Filled once in onCreate and never changed afterwards, so list positions and indexes into
     * this list stay aligned.
     */
    private final ArrayList<Contact> contacts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cursor cursor = getContentResolver().query(Contacts.CONTENT_URI,
                new String[]{Contacts._ID, Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER}, null, null, Contacts.DISPLAY_NAME);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Index 2 is HAS_PHONE_NUMBER in the projection order above. For example, rows
                // Ann(1), No Phone(0) and Bob(1) give a two-entry list with Bob at position 1.
                if (cursor.getInt(2) > 0) {
                    contacts.add(new Contact(cursor.getString(0), cursor.getString(1)));
                }
            }
            cursor.close();
        }

        ListView listView = new ListView(this);
        listView.setAdapter(new ListContactsAdapter(this, android.R.layout.simple_list_item_1, contacts));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A missing "position" extra falls back to index 0, the first ringtone.
                Audio audio = Commun.ringtonesList(SelectContactActivity.this).get(getIntent().getIntExtra("position", 0));
                try {
                    setContactRingtone(contacts.get(position), audio);
                } catch (IOException e) {
                    // A failed copy only shows the exception message; the activity stays open so
                    // another contact can be tried.
                    Toast.makeText(SelectContactActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
        setContentView(listView);
    }

    private void setContactRingtone(Contact contact, Audio audio) throws IOException {
        // Writes to a "Ringtones" folder on external storage when it is mounted, and otherwise to
        // the app's cache directory.
        File dir = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                ? new File(Environment.getExternalStorageDirectory(), "Ringtones") : getCacheDir();
        dir.mkdirs();
        File file = new File(dir, audio.getFileName());
        // A file that already exists under this name is reused as it is, so picking the same audio
        // again skips the copy.
        if (!file.exists()) {
            InputStream in = Tools.getStreamToUse(this, audio);
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } catch (IOException e) {
                // Removes the partial file so that a later call does not see it as existing and
                // reuse a truncated sound.
                file.delete();
                throw e;
            } finally {
                out.close();
                in.close();
            }
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, audio.getTitle());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        // Deleting any media row with the same DATA path before inserting keeps one row per file
        // across repeated picks.
        getContentResolver().delete(contentUri, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
        Uri ringtoneUri = getContentResolver().insert(contentUri, values);

        ContentValues contactValues = new ContentValues();
        contactValues.put(Contacts.CUSTOM_RINGTONE, ringtoneUri.toString());
        // Only the row whose _ID equals the contact's id gets the new CUSTOM_RINGTONE.
        getContentResolver().update(Contacts.CONTENT_URI, contactValues, Contacts._ID + "=?", new String[]{contact.getId()});

        Toast.makeText(this, getString(R.string.contact_ringtone_set, contact.getName()), Toast.LENGTH_LONG).show();
        // Reached only when every step succeeded; an IOException from the copy leaves the screen
        // open.
        finish();
    }
}
