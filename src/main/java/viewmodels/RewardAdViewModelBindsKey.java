package viewmodels;

public final class RewardAdViewModelBindsKey {
  public static String lazyClassKeyName = "app.webview.RewardAdViewModel";
}
