package viewmodels;

public final class WebLoginViewModelKeyModule {
  public static boolean provide() {
    return true;
  }
}
