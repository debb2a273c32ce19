/*
 * Reads one trip row by the id in the "tripID" extra and shows its source, destination, start time
 * and end time as text. The database is opened only for this lookup and closed right after it.
 */
package com.project.safeyatra;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.TextView;

import java.io.IOException;

/**
 * Shows the source, destination, start and end time of the trip in the "tripID" extra.
 */
public class StatisticsPage extends Activity {
	DBHelper dbhelper;
	TextView statistics_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statistics_page);
		dbSetup();
		statistics_text = (TextView) findViewById(R.id.statistics_text);
		Cursor tripcur = dbhelper.getIndividualTripInfo(getIntent().getStringExtra("tripID"));
		if (tripcur.moveToFirst()) {
			// Columns 0, 1, 6 and 7 hold source, destination, start and end time; with no matching
			// row, the text view keeps its layout text.
			statistics_text.setText("Source : " + tripcur.getString(0) + "\nDestination : "
					+ tripcur.getString(1) + "\nStart time : " + tripcur.getString(6)
					+ "\nEnd time : " + tripcur.getString(7));
		}
		tripcur.close();
		dbhelper.close();
	}

	void dbSetup() {
		dbhelper = new DBHelper(this);
		try {
			dbhelper.createDataBase();
			dbhelper.openDataBase();
		} catch (IOException e) {
		}
	}
}
