/*
 * Bundles a Methods helper and the Prefs instance into one shared object. It is created on the
 * first getInstance call with that call's context, and contexts passed later are ignored.
 */
package com.calvotor.segacatcher.global;

import android.content.Context;
import android.widget.Toast;

import com.calvotor.segacatcher.MyApplication;

public class Globals {

    public Methods methods;
    public Prefs prefs;
    private static Globals mInstance;

    public Globals(Context context) {
        methods = new Methods(context);
        prefs = Prefs.getInstance();
    }

    public static Globals getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new Globals(context);
        }
        return mInstance;
    }

    public void makeToast(int stringId) {
        // Uses the application context, not the one that created the instance.
        Toast.makeText(MyApplication.Companion.getAppContext(), stringId, Toast.LENGTH_LONG).show();
    }
}
