/*
 * Feeds GCMIntentService push intents and checks how the app handles each kind. A "Destination
 * Reached" message ends the running trip and opens its statistics, and a tracker profile is kept
 * for sharing from Help. Other messages become notifications, while registration and
 * deleted-message intents show toasts. The push helper runs the service for one intent to
 * completion.
 */
package com.project.safeyatra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PushTest extends AppFixture {
	final Application app = RuntimeEnvironment.getApplication();

	static void push(String message) {
		// A RECEIVE action carrying a "message" extra is the shape of a pushed message.
		handle(GCMIntentService.class, new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message));
	}

	List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void destinationReachedEndsTheTripAndShowsItsStatistics() throws Exception {
		StartSafeTrip start = startTrip();
		push("Destination Reached");
		// Ending the trip must remove the running row, cancel the report alarm and reset the trip
		// preferences.
		assertFalse(database().getTripInfo().moveToFirst());
		assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);
		assertTrue(sp.getBoolean("tripstopped", false));
		assertEquals("", sp.getString("tripid", null));
		// Exactly one notification is expected, and the statistics page for the ended trip is
		// started from the application.
		assertEquals(1, notifications().size());
		StatisticsPage statistics = Robolectric.buildActivity(StatisticsPage.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		String shown = ((TextView) statistics.findViewById(R.id.statistics_text)).getText().toString();
		// Source and destination must match the start screen's texts; the times only need to begin
		// with "20", the first digits of getCurrentTime's four-digit year.
		assertTrue(shown, shown.startsWith("Source : " + ((TextView) start.findViewById(R.id.from_text)).getText()
				+ "\nDestination : " + ((TextView) start.findViewById(R.id.to_text)).getText() + "\nStart time : 20"));
		assertTrue(shown, shown.contains("\nEnd time : 20"));
	}

	@Test
	public void trackerProfileIsStoredAndSharedFromHelp() {
		// A profile push posts no notification, and Help's share text is expected to name the
		// profile's phone.
		push("00000000;{\"customerPhone\":\"8200000001\",\"customerName\":\"Asha\"}");
		assertEquals(0, notifications().size());
		Help help = Robolectric.setupActivity(Help.class);
		help.findViewById(R.id.profile_trackers_icon_layout).performClick();
		assertEquals("Follow the trip of 8200000001\n",
				shadowOf(help).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void messagesAreNotifiedLineByLineAndSosRingsTheBundledSound() {
		push("SOS from Asha;near MG Road");
		// The toast shows the whole message, while the notification splits it at ";" into separate
		// lines, as asserted for the second message.
		assertEquals("SOS from Asha;near MG Road", ShadowToast.getTextOfLatestToast());
		push("Running late;reached Hebbal");
		Notification sos = notifications().get(0), plain = notifications().get(1);
		// The SOS message rings the bundled raw sound, while the plain one uses the default
		// notification sound.
		assertEquals(Uri.parse("android.resource://com.project.safeyatra/" + R.raw.proudplan), sos.sound);
		assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, plain.sound);
		assertArrayEquals(new CharSequence[] {"Running late", "reached Hebbal"},
				plain.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES));

		// A deleted-messages intent toasts the count and adds a third notification.
		handle(GCMIntentService.class, new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("message_type", "deleted_messages").putExtra("total_deleted", "3"));
		assertEquals("The server deleted 3 pending messages", ShadowToast.getTextOfLatestToast());
		assertEquals(3, notifications().size());
		// Registration intents toast either the success text or the error code.
		handle(GCMIntentService.class, new Intent("com.google.android.c2dm.intent.REGISTRATION")
				.putExtra("registration_id", "reg-1"));
		assertEquals("Your device registred with GCM", ShadowToast.getTextOfLatestToast());
		handle(GCMIntentService.class, new Intent("com.google.android.c2dm.intent.REGISTRATION")
				.putExtra("error", "ACCOUNT_MISSING"));
		assertEquals("GCM error: ACCOUNT_MISSING", ShadowToast.getTextOfLatestToast());
	}
}
