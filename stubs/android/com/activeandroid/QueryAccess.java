/*
 * Part of the ActiveAndroid replacement: the SQL that the query classes run, with bound arguments.
 */
package com.activeandroid;

import android.database.Cursor;

import java.util.List;

public final class QueryAccess {
    private QueryAccess() {
    }

    public static String[] arguments(List<Object> args) {
        return ActiveAndroid.arguments(args);
    }

    public static Cursor query(Class<? extends Model> type, String where, String[] args, String orderBy, String limit) {
        return ActiveAndroid.database().query(ActiveAndroid.table(type), null, where, args, null, null, orderBy, limit);
    }

    public static Model load(Class<? extends Model> type, Cursor cursor) {
        return Model.load(type, cursor);
    }

    public static void delete(Class<? extends Model> type, String where, String[] args) {
        ActiveAndroid.database().delete(ActiveAndroid.table(type), where, args);
    }

    public static void update(Class<? extends Model> type, String set, String where, String[] args) {
        StringBuilder sql = new StringBuilder("UPDATE ").append(ActiveAndroid.table(type)).append(" SET ").append(set);
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
        ActiveAndroid.database().execSQL(sql.toString(), args);
    }
}
