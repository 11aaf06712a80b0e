package viewmodels;

public final class HomeViewModelKeyModule {
  public static boolean provide() {
    return true;
  }
}
