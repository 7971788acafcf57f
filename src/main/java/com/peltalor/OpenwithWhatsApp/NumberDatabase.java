/*
 * Stores phone numbers, each with a note, in one SQLite table and returns them as NumberEntry
 * objects. SQLiteOpenHelper creates the table the first time the database is opened. Because
 * onUpgrade drops and recreates the table, any version bump discards every stored row. Numbers are
 * unique and the note defaults to 'unknown', so an insert needs only the number; reads take
 * columns by their position in the CREATE statement.
 */
package com.peltalor.OpenwithWhatsApp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class NumberDatabase extends SQLiteOpenHelper {
    // Database Version
    private static final int DATABASE_VERSION = 4;
    // Database Name
    private static final String DATABASE_NAME = "NumbersForWhatsApp";

    private static final String TABLE_NAME = "numbers";
    private static final String KEY_ID = "_id";
    private static final String KEY_NUMBER ="number" ;
    private static final String KEY_NOTE ="note" ;

    NumberDatabase(Context context){
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_NUMBERS_TABLE = "CREATE TABLE " + TABLE_NAME + "("
                + KEY_ID + " INTEGER PRIMARY KEY autoincrement,"
                + KEY_NUMBER + " TEXT NOT NULL unique,"
                +KEY_NOTE+" TEXT NOT NULL DEFAULT 'unknown'"
                + ")";
        db.execSQL(CREATE_NUMBERS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
        onCreate(sqLiteDatabase);
    }

    long insertNumber(NumberEntry numberEntry){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues values =new ContentValues();
        // Only the number is written, so the note column takes its 'unknown' default. Storing a
        // number that is already present breaks the unique constraint, and insertOrThrow then
        // throws rather than returning -1; otherwise it returns the new row id.
        values.put(KEY_NUMBER,numberEntry.getNumber());
        long id=db.insertOrThrow(TABLE_NAME,null,values);
        db.close();
        return id;
    }
    /**
     * Reads one row by id with its note; an id with no row returns null.
     */
    NumberEntry getNumber(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[]{KEY_ID,
                KEY_NUMBER,KEY_NOTE}, KEY_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        NumberEntry numberEntry =null;
        if (cursor != null) {
            if (cursor.moveToFirst())
                numberEntry = new NumberEntry(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2));
            cursor.close();
        }
        return numberEntry;
    }

    // Get all numbers, newest first
    List<NumberEntry> getAllNumbers() {
        List<NumberEntry> numbersList = new ArrayList<>();
        // With autoincrement, the newest row has the largest id, so sorting by id descending puts
        // the latest insert first.
        String selectQuery = "SELECT * FROM " + TABLE_NAME+ " ORDER BY " +
                KEY_ID + " DESC";
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                NumberEntry numberEntry=new NumberEntry();
                // Columns are read by index, which depends on the _id, number, note order set in
                // onCreate.
                numberEntry.setId(Integer.parseInt(cursor.getString(0)));
                numberEntry.setNumber(cursor.getString(1));
                numberEntry.setNote(cursor.getString(2));
                numbersList.add(numberEntry);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return numbersList;
    }
    void deleteNumber(String  id){
        SQLiteDatabase db =this.getWritableDatabase();
        // An id that matches no row deletes nothing and raises no error.
        db.delete(TABLE_NAME,KEY_ID+" = ?",new String[]{id});
        db.close();
    }

}
