/*
 * Creates the SQLite schema for the category table whose name and columns NewsDB defines; NewsDB
 * opens it at version 1.
 */
package com.calvotor.arabic.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ConnectDB extends SQLiteOpenHelper {

    public ConnectDB(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order _id, category, type, color, parent_id fixes the indexes 0 to 4 that NewsDB
        // reads by position.
        db.execSQL("create table " + NewsDB.TABLE_NAME + "(" + NewsDB.COL_ID +" integer primary key  not null,"+ NewsDB.COL_CATEGORY + " text,"
                + NewsDB.COL_TYPE + " text," + NewsDB.COL_COLOR + " text,"
                + NewsDB.COL_PARENT_ID + " integer)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
