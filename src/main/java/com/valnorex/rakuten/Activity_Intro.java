/*
 * Intro screen that shows the app version and checks network availability once on creation. It
 * then plays the logo animation. When the animation ends, a connected device queries the market
 * status. An open market leads to either the tutorial web screen or an auto-login attempt, and a
 * closed market shows a toast and finishes. Without a connection a dialog offers the Wi-Fi
 * settings or cancel, and both choices finish this screen. The static moveMain helper opens the
 * main screen from any activity.
 */
package com.valnorex.rakuten;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnorex.rakuten.global.MLString;
import com.valnorex.rakuten.utils.UtilNetworkInfo;

public class Activity_Intro extends Activity_Base
{
	private ImageView intro_crane_top;
	private TextView intro_version;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);

		setContentView(R.layout.activity_intro);
		
		addTracker("イントロ");
		
		// ver取得
		intro_version = (TextView)findViewById(R.id.intro_version);
		intro_version.setText("ver " + globals.methods.getAppVersion());

		// ネットワーク状態を取得(タイトルアニメーション開始時チェック)
		final Boolean isNetworkAvailable = new UtilNetworkInfo().isAvailableConnection(this);

		// ロゴのアニメーション
		intro_crane_top = (ImageView)findViewById(R.id.logo_top);
		
		final Animation animation =  AnimationUtils.loadAnimation(this, R.anim.intro_logo);

		
		animation.setAnimationListener( new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@SuppressWarnings("deprecation")
			@Override
			public void onAnimationEnd(Animation animation)
			{
				// Uses the network state captured before the animation started, so a connection
				// gained or lost during the animation is not noticed here.
				if(isNetworkAvailable)
				{
					// マーケット状態確認
					getMarketStatus(createMarketStatusInterface());
				}else
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Intro.this);
					builder.setMessage(MLString.localized("#err_network"));
					builder.setPositiveButton(MLString.localized("#dialog_setting"), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Wi-Fi設定画面へ遷移
							startActivity( new Intent("android.settings.WIFI_SETTINGS"));
							// Finishing after opening the settings keeps the user from returning
							// to this intro from the settings screen.
							Activity_Intro.this.finish();
						}
					});
					builder.setNegativeButton(MLString.localized("#btn_cancel"), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Activity_Intro.this.finish();
						}
					});
					builder.show();
				}
			}
		});

		// アニメーションの開始
		intro_crane_top.startAnimation(animation);
	}

	private MarketStatusInterface createMarketStatusInterface()
	{
		return new MarketStatusInterface() {
			
			@Override
			public void open(int index)
			{
				// With the auto-login flag off the user is sent to the tutorial; with it on, login
				// is attempted using the saved globals.
				if(!globals.prefs.getAutoLoginFlag())
				{
					startActivity(Activity_Web.createCallIntentTutorial(Activity_Intro.this));
				}else {
					tryAutoLogin(Activity_Intro.this, globals);
				}
			}
			
			@Override
			public void closed()
			{
				// Switches to the UI thread so the toast and finish run there regardless of which
				// thread reports the closed market.
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						globals.makeToast(MLString.localized("#shop_closing"));
						Activity_Intro.this.finish();
					}
				});
			}
		};
	}

	@Override
	protected void onActivityResult(int request, int result, Intent data) {
		super.onActivityResult(request, result, data);
	}

	public static void moveMain(Activity activity)
	{
		Intent intent = new Intent(activity, Activity_Main.class);
		// If the main screen is already in the task, the screens above it are cleared and the
		// existing instance receives the intent instead of a new one being created.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
	}

    @Override
    protected void onPause()
    {
        super.onPause();
        overridePendingTransition(R.anim.activity_fadein_enter, R.anim.activity_fadeout_exit);
    }

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void postAppsFlyerEvent() {

	}
}
