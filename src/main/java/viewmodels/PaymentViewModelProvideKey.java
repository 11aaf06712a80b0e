package viewmodels;

public final class PaymentViewModelProvideKey {
  public static String lazyClassKeyName = "app.webview.PaymentViewModel";
}
