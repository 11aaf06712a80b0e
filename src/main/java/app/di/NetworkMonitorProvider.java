/*
 * Returns the DeviceInformation that RepositoryModule.INSTANCE builds from a Context;
 * ReportRepositoryProvider takes it as input, and null results throw.
 */
package app.di;

import android.content.Context;

import app.device.DeviceInformation;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class NetworkMonitorProvider implements Factory {

    public static DeviceInformation provideNetworkMonitor(Context context) {
        return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideDeviceInformation(context));
    }
}
