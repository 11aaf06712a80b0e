/*
 * Builds ReportRepository through RepositoryModule.INSTANCE from GigoApi, Prefs and
 * DeviceInformation, in that order; LoginUseCaseProvider takes the result, and a null return
 * throws NullPointerException.
 */
package app.di;

import com.calvotor.segacatcher.global.Prefs;

import app.api.GigoApi;
import app.device.DeviceInformation;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.api.ReportRepository;

public abstract class ReportRepositoryProvider implements Factory {

    public static ReportRepository provideReportRepository(GigoApi gigoApi, Prefs prefs, DeviceInformation deviceInformation) {
        return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideReportRepository(gigoApi, prefs, deviceInformation));
    }
}
