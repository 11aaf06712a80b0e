package viewmodels;

public final class LaunchViewModelBindsKey {
  public static String lazyClassKeyName = "app.webview.LaunchViewModel";
}
