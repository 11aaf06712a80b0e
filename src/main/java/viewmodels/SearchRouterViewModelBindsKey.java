package viewmodels;

public final class SearchRouterViewModelBindsKey {
  public static String lazyClassKeyName = "com.calvotor.segacatcher.viewmodel.SearchRouterViewModel";
}
