/*
 * Enumerates the tracked analytics event kinds, including play-count milestones from 10 to 200,
 * and exposes them as an ordered Kotlin EnumEntries list.
 */
package com.calvotor.segacatcher.analytics.adjust;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum GOCAdjustEvent {
    REGISTER,
    PLAY,
    GET_PRIZE,
    REQUEST_SHIPPING,
    PURCHASE_POINT,
    USER_RETENTION,
    SMS_AUTH_SUCCESS,
    INITIAL_CHARGE,
    PLAY_COUNT_10,
    PLAY_COUNT_30,
    PLAY_COUNT_50,
    PLAY_COUNT_60,
    PLAY_COUNT_70,
    PLAY_COUNT_80,
    PLAY_COUNT_90,
    PLAY_COUNT_100,
    PLAY_COUNT_150,
    PLAY_COUNT_200;

    /**
     * Built once at class load, so getEntries returns the same list on every call, in declaration
     * order.
     */
    private static final EnumEntries<GOCAdjustEvent> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<GOCAdjustEvent> getEntries() {
        return $ENTRIES;
    }
}
