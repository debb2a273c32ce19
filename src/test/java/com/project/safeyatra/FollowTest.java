/*
 * Drives the Follow Trip tab against the test server. Trips reported by registered customers must
 * appear as markers for their tracker's phone, and an unknown phone or an unreachable server must
 * give no markers and the "No trips to follow" toast.
 */
package com.project.safeyatra;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FollowTest extends AppFixture {

	static StartTracking followTab() {
		TripTabView tabs = Robolectric.setupActivity(TripTabView.class);
		// Tab index 1 is Follow Trip; idling lets its activity start and its background fetch
		// deliver.
		tabs.getTabHost().setCurrentTab(1);
		idle();
		return (StartTracking) tabs.getLocalActivityManager().getActivity("Follow Trip");
	}

	@Test
	public void followTabMarksEachTrackedTrip() throws Exception {
		// Both customers list the same tracker phone, so that tracker later sees both trips.
		register("8300000001", tracklist("Me", "8300000009"));
		register("8300000002", tracklist("Me", "8300000009"));
		startTrip();
		prefs("customerPhone", "8300000001");
		report(10, 20);
		prefs("customerPhone", "8300000002");
		report(30, 40);
		prefs("customerPhone", "8300000009");
		StartTracking tracking = followTab();
		// The test expects the markers in report order, each titled with the reporting customer's
		// phone.
		assertEquals(2, tracking.map.markers.size());
		MarkerOptions first = tracking.map.markers.get(0), second = tracking.map.markers.get(1);
		assertEquals("8300000001", first.getTitle());
		assertEquals(10, first.getPosition().latitude, 0);
		assertEquals("8300000002", second.getTitle());
		assertEquals(40, second.getPosition().longitude, 0);
	}

	@Test
	public void noTrackedTripOrNoServerSaysSo() throws Exception {
		prefs("customerPhone", "8300000008");
		assertEquals(0, followTab().map.markers.size());
		assertEquals("No trips to follow", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// No listener is expected on loopback port 1, so the fetch fails and yields the empty
		// reply.
		prefs("server_url", "http://127.0.0.1:1");
		assertEquals(0, followTab().map.markers.size());
		assertEquals("No trips to follow", ShadowToast.getTextOfLatestToast());
	}
}
