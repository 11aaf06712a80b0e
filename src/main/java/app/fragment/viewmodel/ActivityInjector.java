package app.fragment.viewmodel;

/**
 * Performs member injection into {@link HomeRouterFragment} (see
 * {@link #inject(HomeRouterFragment)}).
 */
public interface ActivityInjector {
  /**
   * Injects members into {@link HomeRouterFragment}.
   *
   * @param mainActivity the instance into which members should be injected.
   */
  void inject(HomeRouterFragment mainActivity);
}
