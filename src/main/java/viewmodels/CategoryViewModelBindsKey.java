package viewmodels;

public final class CategoryViewModelBindsKey {
  public static String lazyClassKeyName = "viewmodels.CategoryViewModel";
}
