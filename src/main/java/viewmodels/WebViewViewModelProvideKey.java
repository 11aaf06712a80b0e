package viewmodels;

public final class WebViewViewModelProvideKey {
  public static String lazyClassKeyName = "app.webview.WebViewViewModel";
}
