package viewmodels;

public final class PrizeSearchViewModelBindsKey {
  public static String lazyClassKeyName = "app.webview.PrizeSearchViewModel";
}
