package viewmodels;

public final class PrizeSearchViewModelProvideKey {
  public static String lazyClassKeyName = "app.webview.PrizeSearchViewModel";
}
