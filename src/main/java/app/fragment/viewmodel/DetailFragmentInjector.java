package app.fragment.viewmodel;

/**
 * Performs member injection into {@link PrizeHistoryFragment} (see
 * {@link #inject(PrizeHistoryFragment)}).
 */
public interface DetailFragmentInjector {
  /**
   * Injects members into {@link PrizeHistoryFragment}.
   *
   * @param detailFragment the instance into which members should be injected.
   */
  void inject(PrizeHistoryFragment detailFragment);
}
