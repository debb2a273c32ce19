/*
 * StartTrip tab flow: the From and To buttons each open LocationPicker, and onActivityResult
 * stores the returned coordinates and shows them as text. The Start button turns them into a new
 * trip row, records the trip in the preferences and broadcasts to MyBroadcastreceiver. The
 * database helper opened in onCreate stays open for the activity's life and is closed in
 * onDestroy.
 */
package com.project.safeyatra;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

/**
 * StartTrip tab: picks the source and destination on the map and starts a trip between them.
 */
public class StartSafeTrip extends Activity {
	/**
	 * Request codes that tell onActivityResult which end of the trip a picker result belongs to.
	 */
	private static final int FROM = 1, TO = 2;
	DBHelper dbhelper;
	SharedPreferences sp;
	Button from_button, to_button, start_button;
	TextView from_text, to_text;
	double source_lat, source_lng, dest_lat, dest_lng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_safe_trip);
		dbSetup();
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		from_button = (Button) findViewById(R.id.from_button);
		to_button = (Button) findViewById(R.id.to_button);
		start_button = (Button) findViewById(R.id.start_button);
		from_text = (TextView) findViewById(R.id.from_text);
		to_text = (TextView) findViewById(R.id.to_text);

		from_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(StartSafeTrip.this, LocationPicker.class), FROM);
			}
		});
		to_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(StartSafeTrip.this, LocationPicker.class), TO);
			}
		});
		start_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startTrip();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			return;
		}
		// Missing extras read as 0, so a result without coordinates sets that end to 0, 0.
		double lat = data.getDoubleExtra("latitude", 0);
		double lng = data.getDoubleExtra("longitude", 0);
		if (requestCode == FROM) {
			source_lat = lat;
			source_lng = lng;
			// This text also becomes the trip's origin address in the stored row, and startTrip
			// checks that it is non-empty.
			from_text.setText(lat + ", " + lng);
		} else if (requestCode == TO) {
			dest_lat = lat;
			dest_lng = lng;
			to_text.setText(lat + ", " + lng);
		}
	}

	void startTrip() {
		// The text views stay empty until a picker returns RESULT_OK, so this stops a trip from
		// starting with an unset end.
		if (from_text.length() == 0 || to_text.length() == 0) {
			Toast.makeText(this, "Choose From and To first", Toast.LENGTH_LONG).show();
			return;
		}
		Cursor running = dbhelper.getTripInfo();
		// Any row from getTripInfo means a trip is running, so a second trip is refused.
		boolean tripRunning = running.moveToFirst();
		running.close();
		if (tripRunning) {
			Toast.makeText(this, "A trip is already running", Toast.LENGTH_LONG).show();
			return;
		}
		// Numeric, as the alarm's request code is parsed from it.
		Cursor trips = dbhelper.getAllTripInfo();
		// The id is one more than the number of stored trips; for example, with two stored trips
		// the new one is "3".
		String tripID = String.valueOf(trips.getCount() + 1);
		trips.close();
		dbhelper.insertTrip(new TripStructure(tripID, from_text.getText().toString(),
				to_text.getText().toString(), source_lat, source_lng, dest_lat, dest_lng,
				sp.getString("customerTracklist", ""), "yes", "", CommonUtilities.getCurrentTime(), ""));
		SharedPreferences.Editor editor = sp.edit();
		// Clears the stop flag that an ended trip leaves true and records the new trip's id,
		// committed synchronously before the broadcast below is sent.
		editor.putBoolean("tripstopped", false);
		editor.putString("tripid", tripID);
		editor.putBoolean("getsource", true);
		editor.commit();
		// MyBroadcastreceiver schedules the position reports of this trip.
		sendBroadcast(new Intent(this, MyBroadcastreceiver.class));
		Toast.makeText(this, "Trip started", Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onDestroy() {
		dbhelper.close();
		super.onDestroy();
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
