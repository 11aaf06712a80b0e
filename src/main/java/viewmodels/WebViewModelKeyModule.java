package viewmodels;

public final class WebViewModelKeyModule {
  public static boolean provide() {
    return true;
  }
}
