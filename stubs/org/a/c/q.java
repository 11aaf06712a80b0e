package org.a.c;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the query builder of the shrunk Android ORM that rakuten's vo/VO_purchase uses
 * (see org.a.c.p): {@code q.a().a(Entity.class).a(condition).e()} selects the rows of that
 * entity that meet every condition; e() ends the query, which p.fetchSingle runs.
 */
public class q {
    Class<?> from;
    final List<b_2> where = new ArrayList<>();

    public static q a() {
        return new q();
    }

    public q a(Class<?> entity) {
        from = entity;
        return this;
    }

    public q a(b_2 condition) {
        where.add(condition);
        return this;
    }

    public q e() {
        return this;
    }
}
