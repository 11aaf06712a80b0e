/*
 * Process-wide holder for the shared helpers: network, animations, methods, preferences and
 * content, all created together in the constructor from one Context. getInstance builds it on
 * first use and returns the same object afterwards, so the first Context is the one kept for
 * toasts. The text toast helpers skip empty strings, and the UIThread variants cast the given
 * Context to Activity and post to its UI thread.
 */
package com.valnorex.rakuten.global;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.calvotor.segacatcher.global.Methods;

import java.util.ArrayList;

public class Globals {

	private static Globals mInstance;
	private Context context;

	public Connects connects;
	public Anims anims;
	public Methods methods;
	public Prefs prefs;
	public Contents contents;

	public boolean popup_news;

	// 課金アイテムの一覧（item_code, item_price の Bundle）。PurchaseHelper が購入の計測に価格を引く
	private ArrayList<Bundle> chargeArr = new ArrayList<>();

	public Globals(Context context){
		this.context = context;
		connects = new Connects();
		anims = new Anims(context);
		methods = new Methods(context);
		prefs = Prefs.getInstance();
		contents = new Contents();
	}
	
	/**
	 * Once the instance exists, the context argument of later calls is ignored.
	 */
	public static Globals getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new Globals(context);
		}
		return mInstance;
	}

	public ArrayList<Bundle> getChargeArr(){
		return chargeArr;
	}
	
	public void makeToast(String msg){

		if(msg.equals("")) 
			return;

		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public void makeToast(int id){
		Toast.makeText(context, id, Toast.LENGTH_LONG).show();
	}

	public void makeToastUIThread(Context thisContext, String msg){

		if(msg.equals("")) return;

		((Activity) thisContext).runOnUiThread(()-> Toast.makeText(thisContext, msg, Toast.LENGTH_LONG).show());

	}

	public void makeToastUIThread(Context thisContext, int id){

		((Activity) thisContext).runOnUiThread(()-> Toast.makeText(thisContext, id, Toast.LENGTH_LONG).show());

	}

}
