package viewmodels;

public final class LogoutViewModelProvideKey {
  public static String lazyClassKeyName = "app.webview.LogoutViewModel";
}
