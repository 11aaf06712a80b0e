package app.fragment.viewmodel;

/**
 * Performs member injection into {@link SearchFragment} (see {@link #inject(SearchFragment)}).
 */
public interface ProfileFragmentInjector {
  /**
   * Injects members into {@link SearchFragment}.
   *
   * @param profileFragment the instance into which members should be injected.
   */
  void inject(SearchFragment profileFragment);
}
