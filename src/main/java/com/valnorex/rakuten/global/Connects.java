/*
 * Starts HTTP requests on a new RequestHttpThread and reports the outcome through HttpCallback.
 * Each call creates and starts its own thread, so requests do not block the caller.
 */
package com.valnorex.rakuten.global;

import android.content.Context;

import com.valnorex.rakuten.JsonParse.ResponseBase;
import com.valnorex.rakuten.utils.RequestHttpThread;

import java.util.HashMap;

public class Connects {
		
	/**
	 * Ten seconds in milliseconds: 10 * 1000 = 10000.
	 */
	public final static long TIME_LIMIT = 10 * 1000;


	public interface HttpCallback {
		void onHttpFinished(URLs in_url, ResponseBase recvMsg, String jsonResponseStr);
		void onHttpFailed(URLs in_url, String errorMsg, String jsonResponseStr, ResponseBase recvMsg);
		void onHttpTimeout(URLs in_url, String errorMsg);
	}
	
	/**
	 * The callback is set before start() so the thread already holds it when it begins the
	 * request.
	 */
	public void getDataBackground(Context context, URLs in_url, HashMap<String, String> params, boolean encodeBase64, boolean isResponseString, boolean isFormData, HttpCallback callback){
		RequestHttpThread requestHttpTask = new RequestHttpThread(context, Constants.HOST, in_url, params, encodeBase64, isResponseString, isFormData);
		requestHttpTask.setCallback(callback);
		requestHttpTask.start();
	}
	
	/**
	 * Same as the overload above, but with a host chosen by the caller instead of Constants.HOST.
	 */
	public void getDataBackground(Context context, String host, URLs in_url, HashMap<String, String> params, boolean encodeBase64, boolean isResponseString, boolean isFormData, HttpCallback callback){
		RequestHttpThread requestHttpTask = new RequestHttpThread(context, host, in_url, params, encodeBase64, isResponseString, isFormData);
		requestHttpTask.setCallback(callback);
		requestHttpTask.start();
	}
}
