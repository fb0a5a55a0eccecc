/*
 * Reads seven text fields on Save, requires only Total and Date, and passes the strings unchanged
 * to DBHelper.setCh, whose SQLite insert returns the new row id. A stored row finishes this
 * activity and starts a new instance, so the empty form comes from a fresh layout rather than from
 * clearing fields. Reset, by contrast, clears the fields and writes nothing. The menu and about
 * icons likewise finish this screen before opening MainScreen or AboutApp, each started with
 * FLAG_ACTIVITY_NO_HISTORY.
 */
package com.gardefen.mobile.cholesterol.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Screen for recording a cholesterol reading. Save stores it and relaunches this screen with an
 * empty form; Reset clears the form.
 */
public class Cholesterol extends Activity {
	DBHelper dbhelper;
	Button btnSave, btnReset;
	ImageView imgAbout, imgMenu;
	/**
	 * Holds setCh's result: the inserted row id, or -1 when the insert fails. SQLite row ids start
	 * at 1, so any value above 0 means the reading was stored.
	 */
	long d = 0;
	String Total, Ldl, Hdl, Trig, Date, Time, Comment;
	String aboutContent = "This section records a cholesterol reading. Total and date are required.<br />";
	TextView txtAbout, edtChTotal, edtChLdl, edtChHdl, edtChTrig, edtChDate, edtChTime, edtChComment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.ch);

	txtAbout = (TextView) findViewById(R.id.txtAbout);
	txtAbout.setText(Html.fromHtml(aboutContent));

	imgAbout = (ImageView) findViewById(R.id.imgAbout);
	imgMenu = (ImageView) findViewById(R.id.imgMenu);

	dbhelper = new DBHelper(this);

	btnSave = (Button) findViewById(R.id.btnSave);
	btnReset = (Button) findViewById(R.id.btnReset);

	edtChTotal = (TextView) findViewById(R.id.edtChTotal);
	edtChLdl = (TextView) findViewById(R.id.edtChLdl);
	edtChHdl = (TextView) findViewById(R.id.edtChHdl);
	edtChTrig = (TextView) findViewById(R.id.edtChTrig);
	edtChDate = (TextView) findViewById(R.id.edtChDate);
	edtChTime = (TextView) findViewById(R.id.edtChTime);
	edtChComment = (TextView) findViewById(R.id.edtChComment);

	btnSave.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
		Total = edtChTotal.getText().toString();
		Ldl = edtChLdl.getText().toString();
		Hdl = edtChHdl.getText().toString();
		Trig = edtChTrig.getText().toString();
		Date = edtChDate.getText().toString();
		Time = edtChTime.getText().toString();
		Comment = edtChComment.getText().toString();

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(Cholesterol.this);
		// Only these two fields are checked, so an empty LDL, HDL, triglycerides, time or comment
		// is stored as an empty string.
		if (Total.isEmpty() || Date.isEmpty()) {
			alertDialog.setMessage("Total and date are required fields.");
			alertDialog.show();
			return;
		}

		d = dbhelper.setCh(Total, Ldl, Hdl, Trig, Date, Time, Comment);
		if (d > 0) {
			// Finishing first means the old form is not left under the new one. NO_HISTORY also
			// keeps the new instance off the back stack once the user leaves it.
			Cholesterol.this.finish();
			Intent h = new Intent(Cholesterol.this, Cholesterol.class);
			h.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(h);
		}
		else {
			alertDialog.setMessage("Data could not be saved.");
			alertDialog.show();
		}
		}
	});

	btnReset.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
		edtChTotal.setText("");
		edtChLdl.setText("");
		edtChHdl.setText("");
		edtChTrig.setText("");
		edtChDate.setText("");
		edtChTime.setText("");
		edtChComment.setText("");
		}
	});

	imgMenu.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
		Cholesterol.this.finish();
		Intent i = new Intent(Cholesterol.this, MainScreen.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(i);
		}
	});

	imgAbout.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
		Cholesterol.this.finish();
		Intent i = new Intent(Cholesterol.this, AboutApp.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(i);
		}
	});

	}
}
