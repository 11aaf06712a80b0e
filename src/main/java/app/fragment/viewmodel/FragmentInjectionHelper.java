/*
 * Static setters that assign an AdjustUtils and an AnalyticsRepository straight into fields of a
 * WebViewTabFragment, so injection code can fill those fields from outside that class.
 */
package app.fragment.viewmodel;

import com.calvotor.segacatcher.analytics.adjust.AdjustUtils;

import app.api.AnalyticsRepository;

/**
 * Helper class for injecting dependencies into fragments.
 */
public abstract class FragmentInjectionHelper {

    public static void setAdjustUtils(WebViewTabFragment fragment, AdjustUtils adjustUtils) {
        fragment.adjustUtils = adjustUtils;
    }

    public static void setTrackingListener(WebViewTabFragment fragment,
                                           AnalyticsRepository analyticsRepository) {
        fragment.analyticsRepository = analyticsRepository;
    }
}
