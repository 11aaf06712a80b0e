/*
 * Two ways a purchase can be paid: with a ticket or with points.
 */
package com.valnorex.rakuten.global;

public enum PaymentType {

    ticket,
    point;

}
