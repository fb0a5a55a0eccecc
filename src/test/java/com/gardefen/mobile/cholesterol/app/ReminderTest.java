/*
 * Exercises the reminders screen and NotificationService through Robolectric's shadows. Saves go
 * through the form, and the tests read back the repeating alarm that a save schedules. That
 * alarm's "data" extra holds one list per reminder: its comment, then each dose time as
 * hour:minute without zero padding, so 21:05 is "21:5". The expected times start at the start time
 * and add the interval in hours, wrapping past midnight. The notification tests either take that
 * extra from the alarm or build it themselves, then start the service and inspect what
 * NotificationManager holds.
 */
package com.gardefen.mobile.cholesterol.app;

import static com.gardefen.mobile.cholesterol.app.Screens.alert;
import static com.gardefen.mobile.cholesterol.app.Screens.tap;
import static com.gardefen.mobile.cholesterol.app.Screens.textOf;
import static com.gardefen.mobile.cholesterol.app.Screens.type;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Medication reminders: saved, listed, searched and deleted, their notification, the alarm set
 * again when storage is mounted, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

	/**
	 * The application whose AlarmManager and NotificationManager shadows the helpers below
	 * inspect.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	// saves a reminder on the reminders screen and returns the screen that follows, if any
	private static Activity save(Activity reminders, String interval, String comment, int hour,
			int minute) throws Exception {
		type(reminders, R.id.edtInterval, interval);
		type(reminders, R.id.edtComment, comment);
		// The start time is set through the time picker, not typed into a field.
		TimePicker start = (TimePicker) reminders.findViewById(R.id.tmStart);
		start.setCurrentHour(hour);
		start.setCurrentMinute(minute);
		return tap(reminders, R.id.btnSave);
	}

	private static Activity reminders() throws Exception {
		return tap(Screens.home(), R.id.imgRem);
	}

	// the alarm that is set to start NotificationService
	private ScheduledAlarm alarm() {
		// Returns null when nothing is scheduled, which the media-mounted test relies on before
		// its broadcast.
		return shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
	}

	// the "data" extra that the alarm hands to NotificationService
	private List<?> alarmData() {
		return (List<?>) shadowOf(alarm().operation).getSavedIntent().getSerializableExtra("data");
	}

	// the notifications that NotificationService posts when started with the intent
	private List<Notification> notify(Intent intent) {
		// Creates the service and starts it once with the intent, then returns every notification
		// posted so far.
		Robolectric.buildService(NotificationService.class, intent).create().startCommand(0, 1);
		return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
	}

	@Test
	public void remindersAreSavedListedSearchedAndDeleted() throws Exception {
		Activity reminders = save(reminders(), "8", "Statin", 6, 30);
		reminders = save(reminders, "12", "Aspirin", 21, 5);
		ListView list = (ListView) reminders.findViewById(R.id.listChReminder);
		assertEquals(2, list.getAdapter().getCount());
		// Interval 8 from 6:30 gives 6:30, 14:30 and 22:30, three times since 24 / 8 = 3. Interval
		// 12 from 21:05 gives "21:5" and then "9:5" after wrapping past midnight.
		assertEquals(asList(asList("Statin", "6:30", "14:30", "22:30"),
				asList("Aspirin", "21:5", "9:5")), alarmData());
		// The alarm is expected to repeat every minute (60000 ms), so the service can check each
		// minute against the times.
		assertEquals(60000, alarm().getIntervalMs());

		// Tapping the second row is expected to load that reminder's values into the form.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("12", textOf(reminders, R.id.edtInterval));

		// No comment contains "Ibuprofen", so the alert is expected in place of the list.
		type(reminders, R.id.edtSearch, "Ibuprofen");
		tap(reminders, R.id.imgSer);
		assertEquals(View.VISIBLE, reminders.findViewById(R.id.txtAlert).getVisibility());
		// "Asp" matches only Aspirin as a LIKE substring.
		type(reminders, R.id.edtSearch, "Asp");
		tap(reminders, R.id.imgSer);
		assertEquals(View.GONE, reminders.findViewById(R.id.txtAlert).getVisibility());
		assertEquals(1, list.getAdapter().getCount());

		list.getChildAt(0).findViewById(R.id.chkDelete).performClick();
		Activity after = tap(reminders, R.id.btnDelete);
		assertEquals(1, ((ListView) after.findViewById(R.id.listChReminder)).getAdapter().getCount());
		// After Aspirin is deleted, the rescheduled alarm is expected to carry only Statin's
		// times.
		assertEquals(asList(asList("Statin", "6:30", "14:30", "22:30")), alarmData());
	}

	// now, waiting first if the minute is about to end, so that a check within a few seconds
	// still falls in it
	private static Calendar now() throws InterruptedException {
		// Polls every 500 ms, so it waits at most about ten seconds.
		while (Calendar.getInstance().get(Calendar.SECOND) >= 50) {
			Thread.sleep(500);
		}
		return Calendar.getInstance();
	}

	// the intent that starts NotificationService with one reminder at the time
	private Intent reminderAt(Calendar at) {
		// Uses the same form as the alarm data: the comment, then the hour and the unpadded
		// minute.
		ArrayList<Object> times = new ArrayList<Object>(asList("Statin",
				at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE)));
		Intent intent = new Intent(app, NotificationService.class);
		intent.putExtra("data", new ArrayList<Object>(asList(times)));
		return intent;
	}

	// the screen that tapping the notification opens
	private static String opens(Notification notification) {
		// The class named by the component of the intent saved in the notification's
		// contentIntent.
		return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
	}

	@Test
	public void theAlarmPostsTheReminderAtAMatchingMinute() throws Exception {
		Calendar now = now();
		// With interval 24 each reminder has one time. Aspirin is set an hour later, using % 24 so
		// that hour 23 wraps to 0. Only Statin matches the current minute, so exactly one
		// notification is expected.
		Activity reminders = save(reminders(), "24", "Statin", now.get(Calendar.HOUR_OF_DAY),
				now.get(Calendar.MINUTE));
		save(reminders, "24", "Aspirin", (now.get(Calendar.HOUR_OF_DAY) + 1) % 24,
				now.get(Calendar.MINUTE));

		// The service is started with the alarm's own saved intent, so the test checks the data
		// the save actually scheduled.
		List<Notification> posted = notify(shadowOf(alarm().operation).getSavedIntent());
		assertEquals(1, posted.size());
		assertEquals("Medication Reminder", shadowOf(posted.get(0)).getContentTitle());
		assertEquals("Statin", shadowOf(posted.get(0)).getContentText());
		assertEquals(Notification.InboxStyle.class.getName(),
				posted.get(0).extras.getString(Notification.EXTRA_TEMPLATE));
		assertEquals(ChReminder.class.getName(), opens(posted.get(0)));
		// the sound is a wave file
		byte[] head = new byte[4];
		// The test takes the last segment of the sound URI as a raw resource id and reads the
		// first four bytes of that resource.
		app.getResources().openRawResource(Integer.parseInt(posted.get(0).sound.getLastPathSegment()))
				.read(head);
		assertEquals("RIFF", new String(head, "US-ASCII"));
	}

	@Test
	public void onAndroid40TheNotificationOpensTheRemindersToo() throws Exception {
		int sdk = Build.VERSION.SDK_INT;
		// 15 is an Android 4.0 API level. The finally block restores the real value so later tests
		// are unaffected.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 15);
		List<Notification> posted;
		try {
			posted = notify(reminderAt(now()));
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
		assertEquals(ChReminder.class.getName(), opens(posted.get(0)));
	}

	@Test
	public void noNotificationAtAMinuteThatMatchesNothing() {
		// Calendar.add rolls into the next day when the hour is 23, so the time is always one hour
		// ahead.
		Calendar later = Calendar.getInstance();
		later.add(Calendar.HOUR_OF_DAY, 1);
		// The only reminder is set an hour away, so nothing matches the current minute and nothing
		// is posted.
		assertEquals(0, notify(reminderAt(later)).size());
	}

	@Test
	public void aMediaMountedBroadcastReArmsTheAlarm() throws Exception {
		DBHelper dbhelper = new DBHelper(app);
		// The reminder is stored directly through the helper and not through the screen, so no
		// alarm is scheduled yet.
		dbhelper.openDataBase();
		dbhelper.setChReminder("Enabled", "6", "18:30", "Statin");
		assertNull(alarm());
		// delivered as Android does: to the receiver that the manifest registers for it
		Intent mounted = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard"));
		// Takes the first receiver that the package declares for a media-mounted broadcast with a
		// file URI, creates it by reflection and calls onReceive.
		ResolveInfo receiver = app.getPackageManager().queryBroadcastReceivers(mounted, 0).get(0);
		((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance())
				.onReceive(app, mounted);
		// 18:30 every 6 hours wraps past midnight to 0:30, 6:30 and 12:30.
		assertEquals(asList(asList("Statin", "18:30", "0:30", "6:30", "12:30")), alarmData());
	}

	@Test
	public void timesWrapPastMidnightAndAnUnlistedIntervalGivesTheStartOnly() throws Exception {
		Activity reminders = save(reminders(), "6", "Late", 22, 30);
		// Interval 4 from 20:00 gives six times with the minute written as "0". Interval 5 does
		// not divide 24, and only its start time is expected.
		reminders = save(reminders, "4", "Night", 20, 0);
		save(reminders, "5", "Odd", 7, 15);
		assertEquals(asList(asList("Late", "22:30", "4:30", "10:30", "16:30"),
				asList("Night", "20:0", "0:0", "4:0", "8:0", "12:0", "16:0"),
				asList("Odd", "7:15")), alarmData());
	}

	@Test
	public void badIntervalEmptyCommentAndNoTickAreRefused() throws Exception {
		Activity reminders = reminders();
		// Covers empty, zero, values above 24 and text that is not a number; each one is refused
		// with the same message.
		for (String interval : asList("", "0", "99", "ab", "100")) {
			assertNull(save(reminders, interval, "Statin", 8, 0));
			assertEquals("Interval should be a number between 1 and 24.", alert());
		}
		// A valid interval with an empty comment is refused with its own message.
		assertNull(save(reminders, "8", "", 8, 0));
		assertEquals("Comment is a required field.", alert());
		// getChAlarm("") matches every comment, so an empty result means nothing was stored.
		assertTrue(new DBHelper(reminders).getChAlarm("").isEmpty());

		assertNull(tap(reminders, R.id.btnDelete));
		assertEquals("No entry selected.", alert());
		// The list is empty, so the alert stays visible.
		assertEquals(View.VISIBLE, reminders.findViewById(R.id.txtAlert).getVisibility());
	}

	@Test
	public void aRefusedSaveOrDeleteKeepsTheAlarm() throws Exception {
		Activity reminders = save(reminders(), "8", "Statin", 6, 30);
		// Both the refused save and the delete with nothing ticked return no screen, and the alarm
		// keeps Statin's times.
		assertNull(save(reminders, "8", "", 8, 0));
		assertNull(tap(reminders, R.id.btnDelete));
		assertEquals(asList(asList("Statin", "6:30", "14:30", "22:30")), alarmData());
	}

	@Test
	public void untickingARecycledRowDeletesOnlyTheTickedReminder() throws Exception {
		DBHelper dbhelper = new DBHelper(app);
		for (int i = 0; i < 10; i++) {
			// Ten reminders are inserted directly so that the list has to scroll.
			dbhelper.setChReminder("Enabled", "8", "6:30", "Pill " + i);
		}
		Activity reminders = reminders();
		ListView list = (ListView) reminders.findViewById(R.id.listChReminder);
		View first = list.getChildAt(0);
		first.findViewById(R.id.chkDelete).performClick();
		// scrolled off, the ticked row comes back for a later reminder and still shows its tick
		list.scrollListBy(first.getHeight() * 2);
		// Runs the pending layout on the main looper so that the scrolled list actually reuses the
		// first row's view.
		shadowOf(Looper.getMainLooper()).idle();
		// This second click unticks a box that now stands for a later reminder. Pill 0 must still
		// be deleted, and only Pill 0.
		first.findViewById(R.id.chkDelete).performClick();

		tap(reminders, R.id.btnDelete);
		// As a LIKE substring, "Pill 0" matches only that comment among Pill 0 to Pill 9.
		assertTrue(dbhelper.getChAlarm("Pill 0").isEmpty());
		assertEquals(9, dbhelper.getChAlarm("").size());
	}
}
