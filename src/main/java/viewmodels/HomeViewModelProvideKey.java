package viewmodels;

public final class HomeViewModelProvideKey {
  public static String lazyClassKeyName = "app.webview.HomeViewModel";
}
