package viewmodels;

public final class WebPageViewModelKeyModule {
  public static boolean provide() {
    return true;
  }
}
