package viewmodels;

public final class WebLoginViewModelProvideKey {
  public static String lazyClassKeyName = "viewmodels.WebLoginViewModel";
}
