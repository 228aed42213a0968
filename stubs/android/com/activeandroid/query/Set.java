/*
 * Replacement for ActiveAndroid's Set (the library is not served): the SET and WHERE clauses of an
 * Update; the arguments bind in order, those of SET first.
 */
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.QueryAccess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Set {
    private final Class<? extends Model> mType;
    private final String mSet;
    private final StringBuilder mWhere = new StringBuilder();
    private final List<Object> mArguments = new ArrayList<>();

    Set(Class<? extends Model> type, String set, Object... args) {
        mType = type;
        mSet = set;
        mArguments.addAll(Arrays.asList(args));
    }

    public Set where(String where, Object... args) {
        if (mWhere.length() > 0) {
            mWhere.append(" AND ");
        }
        mWhere.append('(').append(where).append(')');
        mArguments.addAll(Arrays.asList(args));
        return this;
    }

    public void execute() {
        QueryAccess.update(mType, mSet, mWhere.length() == 0 ? null : mWhere.toString(),
                QueryAccess.arguments(mArguments));
    }
}
