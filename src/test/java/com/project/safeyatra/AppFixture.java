package com.project.safeyatra;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the tests and the start example share: the host's real tabs, the server's stand-in and
 * ways to drive the app's screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppFixture.RealTabActivity.class, AppFixture.RealTabHost.class,
		AppFixture.RealTabSpec.class, AppFixture.TabActivities.class})
public abstract class AppFixture {

	/** Robolectric's own TabActivity, TabHost and TabSpec shadows fake the tabs: these let the real ones run. */
	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** Starts each tab's activity as the host would and hands its window to the TabHost. */
	@Implements(LocalActivityManager.class)
	public static class TabActivities {
		@RealObject
		LocalActivityManager realManager;
		final Map<String, Activity> activities = new LinkedHashMap<String, Activity>();
		String currentId;

		@Implementation
		@SuppressWarnings("unchecked")
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			Activity activity = activities.get(id);
			if (activity == null) {
				Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
				activity = Robolectric.buildActivity(cls, intent).create().start().postCreate(null).resume().get();
				shadowOf(activity).setParent((Activity) ReflectionHelpers.getField(realManager, "mParent"));
				activities.put(id, activity);
			}
			currentId = id;
			return activity.getWindow();
		}

		@Implementation
		protected Activity getActivity(String id) {
			return activities.get(id);
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return activities.get(currentId);
		}

		@Implementation
		protected String getCurrentId() {
			return currentId;
		}
	}

	/** The server's stand-in, started once for the whole run, on a free loopback port. */
	static synchronized String serverUrl() throws Exception {
		if (System.getProperty("tripserver.url") == null) {
			final Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
					"stubs/server/TripServer.java", "0").redirectErrorStream(true).start();
			Runtime.getRuntime().addShutdownHook(new Thread() {
				public void run() {
					server.destroy();
				}
			});
			String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
			System.setProperty("tripserver.url", "http://127.0.0.1:" + line.substring("listening on ".length()));
		}
		return System.getProperty("tripserver.url");
	}

	@Before
	public void pointAtServer() throws Exception {
		// The app's background tasks run at once, their results still come through the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("server_url", serverUrl()).commit();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Builds the activity that the given one started last, as Android would. */
	static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	static DBHelper database() throws Exception {
		DBHelper dbhelper = new DBHelper(RuntimeEnvironment.getApplication());
		dbhelper.createDataBase();
		dbhelper.openDataBase();
		return dbhelper;
	}

	static void prefs(String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(key, value).commit();
	}

	/** Registers a customer with the server through Account info, which posts the stored profile. */
	static void register(String phone, String tracklist) {
		prefs("customerPhone", phone);
		prefs("customerTracklist", tracklist);
		AccountInfoActivity account = Robolectric.setupActivity(AccountInfoActivity.class);
		account.findViewById(R.id.account_acceptchk).performClick();
		account.findViewById(R.id.account_donebutton).performClick();
		idle();
	}

	/** Starts a trip in the StartTrip tab, from a point on the map's upper left to one on its lower right. */
	static StartSafeTrip startTrip() {
		TripTabView tabs = Robolectric.setupActivity(TripTabView.class);
		StartSafeTrip start = (StartSafeTrip) tabs.getLocalActivityManager().getActivity("StartTrip");
		pick(start, R.id.from_button, 0.25f);
		pick(start, R.id.to_button, 0.75f);
		start.findViewById(R.id.start_button).performClick();
		idle();
		return start;
	}

	static void pick(StartSafeTrip start, int button, float where) {
		start.findViewById(button).performClick();
		Intent pickIntent = shadowOf(start).getNextStartedActivity();
		LocationPicker picker = Robolectric.buildActivity(LocationPicker.class, pickIntent).setup().get();
		View map = picker.getSupportFragmentManager().findFragmentById(R.id.locationpickermap).getView();
		tap(map, where * map.getWidth(), where * map.getHeight());
		picker.findViewById(R.id.donelocation).performClick();
		shadowOf(start).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** Runs an IntentService's work for one start, on its own thread, to the end. */
	static void handle(Class<? extends IntentService> cls, Intent intent) {
		IntentService service = Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
		shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
		idle();
	}

	/** One position report of the running trip, by the phone in the preferences. */
	static void report(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		handle(CheckLocationService.class, new Intent());
	}

	static String tracklist(String name, String phone) {
		return "{\"ctc\":[{\"name\":\"" + name + "\",\"phone_number\":\"" + phone + "\"}]}";
	}
}
