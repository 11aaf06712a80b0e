package viewmodels;

public final class RankingViewModelProvideKey {
  public static String lazyClassKeyName = "app.webview.RankingViewModel";
}
