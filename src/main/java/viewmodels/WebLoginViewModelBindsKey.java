package viewmodels;

public final class WebLoginViewModelBindsKey {
  public static String lazyClassKeyName = "app.webview.LoginViewModel2";
}
