/*
 * Runs an account screen where ticking a checkbox enables a done button, which shows a PIN dialog,
 * saves the displayed closing balance to default shared preferences and starts a background
 * registration post. The post sends fields read from those same preferences, stores the server's
 * reply under "profile_info", and on success opens the trip tab screen, otherwise shows a retry
 * toast. The social icons each overwrite the balance text with a fixed value and toast the
 * network's name. The preferences object is shared by the listeners and the task, so the balance
 * must be committed before the task runs.
 */
package com.project.safeyatra;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class AccountInfoActivity extends Activity{
	EditText pinedit;
	TextView closing_bal;
	Context context;
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_info);
		
		context=this;
		// sp is assigned before any listener is attached, since the done button handler and the
		// background task both read it.
		sp = PreferenceManager.getDefaultSharedPreferences(this); 
		account_donebutton=(Button)findViewById(R.id.account_donebutton);
		closing_bal=(TextView)findViewById(R.id.account_closing_edit);
		
		// Starts disabled; only the checkbox listener below turns it on or off, so unticking it
		// blocks the done action again.
		account_donebutton.setEnabled(false);
		
		CheckBox chk = (CheckBox)findViewById(R.id.account_acceptchk);
		
		chk.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(((CheckBox) v).isChecked()) {
					account_donebutton.setEnabled(true);
				} else {
					account_donebutton.setEnabled(false);
				}
			}
		});
		
		account_donebutton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				show_dialog();
				// The balance is committed synchronously before the task starts, so doInBackground
				// reads the value currently shown rather than an older saved one.
				Editor editor1 = sp.edit();
				editor1.putString("customerBalance", closing_bal.getText().toString());
				editor1.commit();
				// The empty argument is never read by doInBackground.
				new SubmitCredentials().execute("");
			}
		});
		
		fb_img=(ImageView)findViewById(R.id.account_fb_icon);
		fb_img.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each icon first replaces the balance text, so a later done press submits "8
				// trips" as customerBalance.
				addtrips();
				String msg="Facebook";
				show_toast(msg);
			}
		});
		
		linked_img=(ImageView)findViewById(R.id.account_linked_icon);
		linked_img.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addtrips();
				String msg="LinkedIn";
				show_toast(msg);
			}
		});
		
		twitter_img=(ImageView)findViewById(R.id.account_twitter_icon);
		twitter_img.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addtrips();
				String msg="Twitter";
				show_toast(msg);
			}
		});
		
	}
	
	public void show_dialog()
	{
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_code);
		// With cancel disabled, back presses and outside taps cannot close the dialog; the OK
		// button is its only way out.
		dialog.setCancelable(false);

		LinearLayout timerlayout=(LinearLayout)dialog.findViewById(R.id.timerlayout);

		EditText editpin=(EditText)dialog.findViewById(R.id.dialog_pintext);
		LinearLayout dialoglayout=(LinearLayout)dialog.findViewById(R.id.qmark_layout);
		// The question-mark section is hidden so only the PIN part of the shared layout shows.
		dialoglayout.setVisibility(View.GONE);

		LinearLayout linearlayout=(LinearLayout)dialog.findViewById(R.id.pinlayout);

		okbutton=(Button)dialog.findViewById(R.id.dialog_okbutton);
		okbutton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
			dialog.dismiss();
			}
			});


			dialog.show();
	}
	public void addtrips()
	{
		((TextView)findViewById(R.id.account_closing_edit)).setText("8 trips");
	}
	
	public void show_toast(String msg)
	{
		// The application context is used, so the toast does not depend on this activity's window.
		Context context = getApplicationContext();
		int duration = Toast.LENGTH_SHORT;

		Toast toast = Toast.makeText(context, msg, duration);
		toast.show();
	}
	
	/**
	SUBMITTING SIGNUP DATA TO SERVER TO CREATE ACCOUNT*/
	class SubmitCredentials extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Returns null on any failure and an empty string on success; onPostExecute relies only on
		 * that null check, not on the content.
		 */
		protected String doInBackground(String... args) 
		{
			String user_signup=sp.getString("server_url", CommonUtilities.SERVER_URL)+"/safeyatra/mobileapi/register";
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(user_signup);
			HttpResponse response = null;
			InputStream is = null;

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			nameValuePairs.add(new BasicNameValuePair("customerPhone", sp.getString("customerPhone","")));
			// Email, name and password are always sent empty; only the values read from
			// preferences carry data.
			nameValuePairs.add(new BasicNameValuePair("customerEmail","")); 
			nameValuePairs.add(new BasicNameValuePair("customerName","")); 
			nameValuePairs.add(new BasicNameValuePair("customerPinNumber",sp.getString("customerPinNumber",""))); 
			nameValuePairs.add(new BasicNameValuePair("customerPassword","")); 
			nameValuePairs.add(new BasicNameValuePair("customerTracklist",sp.getString("customerTracklist",""))); 
			nameValuePairs.add(new BasicNameValuePair("customerBillingType",sp.getString("customerBillingType",""))); 
			nameValuePairs.add(new BasicNameValuePair("customerBalance",sp.getString("customerBalance","")));

			try 
			{
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			} 			
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}        

			//making post request
			try {
				response = httpclient.execute(httppost);
				Log.i("response",response.toString());
			} 
			catch (ClientProtocolException e) {
				e.printStackTrace();
			} 
			catch (IOException e) {
				e.printStackTrace();
			}

			// request failed or refused, nothing to read
			if (response == null || response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return null;
			}

			HttpEntity entity = response.getEntity();
			try {
				is = entity.getContent();
			} 
			catch (IllegalStateException e) {
				e.printStackTrace();
			} 
			catch (IOException e) {
				e.printStackTrace();
			}
			if (is == null) {
				return null;
			}
			// Lines are joined without separators, so a reply split over several lines becomes one
			// continuous string.
			BufferedReader in = new BufferedReader(new InputStreamReader(is),2048);
			String line=null;
			StringBuffer acc_JSONDump = new StringBuffer("");
			try {
				while ((line = in.readLine()) != null) {
					acc_JSONDump.append(line);
				}
			} 
			catch (IOException e) {
				e.printStackTrace();
			}
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			Log.i("returnjson",acc_JSONDump.toString());
			
			// The reply body is saved as read, even if reading stopped early on an IOException,
			// overwriting any earlier profile_info.
			Editor editor1 = sp.edit();
			editor1.putString("profile_info", acc_JSONDump.toString());
			editor1.commit();
			
			return "";
		}

		protected void onProgressUpdate(String... progress) {
			
		}

		/**
		 * Runs on the UI thread after doInBackground, so it can show toasts and start activities
		 * directly.
		 */
		protected void onPostExecute(String result) {
			// A failed request keeps the user here to try again.
			if (result == null) {
				show_toast("Please Try Again");
				return;
			}
			// On success the user leaves this screen for the trip tab view; on failure they stay
			// here to press done again.
			Intent triptab=new Intent(AccountInfoActivity.this,TripTabView.class);
			startActivity(triptab);
			
				
		}

	}
	SharedPreferences sp;
	Button account_donebutton;
	ImageView fb_img,linked_img,twitter_img;
	Button okbutton;
}
