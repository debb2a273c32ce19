package com.project.safeyatra;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import java.io.IOException;

/*This MyBroadcastreceiver class receives the broadcast and re-schedules the repeating
 alarm that starts the location check service for the current trip*/
public class MyBroadcastreceiver extends BroadcastReceiver {
	Intent intent;
	PendingIntent pintent, pintent1, pintent2;
	long time_interval = 1 * 60 * 1000L; // for 1 min
	int trigger_1_notifid, trigger_2_notifid;
	Context ctxt;
	DBHelper dbhelper;
	@Override
	public void onReceive(Context context, Intent arg1) {
		dbSetup(context);
		ctxt=context;
		String tripID = getTripID();
		dbhelper.close();
		// With no running trip there is no alarm to schedule.
		if (tripID != null) {
			cancelRepeatingAlarm(ctxt,Integer.parseInt(tripID));
			setRepeatingAlarm(ctxt, Integer.parseInt(tripID));
		}
	}
	
	// to cancel the service in this we passed the
	// pending intent of the repeating service by passing the tripid
	private void cancelRepeatingAlarm(Context co, int cancel_req_code) {
		Log.i("cancel_req_code", Integer.toString(cancel_req_code));
		Intent intent = new Intent(co, CheckLocationService.class);
		PendingIntent pendingIntent = PendingIntent.getService(co,
				cancel_req_code, intent, 0);
		AlarmManager alarmManager = (AlarmManager) co
				.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
	}

	private void setRepeatingAlarm(Context co, int req_code) {
		AlarmManager alarm = (AlarmManager) co
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(co, CheckLocationService.class);
		PendingIntent pendingIntent = PendingIntent.getService(co, req_code,
				intent, 0);
		alarm.setRepeating(AlarmManager.RTC_WAKEUP, 0, time_interval,
				pendingIntent);

	}
	//getting the corresponding trip id in database
	public String getTripID() {
		String tripID = null;
		Cursor gettripinfocur = dbhelper.getTripInfo();
		if (gettripinfocur.moveToFirst()) {
			tripID = gettripinfocur.getString(0);
		}
		gettripinfocur.close();
		return tripID;
	}
	// setup for sqlite database
		void dbSetup(Context co) {
			dbhelper = new DBHelper(co);
			try {
				dbhelper.createDataBase();
				dbhelper.openDataBase();
			} catch (IOException e) {
			}
		}
}
