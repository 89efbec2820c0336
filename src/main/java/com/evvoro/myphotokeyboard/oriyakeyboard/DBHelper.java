/*
 * Gives access to a SQLite file, translate.db, with two tables of names, History and Favourite,
 * each an integer id plus one text column. openDataBase copies the bundled asset of the same name
 * into the app's databases directory on first use and opens it. The insert, read and delete
 * methods go through SQLiteOpenHelper and leave the handle in the static DB field, which the getID
 * methods query directly, so DB must already hold an open database. The constructor's context is
 * kept statically for the copy and path helpers.
 */
package com.evvoro.myphotokeyboard.oriyakeyboard;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {
    /**
     * Schema version passed to SQLiteOpenHelper, whose onCreate and onUpgrade hooks here do
     * nothing.
     */
    public static final int version = 1;

    /**
     * Shared handle reassigned by the insert, read and delete methods; the insert methods close it
     * after writing, while reads and deletes leave it open.
     */
    public static SQLiteDatabase DB;
    History currentHistory;
    public static Context currentContext;
    private static final String DATABASE_NAME = "translate.db";
    private static final String DB_PATH_SUFFIX = "/databases/";
    public static String tableName = "History";
    private static final String KEY_ID = "id";

    public static final String FNAME = "FNAME";
    /**
     * Each table has id INTEGER PRIMARY KEY, so SQLite assigns it on insert, and a name column
     * that rejects null.
     */
    public static final String SCRIPT = "CREATE TABLE IF NOT EXISTS  "+tableName+" ( id INTEGER PRIMARY KEY,"+ FNAME +" text not null);";

    public static String tableName1 = "Favourite";
    public static final String LNAME = "LNAME";
    public static final String SCRIPTTWO = "CREATE TABLE IF NOT EXISTS  "+tableName1+" ( id INTEGER PRIMARY KEY,"+ LNAME +" text not null);";

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, version);
        currentContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Omits id so SQLite picks the next rowid; the same title can be inserted more than once.
     */
    public void InsertHistory(String title) {
        DB = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(FNAME, title);

        DB.insert(tableName, null, cv);
        DB.close();
    }

    public void InsertFavourite(String title) {
        DB = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(LNAME, title);

        DB.insert(tableName1, null, cv);
        DB.close();
    }

    /**
     * Returns every History row in table order as History(id, name) pairs, or an empty list when
     * the table has no rows; the handle is left open.
     */
    public ArrayList<History> getHistory() {
        DB = this.getReadableDatabase();
        ArrayList<History> photos = new ArrayList<History>();
        String query = "SELECT * FROM " + tableName;
        Cursor c = DB.rawQuery(query, null);
        if (c != null) {
            while (c.moveToNext()) {
                // Column 0 is id, column 1 is FNAME.
                currentHistory = new History(c.getString(0), c.getString(1));
                photos.add(currentHistory);
            }
        }
        c.close();
        return photos;

    }

    /**
     * Returns the id of the first row whose FNAME equals name, as text, or "" when none matches. A
     * null name becomes the text "null" through the concatenation.
     */
    public String getIDHistory(String name) {
        String id = "";
        Cursor cursor = null;
        try {
            cursor = DB.rawQuery("SELECT id FROM History WHERE FNAME=?", new String[]{"" + name});

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                id = cursor.getString(cursor.getColumnIndex(KEY_ID));
            }
        } finally {
            cursor.close();
        }
        return id;
    }

    public String getIDFavourite(String name) {
        String id = "";
        Cursor cursor = null;
        try {
            cursor = DB.rawQuery("SELECT id FROM Favourite WHERE LNAME=?", new String[]{"" + name});

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                id = cursor.getString(cursor.getColumnIndex(KEY_ID));
            }
        } finally {
            cursor.close();
        }
        return id;
    }

    public void removeHistory(String name) {
        DB = this.getWritableDatabase();
        // The id is bound with the surrounding spaces the query has always compared against
        DB.execSQL("DELETE FROM " + tableName
                + " WHERE " + KEY_ID + " = ? ",
                new Object[]{" " + name + " "});
    }

    /**
     * Binds the id padded with spaces the same way removeHistory does.
     */
    public void removeFavourite(String name) {
        DB = this.getWritableDatabase();
        DB.execSQL("DELETE FROM " + tableName1
                + " WHERE " + KEY_ID + " = ? ",
                new Object[]{" " + name + " "});
    }

    /**
     * Copies the asset byte for byte in 1 KB chunks over any file already at the target path,
     * creating the databases directory first if it is missing.
     */
    public void CopyDataBaseFromAsset() throws IOException {
        InputStream myInput;
        myInput = currentContext.getAssets().open(DATABASE_NAME);
        String outFileName = DBHelper.getDatabasePath();
        File f = new File(currentContext.getApplicationInfo().dataDir
                + DB_PATH_SUFFIX);
        if (!f.exists()) {
            f.mkdir();
        }
        OutputStream myOutput = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    private static String getDatabasePath() {
        return currentContext.getApplicationInfo().dataDir + DB_PATH_SUFFIX
                + DATABASE_NAME;
    }

    /**
     * Copies only when no database file exists yet, so an existing file is never replaced by the
     * asset; a failed copy becomes a RuntimeException. NO_LOCALIZED_COLLATORS opens the file
     * without setting up locale collation.
     */
    public SQLiteDatabase openDataBase() throws SQLException {
        File database = currentContext.getDatabasePath(DATABASE_NAME);

        if (!database.exists()) {
            try {
                CopyDataBaseFromAsset();
                System.out.println("Copying sucess from Assets folder");
                Toast.makeText(currentContext,
                        "Copying sucess from Assets folder", 2000).show();

            } catch (IOException e) {
                throw new RuntimeException("Error creating source database", e);
            }
        }
        return SQLiteDatabase.openDatabase(database.getPath(), null,
                SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    }
}
