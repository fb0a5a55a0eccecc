package com.gardefen.mobile.cholesterol.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Drives the app's screens under Robolectric as a user does: from the launcher, through taps.
 */
final class Screens {

	/** Lets the AsyncTasks started so far finish, then runs what they posted to the UI thread. */
	static void drain() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		done.await(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the launcher activity that the manifest names, as Android starts it. */
	static Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return start(launcher);
	}

	/** Starts the activity that the intent names and waits for its loads. */
	static Activity start(Intent intent) throws Exception {
		Activity activity = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
		drain();
		return activity;
	}

	/** The launcher activity with its licence accepted. */
	static MainScreen home() throws Exception {
		Activity home = launch();
		if (licence().isShowing()) {
			licence().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			drain();
		}
		return (MainScreen) home;
	}

	/** Taps the home row of the function id and returns the screen it starts. */
	static Activity open(int functionId) throws Exception {
		MainScreen home = home();
		ListView list = (ListView) home.findViewById(R.id.listFunctions);
		for (int position = 0; position < MainScreen.id.length; position++) {
			if (MainScreen.id[position] == functionId) {
				list.performItemClick(null, position, position);
			}
		}
		return next(home);
	}

	static void type(Activity on, int viewId, String text) {
		((TextView) on.findViewById(viewId)).setText(text);
	}

	static String textOf(Activity on, int viewId) {
		return ((TextView) on.findViewById(viewId)).getText().toString();
	}

	/** Starts the screen that the activity started last. */
	static Activity next(Activity from) throws Exception {
		return start(shadowOf(from).getNextStartedActivity());
	}

	/** Taps the view, lets what it started load, and returns the screen it started, if any. */
	static Activity tap(Activity on, int viewId) throws Exception {
		on.findViewById(viewId).performClick();
		drain();
		Intent started = shadowOf(on).peekNextStartedActivity();
		return started == null ? null : next(on);
	}

	static AlertDialog licence() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The message of the alert that a screen showed last. */
	static String alert() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** The text of every shown TextView in the tree, one per line. */
	static String text(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		String text = view instanceof TextView ? ((TextView) view).getText() + "\n" : "";
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text += text(((ViewGroup) view).getChildAt(i));
			}
		}
		return text;
	}
}
