package app.di;

import api.GigoApi;
import factory.Factory;
import factory.NullChecks;
import repository.ReportSubmitter;

public abstract class ReportSubmitterProvider implements Factory {

    public static ReportSubmitter provideReportSubmitter(GigoApi gigoApi) {
        return NullChecks.checkProvided(RepositoryModule.INSTANCE.provideReportSubmitter(gigoApi));
    }
}
