package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calvotor.segacatcher.R;

/** View binding of res/layout/splash.xml (written by hand: no view binding compiler in this build). */
public final class SplashBinding {
  private final FrameLayout rootView;

  public final FrameLayout rootLayout;

  public final TextView versionText;

  private SplashBinding(FrameLayout rootView, FrameLayout rootLayout, TextView versionText) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.versionText = versionText;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static SplashBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SplashBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SplashBinding bind(View rootView) {
    FrameLayout rootLayout = (FrameLayout) rootView;
    TextView versionText = rootView.findViewById(R.id.version_text);
    if (versionText == null) {
      throw new NullPointerException("Missing required view with ID: version_text");
    }
    return new SplashBinding(rootLayout, rootLayout, versionText);
  }
}
