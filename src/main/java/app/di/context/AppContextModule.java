/*
 * Holds the Context given at construction and returns it either as it is or resolved to its
 * Application through Hilt's Contexts helper.
 */
package app.di.context;

import android.app.Application;
import android.content.Context;

import dagger.hilt.android.internal.Contexts;

public final class AppContextModule {

    private final Context context;

    public AppContextModule(Context context) {
        this.context = context;
    }

    Application getApplication() {
        return Contexts.getApplication(context);
    }

    Context getContext() {
        return context;
    }
}
