/*
 * Replacement for ActiveAndroid's Delete (the library is not served): deletes the rows that the
 * chain selects.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {
    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}
