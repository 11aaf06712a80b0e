/*
 * Gives the ReportSubmitter that RepositoryModule.INSTANCE builds over GigoApi, and throws
 * NullPointerException if it is null.
 */
package app.di;

import app.api.GigoApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.api.ReportSubmitter;

public abstract class ReportSubmitterProvider implements Factory {

    public static ReportSubmitter provideReportSubmitter(GigoApi gigoApi) {
        return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideReportSubmitter(gigoApi));
    }
}
