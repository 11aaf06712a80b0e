package app.di.context;

import android.app.Application;
import android.content.Context;

import contexts.ContextUtils;

public final class AppContextModule {

    private final Context context;

    public AppContextModule(Context context) {
        this.context = context;
    }

    Application getApplication() {
        return ContextUtils.getApplication(context);
    }

    Context getContext() {
        return context;
    }
}
