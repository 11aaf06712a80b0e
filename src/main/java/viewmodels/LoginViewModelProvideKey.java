package viewmodels;

public final class LoginViewModelProvideKey {
  public static String lazyClassKeyName = "app.webview.LoginViewModel";
}
