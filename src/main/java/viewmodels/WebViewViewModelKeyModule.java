package viewmodels;

public final class WebViewViewModelKeyModule {
  public static boolean provide() {
    return true;
  }
}
