/*
 * Suspending prize searches by page and criteria, by text, and by criteria alone, plus text
 * suggestions; a static helper resolves an omitted count before it calls search.
 */
package app.api;

import kotlin.coroutines.Continuation;
import app.model.PrizesSearchCriteria;

public interface SearchRepository {
    // Default-argument bridge: each set bit in mask replaces that parameter with its default
    static Object search$default(SearchRepository repository, int page, PrizesSearchCriteria criteria, Integer count,
                                 Continuation cont, int mask, Object marker) {
        // A non-null marker means a super call, and this helper rejects it.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: search");
        }
        // Only bit 4, for count, is checked, so mask 4 passes null for count while page and
        // criteria are always forwarded.
        return repository.search(page, criteria, (mask & 4) != 0 ? null : count, cont);
    }

    Object search(int page, PrizesSearchCriteria criteria, Integer count,
                  Continuation cont);

    Object searchByText(int page, String query, Continuation cont);

    Object suggest(String query, Continuation cont);

    Object searchByCriteria(PrizesSearchCriteria criteria, Continuation cont);
}
