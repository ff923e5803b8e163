/*
 * Stores downloaded notices in one SQLite table keyed by the notice index. DataHandler creates the
 * table the first time the database file is opened. It inserts one post per call, counts rows, and
 * reads every row back newest first as string maps for the list screen. Each method opens the
 * database itself, so callers only need to construct a DataHandler with a Context.
 */
package com.zalravik.MIMITMALOUT;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class DatabaseHelper {
    private static final String TABLE_POST = "TPO";
    private static final String DATABASE_NAME = "TPOPOSTS";
    /**
     * Raising this makes onUpgrade drop and recreate the table, erasing every stored post until it
     * is downloaded again.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Holds the post index and is declared INTEGER PRIMARY KEY, so each index can be stored only
     * once, whichever download inserts it.
     */
    private static final String KEY_INDEX = "notification";
    private static final String KEY_Title = "title";
    private static final String KEY_content = "content";
    private static final String KEY_LINK = "link";
    private static final String KEY_DATE = "date";
    /**
     * Static scratch value shared by all DataHandler instances while getalhm builds its rows.
     */
    static String date;

    Context con;
    DataHandler dbHelper;

    /**
     * Keeps the context and one DataHandler; the classes shown here construct DataHandler directly
     * instead.
     */
    public DatabaseHelper(Context context) {
        con = context;
        dbHelper = new DataHandler(context);
    }

    public static class DataHandler extends SQLiteOpenHelper {

        public DataHandler(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);

        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The column order here fixes the cursor positions 0 to 4 that getalhm reads.
            String CREATE_POSTS_TABLE = "CREATE TABLE " + TABLE_POST
                    + " ( " + KEY_INDEX + " INTEGER PRIMARY KEY , "
                    + KEY_Title + " TEXT ," + KEY_content + " TEXT ," + KEY_LINK
                    + " TEXT , " + KEY_DATE + " TEXT );";

            db.execSQL(CREATE_POSTS_TABLE);

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_POST);
            onCreate(db);

        }

        //add post which will insert details in the table!
        void addPost(Post post) {
            // Opens and closes a writable connection on every call, so inserting N posts costs N
            // open and close cycles.
            SQLiteDatabase dab = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(KEY_INDEX, post.getIndex());
            values.put(KEY_Title, post.getTitle());
            values.put(KEY_content, post.getContent());
            values.put(KEY_LINK, post.getLink());
            values.put(KEY_DATE, post.getDate());
            // Inserting Row
            dab.insert(TABLE_POST, null, values);
            dab.close(); // Closing database connection!
        }

        void DeleteAllPosts() {
            SQLiteDatabase db = this.getReadableDatabase();
            db.execSQL("DELETE FROM " + TABLE_POST);
        }

        //crete array list of all data in sqlite data base
        public ArrayList<HashMap<String, String>> getalhm() {

            ArrayList<HashMap<String, String>> alhm = new ArrayList<HashMap<String, String>>();
            SQLiteDatabase db = this.getReadableDatabase();

            String[] Coloumns = {KEY_INDEX, KEY_Title, KEY_content, KEY_LINK,
                    KEY_DATE};

            // Sorted by index descending, so the post with the highest index comes first in the
            // list.
            Cursor cursor = db.query(TABLE_POST, Coloumns, null, null, null, null, KEY_INDEX
                    + " DESC");
            if (cursor.moveToFirst()) {
                do {


                    // Requires every stored date to have at least ten characters: substring(0, 10)
                    // keeps that prefix, drops anything after it, and throws on shorter text.
                    date = cursor.getString(4);
                    date = date.substring(0, 10);
                    HashMap<String, String> hash = new HashMap<String, String>();

                    // These keys must match the from-array of the SimpleAdapter in MainActivity
                    // and the link lookup in its click listener.
                    hash.put("id", cursor.getString(0));
                    hash.put("title", cursor.getString(1));
                    hash.put("content", cursor.getString(2));
                    hash.put("link", cursor.getString(3));
                    hash.put("date", date);
                    alhm.add(hash);

                } while (cursor.moveToNext());

            }

            cursor.close();
            db.close();
            return alhm;
        }

        public int getPostCount() {

            SQLiteDatabase db = this.getReadableDatabase();
            String[] Coloumns = {KEY_INDEX, KEY_Title, KEY_content, KEY_LINK,
                    KEY_DATE};
            Cursor cursor = db.query(TABLE_POST, Coloumns, null, null, null, null, null);
            // Counts rows by opening a cursor over the whole table; the database itself is left
            // open after the cursor closes.
            int count = cursor.getCount();
            cursor.close();
            return count;
        }
    }// end dbhand class
}
