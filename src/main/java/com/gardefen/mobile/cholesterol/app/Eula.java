/*
 * Reads one boolean from a private preferences file and builds the dialog only while that boolean
 * is false, so once it is set every later show() returns at once. The dialog is not cancelable:
 * back and outside taps do nothing, and the user must press a button. Decline writes nothing, so
 * the next show() asks again.
 */
package com.gardefen.mobile.cholesterol.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * The licence dialog. It is shown over the activity until the user accepts it; accepting is
 * remembered in the app's preferences, declining closes the activity.
 */
public class Eula {

	private static final String PREFERENCES = "eula";
	private static final String ACCEPTED = "eula.accepted";

	String eulaContent = "This application is provided as is, without warranty of any kind. "
			+ "It keeps the information you enter on this device only, and it does not replace "
			+ "the advice of your doctor.\n\n"
			+ "By tapping Accept you agree to use it on these terms.";

	private Activity activity;

	public Eula(Activity activity) {
		this.activity = activity;
	}

	public void show() {
		final SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES,
				Activity.MODE_PRIVATE);
		if (preferences.getBoolean(ACCEPTED, false)) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setTitle("License Agreement")
				.setMessage(eulaContent)
				.setCancelable(false)
				.setPositiveButton("Accept", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// commit() writes the flag before it returns, so a show() on the next
						// start sees it.
						preferences.edit().putBoolean(ACCEPTED, true).commit();
						dialog.dismiss();
					}
				})
				.setNegativeButton("Decline", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				})
				.show();
	}
}
