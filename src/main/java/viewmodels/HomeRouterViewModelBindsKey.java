package viewmodels;

public final class HomeRouterViewModelBindsKey {
  public static String lazyClassKeyName = "com.calvotor.segacatcher.viewmodel.HomeRouterViewModel";
}
