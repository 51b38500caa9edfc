/*
 * Sends verbose log messages to Logcat under one fixed tag.
 */
package com.dev.audio.reader.commun;

import android.util.Log;

public class AppConstantes {

	public static void log(String message) {
		Log.v("AMITAFF_SERVICES_LIB", message);
	}
}
