/*
 * Runs an account screen whose done button is enabled only while the acceptance checkbox is
 * checked. Pressing done opens a non-cancelable dialog with a 30-second countdown and a PIN field.
 * The OK button appears once four characters are typed; pressing it stops the countdown, closes
 * the dialog and toasts "Alert Not Sent". If the countdown ends first, the dialog closes and
 * "Enter PIN" is toasted. `show_dialog` and the inner `MyCountDownTimer` share the
 * `countDownTimer`, `dialog` and `text` fields. The three social icons each set the trip count
 * text and toast their network name.
 */
package com.project.safeyatra;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Timer extends ActionBarActivity {
	Context context;
	Dialog dialog;
	Button okbutton;
	Button account_donebutton;
	EditText pintext, pinedit;
	ImageView fb_img, twitter_img, linked_img;
	// Add an instance of the CountDownTimer
	private CountDownTimer countDownTimer;
	private boolean timerHasStarted = false;
	private Button startB;
	// Add a TextView to display the count down
	TextView text;

	/**
	 * 30 * 1000 = 30000 ms, the full countdown length.
	 */
	private final long startTime = 30 * 1000; // edit this to change the
												// countdown timer value

	// The interval in millis that the user receives callbacks
	private final long interval = 1 * 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_info);
		// Kept so `show_dialog` can build its `Dialog` on this activity.
		context = this;
		// Initialize the done button
		account_donebutton = (Button) findViewById(R.id.account_donebutton);
		account_donebutton.setEnabled(false);
		// Get the check box
		CheckBox accept = (CheckBox) findViewById(R.id.account_acceptchk);
		// add a listener
		accept.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (((CheckBox) v).isChecked()) {
					account_donebutton.setEnabled(true);
				} else {
					account_donebutton.setEnabled(false);
				}

			}
		});

		account_donebutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				show_dialog();
			}
		});

		fb_img = (ImageView) findViewById(R.id.account_fb_icon);
		fb_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addtrips();
				String msg = "Facebook";
				show_toast(msg);

			}
		});

		linked_img = (ImageView) findViewById(R.id.account_linked_icon);
		linked_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addtrips();
				String msg = "LinkedIn";
				show_toast(msg);

			}
		});

		twitter_img = (ImageView) findViewById(R.id.account_twitter_icon);
		twitter_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addtrips();
				String msg = "Twitter";
				show_toast(msg);
			}
		});

	}

	/**
	 * Builds a fresh dialog and timer on every call; the old timer is cancelled first.
	 */
	public void show_dialog() {
		if (countDownTimer != null) countDownTimer.cancel();
		// Replaces the `dialog` field each time, so `hide_dialog` always dismisses the most
		// recently shown dialog.
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_code);
		// The back key cannot close it; only the OK button or the timer finishing dismisses it.
		dialog.setCancelable(false);
		LinearLayout layout = (LinearLayout) dialog
				.findViewById(R.id.timerlayout);
		pintext = (EditText) dialog.findViewById(R.id.dialog_pintext);
		
		LinearLayout qmarklayout = (LinearLayout) dialog
				.findViewById(R.id.qmark_layout);
		qmarklayout.setVisibility(View.GONE);
		LinearLayout pinlayout = (LinearLayout) dialog
				.findViewById(R.id.pinlayout);
		text = (TextView) dialog.findViewById(R.id.alertnumber);

		// The countdown starts before the dialog is shown at the end of this method.
		countDownTimer = new MyCountDownTimer(startTime, interval);
		countDownTimer.start();

		// Appends "30" to the view's existing text; the first `onTick` then replaces the whole
		// text with just the remaining seconds.
		text.setText(text.getText().toString() + String.valueOf(startTime / 1000));
		okbutton = (Button) dialog.findViewById(R.id.dialog_okbutton);
		okbutton.setVisibility(View.GONE);
		pintext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) {

				// Shows OK when the PIN length reaches exactly 4; nothing in this watcher hides
				// the button again.
				if (cs.length() == 4) {
					okbutton.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		okbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The PIN is in, so the countdown stops.
				countDownTimer.cancel();
				hide_dialog();
				String msg = " Alert Not Sent";
				show_toast(msg);
			}
		});

		dialog.show();

	}

	@Override
	protected void onDestroy() {
		// Cancelling before `super.onDestroy()` stops later ticks or finish callbacks from
		// touching views of the destroyed screen.
		if (countDownTimer != null) countDownTimer.cancel();
		super.onDestroy();
	}

	/**
	 * Depends on `show_dialog` having run at least once, since only that method assigns `dialog`.
	 */
	public void hide_dialog() {
		dialog.dismiss();
	}

	/**
	 * Writes the fixed text "8 trips" into the account screen's trip count view.
	 */
	public void addtrips() {
		TextView tripscount = (TextView) findViewById(R.id.account_closing_edit);
		tripscount.setText("8 trips");
	}

	/**
	 * Uses the application context and a short duration, so the toast does not hold this activity.
	 */
	public void show_toast(String text) {
		CharSequence msg = text;
		Context context = getApplicationContext();
		int duration = Toast.LENGTH_SHORT;
		Toast toast = Toast.makeText(context, msg, duration);
		toast.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_user_type, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// The settings item is consumed here with no further action.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * An inner, non-static class, so its callbacks can reach the outer `hide_dialog`, `show_toast`
	 * and `text`.
	 */
	public class MyCountDownTimer extends CountDownTimer {
		public MyCountDownTimer(long startTime, long interval) {
			super(startTime, interval);
		}

		@Override
		public void onFinish() {
			// At 30 seconds with no PIN confirmed the dialog closes and "Enter PIN" is shown.
			hide_dialog();
			String msg = "Enter PIN";
			show_toast(msg);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 29999 ms remaining shows as 29.
			text.setText("" + millisUntilFinished / 1000);
		}

	}

}
