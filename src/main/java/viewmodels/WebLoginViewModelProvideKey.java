package viewmodels;

public final class WebLoginViewModelProvideKey {
  public static String lazyClassKeyName = "app.webview.LoginViewModel2";
}
