package viewmodels;

public final class SplashViewModelKeyModule {
  public static boolean provide() {
    return true;
  }
}
