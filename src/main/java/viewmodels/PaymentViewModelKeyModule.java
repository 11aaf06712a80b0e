package viewmodels;

public final class PaymentViewModelKeyModule {
  public static boolean provide() {
    return true;
  }
}
