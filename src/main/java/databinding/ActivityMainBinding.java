package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.calvotor.segacatcher.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/** View binding of res/layout/activity_main.xml (written by hand: no view binding compiler in this build). */
public final class ActivityMainBinding {
  private final LinearLayout rootView;

  public final ViewPager2 viewPager;

  public final BottomNavigationView bottomNavigationBar;

  private ActivityMainBinding(LinearLayout rootView, ViewPager2 viewPager, BottomNavigationView bottomNavigationBar) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.bottomNavigationBar = bottomNavigationBar;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityMainBinding bind(View rootView) {
    ViewPager2 viewPager = rootView.findViewById(R.id.view_pager);
    if (viewPager == null) {
      throw new NullPointerException("Missing required view with ID: view_pager");
    }
    BottomNavigationView bottomNavigationBar = rootView.findViewById(R.id.bottom_navigation_bar);
    if (bottomNavigationBar == null) {
      throw new NullPointerException("Missing required view with ID: bottom_navigation_bar");
    }
    return new ActivityMainBinding((LinearLayout) rootView, viewPager, bottomNavigationBar);
  }
}
