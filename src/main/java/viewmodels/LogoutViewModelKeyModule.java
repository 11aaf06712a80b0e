package viewmodels;

public final class LogoutViewModelKeyModule {
  public static boolean provide() {
    return true;
  }
}
