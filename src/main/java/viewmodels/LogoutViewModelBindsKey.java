package viewmodels;

public final class LogoutViewModelBindsKey {
  public static String lazyClassKeyName = "app.webview.LogoutViewModel";
}
