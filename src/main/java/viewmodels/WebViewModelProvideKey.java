package viewmodels;

public final class WebViewModelProvideKey {
  public static String lazyClassKeyName = "app.webview.WebViewModel";
}
