package viewmodels;

public final class CategoryViewModelBindsKey {
  public static String lazyClassKeyName = "app.webview.PrizeViewModel";
}
