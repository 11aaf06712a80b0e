package viewmodels;

public final class HomeRouterViewModelProvideKey {
  public static String lazyClassKeyName = "com.calvotor.segacatcher.viewmodel.HomeRouterViewModel";
}
