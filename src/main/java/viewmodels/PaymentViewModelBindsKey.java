package viewmodels;

public final class PaymentViewModelBindsKey {
  public static String lazyClassKeyName = "app.webview.PaymentViewModel";
}
