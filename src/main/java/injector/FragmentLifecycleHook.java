package injector;

import com.calvotor.segacatcher.service.GocFirebaseMessagingService;

public interface FragmentLifecycleHook {
  void inject(GocFirebaseMessagingService gocFirebaseMessagingService);
}
