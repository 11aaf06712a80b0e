package viewmodels;

public final class HomeRouterViewModelKeyModule {
  public static boolean provide() {
    return true;
  }
}
