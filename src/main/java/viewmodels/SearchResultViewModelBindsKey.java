package viewmodels;

public final class SearchResultViewModelBindsKey {
  public static String lazyClassKeyName = "app.webview.HomeViewModel2";
}
