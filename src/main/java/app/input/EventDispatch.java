/*
 * Static helpers that wrap a source object, together with an event id, in either a
 * key-and-function record or a TextClassification record. They hand that record to
 * EventSourceCollector.addSource. Nothing is stored here, because the collector keeps every record
 * in the order added.
 */
package app.input;

import L.d_2;
import L.h_2;

import R7.l_2;

import android.view.textclassifier.TextClassification;

public abstract class EventDispatch  {
    public static final void emit(EventSourceCollector sourceCollector,
                            Object source, String paramKey, int eventId,
                            l_2 paramFn) {
        sourceCollector.addSource(new d_2(source, paramKey, eventId, paramFn));
    }

    // Applies the default event id when bit 4 of the mask is set
    public static void emit$default(EventSourceCollector sourceCollector,
                                    Object source, String paramKey, int eventId,
                                    l_2 paramFn, int mask, Object unused) {
        // For example, a mask of 5 gives 5 & 4 = 4, so the id becomes 0, while a mask of 3 keeps
        // the caller's eventId; the trailing Object is ignored.
        emit(sourceCollector, source, paramKey, (mask & 4) != 0 ? 0 : eventId, paramFn);
    }

    public static final void emitClassification(EventSourceCollector
                                                  sourceCollector,
                                          Object source, TextClassification data,
                                          int eventId) {
        sourceCollector.addSource(new h_2(source, data, eventId));
    }



}
