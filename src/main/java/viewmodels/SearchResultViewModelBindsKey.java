package viewmodels;

public final class SearchResultViewModelBindsKey {
  public static String lazyClassKeyName = "viewmodels.SearchResultViewModel";
}
