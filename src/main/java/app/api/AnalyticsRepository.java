package app.api;

import analytics.AnalyticsEvent;
import analytics.CustomEvent;
import analytics.PurchaseError;
import com.calvotor.segacatcher.domain.model.Category;
import com.calvotor.segacatcher.domain.model.RecentPlayedPrizeIds;
import com.calvotor.segacatcher.domain.model.SubCategory;

import java.util.List;
import java.util.Map;

public interface AnalyticsRepository {
    // Default-argument bridge: each set bit in mask replaces that parameter with its default
    static void trackPurchase$default(AnalyticsRepository repository, Double value, String currency, PurchaseError msg,
                                      String purchaseId, String transactionId, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: trackPurchase");
        }
        repository.trackPurchase(value, currency, msg, (mask & 8) != 0 ? null : purchaseId, (mask & 0x10) != 0 ? null : transactionId);
    }

    // Default-argument bridge: each set bit in mask replaces that parameter with its default
    static void trackEvent$default(AnalyticsRepository repository, AnalyticsEvent event, Integer id, Integer pos,
                                   String detail, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: trackEvent");
        }
        repository.trackEvent(event, (mask & 2) != 0 ? null : id, (mask & 4) != 0 ? null : pos, (mask & 8) != 0 ? null : detail);
    }

    void trackEvent(AnalyticsEvent event, Integer id, Integer pos, String detail);

    void trackScreen(String name);

    void trackCategory(int id, Category category);

    void trackSubCategory(int id, SubCategory category, String name, List prizes);

    void trackCollection(int id, String name, List prizes);

    void trackPrizeList(String name, int id, boolean unique, List prizes);

    void trackRecentPrizes(RecentPlayedPrizeIds playedIds);

    void setUserId(String id);

    void setUserProperty(String key, String value);

    void trackCustomEvent(CustomEvent event, Map params);

    void trackPurchase(Double value, String currency, PurchaseError msg, String purchaseId, String transactionId);

    void logEvent(AnalyticsEvent name, Map params);
}
