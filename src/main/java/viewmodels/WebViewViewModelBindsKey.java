package viewmodels;

public final class WebViewViewModelBindsKey {
  public static String lazyClassKeyName = "app.webview.WebViewViewModel";
}
