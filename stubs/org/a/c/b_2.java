package org.a.c;

/**
 * STAND-IN for the where-condition of the shrunk Android ORM that rakuten's vo/VO_purchase uses
 * (see org.a.c.p): {@code b_2.a(column, value)} is "column = value"; the column is the field's
 * name in snake case (orderId is order_id).
 */
public class b_2 {
    final String column;
    final Object value;

    private b_2(String column, Object value) {
        this.column = column;
        this.value = value;
    }

    public static b_2 a(String column, Object value) {
        return new b_2(column, value);
    }
}
