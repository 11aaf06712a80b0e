package viewmodels;

public final class RankingViewModelKeyModule {
  public static boolean provide() {
    return true;
  }
}
