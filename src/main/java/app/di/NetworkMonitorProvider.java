package app.di;

import android.content.Context;

import device.DeviceInformation;
import factory.Factory;
import factory.NullChecks;

public abstract class NetworkMonitorProvider implements Factory {

    public static DeviceInformation provideNetworkMonitor(Context context) {
        return NullChecks.checkProvided(RepositoryModule.INSTANCE.provideDeviceInformation(context));
    }
}
