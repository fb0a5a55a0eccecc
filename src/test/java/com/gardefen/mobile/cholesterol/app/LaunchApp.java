package com.gardefen.mobile.cholesterol.app;

import android.app.Activity;
import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android does, from the manifest's launcher activity, and prints what its
 * screen shows: the licence dialog, then, once it is accepted, the home list.
 * Run with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		Activity screen = Screens.launch();
		AlertDialog licence = Screens.licence();
		System.out.println(Screens.text(licence.getWindow().getDecorView()));
		licence.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.drain();
		System.out.println(Screens.text(screen.getWindow().getDecorView()));
	}
}
