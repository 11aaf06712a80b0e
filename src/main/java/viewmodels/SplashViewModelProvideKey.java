package viewmodels;

public final class SplashViewModelProvideKey {
  public static String lazyClassKeyName = "app.webview.SplashViewModel";
}
