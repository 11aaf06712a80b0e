/*
 * Splash screen that resets several saved preferences and requests the Firebase token. It then
 * shows the corporate logo for 2 s, swaps it for the splash text, and after a further 1.5 s opens
 * the intro screen and finishes itself. onPause and onResume report this screen's pause and resume
 * to MyApplication and set the fade transition.
 */
package com.valnorex.rakuten;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnorex.rakuten.component.StyledTextView;
import com.valnorex.rakuten.global.MLString;
import com.google.firebase.iid.FirebaseInstanceId;

public class Activity_Splash extends Activity_Base {

	private ImageView splash_ante_logo;
	private Handler handler;
	private Runnable animation;
	private Handler intent_handler;
	private TextView splash_version;
	private Runnable intent_anim;

	private static boolean isInit = false;
	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		setContentView(R.layout.activity_splash);

		addTracker("スプラッシュ");

		((StyledTextView)findViewById(R.id.text_attention_title)).setText(MLString.localized("#title_attention"));
		((StyledTextView)findViewById(R.id.text_attention_body)).setText(MLString.localized("#title_attention_message"));

		// Clears values kept from a previous run so later screens start with no web view URL,
		// prize list index 0, no session id and the link flag off.
		globals.prefs.setWebViewUrl("");
		globals.prefs.setPrizeListIndex(0);
		globals.prefs.setPHPSESSID("");
		globals.prefs.setLink(false);
		// token を取得してみる
		FirebaseInstanceId.getInstance().getToken();
		/**
		 * Showing splash screen with a timer. This will be useful when you
		 * want to show case your app logo / company
		 * 
		 */
		viewProgressHandler.postDelayed(new Runnable() {
			 
            @Override
            public void run()
            {
				findViewById(R.id.splash_corporate_logo).setVisibility(View.INVISIBLE);
				findViewById(R.id.splash_text).setVisibility(View.VISIBLE);
				// Runs 1500 ms after the text appears, so the intro opens about 3.5 s after
				// creation.
				viewProgressHandler.postDelayed(new Runnable() {
					@Override
					public void run()
					{
						Intent i = new Intent(getApplicationContext(), Activity_Intro.class);
						// NO_HISTORY keeps the intro screen out of the back stack once the user
						// leaves it.
						i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						startActivity(i);
						// Finishing the splash means Back from the intro does not return here.
						finish();
					}
				},1500);

            }
		}, 2000  );


		handler = new Handler();
		intent_handler = new Handler();

	}



	@Override
	protected void onPause() {
		super.onPause();
		Log.d("Armiwa", "Spalsh onPause");
		overridePendingTransition(R.anim.activity_fadein_enter, R.anim.activity_fadeout_exit);
		handler.removeCallbacks(animation);
		intent_handler.removeCallbacks(intent_anim);
		// Paired with MyApplication.activityResumed in onResume.
		MyApplication.activityPaused();
	}

	@Override
	protected void onResume() {

		super.onResume();

		Log.d("Armiwa", "Spalsh onResume");

		handler.postDelayed( animation, 2000 );

		MyApplication.activityResumed();

	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
