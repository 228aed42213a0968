/*
 * Replacement for ActiveAndroid's Select (the library is not served): starts a query.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {
    public From from(Class<? extends Model> table) {
        return new From(table, false);
    }
}
