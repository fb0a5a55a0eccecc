/*
 * Shows a personal summary record read from the database. onCreate opens the database and starts
 * getSummaryTask. The task's background step copies one record into string fields through
 * getSummaryFromDatabase. Its post-execute step on the UI thread hides the progress bar, fills the
 * text views through showDetail, and closes the database. The two image buttons close this screen
 * and open MainScreen or AboutApp.
 */
package com.gardefen.mobile.cholesterol.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

public class Summary extends Activity {
    DBHelper dbhelper;
    TextView txtName;
    TextView txtDob;
    TextView txtBloodType;
    TextView txtAddress;
    TextView txtNotes;
    TextView txtChs;
    ArrayList<Object> data;
    String FirstName;
    String LastName;
    String Dob;
    String BloodType;
    String Address;
    String Notes;
    String Ch;

    ImageView imgPreviewDetail;
    ProgressBar prgLoading;
    ScrollView sclDetail;
    int id;
    ImageView imgAbout;
    ImageView imgMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.summary);
        id = getIntent().getIntExtra("id_for_detail", 0);
        dbhelper = new DBHelper(this);
        imgAbout = (ImageView) findViewById(R.id.imgAbout);
        imgMenu = (ImageView) findViewById(R.id.imgMenu);
        txtName = (TextView) findViewById(R.id.txtName);
        txtDob = (TextView) findViewById(R.id.txtDob);
        txtBloodType = (TextView) findViewById(R.id.txtBloodType);
        txtAddress = (TextView) findViewById(R.id.txtAddress);
        txtNotes = (TextView) findViewById(R.id.txtNotes);
        txtChs = (TextView) findViewById(R.id.txtChs);

        prgLoading = (ProgressBar) findViewById(R.id.prgLoading);
        sclDetail = (ScrollView) findViewById(R.id.sclDetail);
        // Database Connection
        try {
            dbhelper.openDataBase();

        } catch (SQLException sqle) {

            // Rethrowing lets an open failure leave onCreate, so the task never runs against a
            // closed database.
            throw sqle;
        }
        new getSummaryTask().execute();
        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                System.out.println("INSIDE CLICK");
                // Finishing before starting the next activity removes this screen from the back
                // stack, so Back from MainScreen does not return here.
                Summary.this.finish();
                Intent i = new Intent(Summary.this, MainScreen.class);
                startActivity(i);

            }
        });
        imgAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                System.out.println("INSIDE CLICK");
                Summary.this.finish();
                Intent i = new Intent(Summary.this, AboutApp.class);
                startActivity(i);

            }
        });

    }

    public void getSummaryFromDatabase() {
        // The row must have at least seven entries, in the order read below. With fewer entries
        // get throws IndexOutOfBoundsException, and a null entry throws NullPointerException at
        // toString.
        ArrayList<Object> row = dbhelper.getSummary();
        FirstName = row.get(0).toString();
        LastName = row.get(1).toString();
        Dob = row.get(2).toString();
        BloodType = row.get(3).toString();
        Address = row.get(4).toString();
        Notes = row.get(5).toString();
        Ch = row.get(6).toString();
    }

    public void showDetail() {
        // Name, birth date and blood type are plain text with fixed prefixes; for example, Dob is
        // shown after "Born on ". Address, Notes and Ch are parsed as HTML, so tags stored in them
        // display as formatting.
        txtName.setText(FirstName + " " + LastName);
        txtDob.setText("Born on " + Dob);
        txtBloodType.setText("Blood Type " + BloodType);
        txtAddress.setText(Html.fromHtml(Address));
        txtNotes.setText(Html.fromHtml(Notes));
        txtChs.setText(Html.fromHtml(Ch));

    }

    // Async Task loads the summary from the database
    public class getSummaryTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // This runs off the UI thread, so it only fills fields. The views are updated later in
            // onPostExecute.
            getSummaryFromDatabase();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // onPostExecute runs on the UI thread after doInBackground finishes, so the fields are
            // already filled when the progress bar gives way to the scroll view.
            prgLoading.setVisibility(View.GONE);
            sclDetail.setVisibility(View.VISIBLE);
            showDetail();
            // The database is closed only after the read has finished, because this is the last
            // step that uses it.
            dbhelper.close();

        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }
}
