/*
 * Opens the default SharedPreferences for the given context once in the constructor; the class
 * keeps the handle private and exposes no methods.
 */
package com.dev.audio.reader.commun;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class RingtonesSharedPreferences {

    private final SharedPreferences preferences;

    public RingtonesSharedPreferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
