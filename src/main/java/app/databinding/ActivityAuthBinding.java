package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.compose.ui.platform.ComposeView;

import com.calvotor.segacatcher.R;

/** View binding of res/layout/activity_auth.xml (written by hand: no view binding compiler in this build). */
public final class ActivityAuthBinding {
  private final LinearLayout rootView;

  public final LinearLayout groupHeader;

  public final ImageButton buttonBack;

  public final ImageButton buttonReload;

  public final ImageButton buttonClose;

  public final ProgressBar progressBar;

  public final WebView webView;

  public final ComposeView bannerContainer;

  private ActivityAuthBinding(LinearLayout rootView, LinearLayout groupHeader, ImageButton buttonBack,
      ImageButton buttonReload, ImageButton buttonClose, ProgressBar progressBar, WebView webView,
      ComposeView bannerContainer) {
    this.rootView = rootView;
    this.groupHeader = groupHeader;
    this.buttonBack = buttonBack;
    this.buttonReload = buttonReload;
    this.buttonClose = buttonClose;
    this.progressBar = progressBar;
    this.webView = webView;
    this.bannerContainer = bannerContainer;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityAuthBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityAuthBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityAuthBinding bind(View rootView) {
    return new ActivityAuthBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.group_header),
        rootView.findViewById(R.id.button_back),
        rootView.findViewById(R.id.button_reload),
        rootView.findViewById(R.id.button_close),
        rootView.findViewById(R.id.progress_bar),
        rootView.findViewById(R.id.web_view),
        rootView.findViewById(R.id.banner_container));
  }
}
