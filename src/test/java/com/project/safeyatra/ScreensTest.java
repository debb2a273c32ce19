/*
 * Robolectric tests that reach the app's side screens through the options menu of TripTabView and
 * check what each one shows and starts. open() sets the tab screen up, selects one menu item and
 * passes the started screen on through next(). The tests then click views and read the toasts,
 * dialogs and intents that result. Two tests point the server_url preference at port 1 on the
 * loopback address and expect the failure toast "Please Try Again". getNextStartedActivity removes
 * the intent it returns, so each call sees only what was started after the previous call.
 */
package com.project.safeyatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends AppFixture {

	/** Opens a screen from the tabs' options menu. */
	static <T extends Activity> T open(int item, Class<T> screen) {
		TripTabView tabs = Robolectric.setupActivity(TripTabView.class);
		Menu menu = new RoboMenu(tabs);
		// Both callbacks must return true, so a menu item the tabs don't handle fails here rather
		// than later in next().
		assertTrue(tabs.onCreateOptionsMenu(menu));
		assertTrue(tabs.onOptionsItemSelected(menu.findItem(item)));
		return next((Activity) tabs, screen);
	}

	/**
	 * Builds one touch event with the given number of finger pointers on the line y 200, spread
	 * around x 160 so that the first two lie span apart: for span 100, pointer 0 sits at 110 and
	 * pointer 1 at 210. With one pointer only the left position is used.
	 */
	static MotionEvent pinch(int action, int pointers, float span) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
		for (int i = 0; i < pointers; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			// Pointer 0 moves left by half the span and every other pointer moves right by half;
			// with more than two pointers, all but the first would share one spot.
			coords[i].x = 160 + (i == 0 ? -span : span) / 2;
			coords[i].y = 200;
		}
		// Down time and event time are equal; the remaining arguments give no meta or button
		// state, precision 1, and device, edge flags, source and flags all 0.
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void helpZoomsItsImageOpensTheIntroAndGoesBackToTheTabs() {
		Help help = open(R.id.menu_help, Help.class);
		TouchImageView image = (TouchImageView) help.findViewById(R.id.help_icon);
		assertNotNull(image.getDrawable());
		// A pinch: the first finger goes down, then the second with pointer index 1 packed into
		// the action's index bits (5 | 1 << 8 = 261), then eighteen moves widen the span from 150
		// to 1000.
		image.dispatchTouchEvent(pinch(MotionEvent.ACTION_DOWN, 1, 100));
		image.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 100));
		for (int span = 150; span <= 1000; span += 50) {
			image.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 2, span));
		}
		// The span grows tenfold, from 100 to 1000, yet the test expects a horizontal scale of 4,
		// read from slot MSCALE_X of the nine matrix values.
		float[] values = new float[9];
		image.getImageMatrix().getValues(values);
		assertEquals(4f, values[Matrix.MSCALE_X], 1e-3);

		// The trackers icon is expected to start an intent whose EXTRA_TEXT is exactly this text,
		// ending in a line break.
		help.findViewById(R.id.profile_trackers_icon_layout).performClick();
		assertEquals("Follow the trip of \n", shadowOf(help).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
		help.findViewById(R.id.id_intro_btn).performClick();
		assertEquals(Introduction.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
		// Back does more than finish: the screen starts the tabs again, and the bit test requires
		// FLAG_ACTIVITY_CLEAR_TASK among the intent's flags.
		help.onBackPressed();
		Intent back = shadowOf(help).getNextStartedActivity();
		assertEquals(TripTabView.class.getName(), back.getComponent().getClassName());
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
	}

	@Test
	public void notificationsListTheTravellersLogsAndEachOnesEntries() throws Exception {
		// Traveller 8400000001 lists 8400000009 as tracker, starts a trip and reports one
		// position. The viewer's phone then goes into the std table under customerPhone, so the
		// list shows the travellers that number tracks.
		register("8400000001", tracklist("Me", "8400000009"));
		startTrip();
		report(11.5, 22.5);
		database().insertStdTable("customerPhone", "8400000009");
		NotificationsList notifications = open(R.id.menu_notifications, NotificationsList.class);
		idle();
		ListView travellers = (ListView) notifications.findViewById(R.id.id_show_notifications_list);
		assertEquals(1, travellers.getCount());
		// getView with no convertView inflates a fresh row, so its texts can be read without
		// laying the list out.
		View row = travellers.getAdapter().getView(0, null, travellers);
		assertEquals("8400000001", ((TextView) row.findViewById(R.id.id_notificaion_val)).getText().toString());
		shadowOf(travellers).performItemClick(0);
		NotificationListItems items = next(notifications, NotificationListItems.class);
		ListView entries = (ListView) items.findViewById(R.id.id_show_notifications_users_list);
		assertEquals(1, entries.getCount());
		row = entries.getAdapter().getView(0, null, entries);
		// The entry has the form of the log entries TripServer writes, "Trip <tripid> from
		// <origin> to <destination>", and the trip here is the first one, id 1.
		assertTrue(((TextView) row.findViewById(R.id.id_notificaion_val)).getText().toString().startsWith("Trip 1 from "));
		assertEquals("Lat : 11.5", ((TextView) row.findViewById(R.id.id_notificaion_lat)).getText().toString());
		assertEquals("Lng : 22.5", ((TextView) row.findViewById(R.id.id_notificaion_lng)).getText().toString());
	}

	@Test
	public void notificationsSayWhenOfflineOrTheServerFails() throws Exception {
		database().insertStdTable("customerPhone", "8400000008");
		// A request to port 1 on the loopback address is expected to fail, and after idle() the
		// screen shows the retry toast.
		prefs("server_url", "http://127.0.0.1:1");
		Robolectric.setupActivity(NotificationsList.class);
		idle();
		assertEquals("Please Try Again", ShadowToast.getTextOfLatestToast());
		// With no active network the screen is expected to toast before any request; this toast is
		// checked without idle(), so it must appear during setup.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Robolectric.setupActivity(NotificationsList.class);
		assertEquals("Internet not connected", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void accountInfoPostsTheBalanceAfterTheBoxIsTicked() throws Exception {
		prefs("customerPhone", "8500000001");
		AccountInfoActivity account = open(R.id.menu_account, AccountInfoActivity.class);
		View done = account.findViewById(R.id.account_donebutton);
		// Done starts disabled; here it becomes usable only after the accept box is clicked.
		assertFalse(done.isEnabled());
		// The twitter icon is expected to fill the closing field with "8 trips", which is later
		// posted as customerBalance.
		account.findViewById(R.id.account_twitter_icon).performClick();
		assertEquals("8 trips", ((TextView) account.findViewById(R.id.account_closing_edit)).getText().toString());
		account.findViewById(R.id.account_acceptchk).performClick();
		done.performClick();
		// A progress dialog shows while the request runs; idle() lets the request finish before
		// the stored profile_info JSON is read.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		idle();
		JSONObject profile = new JSONObject(PreferenceManager.getDefaultSharedPreferences(account)
				.getString("profile_info", ""));
		assertEquals("8500000001", profile.getString("customerPhone"));
		assertEquals("8 trips", profile.getString("customerBalance"));
		// Reading the started intent here also removes it, so the assertNull after the failed
		// second post sees only what that post started.
		assertEquals(TripTabView.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());

		prefs("server_url", "http://127.0.0.1:1");
		done.performClick();
		idle();
		assertEquals("Please Try Again", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(account).getNextStartedActivity());
	}

	@Test
	public void timerTakesAFourCharacterPinOrClosesAfterThirtySeconds() {
		Timer timer = open(R.id.menu_timer, Timer.class);
		View done = timer.findViewById(R.id.account_donebutton);
		assertFalse(done.isEnabled());
		timer.findViewById(R.id.account_acceptchk).performClick();
		done.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The first dialog text is "Alert in 30"; later ticks show only the number of seconds
		// left.
		assertEquals("Alert in 30", ((TextView) dialog.findViewById(R.id.alertnumber)).getText().toString());
		View ok = dialog.findViewById(R.id.dialog_okbutton);
		((EditText) dialog.findViewById(R.id.dialog_pintext)).setText("123");
		// A PIN of three characters keeps OK hidden, and the fourth character makes it visible.
		assertEquals(View.GONE, ok.getVisibility());
		((EditText) dialog.findViewById(R.id.dialog_pintext)).setText("1234");
		assertEquals(View.VISIBLE, ok.getVisibility());
		ok.performClick();
		assertFalse(dialog.isShowing());
		// The expected toast text starts with a space.
		assertEquals(" Alert Not Sent", ShadowToast.getTextOfLatestToast());

		done.performClick();
		Dialog waiting = ShadowDialog.getLatestDialog();
		// idleFor advances the main looper's clock and runs whatever falls due: 30 - 10 leaves
		// "20".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals("20", ((TextView) waiting.findViewById(R.id.alertnumber)).getText().toString());
		// 21 more seconds pass the 30 in all, so the dialog closes and a toast asks for the PIN.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
		assertFalse(waiting.isShowing());
		assertEquals("Enter PIN", ShadowToast.getTextOfLatestToast());

		// Neither a PIN entered in time nor leaving the screen ends in "Enter PIN".
		done.performClick();
		Dialog entered = ShadowDialog.getLatestDialog();
		((EditText) entered.findViewById(R.id.dialog_pintext)).setText("1234");
		entered.findViewById(R.id.dialog_okbutton).performClick();
		// A second Timer is set up and its countdown begun, then the screen is destroyed while
		// that countdown runs.
		ActivityController<Timer> leaving = Robolectric.buildActivity(Timer.class).setup();
		leaving.get().findViewById(R.id.account_acceptchk).performClick();
		leaving.get().findViewById(R.id.account_donebutton).performClick();
		leaving.pause().stop().destroy();
		// Clearing the toasts first means the count below covers only the following 31 seconds,
		// which is longer than either countdown.
		ShadowToast.reset();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void termsAndPrivacyShowTheirTextAndCloseWithOk() {
		TermsConditionPrivacy terms = open(R.id.menu_terms, TermsConditionPrivacy.class);
		// The menu item decides what the one screen shows: terms here, privacy below.
		assertEquals("Terms & Condtions", ((TextView) terms.findViewById(R.id.termsprivacylabel)).getText().toString());
		terms.findViewById(R.id.closebutton).performClick();
		// OK closes the screen with RESULT_OK and finishes it.
		assertEquals(Activity.RESULT_OK, shadowOf(terms).getResultCode());
		assertTrue(terms.isFinishing());
		TermsConditionPrivacy privacy = open(R.id.menu_privacy, TermsConditionPrivacy.class);
		assertEquals("Privacy Policy", ((TextView) privacy.findViewById(R.id.termsprivacylabel)).getText().toString());
		assertTrue(((TextView) privacy.findViewById(R.id.termsprivacytext)).getText().toString().contains("beta version"));
	}
}
