/*
 * Drives the app under Robolectric through the Screens helpers, one scenario per test, checking
 * what each screen shows, which screen follows a tap and what reaches the database. Readings and
 * general info are entered through the forms by record and saveGeneral, so the history, summary
 * and share checks see the rows those helpers store. Some tests change the database directly
 * through a DBHelper before or after a screen opens, to reach the empty-list and missing-row
 * cases.
 */
package com.gardefen.mobile.cholesterol.app;

import static com.gardefen.mobile.cholesterol.app.Screens.alert;
import static com.gardefen.mobile.cholesterol.app.Screens.open;
import static com.gardefen.mobile.cholesterol.app.Screens.tap;
import static com.gardefen.mobile.cholesterol.app.Screens.text;
import static com.gardefen.mobile.cholesterol.app.Screens.textOf;
import static com.gardefen.mobile.cholesterol.app.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app from the launcher through its screens: licence, home, general info, readings and their
 * history, tips, summary, share and about, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Test
	public void licenceIsShownUntilAcceptedAndTheHomeListLoadsBehindIt() throws Exception {
		Activity home = Screens.launch();
		AlertDialog licence = Screens.licence();
		assertTrue(licence.isShowing());
		licence.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.drain();
		// Once the licence is accepted, the home list is expected to hold six function rows.
		assertEquals(6, ((ListView) home.findViewById(R.id.listFunctions)).getAdapter().getCount());
		assertTrue(text(home.getWindow().getDecorView()).contains("Cholesterol History"));

		// Eula.show returns at once after Accept has set the flag, so the second launch builds no
		// new dialog and the one found is expected to be the first.
		Screens.launch();
		assertSame(licence, Screens.licence());
	}

	@Test
	public void decliningTheLicenceClosesTheAppAndAsksAgainNextStart() throws Exception {
		Activity home = Screens.launch();
		AlertDialog licence = Screens.licence();
		licence.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Screens.drain();
		// Decline calls finish on the activity that showed the dialog, which is the home screen
		// here.
		assertTrue(home.isFinishing());

		Screens.launch();
		// Decline wrote no flag, so the next launch is expected to build and show a different
		// dialog.
		assertTrue(Screens.licence() != licence && Screens.licence().isShowing());
	}

	@Test
	public void homeRowsAndIconsOpenTheirScreens() throws Exception {
		// The order matters: open(id) for ids 1 to 5 is expected to give the class at index id -
		// 1.
		Class<?>[] screens = { General.class, Cholesterol.class, CholesterolHistory.class,
				Tips.class, Summary.class };
		for (int id = 1; id <= screens.length; id++) {
			assertSame(screens[id - 1], open(id).getClass());
		}
		assertSame(ChReminder.class, tap(Screens.home(), R.id.imgRem).getClass());
		assertSame(AboutApp.class, tap(Screens.home(), R.id.imgInfo).getClass());
		assertSame(AboutApp.class, tap(Screens.home(), R.id.imgAbout).getClass());

		MainScreen home = Screens.home();
		// The first tap is expected to hide the search form, so the form starts visible; the
		// second tap shows it again.
		tap(home, R.id.imgSearchNav);
		assertEquals(View.GONE, home.findViewById(R.id.lytSearchForm).getVisibility());
		tap(home, R.id.imgSearchNav);
		assertEquals(View.VISIBLE, home.findViewById(R.id.lytSearchForm).getVisibility());
		// Exit is expected to open no screen and to finish the home screen.
		assertNull(tap(home, R.id.imgExit));
		assertTrue(home.isFinishing());
	}

	@Test
	public void anEmptyFunctionListShowsTheAlert() throws Exception {
		// Every function row is removed before the home screen is created, so its list loads
		// empty.
		new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()
				.delete("functions", null, null);
		MainScreen home = Screens.home();
		assertEquals(View.VISIBLE, home.findViewById(R.id.txtAlert).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.listFunctions).getVisibility());
	}

	// fills General's form with the values and saves it
	private static Activity saveGeneral(String... values) throws Exception {
		Activity general = open(1);
		// Values are matched to these fields by position, so callers pass all six in this order.
		int[] fields = { R.id.edtFName, R.id.edtLName, R.id.edtDOB, R.id.edtBloodType,
				R.id.edtAddress, R.id.edtNotes };
		for (int i = 0; i < fields.length; i++) {
			type(general, fields[i], values[i]);
		}
		return tap(general, R.id.btnSave);
	}

	@Test
	public void generalInfoIsSavedReloadedAndReset() throws Exception {
		Activity reloaded = saveGeneral("Ann", "Lee", "1970-02-03", "A+", "1 High St", "Diabetic");
		assertEquals("Ann", textOf(reloaded, R.id.edtFName));
		assertEquals("Diabetic", textOf(reloaded, R.id.edtNotes));

		// Reopening General afterwards also shows an empty address, so Reset is expected to clear
		// the stored row and not just the form.
		Activity reset = tap(reloaded, R.id.btnReset);
		assertEquals("", textOf(reset, R.id.edtFName));
		assertEquals("", textOf(open(1), R.id.edtAddress));
	}

	@Test
	public void generalSaveWithoutItsRowSaysItFailed() throws Exception {
		Activity general = open(1);
		// setGeneral only updates, so with the row deleted the update changes 0 rows and the save
		// must report failure.
		new DBHelper(general).getWritableDatabase().delete("general", null, null);
		type(general, R.id.edtFName, "Ann");
		assertNull(tap(general, R.id.btnSave));
		assertEquals("Data could not be saved.", alert());
	}

	// records a reading through the Cholesterol screen
	private static Activity record(String total, String ldl, String hdl, String date)
			throws Exception {
		Activity ch = open(2);
		type(ch, R.id.edtChTotal, total);
		type(ch, R.id.edtChLdl, ldl);
		type(ch, R.id.edtChHdl, hdl);
		// These fixed values reappear in the share test as "Triglycerides 150 (fasting)".
		type(ch, R.id.edtChTrig, "150");
		type(ch, R.id.edtChDate, date);
		type(ch, R.id.edtChTime, "08:00");
		type(ch, R.id.edtChComment, "fasting");
		return tap(ch, R.id.btnSave);
	}

	@Test
	public void aReadingIsSavedAndResetClearsTheForm() throws Exception {
		Activity fresh = record("200", "120", "50", "2026-12-01");
		// Save finished the form and started a new Cholesterol, so this is a new instance with
		// empty fields.
		assertSame(Cholesterol.class, fresh.getClass());
		assertEquals("", textOf(fresh, R.id.edtChTotal));
		// getCh matches the date as a LIKE substring, so the full date finds exactly this reading.
		assertEquals(1, new DBHelper(fresh).getCh("2026-12-01").size());

		type(fresh, R.id.edtChTotal, "180");
		// Reset opens no screen; it only clears the fields.
		assertNull(tap(fresh, R.id.btnReset));
		assertEquals("", textOf(fresh, R.id.edtChTotal));
	}

	@Test
	public void anEmptyReadingIsRefused() throws Exception {
		Activity ch = open(2);
		// Only Date is filled, so the empty Total stops Save before setCh runs.
		type(ch, R.id.edtChDate, "2026-12-01");
		assertNull(tap(ch, R.id.btnSave));
		assertEquals("Total and date are required fields.", alert());
		// getCh("") searches with "%%", which matches every reading, so a count of 0 means nothing
		// was stored.
		assertEquals(0, new DBHelper(ch).getCh("").size());
	}

	@Test
	public void historyListsSearchesAndDeletesReadings() throws Exception {
		record("200", "120", "50", "2026-12-01");
		record("180", "100", "60", "2026-12-15");
		Activity history = open(3);
		ListView list = (ListView) history.findViewById(R.id.listChs);
		assertEquals(2, list.getAdapter().getCount());
		String shown = text(list);
		// These strings come from getChFromDatabase: the date and time joined by a space, and HDL
		// shown before LDL.
		assertTrue(shown, shown.contains("2026-12-01 08:00") && shown.contains("Total 200")
				&& shown.contains("HDL 50 / LDL 120"));

		// "12-15" is found only inside "2026-12-15", so one reading remains listed.
		type(history, R.id.edtSearch, "12-15");
		tap(history, R.id.imgSer);
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(text(list).contains("Total 180"));

		// Ticks the only row shown, the 180 reading.
		list.getChildAt(0).findViewById(R.id.chkDelete).performClick();
		Activity after = tap(history, R.id.btnDelete);
		ListView left = (ListView) after.findViewById(R.id.listChs);
		// The relaunched history loads with an empty keyword, so it lists all remaining readings,
		// which is just the 200 one.
		assertEquals(1, left.getAdapter().getCount());
		assertTrue(text(left).contains("Total 200"));
	}

	@Test
	public void historySearchWithNoMatchShowsTheAlert() throws Exception {
		record("200", "120", "50", "2026-12-01");
		Activity history = open(3);
		// No stored date contains "1999", so id.length is 0 and the alert replaces the list.
		type(history, R.id.edtSearch, "1999");
		tap(history, R.id.imgSer);
		assertEquals(View.VISIBLE, history.findViewById(R.id.txtAlert).getVisibility());
		assertEquals(View.GONE, history.findViewById(R.id.listChs).getVisibility());

		// Nothing is ticked, so Delete shows its message and opens no screen.
		assertNull(tap(history, R.id.btnDelete));
		assertEquals("No entry selected.", alert());
	}

	@Test
	public void summaryShowsGeneralInfoAndReadings() throws Exception {
		saveGeneral("Ann", "Lee", "1970-02-03", "A+", "1 High St", "Diabetic");
		record("200", "120", "50", "2026-12-01");
		Activity summary = open(5);
		String shown = text(summary.findViewById(R.id.sclDetail));
		// The readings line follows DBHelper.getReadings: date and time, then Total, LDL and HDL.
		assertTrue(shown, shown.contains("Ann Lee") && shown.contains("Born on 1970-02-03")
				&& shown.contains("Blood Type A+") && shown.contains("Diabetic")
				&& shown.contains("2026-12-01 08:00 - Total 200, LDL 120, HDL 50"));
	}

	@Test
	public void shareSendsThePlainTextSummary() throws Exception {
		saveGeneral("Ann", "Lee", "1970-02-03", "A+", "1 High St", "Diabetic");
		record("200", "120", "50", "2026-12-01");
		MainScreen home = Screens.home();
		ListView list = (ListView) home.findViewById(R.id.listFunctions);
		// Position 5 is the sixth and last home row.
		list.performItemClick(null, 5, 5);
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String shared = send.getStringExtra(Intent.EXTRA_TEXT);
		// The plain-text summary joins fields with "\n", and the comment appears in parentheses
		// because it is not empty.
		assertTrue(shared, shared.contains("Ann Lee\nBorn on 1970-02-03\nBlood Type A+\n1 High St")
				&& shared.contains("2026-12-01 08:00 - Total 200, LDL 120, HDL 50, Triglycerides 150 (fasting)\n"));
	}

	@Test
	public void tipsShowAfterTheProgressBar() throws Exception {
		Activity tips = open(4);
		// The progress bar is expected to be hidden once the tips have loaded.
		assertEquals(View.GONE, tips.findViewById(R.id.prgLoading).getVisibility());
		assertTrue(text(tips.findViewById(R.id.sclDetail)).contains("Know your numbers"));
	}

	@Test
	public void aboutShowsItsTextAndTheMenuGoesHome() throws Exception {
		Activity about = tap(Screens.home(), R.id.imgInfo);
		assertTrue(textOf(about, R.id.txtAbout).contains("My Cholesterol Info App"));
		// The about screen's menu icon is expected to lead back to MainScreen.
		assertSame(MainScreen.class, tap(about, R.id.imgMenu).getClass());
	}
}
