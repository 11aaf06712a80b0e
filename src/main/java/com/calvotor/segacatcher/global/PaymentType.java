package com.calvotor.segacatcher.global;

/**
 * payment type enum
 */
public enum PaymentType {
    /**
     * name() and valueOf() use these exact lowercase spellings.
     */
    ticket,
    point
}
