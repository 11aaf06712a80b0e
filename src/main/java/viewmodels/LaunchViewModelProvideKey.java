package viewmodels;

public final class LaunchViewModelProvideKey {
  public static String lazyClassKeyName = "app.webview.LaunchViewModel";
}
