/*
 * Covers CustomerRegActivity from the introduction screen to the tab view. It tests picking
 * trackers from the device contacts, accepting the terms and the server storing the profile, as
 * well as the back key with its cancel dialog, failed registration, and the contact list's side
 * index and search. A content provider registered before each test serves 26 contacts in reverse
 * alphabetical order, and the assertions rely on the activity listing them sorted without regard
 * to case.
 */
package com.project.safeyatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class RegistrationTest extends AppFixture {
	/**
	 * The reverse order and the lower-case "bela" check that the list is sorted ignoring case: the
	 * expected order is Anil, bela, Chitra, Dev and so on to Zoya, one name per letter.
	 */
	static final String[] NAMES = {"Zoya", "Yash", "Xavier", "Wasim", "Vijay", "Uma", "Tara", "Sita", "Ravi",
			"Quasim", "Priya", "Om", "Neha", "Mohan", "Lata", "Kavya", "Jay", "Isha", "Hari", "Gita", "Farhan",
			"Esha", "Dev", "Chitra", "bela", "Anil"};

	/** The device's contacts: one phone number each. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The contacts query returns every name with has_phone_number "1" and ignores
			// projection, selection and order.
			if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
				MatrixCursor contacts = new MatrixCursor(new String[] {"_id", "display_name", "has_phone_number"});
				for (int i = 0; i < NAMES.length; i++) {
					contacts.addRow(new Object[] {i, NAMES[i], "1"});
				}
				return contacts;
			}
			// Any other query, such as a phone lookup, gets one number made from "555000" and the
			// first selection argument, so args must hold at least one value.
			MatrixCursor phones = new MatrixCursor(new String[] {"data1"});
			phones.addRow(new Object[] {"555000" + args[0]});
			return phones;
		}

		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Before
	public void addContacts() {
		// Registering under the contacts authority routes the activity's contact queries to this
		// provider.
		Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
	}

	/**
	 * Opens registration, then the contact picker, and idles so the contacts load and are listed.
	 */
	static CustomerRegActivity openContacts(CustomerRegActivity reg) {
		reg.findViewById(R.id.cus_reg_regbutton).performClick();
		reg.findViewById(R.id.tracker_contactButton).performClick();
		idle();
		return reg;
	}

	@Test
	public void newUserRegistersWithTwoTrackersAndTheNextStartOpensTheTabs() throws Exception {
		// The intent from StartAndDataTest.afterSplash starts the introduction here; at the end of
		// the test the same call is expected to lead to the tab view instead.
		Introduction intro = Robolectric.buildActivity(Introduction.class, StartAndDataTest.afterSplash()).setup().get();
		intro.findViewById(R.id.id_intro_next).performClick();
		CustomerRegActivity reg = next(intro, CustomerRegActivity.class);
		reg.findViewById(R.id.cus_reg_regbutton).performClick();
		EditText phone = (EditText) reg.findViewById(R.id.cid_edit);
		phone.setText("9000000001");
		// Pressing Enter in the phone field is expected to reveal the tracker section.
		phone.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals(View.VISIBLE, reg.findViewById(R.id.tracker_layout).getVisibility());
		openContacts(reg);
		ListView contacts = (ListView) reg.findViewById(R.id.contact_list);
		// In the sorted list, position 25 is Zoya, 1 is bela and 3 is Dev; tapping Dev twice
		// leaves it unselected, so two trackers are added, listed bela then Zoya.
		shadowOf(contacts).performItemClick(25);
		shadowOf(contacts).performItemClick(1);
		shadowOf(contacts).performItemClick(3);
		shadowOf(contacts).performItemClick(3);
		reg.findViewById(R.id.contact_addbutton).performClick();
		ListView trackers = (ListView) reg.findViewById(R.id.tracker_list);
		assertEquals(2, trackers.getCount());
		assertEquals("bela", trackers.getAdapter().getItem(0));
		assertEquals("Zoya", trackers.getAdapter().getItem(1));

		// Terms go through TermsConditionPrivacy; its result is fed back by hand, and that sends
		// the registration.
		reg.findViewById(R.id.terms_view).performClick();
		Intent termsIntent = shadowOf(reg).getNextStartedActivity();
		TermsConditionPrivacy terms = Robolectric.buildActivity(TermsConditionPrivacy.class, termsIntent).setup().get();
		terms.findViewById(R.id.closebutton).performClick();
		shadowOf(reg).receiveResult(termsIntent, shadowOf(terms).getResultCode(), shadowOf(terms).getResultIntent());
		idle();

		// The server answers the profile it stored.
		JSONObject profile = new JSONObject(PreferenceManager.getDefaultSharedPreferences(
				RuntimeEnvironment.getApplication()).getString("profile_info", ""));
		// The profile kept in the preferences must carry the typed phone and both trackers in list
		// order.
		assertEquals("9000000001", profile.getString("customerPhone"));
		JSONArray ctc = new JSONObject(profile.getString("customerTracklist")).getJSONArray("ctc");
		assertEquals(2, ctc.length());
		assertEquals("bela", ctc.getJSONObject(0).getString("name"));
		assertEquals("Zoya", ctc.getJSONObject(1).getString("name"));

		// The welcome dialog's positive button opens the tab view, and from then on the start path
		// goes straight to it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(TripTabView.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
		assertEquals(TripTabView.class.getName(), StartAndDataTest.afterSplash().getComponent().getClassName());
	}

	@Test
	public void backLeavesThePickerThenAsksBeforeCancelling() {
		CustomerRegActivity reg = Robolectric.setupActivity(CustomerRegActivity.class);
		// With no picker open, back asks before cancelling, and the negative button keeps the
		// activity running.
		reg.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to cancel the Registration ?", shadowOf(ask).getMessage());
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(reg.isFinishing());
		reg.onBackPressed();
		// Confirming finishes the activity and starts the home screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(reg.isFinishing());
		assertTrue(shadowOf(reg).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

		CustomerRegActivity picking = openContacts(Robolectric.setupActivity(CustomerRegActivity.class));
		// The reset lets the null check below prove that this back press showed no dialog.
		ShadowAlertDialog.reset();
		// With the picker open, back only closes it and returns to the tracker section.
		picking.onBackPressed();
		assertEquals(View.GONE, picking.findViewById(R.id.contacts_layout).getVisibility());
		assertEquals(View.VISIBLE, picking.findViewById(R.id.tracker_layout).getVisibility());
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		picking.onBackPressed();
		assertEquals("Do you want to cancel the Registration ?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		openContacts(picking);
		// Reopening the picker rebuilds the side index with one entry per letter, 26 in all.
		assertEquals(26, ((LinearLayout) picking.findViewById(R.id.side_index)).getChildCount());
	}

	public static class NoContacts extends Contacts {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return new MatrixCursor(new String[] {"_id", "display_name", "has_phone_number"});
		}
	}

	@Test
	public void withNoContactsSearchAndBackStillWork() {
		// Registering an empty provider under the same authority replaces the contacts for this
		// test.
		Robolectric.buildContentProvider(NoContacts.class).create(ContactsContract.AUTHORITY);
		CustomerRegActivity reg = openContacts(Robolectric.setupActivity(CustomerRegActivity.class));
		((EditText) reg.findViewById(R.id.inputSearch)).setText("ta");
		// Back after a search on an empty list must still return to the tracker section.
		reg.onBackPressed();
		assertEquals(View.VISIBLE, reg.findViewById(R.id.tracker_layout).getVisibility());
	}

	@Test
	public void contactsReadInTheBackgroundAreListedOnTheUiThread() throws Exception {
		List<Runnable> tasks = new ArrayList<Runnable>();
		// Collects background tasks instead of running them, so the test decides when the contacts
		// load.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		CustomerRegActivity reg = Robolectric.setupActivity(CustomerRegActivity.class);
		// The first task is expected to be the contact load, and it runs on a real thread as a
		// worker would.
		Thread worker = new Thread(tasks.get(0));
		worker.start();
		worker.join();
		LinearLayout index = (LinearLayout) reg.findViewById(R.id.side_index);
		// The worker's result reaches the UI only through the main looper, so the index stays
		// empty until the test idles the looper.
		assertEquals(0, index.getChildCount());
		idle();
		assertEquals(26, index.getChildCount());
	}

	@Test
	public void failedRegistrationIsNeitherWelcomedNorStored() throws Exception {
		// Two kinds of failure are tried: a loopback port with no listener, and a path the test
		// server is expected not to serve.
		for (String server : new String[] {"http://127.0.0.1:1", serverUrl() + "/nothing"}) {
			prefs("server_url", server);
			CustomerRegActivity reg = Robolectric.setupActivity(CustomerRegActivity.class);
			reg.findViewById(R.id.terms_view).performClick();
			// Feeding back an accepted terms result sends the registration.
			shadowOf(reg).receiveResult(shadowOf(reg).getNextStartedActivity(), Activity.RESULT_OK, null);
			idle();
			// Both failures must toast "Please Try Again" and show no welcome dialog.
			assertEquals("Please Try Again", ShadowToast.getTextOfLatestToast());
			assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		}
		// The registered_user status must stay "no" after both failures.
		Cursor status = database().getStdTableInfo("registered_user");
		status.moveToFirst();
		assertEquals("no", status.getString(0));
	}

	@Test
	public void sideIndexMovesTheContactsAndSearchFiltersThem() throws Exception {
		CustomerRegActivity reg = openContacts(Robolectric.setupActivity(CustomerRegActivity.class));
		ListView contacts = (ListView) reg.findViewById(R.id.contact_list);
		LinearLayout index = (LinearLayout) reg.findViewById(R.id.side_index);
		assertEquals(26, index.getChildCount());
		// Child 19 is the letter T, so the list is expected to scroll until Tara, at sorted
		// position 19, is first.
		index.getChildAt(19).performClick();
		idle();
		assertEquals(19, contacts.getFirstVisiblePosition());
		assertEquals("Tara", contacts.getItemAtPosition(19));

		((EditText) reg.findViewById(R.id.inputSearch)).setText("ta");
		// The filtered result arrives asynchronously, so the test polls up to 200 times with 20 ms
		// pauses, about 4 s, until one item is left.
		for (int i = 0; i < 200 && contacts.getCount() != 1; i++) {
			Thread.sleep(20);
			idle();
		}
		assertEquals("Tara", contacts.getItemAtPosition(0));
		// Only Tara starts with "ta"; Gita, Lata and Sita contain it but are filtered out, so the
		// search is expected to match from the start of the name.
		assertEquals(1, contacts.getCount());
	}
}
