/*
 * Recognises the end marker by reference identity with the shared f_2.b instance.
 */
package app.input;

import L.b_2;
import L.f_2;

public abstract class SentinelUtil {

    public static final boolean isSentinel(b_2 item) {
        return item == f_2.b;
    }
}
