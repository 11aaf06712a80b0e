package viewmodels;

public final class PlayViewModelProvideKey {
  public static String lazyClassKeyName = "app.webview.PlayViewModel";
}
