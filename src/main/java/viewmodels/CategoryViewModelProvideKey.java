package viewmodels;

public final class CategoryViewModelProvideKey {
  public static String lazyClassKeyName = "app.webview.PrizeViewModel";
}
