/*
 * Keeps favourite channels in the SQLite file favorite.db, in one table whose ten TEXT columns
 * follow the Channel constructor's argument order. AddtoFavorite writes a row keyed by channel_id
 * and RemoveFav deletes by that key. getAllData and getFavRow both go through the private query,
 * which reads the COLUMNS array by position. That array's order is what binds the schema, the
 * insert and the row-to-Channel mapping together.
 */
package com.calnonix.tvdominicana.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calnonix.tvdominicana.models.Channel;

import java.util.ArrayList;
import java.util.List;

/**
 * The SQLite store of favourite channels (FragmentFavorite, VideoActivityDetails).
 */
public class DatabaseHandlerFavorite extends SQLiteOpenHelper {

    private static final String TABLE = "favorite";
    /**
     * Order matters: onCreate builds the schema from it, AddtoFavorite pairs it by index with its
     * values array, and query passes cursor columns 0 to 9 to the Channel constructor in this
     * order, so all three must change together.
     */
    private static final String[] COLUMNS = {"channel_id", "channel_name", "channel_image", "channel_url", "category_name",
            "channel_description", "channel_type", "video_id", "channel_promoted", "channel_country"};

    public DatabaseHandlerFavorite(Context context) {
        super(context, "favorite.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // String.join puts " TEXT, " only between names, so the last column gets its type from the
        // literal after it, giving "channel_id TEXT, ..., channel_country TEXT, PRIMARY KEY
        // (channel_id)".
        db.execSQL("CREATE TABLE " + TABLE + " (" + String.join(" TEXT, ", COLUMNS) + " TEXT, PRIMARY KEY (channel_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table, so every stored favourite is lost before onCreate rebuilds
        // it empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public void AddtoFavorite(Channel c) {
        String[] values = {c.channel_id, c.channel_name, c.channel_image, c.channel_url, c.category_name,
                c.channel_description, c.channel_type, c.video_id, c.channel_promoted, c.channel_country};
        ContentValues row = new ContentValues();
        for (int i = 0; i < COLUMNS.length; i++) {
            row.put(COLUMNS[i], values[i]);
        }
        // Adding a channel whose channel_id is already stored overwrites that row instead of
        // failing, so a second add leaves one row with the newer values.
        getWritableDatabase().insertWithOnConflict(TABLE, null, row, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void RemoveFav(Channel c) {
        // An id that is not stored matches nothing, so the delete removes no row.
        getWritableDatabase().delete(TABLE, "channel_id = ?", new String[]{c.channel_id});
    }

    public List<Channel> getAllData() {
        return query(null, null);
    }

    // empty when the channel is not a favourite
    public List<Channel> getFavRow(String id) {
        return query("channel_id = ?", new String[]{id});
    }

    private List<Channel> query(String selection, String[] args) {
        List<Channel> list = new ArrayList<>();
        // try-with-resources closes the cursor even if building a Channel throws; a null selection
        // with null args reads every row.
        try (Cursor cursor = getReadableDatabase().query(TABLE, COLUMNS, selection, args, null, null, null)) {
            while (cursor.moveToNext()) {
                list.add(new Channel(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
                        cursor.getString(8), cursor.getString(9)));
            }
        }
        return list;
    }

}
