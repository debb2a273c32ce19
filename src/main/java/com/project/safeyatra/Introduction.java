/*
 * Shows a fixed introductory text and, when the next button is tapped, opens either the trip tab
 * screen or the registration screen, depending on a registration flag read from the local
 * database. The database helper is created and opened in onCreate before any lookup and closed in
 * onDestroy, so the click handler relies on it while the activity lives.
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

import java.io.IOException;

public class Introduction extends Activity {
	DBHelper dbhelper;
	TextView id_intro_text;
	Button id_intro_next;
	SharedPreferences sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_introduction);
		// dbSetup runs before the button listener is attached, so dbhelper is already set when a
		// tap calls getRegisteredStatus.
		dbSetup();
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		id_intro_text =(TextView)findViewById(R.id.id_intro_text);
		id_intro_next =(Button)findViewById(R.id.id_intro_next);
		
		id_intro_text.setText("SafeYatra provides alerts to identified people if a) there is a detour "
				+ "taken by user, b) there is an unscheduled stop and c) user’s phone is not reachable.\n\nSafeYatra "
				+ "uses Analytics based algorithm and Artificial intelligence to identify all possible routes from point A to B,"
				+ " and if the user takes a route which is different from the identified routes an alert is sent.\n\n"
				+ "User’s near and dear ones can track the user real time on the map. SOS button allows the user to intimate"
				+ " his contacts when there is a safety threat.");
		id_intro_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The status is read on every tap, and read again when the first value is not
				// "yes". A value that is neither "yes" nor "no" (case ignored) leaves the user on
				// this screen.
				if(getRegisteredStatus().equalsIgnoreCase("yes")){
					Intent triptab =new Intent(Introduction.this,TripTabView.class);
					startActivity(triptab);
				}else if(getRegisteredStatus().equalsIgnoreCase("no")){
					Intent start =new Intent(Introduction.this,CustomerRegActivity.class);
					startActivity(start);
				}
			}
		});
	}
/*
 * returns "yes" if user already registered
 * "no" if user is not yet registered
*/	
	public String getRegisteredStatus() {
		// Reads column 0 of the first row returned for the "registered_user" entry. The cursor is
		// closed before returning, so repeated taps do not leave cursors open.
		Cursor getregistereduser =dbhelper.getStdTableInfo("registered_user");
		getregistereduser.moveToFirst();
		String status = getregistereduser.getString(0);
		getregistereduser.close();
		return status;
	}

	@Override
	protected void onDestroy() {
		// Closes the helper opened in dbSetup before the superclass teardown.
		dbhelper.close();
		super.onDestroy();
	}
	
	void dbSetup() {
		dbhelper = new DBHelper(this);
		try {
			// createDataBase runs before openDataBase. An IOException from either is caught and
			// dropped, and dbhelper stays assigned.
			dbhelper.createDataBase();
			dbhelper.openDataBase();
		} catch (IOException e) {
		}
	}
}
