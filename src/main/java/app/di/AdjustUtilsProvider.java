package app.di;

import android.app.Application;

import com.calvotor.segacatcher.analytics.adjust.AdjustUtils;

import factory.Factory;
import factory.NullChecks;

public abstract class AdjustUtilsProvider implements Factory {

    public static AdjustUtils provideAdjustUtils(Application application) {
        return NullChecks.checkProvided(AdjustModule.INSTANCE.provideAdjustUtils(application));
    }
}
