/*
 * Stores and reads rows of the optInstrument table, converting them to and from
 * TechnicianRegisterReqEntity.OptInstrument objects. Like MessageDao, it opens its own writable
 * database in the constructor and uses it in every call. Rows are identified by the generated _id,
 * which the read methods copy into the entity's id field and deleteById takes as its argument.
 */
package dev.jk.com.piano.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import dev.jk.com.piano.technician.entity.request.TechnicianRegisterReqEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 调音师可调乐器数据表dao类
 */
public class OptInstrumentDao {
    private SQLiteDatabase mDb;
    private NativePianoDBOpenHelper mNativePianoDBOpenHelper;

    public OptInstrumentDao(Context context) {
        mNativePianoDBOpenHelper = new NativePianoDBOpenHelper(context);
        mDb = mNativePianoDBOpenHelper.getWritableDatabase();
    }

    /**
     * The entity's id field is not written, because SQLite assigns _id; returns false only when
     * insert reports -1.
     */
    public boolean add(TechnicianRegisterReqEntity.OptInstrument optInstrument) {
        boolean result = false;

        ContentValues contentValues = new ContentValues();
        contentValues.put("instruId", optInstrument.instruId);
        contentValues.put("priceMax", optInstrument.priceMax);
        contentValues.put("priceMin", optInstrument.priceMin);
        contentValues.put("isCarry", optInstrument.isCarry);

        if (mDb.insert("optInstrument", null, contentValues) != -1) {
            result = true;
        }
        return result;
    }

    /**
     * Reads columns by position in select order, so _id lands in id; returns an empty list when
     * the table has no rows.
     */
    public List<TechnicianRegisterReqEntity.OptInstrument> findAll() {
        List<TechnicianRegisterReqEntity.OptInstrument> list = new ArrayList<>();
        Cursor cursor = mDb.rawQuery("select " +
                "_id,instruId,priceMax,priceMin,isCarry " +
                "from optInstrument ", null);
        while (cursor.moveToNext()) {
            TechnicianRegisterReqEntity.OptInstrument optInstrument = new TechnicianRegisterReqEntity.OptInstrument();
            optInstrument.id = cursor.getInt(0);
            optInstrument.instruId = cursor.getInt(1);
            optInstrument.priceMax = cursor.getFloat(2);
            optInstrument.priceMin = cursor.getFloat(3);
            optInstrument.isCarry = cursor.getInt(4);
            list.add(optInstrument);
        }
        cursor.close();
        return list;
    }

    /**
     * The text "1" is compared against an int column; SQLite applies that column's integer
     * affinity to the text, so rows stored with isCarry 1 match.
     */
    public List<TechnicianRegisterReqEntity.OptInstrument> findByIsCarry() {
        List<TechnicianRegisterReqEntity.OptInstrument> list = new ArrayList<>();
        Cursor cursor = mDb.rawQuery("select " +
                "_id,instruId,priceMax,priceMin,isCarry " +
                "from optInstrument where isCarry = ?", new String[]{"1"});
        while (cursor.moveToNext()) {
            TechnicianRegisterReqEntity.OptInstrument optInstrument = new TechnicianRegisterReqEntity.OptInstrument();
            optInstrument.id = cursor.getInt(0);
            optInstrument.instruId = cursor.getInt(1);
            optInstrument.priceMax = cursor.getFloat(2);
            optInstrument.priceMin = cursor.getFloat(3);
            optInstrument.isCarry = cursor.getInt(4);
            list.add(optInstrument);
        }
        cursor.close();
        return list;
    }

    /**
     * Deletes at most one row because _id is the primary key; an unknown id deletes nothing.
     */
    public void deleteById(int id) {
        String sql = "delete from optInstrument where _id =" + id;
        mDb.execSQL(sql);
    }

    /**
     * Clears every row but keeps the table; because _id is AUTOINCREMENT, new rows keep counting
     * up from the highest id used before.
     */
    public void deleteAll() {
        mDb.delete("optInstrument", null, null);

    }
}
