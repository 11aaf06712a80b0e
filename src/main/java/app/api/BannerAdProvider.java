/*
 * Supplies a BannerAd on demand through one plain, non-suspending getter.
 */
package app.api;

import ads.BannerAd;

public interface BannerAdProvider {
    BannerAd getBannerAd();
}
