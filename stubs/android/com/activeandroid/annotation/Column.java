/*
 * Stand-in for ActiveAndroid's @Column (the library is not served): a field that is stored in its
 * Model's table, in a column named after the field.
 */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    /** Column width; SQLite ignores it. */
    int length() default -1;
}
