package viewmodels;

public final class RewardAdViewModelKeyModule {
  public static boolean provide() {
    return true;
  }
}
