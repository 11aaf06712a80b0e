package viewmodels;

public final class WebLoginViewModelBindsKey {
  public static String lazyClassKeyName = "viewmodels.WebLoginViewModel";
}
