/*
 * Replacement for ActiveAndroid's From (the library is not served). The clauses are SQL; a later
 * where() or and() joins with AND, and the arguments bind in order.
 */
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.Model;
import com.activeandroid.QueryAccess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class From {
    private final Class<? extends Model> mType;
    private final boolean mDelete;
    private final StringBuilder mWhere = new StringBuilder();
    private final List<Object> mArguments = new ArrayList<>();
    private String mOrderBy;

    From(Class<? extends Model> type, boolean delete) {
        mType = type;
        mDelete = delete;
    }

    public From where(String clause, Object... args) {
        return and(clause, args);
    }

    public From and(String clause, Object... args) {
        if (mWhere.length() > 0) {
            mWhere.append(" AND ");
        }
        mWhere.append('(').append(clause).append(')');
        mArguments.addAll(Arrays.asList(args));
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    /** The selected rows, never null; a Delete chain deletes them and answers an empty list. */
    public <T extends Model> List<T> execute() {
        if (mDelete) {
            QueryAccess.delete(mType, where(), QueryAccess.arguments(mArguments));
            return new ArrayList<>();
        }
        return query(null);
    }

    /** The first selected row, or null. */
    public <T extends Model> T executeSingle() {
        List<T> list = query("1");
        return list.isEmpty() ? null : list.get(0);
    }

    private String where() {
        return mWhere.length() == 0 ? null : mWhere.toString();
    }

    @SuppressWarnings("unchecked")
    private <T extends Model> List<T> query(String limit) {
        List<T> list = new ArrayList<>();
        Cursor cursor = QueryAccess.query(mType, where(), QueryAccess.arguments(mArguments), mOrderBy, limit);
        try {
            while (cursor.moveToNext()) {
                list.add((T) QueryAccess.load(mType, cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
