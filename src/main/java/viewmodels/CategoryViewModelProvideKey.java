package viewmodels;

public final class CategoryViewModelProvideKey {
  public static String lazyClassKeyName = "viewmodels.CategoryViewModel";
}
