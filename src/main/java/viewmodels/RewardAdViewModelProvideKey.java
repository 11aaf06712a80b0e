package viewmodels;

public final class RewardAdViewModelProvideKey {
  public static String lazyClassKeyName = "app.webview.RewardAdViewModel";
}
