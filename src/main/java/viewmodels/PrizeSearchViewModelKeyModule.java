package viewmodels;

public final class PrizeSearchViewModelKeyModule {
  public static boolean provide() {
    return true;
  }
}
