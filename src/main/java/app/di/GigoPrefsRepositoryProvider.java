/*
 * Returns the TicketSpRepository made by RepositoryModule.INSTANCE from GigoApi and Prefs, in that
 * order, and throws NullPointerException on a null result.
 */
package app.di;

import com.calvotor.segacatcher.global.Prefs;

import app.api.GigoApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.api.TicketSpRepository;

public abstract class GigoPrefsRepositoryProvider implements Factory {

    public static TicketSpRepository provideGigoPrefsRepository(GigoApi gigoApi, Prefs prefs) {
        return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideTicketSpRepository(gigoApi, prefs));
    }
}
