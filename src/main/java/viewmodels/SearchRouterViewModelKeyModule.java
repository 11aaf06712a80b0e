package viewmodels;

public final class SearchRouterViewModelKeyModule {
  public static boolean provide() {
    return true;
  }
}
