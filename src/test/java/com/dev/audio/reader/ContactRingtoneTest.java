/*
 * End-to-end test of giving one contact a ringtone. In-memory FakeProvider tables are registered
 * under the media and contacts authorities. A quick action on the main screen starts
 * SelectContactActivity with the ringtone's position. Tapping a contact then writes a media row
 * and the contact's CUSTOM_RINGTONE. The test checks that this URI resolves to the copied file
 * under the external "Ringtones" folder and that the screen finishes.
 */
package com.dev.audio.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dev.audio.reader.activities.RingtoneActivity;
import com.dev.audio.reader.activities.SelectContactActivity;
import com.dev.audio.reader.direct.Contact;
import com.ringtones.apps.ringtones.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ContactRingtoneTest {

    /**
     * Builds a contacts row with the three columns SelectContactActivity reads; a hasPhone of 0
     * keeps the contact out of its list.
     */
    private static ContentValues contact(String id, String name, int hasPhone) {
        ContentValues values = new ContentValues();
        values.put(Contacts._ID, id);
        values.put(Contacts.DISPLAY_NAME, name);
        values.put(Contacts.HAS_PHONE_NUMBER, hasPhone);
        return values;
    }

    @Test
    public void aTappedContactWithAPhoneNumberGetsTheRingtone() {
        // Both providers are registered before any activity starts, so every resolver call in the
        // test reaches these tables.
        TestSupport.FakeProvider media = Robolectric.setupContentProvider(TestSupport.FakeProvider.class, MediaStore.AUTHORITY);
        TestSupport.FakeProvider contacts = Robolectric.setupContentProvider(TestSupport.FakeProvider.class, ContactsContract.AUTHORITY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Rows stay in insertion order, so rows.get(2) is Bob, the row the later checks read.
        contacts.rows.add(contact("7", "Ann", 1));
        contacts.rows.add(contact("8", "No Phone", 0));
        contacts.rows.add(contact("9", "Bob", 1));

        RingtoneActivity main = Robolectric.setupActivity(RingtoneActivity.class);
        ListView ringtones = (ListView) main.findViewById(R.id.lvRingtones);
        shadowOf(ringtones).populateItems();
        TestSupport.quickAction(ringtones, 0, "Contact Ringtone");
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Row 0 was tapped, so the started intent must carry position 0.
        assertEquals(0, intent.getIntExtra("position", -1));

        SelectContactActivity screen = Robolectric.buildActivity(SelectContactActivity.class, intent).setup().get();
        ListView list = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // "No Phone" is filtered out, leaving Ann at position 0 and Bob at position 1.
        assertEquals(2, list.getCount());
        assertEquals("Bob", ((Contact) list.getItemAtPosition(1)).getName());

        shadowOf(list).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();

        // The update matched Contacts._ID "9" against the row's _id, so the ringtone URI was
        // written into Bob's stored row in place.
        Uri ringtone = Uri.parse(contacts.rows.get(2).getAsString(Contacts.CUSTOM_RINGTONE));
        Cursor row = screen.getContentResolver().query(ringtone, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        assertTrue(row.moveToFirst());
        File copy = new File(Environment.getExternalStorageDirectory(), "Ringtones/Soft_Bell.mp3");
        assertEquals(copy.getAbsolutePath(), row.getString(0));
        assertTrue(copy.length() > 0);
        // Ann's row must stay untouched, because only the tapped contact is updated.
        assertNull(contacts.rows.get(0).get(Contacts.CUSTOM_RINGTONE));
        assertTrue(screen.isFinishing());
    }
}
