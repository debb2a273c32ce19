/*
 * Handles push messages from the GCM library and turns them into trip changes, stored data and
 * notifications. For each message, onMessage first opens the bundled database through dbSetup and
 * closes it at the end. A "Destination Reached" message ends the active trip: it cancels its
 * location alarm, stamps the end time, resets trip preferences and opens the statistics screen. A
 * message whose first semicolon field is "00000000" stores its second field as tracker JSON. Any
 * other message is shown and posted as a notification. The static generateNotification reads the
 * shared preferences field, so each caller assigns sp before calling it.
 */
package com.project.safeyatra;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IntentService responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService {

	@SuppressWarnings("hiding")
	private static final String TAG = "GCMIntentService";
	/**
	 * Set to the service instance itself; dbSetup builds the DBHelper from it.
	 */
	Context context = this;
	/**
	 * Static because the static generateNotification reads and writes its notification counter
	 * through this field. It stays null until one of the callbacks assigns it.
	 */
	static SharedPreferences sp;
	DBHelper dbhelper;
	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	
	
	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "Device registered: regId = " + registrationId);
		sp = PreferenceManager.getDefaultSharedPreferences(context);
		CommonUtilities.displayMessage(context,"Your device registred with GCM");
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
		CommonUtilities.displayMessage(context, getString(R.string.gcm_unregistered));
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i(TAG, "Received message");
		// Copies the database from assets if it is not there yet, then opens it, so the dbhelper
		// queries below have an open db.
		dbSetup();
		sp = PreferenceManager.getDefaultSharedPreferences(context);
		
		String message = intent.getStringExtra("message");
		Log.i("onMessage",message);
		// The whole message is compared, ignoring case, so "destination reached" also matches, but
		// any extra text after the phrase does not.
		if(message.equalsIgnoreCase("Destination Reached")){
			Cursor gettripinfocur = dbhelper.getTripInfo();
			// getTripInfo returns only rows whose active column is "yes". Only the first such trip
			// is stopped, and with no active trip nothing is done apart from closing the cursor.
			if(gettripinfocur.moveToFirst()){
				String tripID = gettripinfocur.getString(0);
				Intent stopserviceintent = new Intent(getApplicationContext() ,CheckLocationService.class);
				// AlarmManager.cancel matches a PendingIntent with an equal intent and the same
				// request code, so the trip ID, parsed as an int, serves as that code here.
				PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), Integer.parseInt(tripID), stopserviceintent, 0);
				AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				alarmManager.cancel(pendingIntent);
				// Sets active to "no" and records the end time, so getTripInfo no longer returns
				// this trip.
				dbhelper.update_stop_trip(tripID, CommonUtilities.getCurrentTime());
				stopService(new Intent(getBaseContext() ,CheckLocationService.class));
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("tripstopped", true);
				editor.putString("tripid", "");	
				editor.putBoolean("getsource", false);	
				editor.commit();
				CommonUtilities.displayMessage(context, message);
				generateNotification(context, message);
				// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
				// service and not from an activity.
				Intent dialogIntent = new Intent(getBaseContext() ,StatisticsPage.class);
				dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				dialogIntent.putExtra("tripID", tripID);
			    getApplication().startActivity(dialogIntent);
			}
			gettripinfocur.close();
		}
		else{
			// Fields are split on ";". For example "00000000;{...}" gives the two items "00000000"
			// and "{...}".
			List<String> message_items = Arrays.asList(message.split(";"));	
			if(message_items.get(0).equals("00000000")){
						try {
							JSONObject trackersjson = new JSONObject(message_items.get(1));
							// Parsing first means invalid JSON is logged and nothing is stored.
							// insertStdTable updates the existing "normalTrackers" row, so there
							// is never more than one such row.
							dbhelper.insertStdTable("normalTrackers",trackersjson.toString());
						} catch (JSONException je) {
							je.printStackTrace();
						}
			
			}
			else{
				CommonUtilities.displayMessage(context, message);
				// notifies user
				generateNotification(context, message);
			}
			
	}
		// Closes both the db opened by dbSetup and the helper itself.
		dbhelper.close();
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
		// Must run before generateNotification, which reads the static sp.
		sp = PreferenceManager.getDefaultSharedPreferences(context);
		String message = getString(R.string.gcm_deleted, total);
		CommonUtilities.displayMessage(context, message);
		// notifies user
		generateNotification(context, message);
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
		CommonUtilities.displayMessage(context, getString(R.string.gcm_error, errorId));
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		// log message
		Log.i(TAG, "Received recoverable error: " + errorId);
		CommonUtilities.displayMessage(context, getString(R.string.gcm_recoverable_error,errorId));
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Issues a notification to inform the user that server has sent a message.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private static void generateNotification(Context context, String message) {
		// Only the Jelly Bean and later branch uses this flag. The older branch always plays the
		// bundled raw sound.
		boolean sos_sound = false;
		if(message.contains("SOS"))sos_sound = true;
		// The counter starts at 1 and is saved incremented on every call, so the first
		// notification uses 1 and stores 2. It serves as both the notification ID and the
		// PendingIntent request code, so each message gets its own notification and does not
		// replace the last one.
		int notif_id = sp.getInt("notif_id",1);
		SharedPreferences.Editor editor = sp.edit();
	    editor.putInt("notif_id", notif_id+1);
	    editor.commit();
	    // Each semicolon field becomes one line. For "A;B", "A" is the collapsed text and the
	    // big-view title, and both "A" and "B" appear as inbox lines.
	    List<String> message_items = Arrays.asList(message.split(";"));
	    StringBuffer messag_buffer = new StringBuffer();
	    final int currentapiVersion = android.os.Build.VERSION.SDK_INT;
	    if (currentapiVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN){
	    	String[] events = new String[message_items.size()];
	    	for(int i=0;i<message_items.size();i++){
	    	messag_buffer.append(message_items.get(i)+"\n");
	    	events[i] = message_items.get(i);
	    	}
	    	Log.i("messag_buffer",messag_buffer.toString());
	    	Bitmap icon1 = BitmapFactory.decodeResource(context.getResources(),
		            R.drawable.applogo);
	    	NotificationCompat.Builder mBuilder =
	    	        new NotificationCompat.Builder(context)
	    	        .setAutoCancel(true)
	    	        .setContentTitle("SafeYatra")
	    	        .setSmallIcon(R.drawable.applogo)
	    	        .setLargeIcon(icon1)
	    	        .setContentText(events[0])
	    	        .setPriority(Notification.PRIORITY_MAX);
	    	if(sos_sound){
	    	Uri alarmSound = Uri.parse("android.resource://" 
	                + context.getPackageName() + "/" 
	                + R.raw.proudplan);
	    	mBuilder.setSound(alarmSound);
	    	}
	    	else{
	    		Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
	        	mBuilder.setSound(defaultSound);
	    	}
	    	
	    	
	    	// Sets a title for the Inbox style big view
	    	NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
	    	inboxStyle.setBigContentTitle(events[0]);
	    	// Moves events into the big view
	    	for (int i=0; i < events.length; i++) {
	    	    inboxStyle.addLine(events[i]);
	    	}
	    	mBuilder.setStyle(inboxStyle);
	    	
	    	Intent resultIntent = new Intent(context, StartTracking.class);
	    	TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
	    	// Adds the back stack for the Intent (but not the Intent itself)
	    	stackBuilder.addParentStack(StartTracking.class);
	    	// Adds the Intent that starts the Activity to the top of the stack
	    	stackBuilder.addNextIntent(resultIntent);
	    	// The per-notification request code keeps PendingIntents apart, so FLAG_UPDATE_CURRENT
	    	// only refreshes extras on one with the same code.
	    	PendingIntent resultPendingIntent =
	    	        stackBuilder.getPendingIntent(
	    	            notif_id,
	    	            PendingIntent.FLAG_UPDATE_CURRENT
	    	        );
	    	mBuilder.setContentIntent(resultPendingIntent);
	    	NotificationManager mNotificationManager =
	    	    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	    	mNotificationManager.notify(notif_id, mBuilder.build());
	    }
	    
	    else{
	    	// Before Jelly Bean the fields are joined with newlines into a single text, used for
	    	// both the ticker and the body.
	    	for(int i=0;i<message_items.size();i++){
		    	messag_buffer.append(message_items.get(i)+"\n");
		    	}
			int icon = R.drawable.applogo;
			long when = System.currentTimeMillis();
			NotificationManager notificationManager = (NotificationManager)
					context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = new Notification(icon, messag_buffer.toString(), when);
			String title = context.getString(R.string.app_name);
			Intent notificationIntent = new Intent(context, StartTracking.class);
			// set intent so it does not start a new activity
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
					Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// CLEAR_TOP with SINGLE_TOP brings an existing StartTracking instance to the front
			// instead of stacking a new one.
			PendingIntent intent =
					PendingIntent.getActivity(context, notif_id, notificationIntent, 0);
			notification.setLatestEventInfo(context, title, messag_buffer.toString(), intent);
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			Uri alarmSound = Uri.parse("android.resource://" 
		                + context.getPackageName() + "/" 
		                + R.raw.proudplan);
		    notification.sound = alarmSound;
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			notificationManager.notify(notif_id, notification);
			
	    }
	    
	}
	
	/**
	 * Copies the bundled database on first use, then opens it into dbhelper's db field. An
	 * IOException from this step is ignored.
	 */
	void dbSetup() {
		dbhelper = new DBHelper(context);
		try {
			dbhelper.createDataBase();
			dbhelper.openDataBase();
		} catch (IOException ioe) {
		}
	}

}
