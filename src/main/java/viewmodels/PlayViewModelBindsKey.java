package viewmodels;

public final class PlayViewModelBindsKey {
  public static String lazyClassKeyName = "app.webview.PlayViewModel";
}
