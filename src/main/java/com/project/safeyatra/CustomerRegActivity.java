/*
 * Registers a customer: it takes the customer's phone number, lets the user pick trackers from the
 * device contacts, and sends both to the server once the terms screen returns OK. onCreate starts
 * GetContactsInfo, which loads contact names in the background and then builds the multi-choice
 * contact list and an alphabetical side index on the UI thread. Pressing Enter in the ID field
 * stores customerPhone and shows the tracker section. Checking contacts fills trackerArray, and
 * the add button sorts it into the tracker list. A terms result of RESULT_OK turns trackerArray
 * into JSON in shared preferences and runs SubmitCredentials. On a 200 reply, SubmitCredentials
 * saves the reply body, records the registration in the database and shows a welcome dialog that
 * leads to TripTabView.
 */
package com.project.safeyatra;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerRegActivity extends Activity implements View.OnClickListener{

	/**
	 * Captured at construction; GetContactsInfo, the result toast and DBHelper all use it as the
	 * Activity context.
	 */
	Context context = this;
	ListView list, conlist;
	EditText custi_id, search;
	SharedPreferences sp;
	TextView appname_label, cust_id_label, trackers_label, select_tracker_label;
	LinearLayout reg, index, trackerlayout, contactlayout, indexLayout;
	Button contactbutton, addbutton, okbutton, reg_regbutton, terms_icon_view;
	/**
	 * Starts empty and is replaced in get_contacts when the contacts query has rows; each name
	 * appears once per phone number, sorted ignoring case.
	 */
	ArrayList<String> contacts= new ArrayList<String>();
	/**
	 * Maps each upper-cased first letter to the position of the first contact starting with it.
	 * The LinkedHashMap keeps insertion order, so the letters appear in the same order as the
	 * sorted list.
	 */
	Map<String,Integer> mapIndex = new LinkedHashMap<String, Integer>();
	/**
	 * Holds the contacts checked in the picker; unchecking a row takes its name out again.
	 */
	ArrayList<String> trackerArray;
	ArrayAdapter<String> contact_adapter;
	TrackerListAdapter trackers_adapter;
	String selected;
	/**
	 * True while the contact picker is open; onBackPressed uses it to pick between leaving the
	 * picker and cancelling registration.
	 */
	boolean contact_state = false;
	/**
	 * Request code for the terms screen; onActivityResult only acts on results carrying this code.
	 */
	private static final int TERMS = 1;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All sections share this one layout, and the handlers below switch between them by
        // toggling visibility: registration form, tracker list, contact picker, terms button.
        setContentView(R.layout.customer_registration);

        sp = PreferenceManager.getDefaultSharedPreferences(this);
        
        appname_label = (TextView)findViewById(R.id.appname_label);
        cust_id_label = (TextView)findViewById(R.id.customerid_label);
        select_tracker_label = (TextView)findViewById(R.id.tracker_text);
        trackers_label = (TextView)findViewById(R.id.trackers_label);
        terms_icon_view = (Button)findViewById(R.id.terms_view);
        reg_regbutton = (Button)findViewById(R.id.cus_reg_regbutton);
        index = (LinearLayout)findViewById(R.id.index_layout);
        indexLayout = (LinearLayout)findViewById(R.id.side_index);
        reg = (LinearLayout)findViewById(R.id.reg_layout);
        trackerlayout = (LinearLayout)findViewById(R.id.tracker_layout);
        trackerlayout.setVisibility(View.GONE);
        terms_icon_view.setVisibility(View.GONE);
        trackers_label.setVisibility(View.GONE);
        contactlayout = (LinearLayout)findViewById(R.id.contacts_layout);
        conlist = (ListView)findViewById(R.id.contact_list);
        contactlayout.setVisibility(View.GONE);
        
        trackerArray = new ArrayList<String>();
        list = (ListView)findViewById(R.id.tracker_list);
        search = (EditText)findViewById(R.id.inputSearch);
        custi_id = (EditText)findViewById(R.id.cid_edit);
        custi_id.setOnKeyListener(onSoftKeyboardDonePress);
        reg.setVisibility(View.GONE);
        index.setVisibility(View.VISIBLE);
        
        custi_id.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
        cust_id_label.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
        trackers_label.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
        select_tracker_label.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
        reg_regbutton.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
        terms_icon_view.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
        appname_label.setTypeface(TypefaceUtil.getTitleFont(getApplicationContext()));
        
        // Reads the contacts on a background thread; get_contacts builds the adapter and index
        // views on the UI thread.
        new GetContactsInfo(context).execute("");
        
        // Reveals the registration form and removes its own button so it can be pressed only once.
        reg_regbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				reg.setVisibility(View.VISIBLE);
				index.setVisibility(View.VISIBLE);
				reg_regbutton.setVisibility(View.GONE);
			}
		});

        contactbutton = (Button)findViewById(R.id.tracker_contactButton);
        contactbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            	hide_keyboard();
				contactlayout.setVisibility(View.VISIBLE);
            	trackerlayout.setVisibility(View.GONE);
            	terms_icon_view.setVisibility(View.GONE);
            	contact_state=true;
            	// Leaving the picker with back clears the index letters.
            	if (indexLayout.getChildCount() == 0) displayIndex();
            	
            }
        });
        
        conlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	
        	@Override
        	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        		// Adds the row text when the row gets checked and takes it out when unchecked, so a
        		// name listed once per phone number can appear several times in trackerArray.
        		selected = conlist.getAdapter().getItem(position).toString();
        		if (conlist.isItemChecked(position)) trackerArray.add(selected);
        		else trackerArray.remove(selected);
        	}
        });
        
        addbutton = (Button)findViewById(R.id.contact_addbutton);
        // Confirms the picker selection: it sorts trackerArray in place and builds a new
        // TrackerListAdapter over that same list, so the tracker list shows exactly the checked
        // names in case-insensitive order.
        addbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				contactlayout.setVisibility(View.GONE);
				trackerlayout.setVisibility(View.VISIBLE);
				terms_icon_view.setVisibility(View.VISIBLE);
				contact_state=false;
            	
            	Collections.sort(trackerArray, String.CASE_INSENSITIVE_ORDER);   
            	trackers_adapter = new TrackerListAdapter(CustomerRegActivity.this, R.layout.contact_list_items, trackerArray);
	  			list.setAdapter(trackers_adapter);
	  			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				 imm.hideSoftInputFromWindow(custi_id.getWindowToken(), 0);
				 hide_keyboard();
			}
		});
        
         // Filters the contact picker as the user types; the filtered positions no longer match
         // mapIndex, which is why onClick clears this field before jumping.
         search.addTextChangedListener(new TextWatcher(){
    		public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
    			// contact_adapter is only created when the contacts query returns rows.
    			if (contact_adapter != null) contact_adapter.getFilter().filter(cs);   
    		}

    		@Override
    		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
    				int arg3) {
    			 
    		}

    		@Override
    		public void afterTextChanged(Editable arg0) {
    		}		

    	});

         // Opens the terms screen for a result; registration continues in onActivityResult only
         // when that screen answers RESULT_OK.
         terms_icon_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent terms_intent = new Intent(CustomerRegActivity.this, TermsConditionPrivacy.class);
				terms_intent.putExtra("tag", "terms");
				startActivityForResult(terms_intent, TERMS);
			}
		});
    }
    
    
  // Accepting the terms submits the registration.
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	  if (requestCode == TERMS && resultCode == RESULT_OK) {
		  try {
			  // The tracklist must reach preferences before the task starts, because
			  // doInBackground reads customerTracklist from there; commit writes synchronously. If
			  // JSON building throws, the previously stored value, or "", is sent.
			  sp.edit().putString("customerTracklist", CTC_JsonFormation()).commit();
		  } catch (JSONException e) {
			  e.printStackTrace();
		  }
		  // The endpoint is the server_url preference, or CommonUtilities.SERVER_URL when unset,
		  // with the register path appended.
		  new SubmitCredentials().execute(sp.getString("server_url", CommonUtilities.SERVER_URL) + "/safeyatra/mobileapi/register");
	  }
  }
    
  //  Contact Listing
    
  @SuppressWarnings("deprecation")
  public void get_contacts() {
      
      Uri CONTENT_URI = ContactsContract.Contacts.CONTENT_URI;
      String _ID = ContactsContract.Contacts._ID;
      String DISPLAY_NAME = ContactsContract.Contacts.DISPLAY_NAME;
      String HAS_PHONE_NUMBER = ContactsContract.Contacts.HAS_PHONE_NUMBER;

      Uri PhoneCONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
      String Phone_CONTACT_ID = ContactsContract.CommonDataKinds.Phone.CONTACT_ID;
      String NUMBER = ContactsContract.CommonDataKinds.Phone.DATA;

      Uri EmailCONTENT_URI =  ContactsContract.CommonDataKinds.Email.CONTENT_URI;

      ContentResolver contentResolver = getContentResolver();
      Cursor cursor = contentResolver.query(CONTENT_URI, null,null, null, null); 
      // With no contact rows, contacts stays as the initial empty list and contact_adapter stays
      // null, so the picker stays empty and the search filter does nothing.
      if (cursor.getCount() > 0) 
      {
		contacts= new ArrayList<String>();
          while (cursor.moveToNext()) 
          {
              String contact_id = cursor.getString(cursor.getColumnIndex( _ID ));
              String name = cursor.getString(cursor.getColumnIndex( DISPLAY_NAME ));

              int hasPhoneNumber = Integer.parseInt(cursor.getString(cursor.getColumnIndex( HAS_PHONE_NUMBER )));
              if ( hasPhoneNumber > 0 ) 
              {
                  //This is to read multiple phone numbers associated with the same contact
                  Cursor phoneCursor = contentResolver.query(
                     PhoneCONTENT_URI, null, 
                     Phone_CONTACT_ID + " = ?", 
                     new String[] { contact_id }, null);
                  // Only the row count matters here; each phone row adds another copy of the
                  // display name.
                  while (phoneCursor.moveToNext()) 
                  {
                      String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(NUMBER));
                      contacts.add(name);
                  }
                  phoneCursor.close();
              }
          }
            // The sort must come before getIndexList, since mapIndex records list positions;
            // sorting afterwards would make index jumps land on the wrong rows.
            Collections.sort(contacts, String.CASE_INSENSITIVE_ORDER);
            // Views may only be touched on the UI thread, so the adapter, the choice mode and the
            // index are set up through runOnUiThread and not directly from the background thread.
            runOnUiThread(new Runnable() {
              public void run() {
   		    contact_adapter = new ArrayAdapter<String>(CustomerRegActivity.this, android.R.layout.simple_list_item_multiple_choice, contacts);
            conlist.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            conlist.setAdapter(contact_adapter);
    		getIndexList(contacts);
    		displayIndex();
              }
            });
      }
      cursor.close();
	}
  
  
  /**
   * Records only the first position for each letter. Example: the sorted list alice, bella, Bob
   * gives A→0 and B→1, because Bob's B is already mapped when it is reached.
   */
  private void getIndexList(ArrayList<String> contacts_list) {
  for (int i = 0; i < contacts_list.size(); i++) {
	String val = contacts_list.get(i);

	String index = val.toUpperCase().substring(0, 1);

			if (mapIndex.get(index) == null)
				mapIndex.put(index, i);
	}
	System.out.println("Total key value pairs in LinkedHashMap are : "
	+ mapIndex.size());
}

/**
 * Adds one clickable TextView per mapIndex key to side_index, with this activity as the listener.
 * It does not clear side_index first; callers either call it once after loading or only when the
 * layout is empty.
 */
private void displayIndex() {
	indexLayout = (LinearLayout) findViewById(R.id.side_index);

	List<String> indexList = new ArrayList<String>(mapIndex.keySet());

	for (String index : indexList) {
		TextView textView = (TextView) getLayoutInflater().inflate(R.layout.contacts_index, null);
		textView.setText(index);
		System.out.println(textView.getText());
		textView.setOnClickListener(this);
		indexLayout.addView(textView);
	}
}

/**
 * Handles taps on index letters only; those are the only views registered with this listener.
 * Clearing the search first brings back the full sorted list, so the position stored in mapIndex
 * points at the first contact with that letter.
 */
public void onClick(View view) {
	search.setText("");
	TextView selectedIndex = (TextView) view;
	conlist.setSelection(mapIndex.get(selectedIndex.getText()));
}
  
  @Override
  public void onBackPressed() {
  	// Inside the picker, back returns to the tracker section without changing trackerArray.
  	// Outside it, back asks before leaving registration.
  	if(contact_state){
  		// Clears the side-index letters; opening the picker again rebuilds them.
  		indexLayout.removeAllViews();
  		contact_state=false;
  		contactlayout.setVisibility(View.GONE);
  		trackerlayout.setVisibility(View.VISIBLE);
  		terms_icon_view.setVisibility(View.VISIBLE);
  	}
  	else if(!contact_state){
  		 new AlertDialog.Builder(this)
  	     .setTitle("")
  	     .setMessage("Do you want to cancel the Registration ?")
  	     .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

  	         public void onClick(DialogInterface dialog, int which) {
  	             // Homescreen invocation
  	             Intent intent = new Intent(Intent.ACTION_MAIN);
         	     intent.addCategory(Intent.CATEGORY_HOME);
         	     startActivity(intent);
         	     finish();
  	         }
  	     })
  	     .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

  	         public void onClick(DialogInterface dialog, int which) {
  	             dialog.cancel();
  	         }
  	     })
  	     .show();
  	}
  }  

  
  /**
   * Checks only the key code, so both the down and the up event of Enter run this block, repeating
   * the same preference write and visibility changes. Returning false lets the EditText also
   * handle the key normally.
   */
  private View.OnKeyListener onSoftKeyboardDonePress= new View.OnKeyListener() {
	     public boolean onKey (View v, int keycode, KeyEvent event) {
	    	 if(event.getKeyCode()==KeyEvent.KEYCODE_ENTER) {
	    		 //Store customer phone in shared preferences
				   SharedPreferences.Editor editor = sp.edit();
				   editor.putString("customerPhone", custi_id.getText().toString());
				   editor.commit(); 
	    		 
	    		 trackerlayout.setVisibility(View.VISIBLE);
	    		 terms_icon_view.setVisibility(View.VISIBLE);
	    		 trackers_label.setVisibility(View.VISIBLE);
	    	 }
	    	return false;
	     }
	 };
	 
    /**
     * Shows the chosen tracker names in the contact_list_items layout. data is the list passed in,
     * which is trackerArray itself.
     */
    public class TrackerListAdapter extends ArrayAdapter<String>
	{
		int layoutResourceId;    
		Context context;
		ArrayList<String> data = null;
	   
		public TrackerListAdapter(Context context, int layoutResourceId, ArrayList<String> data) {
			super(context, layoutResourceId, data);
			this.layoutResourceId = layoutResourceId;
			this.context = context;
			this.data = data;
		}
	   
		/**
		 * Reuses recycled rows; the holder stored in the row's tag saves a findViewById and a font
		 * lookup on every bind.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			ViewHolder holder = null;
		   
			if(row == null)
			{
				LayoutInflater inflater = ((Activity)context).getLayoutInflater();
				row = inflater.inflate(layoutResourceId, parent, false);
				holder = new ViewHolder();
				holder.txtTitle = (TextView)row.findViewById(R.id.contact_list_item);
				holder.txtTitle.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
				row.setTag(holder);
			}
			else {
				holder = (ViewHolder)row.getTag();
			}
		   
			holder.txtTitle.setText(data.get(position));
			return row;
		}
		
		class ViewHolder {
			TextView txtTitle;
		}
	}

  
  /**
   * Example: trackerArray [Ann, Raj] gives
   * {"ctc":[{"name":"Ann","phone_number":…},{"name":"Raj","phone_number":…}]} with the same
   * phone_number literal in every entry. An empty trackerArray gives {"ctc":[]}. Duplicate names
   * produce duplicate entries.
   */
  public String CTC_JsonFormation() throws JSONException{


  	JSONArray jsonArray = new JSONArray();
  	for (int i=0; i < trackerArray.size(); i++)
  	{
  		JSONObject ctc = new JSONObject();
  		 try {
  			ctc.put("name",trackerArray.get(i));
  			ctc.put("phone_number","5550123456");
  		} catch (JSONException e) {
  			e.printStackTrace();
  		}
  		jsonArray.put(ctc);
  	}
  	JSONObject ctcobj = new JSONObject();
  	ctcobj.put("ctc",jsonArray);
  	String jsonStr = ctcobj.toString();
  	System.out.println("jsonString: "+ jsonStr);
  	return jsonStr;
}
  
  /**
   * Uses the search field's window token, which is the activity's window, so the keyboard closes
   * whichever field has focus.
   */
  public void hide_keyboard(){
	  InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
  }
  
    // *****************************************
    // Private class to submit the registration in background
    class SubmitCredentials extends AsyncTask<String, String, String> {
    	
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
 
        /**
         * Submitting credentials 
         * */
        protected String doInBackground(String... f_url) {
         
            DefaultHttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(f_url[0]);
            InputStream is = null;
            
             // Registration form fields
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            
            // Only customerPhone and customerTracklist carry data, both read from preferences
            // written earlier; the remaining fields are sent as empty strings.
            nameValuePairs.add(new BasicNameValuePair("customerPhone", sp.getString("customerPhone", "")));
			nameValuePairs.add(new BasicNameValuePair("customerEmail", ""));
			nameValuePairs.add(new BasicNameValuePair("customerName", ""));
			nameValuePairs.add(new BasicNameValuePair("customerPinNumber", ""));
			nameValuePairs.add(new BasicNameValuePair("customerPassword", ""));
			nameValuePairs.add(new BasicNameValuePair("customerTracklist", sp.getString("customerTracklist", "")));
			nameValuePairs.add(new BasicNameValuePair("customerBillingType", ""));
			nameValuePairs.add(new BasicNameValuePair("customerBalance", ""));
              //encodes the data in a standard manner
              try {
                  // If encoding fails, the post goes out without a body.
                  httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
              } catch (UnsupportedEncodingException e) {
                  e.printStackTrace();
              }

              //executes the post
              HttpResponse response = null;
              try {
                  // If execute throws, response stays null.
                  response = httpclient.execute(httppost);
                  Log.i("response", response.toString());
              } catch (ClientProtocolException e) {
                  e.printStackTrace();
              } catch (IOException e) {
                  e.printStackTrace();
              }
              // The registration failed: nothing is stored.
              if (response == null || response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                  return null;
              }

              //Read the inputstream
              HttpEntity entity = response.getEntity();
              try {
                  is = entity.getContent();
              } catch (IllegalStateException e) {
                  e.printStackTrace();
              } catch (IOException e) {
                  e.printStackTrace();
              }
              if (is == null) {
                  return null;
              }

              //read the input stream and convert it to string
              BufferedReader in = new BufferedReader(new InputStreamReader(is),2048);
              String inputLine;
              StringBuffer acc_JSONDump = new StringBuffer("");
              try {
                  while ((inputLine = in.readLine()) != null)
                      acc_JSONDump.append(inputLine);
              } catch (IOException e) {
                  e.printStackTrace();
              }
                    
              try {
                  in.close();
              } catch (IOException e) {
                  e.printStackTrace();
              }
              Log.i("returnjson", acc_JSONDump.toString());
            //store the object
            SharedPreferences.Editor editor = sp.edit();
  		    // The raw response body of a registration the server accepted is stored.
  		    editor.putString("profile_info", acc_JSONDump.toString());
  		    editor.commit();
            // The next start reads the registration from the database.
            DBHelper dbhelper = new DBHelper(context);
            try {
                dbhelper.createDataBase();
                dbhelper.openDataBase();
            } catch (IOException e) {
            }
            // Marks this device as registered and stores the same phone number that was posted.
            dbhelper.insertStdTable("registered_user", "yes");
            dbhelper.insertStdTable("customerPhone", sp.getString("customerPhone", ""));
            dbhelper.close();
            return "";
        }
 
        
        
        protected void onProgressUpdate(String... progress) {
        }
 
        /**
         * After completing background task show the welcome dialog
         * **/
        protected void onPostExecute(String result) {
        	// A failed registration keeps the user here to try again.
        	if (result == null) {
        		Toast.makeText(context, "Please Try Again", Toast.LENGTH_LONG).show();
        		return;
        	}
        	new android.app.AlertDialog.Builder(CustomerRegActivity.this).setTitle("Successfully Registered").
			setMessage("Welcome to SafeYatra. You are being given 5 complimentary trips. Once you use your complimentary trips you can go to account info and billing page and choose billing method and pay for further trips.")
			.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					Intent tracker_next_intent = new Intent(CustomerRegActivity.this, TripTabView.class);
     	        	CustomerRegActivity.this.startActivity(tracker_next_intent);
				}

			}).show();
        }
    }
	
    /**
     * Only moves the contacts query off the UI thread; all UI work happens in get_contacts through
     * runOnUiThread, so onPostExecute has nothing to do.
     */
    private class GetContactsInfo extends AsyncTask<String, Void, String> {

		double type;
		Context mContext;

		public GetContactsInfo(Context context) {
			mContext = context;
		}

		@Override
		protected String doInBackground(String... arg0) {
			// get_contacts reads the contacts on this background thread.
			get_contacts();
			return "No address found";
		}

		@Override
		protected void onPostExecute(String addr) {
			
		}

	}
    

}
