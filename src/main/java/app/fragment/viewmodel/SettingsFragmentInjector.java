package app.fragment.viewmodel;

/**
 * Performs member injection into {@link MyPageFragment} (see {@link #inject(MyPageFragment)}).
 */
public interface SettingsFragmentInjector {
  /**
   * Injects members into {@link MyPageFragment}.
   *
   * @param settingsMyPageWebFragment the instance into which members should be injected.
   */
  void inject(MyPageFragment settingsMyPageWebFragment);
}
