/*
 * Displays either a terms heading and text or a privacy heading and text, chosen by the launching
 * intent's "tag" extra. The two values are "terms" and "privacy", which is what `TripTabView`'s
 * menu sends. Both views get a shared typeface, and Linkify turns addresses in the text into
 * tappable links. The close button finishes the screen with `RESULT_OK`.
 */
package com.project.safeyatra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class TermsConditionPrivacy extends Activity {
	Button close_button;
	TextView termsprivacylabel,termsprivacytext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.termsandconditionview);
		close_button = (Button)findViewById(R.id.closebutton);
		termsprivacytext = (TextView)findViewById(R.id.termsprivacytext);
		termsprivacylabel = (TextView)findViewById(R.id.termsprivacylabel);
		// Both the heading and the body take the same font from `TypefaceUtil`, built from the
		// application context.
		termsprivacylabel.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
		termsprivacytext.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
		Bundle extras = getIntent().getExtras();
		
		// Requires the intent to carry a "tag" string. A tag other than "terms" or "privacy"
		// leaves both views showing their layout text.
		if (extras.getString("tag").equals("terms")) {
			termsprivacylabel.setText("Terms & Condtions");
			termsprivacytext.setText("The version you are going to use now is a beta version, thank you for being part of beta version. Please note that there are no guarantees, warranties, liabilities till we come out with the final version.\n\nLooking forward for your valuable feedback. You can send your feedback to us at feedback@mail.example");
			// Runs after `setText` because Linkify scans the text currently in the view; all link
			// types are detected.
			Linkify.addLinks(termsprivacytext,Linkify.ALL);
			
		   }else if(extras.getString("tag").equals("privacy")){
			termsprivacylabel.setText("Privacy Policy");
			termsprivacytext.setText("The version you are going to use now is a beta version, thank you for being part of beta version. Please note that there are no guarantees, warranties, liabilities till we come out with the final version.\nLooking forward for your valuable feedback. You can send your feedback to us at feedback@mail.example");
			Linkify.addLinks(termsprivacytext,Linkify.ALL);
			
		}
		
		close_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // The result intent carries no extras; callers only see `RESULT_OK`.
				 Intent result_intent = new Intent();
				 setResult(RESULT_OK, result_intent);
				 finish();
			}
		});
	}

}
