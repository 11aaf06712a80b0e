package app.di;

import com.calvotor.segacatcher.global.Prefs;

import api.GigoApi;
import device.DeviceInformation;
import factory.Factory;
import factory.NullChecks;
import repository.ReportRepository;

public abstract class ReportRepositoryProvider implements Factory {

    public static ReportRepository provideReportRepository(GigoApi gigoApi, Prefs prefs, DeviceInformation deviceInformation) {
        return NullChecks.checkProvided(RepositoryModule.INSTANCE.provideReportRepository(gigoApi, prefs, deviceInformation));
    }
}
