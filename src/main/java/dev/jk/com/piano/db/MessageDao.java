/*
 * Reads and writes rows of the local message table that NativePianoDBOpenHelper creates,
 * converting them to and from MessageResEntity. The constructor opens a writable database, and
 * every method then uses that handle directly, so each DAO instance holds its own open connection.
 * Read methods close their cursor before returning.
 */
package dev.jk.com.piano.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import dev.jk.com.piano.common.MessageResEntity;

import java.util.ArrayList;
import java.util.List;

public class MessageDao {
    private SQLiteDatabase mDb;
    private NativePianoDBOpenHelper mNativePianoDBOpenHelper;

    public MessageDao(Context context) {
        mNativePianoDBOpenHelper = new NativePianoDBOpenHelper(context);
        mDb = mNativePianoDBOpenHelper.getWritableDatabase();
    }

    /**
     * Returns true when insert gives back a row id and false when it reports -1; _id is left for
     * SQLite to assign.
     */
    public boolean add(MessageResEntity messageResEntity) {
        boolean result = false;

        ContentValues contentValues = new ContentValues();
        contentValues.put("jId", messageResEntity.jId);
        contentValues.put("title", messageResEntity.title);
        contentValues.put("message", messageResEntity.message);
        contentValues.put("publishDtm", messageResEntity.publishDtm);
        contentValues.put("flag", messageResEntity.flag);
        contentValues.put("action", messageResEntity.action);

        if (mDb.insert("message", null, contentValues) != -1) {
            result = true;
        }
        return result;
    }

    /**
     * The bound arguments fill the two placeholders in order; when no row has that jId, nothing
     * changes and no error is raised.
     */
    public void updateFlag(String flag, int jId) {
        String sql = "update message set flag = ? where jId = ?";
        mDb.execSQL(sql, new Object[]{flag, jId});
    }

    /**
     * Columns are read by position, so the select list must stay in the same order as the getter
     * indexes below; an empty table gives an empty list.
     */
    public List<MessageResEntity> findAll() {
        List<MessageResEntity> list = new ArrayList<>();
        Cursor cursor = mDb.rawQuery("select " +
                "jId,title,message,publishDtm,flag,action " +
                "from message", null);
        while (cursor.moveToNext()) {
            MessageResEntity messageResEntity = new MessageResEntity();
            messageResEntity.jId = cursor.getInt(0);
            messageResEntity.title = cursor.getString(1);
            messageResEntity.message = cursor.getString(2);
            messageResEntity.publishDtm = cursor.getString(3);
            messageResEntity.flag = cursor.getString(4);
            messageResEntity.action = cursor.getInt(5);
            list.add(messageResEntity);
        }
        cursor.close();
        return list;
    }

    public void deleteByJid(int jid) {
        String sql = "delete from message where jId =" + jid;
        mDb.execSQL(sql);
    }

    public void deleteAll() {
        mDb.delete("message", null, null);
    }

    public long getUnreadCount() {
        // count(*) returns exactly one row even for an empty table, so moveToFirst always lands on
        // it, and the result is 0 when no row has the unread flag value.
        Cursor cursor = mDb.rawQuery("select count(*)from message where flag = ?", new String[]{"未读"});
        cursor.moveToFirst();
        long count = cursor.getLong(0);
        cursor.close();
        return count;
    }
}
