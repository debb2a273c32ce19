/*
 * Tests where SplashActivity sends the user, how DBHelper keeps its key table, trips and frequent
 * trips, and what PlaceIDJSONParser reads from a place reply. Each DBHelper test writes through
 * the helper and reads back through its query methods, checking counts, order and single columns.
 */
package com.project.safeyatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartAndDataTest extends AppFixture {

	/** The screen that SplashActivity opens once its wait is over. */
	static Intent afterSplash() throws InterruptedException {
		// The splash waits in real time, so this helper polls up to 100 times with 100 ms sleeps,
		// about ten seconds, instead of advancing the looper.
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		for (int i = 0; i < 100; i++) {
			Intent next = shadowOf(splash).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("the splash opened nothing");
	}

	@Test
	public void splashOpensIntroductionUntilRegisteredThenTheTabs() throws Exception {
		assertEquals(Introduction.class.getName(), afterSplash().getComponent().getClassName());
		// Storing registered_user "yes" switches the target from Introduction to the tabs.
		database().insertStdTable("registered_user", "yes");
		assertEquals(TripTabView.class.getName(), afterSplash().getComponent().getClassName());
		// With EXIT set, the splash is expected to open nothing, which is checked after 3.5
		// seconds.
		SplashActivity closing = Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("EXIT", true)).setup().get();
		Thread.sleep(3500);
		assertNull(shadowOf(closing).getNextStartedActivity());
	}

	@Test
	public void stdTableKeepsOneRowPerTag() throws Exception {
		DBHelper dbhelper = database();
		dbhelper.open();
		dbhelper.insertStdTable("customerPhone", "111");
		// A second value for a tag replaces the first, leaving one row that holds "222".
		dbhelper.insertStdTable("customerPhone", "222");
		Cursor phone = dbhelper.getStdTableInfo("customerPhone");
		assertEquals(1, phone.getCount());
		phone.moveToFirst();
		assertEquals("222", phone.getString(0));
	}

	static TripStructure trip(String id, String source, String active) {
		// Only id, source and active vary; every row shares destination "dest", the numbers 1 to 4
		// and time "t1".
		return new TripStructure(id, source, "dest", 1, 2, 3, 4, "", active, "", "t1", "");
	}

	@Test
	public void onlyActiveTripsAreRunningAndStoppingEndsOne() throws Exception {
		DBHelper dbhelper = database();
		dbhelper.insertTrip(trip("1", "a", "no"));
		dbhelper.insertTrip(trip("2", "b", "yes"));
		Cursor running = dbhelper.getTripInfo();
		assertEquals(1, running.getCount());
		running.moveToFirst();
		assertEquals("2", running.getString(0));
		// Stopping trip 2 writes "t2" into column 7 and drops the trip from the running trips,
		// which are only those marked "yes".
		dbhelper.update_stop_trip("2", "t2");
		assertFalse(dbhelper.getTripInfo().moveToFirst());
		Cursor stopped = dbhelper.getIndividualTripInfo("2");
		stopped.moveToFirst();
		assertEquals("t2", stopped.getString(7));
	}

	@Test
	public void recentTripsAreTheLastFiveRoutesOnceEach() throws Exception {
		DBHelper dbhelper = database();
		for (int i = 1; i <= 12; i++) {
			// Trip 11 also gets source s12, so the distinct routes, newest first, are s12, s10,
			// s9, s8 and s7. The duplicate counts once, and s7 fills the fifth place.
			dbhelper.insertTrip(trip(String.valueOf(i), i == 11 ? "s12" : "s" + i, "no"));
		}
		Cursor recent = dbhelper.getRecentTripInfo();
		assertEquals(5, recent.getCount());
		recent.moveToFirst();
		assertEquals("s12", recent.getString(0));
		recent.moveToLast();
		assertEquals("s7", recent.getString(0));
	}

	@Test
	public void frequentTripsAreFoundListedAndDeleted() throws Exception {
		DBHelper dbhelper = database();
		dbhelper.insertFrequentTrip(new FrequentTripStructure("f1", "home", "work", 1, 2, 3, 4, "commute"));
		// A default-built trip is stored as well, which gives two rows.
		dbhelper.insertFrequentTrip(new FrequentTripStructure());
		assertEquals(2, dbhelper.getFrequentTripInfo().getCount());
		assertTrue(dbhelper.checkExisitingFrequentTrips("home", "work").moveToFirst());
		// A match needs source and destination in that order; with the two swapped, none is found.
		assertFalse(dbhelper.checkExisitingFrequentTrips("work", "home").moveToFirst());
		assertTrue(dbhelper.deletefrequenttripID("f1"));
		// Deleting returns whether a row was removed, so a second delete of f1 gives false.
		assertFalse(dbhelper.deletefrequenttripID("f1"));
		assertEquals(1, dbhelper.getFrequentTripInfo().getCount());
	}

	@Test
	public void placeParserReadsNameAddressAndPoint() {
		PlaceIDJSONParser place = new PlaceIDJSONParser();
		place.parse("{\"status\":\"OK\",\"result\":{\"formatted_address\":\"MG Road\",\"name\":\"Metro\","
				+ "\"geometry\":{\"location\":{\"lat\":12.97,\"lng\":77.6}}}}");
		assertEquals("OK", place.getStatus());
		// The address joins the name and the formatted address with a line break.
		assertEquals("Metro\nMG Road", place.getAddress());
		assertEquals(77.6, place.getLongitude(), 0);
		PlaceIDJSONParser broken = new PlaceIDJSONParser();
		broken.parse("{\"status\":\"ZERO_RESULTS\"}");
		assertEquals("ZERO_RESULTS", broken.getStatus());
		// A reply without a result keeps its status and leaves the latitude at 0.
		assertEquals(0, broken.getLatitude(), 0);
	}
}
