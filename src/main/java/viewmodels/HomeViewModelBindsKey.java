package viewmodels;

public final class HomeViewModelBindsKey {
  public static String lazyClassKeyName = "app.webview.HomeViewModel";
}
