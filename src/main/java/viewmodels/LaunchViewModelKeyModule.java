package viewmodels;

public final class LaunchViewModelKeyModule {
  public static boolean provide() {
    return true;
  }
}
