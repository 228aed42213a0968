/*
 * Creates and opens the app's local SQLite file. The first time the file is created, it builds the
 * message and optInstrument tables that MessageDao and OptInstrumentDao read and write.
 */
package dev.jk.com.piano.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NativePianoDBOpenHelper extends SQLiteOpenHelper {


    public NativePianoDBOpenHelper(Context context) {
        super(context, "nativePiano.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite treats declared lengths such as nvarchar(50) as type names only and does not
        // enforce them.
        db.execSQL("create table message (_id integer primary key autoincrement," +
                "jId int," +
                "title nvarchar(50), " +
                "message nvarchar(500)," +
                "flag varchar(2)," +
                "publishDtm nvarchar(20)," +
                "action int)");

        // The generated _id here is what OptInstrumentDao's read methods copy into the entity's id
        // and what deleteById expects.
        db.execSQL("create table optInstrument (_id integer primary key autoincrement," +
                "instruId int," +
                "priceMax float, " +
                "priceMin float," +
                "isCarry int)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
