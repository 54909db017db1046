/*
 * Wraps the local category table: the constructor opens a writable database through ConnectDB, and
 * the other methods insert, list, count, clear and look up categories on that open handle until
 * Close releases it. Rows are mapped to Category objects by column position, so the read methods
 * depend on the column order fixed in ConnectDB.onCreate.
 */
package com.calvotor.arabic.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calvotor.arabic.entity.Category;

import java.util.ArrayList;
import java.util.List;

public class NewsDB {
    static String DB_NAME = "Newsdb";
    public static String TABLE_NAME = "cat";
    public static String COL_PARENT_ID = "parent_id";
    public static String COL_COLOR = "color";
    public static String COL_ID = "_id";
    public static String COL_TYPE = "type";
    public static String COL_CATEGORY = "category";

    private SQLiteDatabase db;
    private ConnectDB DB;

    public NewsDB(Context context) {
        this.DB = new ConnectDB(context, DB_NAME, 1);
        // Opening here means every method can be called right after construction; after Close,
        // Open must be called again before further use.
        Open();
    }

    public void Open() {
        this.db = DB.getWritableDatabase();
    }

    public void Close() {
        this.db.close();
        this.DB.close();
    }

    public long addCategory(Category cat) {
        ContentValues values = new ContentValues();
        values.put(COL_CATEGORY, cat.getCategory());
        values.put(COL_COLOR, cat.getColor());
        values.put(COL_TYPE, cat.getType());
        values.put(COL_PARENT_ID, cat.getParent_id());
        // The caller supplies _id, so inserting an id already present breaks the primary key and
        // insert returns -1 instead of a row id.
        values.put(COL_ID, cat.getId());
        return db.insert(TABLE_NAME, null, values);
    }

    public List<Category> getAllCategory() {
        List<Category> list = new ArrayList<>();
        Cursor c = db.query(TABLE_NAME, null, null, null, null, null, null,
                null);
        // On an empty table moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        c.moveToFirst();
        while (!c.isAfterLast()) {
            Category temp = new Category();

            temp.setId(c.getInt(0));
            temp.setCategory(c.getString(1));
            temp.setType(c.getString(2));
            temp.setColor(c.getString(3));
            temp.setParent_id(c.getInt(4));
            list.add(temp);
            c.moveToNext();
        }
        c.close();
        return list;
    }

    public int getAllCategorycount() {
        Cursor c = db.query(TABLE_NAME, null, null, null, null, null, null,
                null);
        int count = c.getCount();
        c.close();
        return count;
    }

    public int deleteAllTable() {
        return db.delete(TABLE_NAME, null, null);
    }

    public String getCatName(int id) {
        Cursor c = db.query(TABLE_NAME, null,
                COL_ID + " = ?", new String[]{id + ""}, null, null, null, null);
        c.moveToFirst();
        String name = c.getCount() > 0 ? c.getString(1) : "";
        c.close();
        return name;
    }

    public int getCatID(String cat) {
        Cursor c = db.query(TABLE_NAME, null,
                COL_CATEGORY + " = ?", new String[]{cat}, null, null,
                null, null);
        c.moveToFirst();
        int catId = c.getCount() > 0 ? c.getInt(0) : 0;
        c.close();
        return catId;
    }

    public int getParentCatID(int id) {
        Cursor c = db.query(TABLE_NAME, null,
                COL_ID + " = ?", new String[]{id + ""}, null, null, null, null);
        c.moveToFirst();
        // A missing row yields 0, the same value a stored parent id of 0 gives, so callers cannot
        // tell the two apart.
        int parentId = c.getCount() > 0 ? c.getInt(4) : 0;
        c.close();
        return parentId;
    }

}
