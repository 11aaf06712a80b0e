package viewmodels;

public final class SearchResultViewModelProvideKey {
  public static String lazyClassKeyName = "app.webview.HomeViewModel2";
}
