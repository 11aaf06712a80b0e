package viewmodels;

public final class WebPageViewModelBindsKey {
  public static String lazyClassKeyName = "viewmodels.WebPageViewModel";
}
