package base;

import android.app.Service;

import com.calvotor.segacatcher.service.NewSocketNetworkService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import injector.ServiceInjector;

/**
 * NewSocketNetworkService の Hilt 基底（Hilt Gradle プラグインが生成する Hilt_NewSocketNetworkService の役）。
 * onCreate で ServiceComponent から注入する。
 */
public abstract class ServiceBase extends Service implements GeneratedComponentManagerHolder {
    private volatile ServiceComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    @Override
    public void onCreate() {
        inject();
        super.onCreate();
    }

    public final ServiceComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    protected void inject() {
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((ServiceInjector) generatedComponent()).inject(UnsafeCasts.<NewSocketNetworkService>unsafeCast(this));
    }
}
