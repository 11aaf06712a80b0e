package org.a.c.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * STAND-IN for the primary-key annotation of the shrunk Android ORM that rakuten's
 * vo/VO_purchase uses (see org.a.c.p): {@code a = true} makes it an auto-increment key.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface i {
    boolean a() default false;
}
