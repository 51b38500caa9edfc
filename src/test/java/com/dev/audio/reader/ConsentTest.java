/*
 * Robolectric test of the consent question asked by RingtoneActivity. The first start asks with a
 * non-cancelable dialog, a later start does not ask again, and menu item 1 asks again. asking
 * finds the showing consent dialog. choose clicks one of its buttons and then drains the main
 * looper, so any follow-up dialog is showing before the next check.
 */
package com.dev.audio.reader;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.dev.audio.reader.activities.RingtoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import lib.gdpr.com.gdpr_lib.Consent;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    // the consent dialog that is showing, beside the video list's progress dialog
    private static AlertDialog asking() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The video list shows a ProgressDialog at the same time, so it is skipped. The first
            // other dialog still showing is returned, or null when none is.
            if (dialog.isShowing() && !(dialog instanceof ProgressDialog)) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    private static void choose(int button) {
        asking().getButton(button).performClick();
        // Idling runs the work the click posted, including showing the next dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFirstStartAsksAndTheSettingAsksAgain() {
        RingtoneActivity activity = Robolectric.setupActivity(RingtoneActivity.class);
        assertFalse(shadowOf(asking()).isCancelable());
        choose(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Consent.canCollectPersonalInformation());
        assertNull(asking());

        activity = Robolectric.setupActivity(RingtoneActivity.class);
        assertNull(asking());

        shadowOf(activity).clickMenuItem(1);
        // The negative answer alone keeps collection allowed. It opens a confirmation, and only
        // that dialog's positive button turns collection off.
        choose(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(Consent.canCollectPersonalInformation());
        choose(DialogInterface.BUTTON_POSITIVE); // the confirmation of non-personalised ads
        assertFalse(Consent.canCollectPersonalInformation());
        assertNull(asking());
    }
}
