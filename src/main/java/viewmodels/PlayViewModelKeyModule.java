package viewmodels;

public final class PlayViewModelKeyModule {
  public static boolean provide() {
    return true;
  }
}
