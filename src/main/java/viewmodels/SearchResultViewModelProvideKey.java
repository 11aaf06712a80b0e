package viewmodels;

public final class SearchResultViewModelProvideKey {
  public static String lazyClassKeyName = "viewmodels.SearchResultViewModel";
}
