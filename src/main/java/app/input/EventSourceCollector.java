/*
 * Gathers sources and Boolean filter functions in insertion order, then collect builds a c_2 from
 * them. Non-marker sources are kept only if every filter returns true, while markers skip the
 * filters. Leading markers are dropped, adjacent markers collapse to one, and a final trailing
 * marker is removed.
 */
package app.input;

import L.b_2;
import L.c_2;
import L.f_2;

import R7.l_2;

import o.P_2;
import o.a0_2;

public final class EventSourceCollector {
    public final void addSource(b_2 source) {
        sources.n(source);
    }

    public final void addFilter(l_2 filter) {
        filters.n(filter);
    }

    /**
     * Example: sources [M, A, M, M, B, M] with all filters passing. The first M is skipped, A is
     * kept, the next M is kept and the M after it is collapsed. B is kept, and the trailing M is
     * removed, giving [A, M, B].
     */
    public final c_2 collect() {

        P_2 selected = new P_2(0, 1, null);
        b_2 last = null;

        boolean first = true;
        a0_2 sourceList = this.sources;
        Object[] sourceItems = sourceList.a;
        int sourceCount = sourceList.b;
        outer:
        for (int index = 0; index < sourceCount; index++) {
            b_2 source = (b_2) sourceItems[index];
            // first stays true across skipped leading markers, so a run of them at the start is
            // dropped entirely.
            if (first && source == f_2.b) {
                continue;
            }

            if (SentinelUtil.isSentinel(source)
                    && SentinelUtil.isSentinel(last)) {
                first = false;
                continue;
            }

            if (!SentinelUtil.isSentinel(source)) {
                a0_2 filterList = this.filters;
                Object[] filterItems = filterList.a;
                int filterCount = filterList.b;
                for (int filterIndex = 0; filterIndex < filterCount; filterIndex++) {
                    if (!((Boolean) ((l_2) filterItems[filterIndex]).invoke(source))) {
                        first = false;
                        continue outer;
                    }
                }
            }

            selected.n(source);
            first = false;
            last = source;
        }



        // At most one marker can trail at this point, since adjacent markers were already
        // collapsed.
        if (SentinelUtil.isSentinel((b_2) (selected.g() ? null :
                selected.a[selected.b - 1]))) {
            selected.B(selected.b - 1);
        }

        return new c_2(selected.s());
    }


    public final void addEndMarker() {
        sources.n(f_2.b);
    }

    private final P_2 sources = new P_2(0, 1, null);
    private final P_2 filters = new P_2(0, 1, null);
}
