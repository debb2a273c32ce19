/*
 * Shows a splash layout, prepares the database and reads the first column of the first row that
 * `dbhelper.getStdTableInfo("registered_user")` returns, then after a three-second wait on a
 * background thread finishes itself and opens a next screen. A status of "yes" opens `TripTabView`
 * under request code `HOME`, and "no" opens `Introduction` under code 2. When either returns
 * `RESULT_OK`, `onActivityResult` sends the user to the device home screen, and the `HOME` path
 * first stores a registered flag in the default shared preferences. `dbSetup` must run before
 * `getRegisteredStatus`, because it creates `dbhelper`.
 */
package com.project.safeyatra;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.io.IOException;

public class SplashActivity extends Activity{
	/**
	 * Request code that marks the `TripTabView` launch, so `onActivityResult` can tell it apart
	 * from the `Introduction` launch, which uses code 2.
	 */
	public static final int HOME = 1;
	DBHelper dbhelper;
	SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);

		// Runs before the splash thread starts, so `dbhelper` is set by the time the thread reads
		// the registration status.
		dbSetup();
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		// An EXIT extra finishes this activity without starting the splash thread below.
		if (true == getIntent().getBooleanExtra("EXIT", false)) {
			finish();
			return;
		}
		Thread splashThread = new Thread() {
            public void run() {
                try {
                    // 3000 ms is a three-second pause; an interrupt skips the rest of the wait,
                    // but the `finally` block still runs the navigation.
                    sleep(3000);
                } catch (InterruptedException e) {
                } finally {
                	finish();
                	// Compared case-insensitively, so "YES" also opens the tabs; any status other
                	// than yes or no starts nothing. Each call to `getRegisteredStatus` runs a
                	// fresh database query.
                	if(getRegisteredStatus().equalsIgnoreCase("yes")){
                		Intent triptab = new Intent(SplashActivity.this, TripTabView.class); 
                		startActivityForResult(triptab, HOME);
                	}else if(getRegisteredStatus().equalsIgnoreCase("no")){
                		Intent start = new Intent(SplashActivity.this, Introduction.class); 
                		startActivityForResult(start, 2);
                	} 
                }
            }
        };
        splashThread.start();
	}
	
	 @Override
	    protected void onActivityResult(int requestCode, int resultCode,
	            Intent data) {
	        // Results other than `RESULT_OK` are ignored, so the activity stays as it is.
	        if (resultCode ==RESULT_OK ) {
	            Bundle extras = data.getExtras();
	            switch (requestCode) {
	            case HOME:
	            		// Writes the preference key exactly as spelled here; `commit` writes
	            		// synchronously before the home intent is sent.
	            		SharedPreferences.Editor editor = sp.edit();
                        editor.putBoolean("registred_user", true);
                        editor.commit();
	            Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
                finish();
	            
	            break;

	            // Any other request code, such as 2 from `Introduction`, goes home without storing
	            // the flag.
	            default:
	            	Intent intent1 = new Intent(Intent.ACTION_MAIN);
	                intent1.addCategory(Intent.CATEGORY_HOME);
	                startActivity(intent1);
	                finish();
	                break;
	        }
	    }
	}
	 
	 /**
	  * Takes column 0 of the cursor's first row and closes the cursor before returning the value.
	  */
	 public String getRegisteredStatus(){
			Cursor getregistereduser = dbhelper.getStdTableInfo("registered_user");
			getregistereduser.moveToFirst();
			String status = getregistereduser.getString(0);
			getregistereduser.close();
			return status;
	 }
	 
	 /**
	  * Builds the helper on this activity, then calls create and open in that order. An
	  * `IOException` from either call is caught here, so `dbhelper` is still assigned.
	  */
	 void dbSetup() {
			dbhelper = new DBHelper(this);
			
			try {
				dbhelper.createDataBase();
				dbhelper.openDataBase();
			} catch (IOException ioe) {

			}
	    
	}
}
