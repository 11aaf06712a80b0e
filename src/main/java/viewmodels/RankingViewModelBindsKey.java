package viewmodels;

public final class RankingViewModelBindsKey {
  public static String lazyClassKeyName = "app.webview.RankingViewModel";
}
