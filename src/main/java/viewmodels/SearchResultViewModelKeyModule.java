package viewmodels;

public final class SearchResultViewModelKeyModule {
  public static boolean provide() {
    return true;
  }
}
