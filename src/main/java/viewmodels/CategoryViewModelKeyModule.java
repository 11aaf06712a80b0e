package viewmodels;

public final class CategoryViewModelKeyModule {
  public static boolean provide() {
    return true;
  }
}
