package viewmodels;

public final class LoginViewModelKeyModule {
  public static boolean provide() {
    return true;
  }
}
