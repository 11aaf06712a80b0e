package app.fragment.viewmodel;

/**
 * Performs member injection into {@link SupportFragment} (see {@link #inject(SupportFragment)}).
 */
public interface HomeFragmentInjector {
  /**
   * Injects members into {@link SupportFragment}.
   *
   * @param homeFragment the instance into which members should be injected.
   */
  void inject(SupportFragment homeFragment);
}
