package viewmodels;

public final class WebPageViewModelBindsKey {
  public static String lazyClassKeyName = "app.webview.WebViewViewModel2";
}
