package viewmodels;

public final class WebPageViewModelProvideKey {
  public static String lazyClassKeyName = "viewmodels.WebPageViewModel";
}
