package org.a.c;

import org.a.c.a.i;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * STAND-IN for the model base class of a shrunk (obfuscated) Android ORM that rakuten's
 * vo/VO_purchase extends and helper/PurchaseHelper reads; which library it is was not
 * established, and none is served under these names. Only the members rakuten calls: insert,
 * update, delete, fetchSingle, fetchAll. The rows are kept in memory for the life of the process
 * (the ORM kept them in SQLite): one table per entity class, each row a copy of the object's
 * fields. The field marked {@code @i(a = true)} is the auto-increment key that update and delete
 * find the row by.
 */
public abstract class p<T extends p<T>> {
    private static final Map<Class<?>, List<Object>> TABLES = new HashMap<>();
    private static final Map<Class<?>, Integer> SEQUENCES = new HashMap<>();

    public void insert() {
        synchronized (TABLES) {
            Field key = key(getClass());
            if (key != null && key.getAnnotation(i.class).a()) {
                set(key, this, SEQUENCES.merge(getClass(), 1, Integer::sum));
            }
            table(getClass()).add(copy(this));
        }
    }

    public void update() {
        synchronized (TABLES) {
            List<Object> rows = table(getClass());
            int at = indexOf(rows, this);
            if (at >= 0) rows.set(at, copy(this));
        }
    }

    public void delete() {
        synchronized (TABLES) {
            List<Object> rows = table(getClass());
            int at = indexOf(rows, this);
            if (at >= 0) rows.remove(at);
        }
    }

    /** The first row the query selects, or null. */
    public static <E> E fetchSingle(q query, Class<E> type) {
        List<E> rows = fetch(query, type);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static <E> List<E> fetchAll(Class<E> type) {
        return fetch(q.a().a(type).e(), type);
    }

    private static <E> List<E> fetch(q query, Class<E> type) {
        List<E> found = new ArrayList<>();
        synchronized (TABLES) {
            for (Object row : table(query.from)) {
                boolean meets = true;
                for (b_2 c : query.where) {
                    Field f = column(row.getClass(), c.column);
                    meets &= f != null && String.valueOf(get(f, row)).equals(String.valueOf(c.value));
                }
                if (meets) found.add(type.cast(copy(row)));
            }
        }
        return found;
    }

    private static List<Object> table(Class<?> type) {
        return TABLES.computeIfAbsent(type, t -> new ArrayList<>());
    }

    private static int indexOf(List<Object> rows, Object o) {
        Field key = key(o.getClass());
        if (key == null) return -1;
        for (int n = 0; n < rows.size(); n++) {
            if (String.valueOf(get(key, rows.get(n))).equals(String.valueOf(get(key, o)))) return n;
        }
        return -1;
    }

    private static Field key(Class<?> type) {
        for (Field f : fields(type)) {
            if (f.isAnnotationPresent(i.class)) return f;
        }
        return null;
    }

    /** The field whose name, in snake case, is the column (orderId is order_id). */
    private static Field column(Class<?> type, String column) {
        for (Field f : fields(type)) {
            String snake = f.getName().replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase(Locale.ROOT);
            if (snake.equals(column) || f.getName().equals(column)) return f;
        }
        return null;
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != p.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    private static Object copy(Object o) {
        try {
            Object c = o.getClass().getDeclaredConstructor().newInstance();
            for (Field f : fields(o.getClass())) set(f, c, get(f, o));
            return c;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object o, Object value) {
        try {
            f.set(o, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
