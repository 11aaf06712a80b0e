package viewmodels;

public final class WebPageViewModelProvideKey {
  public static String lazyClassKeyName = "app.webview.WebViewViewModel2";
}
