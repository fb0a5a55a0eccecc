/*
 * Shows and edits one set of personal emergency details (name, birth date, blood type, address,
 * notes) for the record id passed in the "id_for_detail" extra. onCreate binds the views, opens
 * the database and starts getGeneralTask. That task reads the row off the UI thread into the
 * string fields, then copies them into the text views and closes the database. Save and Reset both
 * read the text views into those same fields and write them with setGeneral. A result of 1
 * relaunches this screen with id 1, and any other result shows an alert; the two header images
 * leave for the main menu or the about screen.
 */
package com.gardefen.mobile.cholesterol.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

public class General extends Activity {	
	/**
	 * id is the record key from the launching intent, 0 when the extra is absent; j holds the last
	 * setGeneral result, where 1 means success.
	 */
	int id, j;
	DBHelper dbhelper;
	Button btnSave, btnReset;
	ProgressBar prgLoading;
	ImageView imgAbout, imgMenu;
	ArrayList<Object> data;
	/**
	 * The six field strings are a staging copy shared by the load task and both click handlers;
	 * pageMode is handed to setGeneral as its mode argument.
	 */
	String pageMode = "", FName, LName, DOB, BloodType, Address, Notes;
	String aboutContent = "This section provides general information about yourself in case of an emergency. <br />";
	TextView txtAbout, edtFName, edtLName, edtDOB, edtBloodType, edtAddress, edtNotes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.general);
	
	txtAbout = (TextView) findViewById(R.id.txtAbout);
	txtAbout.setText(Html.fromHtml(aboutContent));
	
	id = getIntent().getIntExtra("id_for_detail", 0);
	
	imgAbout = (ImageView) findViewById(R.id.imgAbout);
	imgMenu = (ImageView) findViewById(R.id.imgMenu);		

	dbhelper = new DBHelper(this);

	btnSave = (Button) findViewById(R.id.btnSave);
	btnReset = (Button) findViewById(R.id.btnReset);

	edtFName = (TextView) findViewById(R.id.edtFName);
	edtLName = (TextView) findViewById(R.id.edtLName);
	edtDOB = (TextView) findViewById(R.id.edtDOB);
	edtBloodType = (TextView) findViewById(R.id.edtBloodType);
	edtAddress = (TextView) findViewById(R.id.edtAddress);
	edtNotes = (TextView) findViewById(R.id.edtNotes);

	if (edtFName.equals(null)){
		pageMode = "New";
	} else { pageMode = "Edit"; }
	
	try {
		dbhelper.openDataBase();
	} catch(SQLException sqle) { throw sqle; }

	// The text views keep their layout contents until onPostExecute fills them from the loaded
	// fields.
	new getGeneralTask().execute();
	
	btnSave.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
		FName = edtFName.getText().toString();
		LName = edtLName.getText().toString();
		DOB = edtDOB.getText().toString();
		BloodType = edtBloodType.getText().toString();
		Address = edtAddress.getText().toString();
		Notes = edtNotes.getText().toString();
		           
		if (pageMode.equalsIgnoreCase("New")) {
			j = dbhelper.setGeneral(id, 
					FName, LName, DOB, BloodType, 
					Address, Notes, pageMode);
		} else if (pageMode.equalsIgnoreCase("Edit")) {
			j = dbhelper.setGeneral(id, 
					FName, LName, DOB, BloodType, 
					Address, Notes, pageMode);
		}
		
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(General.this);
		// On success the screen finishes and relaunches itself with id 1 and no history, so the
		// form is shown again from what the database now holds.
		if (j == 1){
			General.this.finish();
			Intent h = new Intent(General.this,General.class);
			h.putExtra("id_for_detail",1);
			h.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(h);
		}
		else{
			alertDialog.setMessage("Data could not be saved.");
			alertDialog.show();
		}
		}
	});
	
	btnReset.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
		// Reset empties the views and then writes the empty strings through the same save path, so
		// it clears the stored row as well as the form.
		edtFName.setText("");
		edtLName.setText("");
		edtDOB.setText("");
		edtBloodType.setText("");
		edtAddress.setText("");
		edtNotes.setText("");

		FName = edtFName.getText().toString();
		LName = edtLName.getText().toString();
		DOB = edtDOB.getText().toString();
		BloodType = edtBloodType.getText().toString();
		Address = edtAddress.getText().toString();
		Notes = edtNotes.getText().toString();
		           
		if (pageMode.equalsIgnoreCase("New")) {
			j = dbhelper.setGeneral(id, 
					FName, LName, DOB, BloodType, 
					Address, Notes, pageMode);
		} else if (pageMode.equalsIgnoreCase("Edit")) {
			j = dbhelper.setGeneral(id, 
					FName, LName, DOB, BloodType, 
					Address, Notes, pageMode);
		}
		
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(General.this);
		if (j == 1){
			General.this.finish();
			Intent h = new Intent(General.this,General.class);
			h.putExtra("id_for_detail",1);
			h.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(h);
		}
		else{
			alertDialog.setMessage("Data could not be reseted.");
			alertDialog.show();
		}
		
		
		}
	});
	
	imgMenu.setOnClickListener(new View.OnClickListener() {			
		public void onClick(View v) {
		System.out.println("INSIDE CLICK");
		General.this.finish();
		Intent i = new Intent(General.this,MainScreen.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(i);
		}
	}); 
	
	imgAbout.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
	System.out.println("INSIDE CLICK");
		General.this.finish();
		Intent i = new Intent(General.this,AboutApp.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(i);
		}
	});		
	
}
	
	/**
	 * Expects getGeneral to return at least six columns in the order first name, last name, birth
	 * date, blood type, address, notes; a shorter row throws IndexOutOfBoundsException. It runs on
	 * the task's worker thread, so it only sets fields and never touches views.
	 */
	public void getGeneralFromDatabase(){
		ArrayList<Object> row = dbhelper.getGeneral(id);
		FName = row.get(0).toString();
		LName = row.get(1).toString();
		DOB = row.get(2).toString();
		BloodType = row.get(3).toString();
		Address = row.get(4).toString();
		Notes = row.get(5).toString();
	}
	
	public class getGeneralTask extends AsyncTask<Void, Void, Void> {

		protected void onPreExecute() {
		}

		protected Void doInBackground(Void... arg0) {
			getGeneralFromDatabase();
			return null;
		}

		/**
		 * Runs on the UI thread after the read, which is why the views are filled here; the
		 * database is closed only once loading is done.
		 */
		protected void onPostExecute(Void result) {
			showGeneral();
			dbhelper.close();
		}
	}
	
	public void showGeneral(){
		edtFName.setText(FName);	
		edtLName.setText(LName);
		edtDOB.setText(DOB);
		edtBloodType.setText(BloodType);
		edtAddress.setText(Address);
		edtNotes.setText(Notes);
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
}
