package viewmodels;

public final class WebViewModelBindsKey {
  public static String lazyClassKeyName = "app.webview.WebViewModel";
}
