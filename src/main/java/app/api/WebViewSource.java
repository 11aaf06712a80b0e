/*
 * Suspending URL builders for the home and base URLs, for localized or paged URLs built from a
 * path, and for a keyed URL that is either full or not.
 */
package app.api;

import kotlin.coroutines.Continuation;

public interface WebViewSource {
    Object getHomeUrl(Continuation cont);

    Object getLocalizedUrl(String path, Continuation cont);

    Object getPagedUrl(String path, int page, Continuation cont);

    Object getBaseUrl(Continuation cont);

    Object buildUrl(String key, boolean fullUrl, Continuation cont);
}
