package viewmodels;

public final class SearchRouterViewModelProvideKey {
  public static String lazyClassKeyName = "com.calvotor.segacatcher.viewmodel.SearchRouterViewModel";
}
