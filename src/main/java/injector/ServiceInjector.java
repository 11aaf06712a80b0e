package injector;

import com.calvotor.segacatcher.service.NewSocketNetworkService;

public interface ServiceInjector {
  void inject(NewSocketNetworkService newSocketNetworkService);
}
