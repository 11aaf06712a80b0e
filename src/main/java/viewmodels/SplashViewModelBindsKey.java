package viewmodels;

public final class SplashViewModelBindsKey {
  public static String lazyClassKeyName = "app.webview.SplashViewModel";
}
