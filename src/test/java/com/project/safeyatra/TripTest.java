/*
 * Tests the trip path: starting a trip from the StartTrip tab, and the stored row, preferences and
 * report alarm this leaves. It also checks that a position report reaches a tracker's map, and the
 * cases where a start is refused.
 */
package com.project.safeyatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowToast;

public class TripTest extends AppFixture {

	@Test
	public void startTabStartsATripAndSchedulesItsReports() throws Exception {
		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		// Before any trip, the broadcast to MyBroadcastreceiver is expected to schedule no alarm.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(RuntimeEnvironment.getApplication(), MyBroadcastreceiver.class));
		idle();
		assertNull(shadowOf(alarms).peekNextScheduledAlarm());
		startTrip();
		Cursor trip = database().getTripInfo();
		assertEquals(1, trip.getCount());
		trip.moveToFirst();
		assertEquals("1", trip.getString(0));
		// The points fit the map area's linear tap mapping: a tap a quarter of the way down gives
		// latitude 90 - 180 × 0.25 = 45, and a quarter across gives longitude 360 × 0.25 - 180 =
		// -90. The tolerances allow for pixel rounding.
		assertEquals(45, trip.getDouble(3), 0.5);
		assertEquals(-90, trip.getDouble(4), 1);
		assertEquals(-45, trip.getDouble(5), 0.5);
		assertEquals(90, trip.getDouble(6), 1);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		assertFalse(sp.getBoolean("tripstopped", true));
		assertEquals("1", sp.getString("tripid", ""));
		assertTrue(sp.getBoolean("getsource", false));
		// The next alarm's PendingIntent is expected to start CheckLocationService with request
		// code 1.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		ShadowPendingIntent reports = shadowOf(alarm.operation);
		assertEquals(CheckLocationService.class.getName(), reports.getSavedIntent().getComponent().getClassName());
		assertEquals(1, reports.getRequestCode());
	}

	@Test
	public void reportOfTheRunningTripReachesItsTrackers() throws Exception {
		register("8100000001", tracklist("Follower", "8100000009"));
		StartSafeTrip start = startTrip();
		report(12.97, 77.59);
		// The tracker's phone replaces customerPhone, so StartTracking loads the trips that
		// 8100000009 tracks.
		prefs("customerPhone", "8100000009");
		StartTracking tracking = Robolectric.setupActivity(StartTracking.class);
		idle();
		// The map draws nothing; its markers list holds what was added, here one marker for the
		// one report.
		assertEquals(1, tracking.map.markers.size());
		MarkerOptions marker = tracking.map.markers.get(0);
		assertEquals(12.97, marker.getPosition().latitude, 1e-9);
		assertEquals(77.59, marker.getPosition().longitude, 1e-9);
		assertEquals("8100000001", marker.getTitle());
		// The expected snippet is the trip's From and To texts joined by " to ".
		assertEquals(((TextView) start.findViewById(R.id.from_text)).getText() + " to "
				+ ((TextView) start.findViewById(R.id.to_text)).getText(), marker.getSnippet());
	}

	@Test
	public void startIsRefusedWithoutBothPointsOrWhileATripRuns() throws Exception {
		// The start tab runs inside TripTabView and is fetched from its LocalActivityManager by
		// the id StartTrip.
		StartSafeTrip start = (StartSafeTrip) Robolectric.setupActivity(TripTabView.class)
				.getLocalActivityManager().getActivity("StartTrip");
		// Only the From point is picked, so the start is refused and no trip row is written.
		pick(start, R.id.from_button, 0.5f);
		start.findViewById(R.id.start_button).performClick();
		assertEquals("Choose From and To first", ShadowToast.getTextOfLatestToast());
		assertEquals(0, database().getAllTripInfo().getCount());

		// A second start while the first trip runs is refused, and the row count stays at 1.
		startTrip().findViewById(R.id.start_button).performClick();
		assertEquals("A trip is already running", ShadowToast.getTextOfLatestToast());
		assertEquals(1, database().getAllTripInfo().getCount());
	}
}
