package org.a.c.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * STAND-IN for the entity (table) annotation of the shrunk Android ORM that rakuten's
 * vo/VO_purchase uses (see org.a.c.p). It marks a class whose objects are stored as rows.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface b_2 {
}
