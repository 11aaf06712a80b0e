/*
 * Collects screen, density, version, time and font helpers around one Context. Pixel density and
 * status-bar height are cached in static fields shared by every instance, while typefaces are
 * cached per instance by asset path. The screen-size methods without arguments work only when the
 * stored context is an Activity.
 */
package com.calvotor.segacatcher.global;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

@SuppressLint("SimpleDateFormat")
public class Methods {

    private final Context context;

    /**
     * -1 marks the density as not yet read; getDensity fills it from the first caller's context.
     */
    private static float DENSITY = -1f;
    /**
     * 0 means not yet measured; getStatusBarHeight stores the top edge of the visible frame here.
     */
    private static int statusBarHeight;
    private final HashMap<String, Typeface> mapTypeFace = new HashMap<>();

    public int getScreenHeight(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public int getScreenWidth(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public int getScreenHeight() {
        // Returns 0 when the stored context is not an Activity, for example an application
        // context.
        return (context instanceof Activity) ? getScreenHeight((Activity) context) : 0;
    }

    public int getScreenWidth() {
        return (context instanceof Activity) ? getScreenWidth((Activity) context) : 0;
    }

    public Methods(Context context) {
        this.context = context;
    }

    //convert dp value to px value
    public int convertDPtoPX(int dp) {
        // The cast truncates toward zero: at density 2.625, 10 dp gives 26.25 and returns 26.
        return (int) (getDensity() * dp);
    }

    //convert integer string to int data
    public int convertStrToInt(String str) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            // Any parse failure, including null, empty or out-of-range text, yields 0, so a failed
            // parse looks like a real 0.
            return 0;
        }
    }

    //get app version
    public String getAppVersion() {
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // An empty string signals that the package lookup failed.
            return "";
        }
    }

    public float getDensity() {
        if (DENSITY < 0) {
            DENSITY = context.getResources().getDisplayMetrics().density;
        }
        return DENSITY;
    }

    //get status bar height
    public void getStatusBarHeight(Activity activity) {
        // The height is measured once; if the frame top was 0, the check runs again on the next
        // call.
        if (statusBarHeight == 0) {
            Rect rectangle = new Rect();
            Window window = activity.getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
            statusBarHeight = rectangle.top;
        }
    }

    //get current date-time
    @SuppressLint("SimpleDateFormat")
    public String getTime() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return dateFormat.format(date);
    }

    //get typeface from asset
    public Typeface getTypeface(String filePath) {
        // Null returns null, so callers with no font path get no typeface.
        if (filePath == null) {
            return null;
        }
        // Each asset is loaded once per instance and reused on later calls with the same path.
        if (!mapTypeFace.containsKey(filePath)) {
            mapTypeFace.put(filePath, Typeface.createFromAsset(context.getAssets(), filePath));
        }
        return mapTypeFace.get(filePath);
    }

    public boolean isEmpty(String str) {
        return str == null || str.equals("");
    }

    //show/hide the debug info
    public boolean isEnabelViewDebugInfo() {
        // Always false, so debug info is never shown.
        return false;
    }

    //check if device is tablet
    public boolean isTablet(Context context) {
        Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        float scaleFactor = context.getResources().getDisplayMetrics().density;
        // widthDp is computed from the height and heightDp from the width; the branch picks the
        // smaller one and tests the shorter side. Example: 1080x2340 px at density 2.75 gives
        // about 392.7 and 850.9 dp; 392.7 is below 555, so not a tablet.
        float widthDp = displayMetrics.heightPixels / scaleFactor;
        float heightDp = displayMetrics.widthPixels / scaleFactor;
        if (heightDp > widthDp) {
            return widthDp >= 555;
        } else {
            return heightDp >= 555;
        }
    }
}
