package viewmodels;

public final class LoginViewModelBindsKey {
  public static String lazyClassKeyName = "app.webview.LoginViewModel";
}
