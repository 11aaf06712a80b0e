/*
 * Base fragment that, when created, stores the hosting activity, the shared Globals instance and
 * the input method service for subclasses to use, and offers resume, pause and back-key hooks that
 * do nothing by default and are meant to be overridden.
 */
package com.valnorex.rakuten.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.valnorex.rakuten.Activity_Base;
import com.valnorex.rakuten.global.Globals;

public class Fragment_Base extends Fragment {
	public Activity_Base activity;
	public Globals globals;
	public InputMethodManager imm;
	/**
	 * Set by a subclass when a resume arrives before its view exists; the base onResumeFragment
	 * clears it.
	 */
	protected boolean needOnResume = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (Activity_Base)getActivity();
		globals = Globals.getInstance(activity);
		imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public void onResumeFragment() {
		needOnResume = false;
	}

	public void onPauseFragment(){

	}

	public boolean isFragBackKeyUse() {
		// By default the fragment does not claim the back key.
		return false;
	}

	public void onBackPressed(){

	}

}
