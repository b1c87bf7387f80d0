/*
 * Keeps favourite radios in the SQLite file favorite_radio.db, in one TEXT table whose eight
 * columns follow the Radio constructor's argument order. AddtoFavorite writes a row keyed by
 * radio_id, RemoveFav deletes by it, and getAllData and getFavRow share the private query, which
 * reads columns by position. Unlike the channel handler, getFavRow returns a single Radio, not a
 * list.
 */
package com.calnonix.tvdominicana.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calnonix.tvdominicana.models.Radio;

import java.util.ArrayList;
import java.util.List;

/**
 * The SQLite store of favourite radios (FragmentFavorite).
 */
public class DatabaseHandlerFavoriteRadio extends SQLiteOpenHelper {

    private static final String TABLE = "favorite_radio";
    /**
     * Schema, insert and read depend on this order: onCreate joins it into the table,
     * AddtoFavorite pairs it by index with its values array, and query passes columns 0 to 7 to
     * the Radio constructor.
     */
    private static final String[] COLUMNS = {"radio_id", "radio_name", "radio_image", "radio_url", "radio_type",
            "category_name", "radio_description", "radio_promoted"};

    public DatabaseHandlerFavoriteRadio(Context context) {
        super(context, "favorite_radio.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (" + String.join(" TEXT, ", COLUMNS) + " TEXT, PRIMARY KEY (radio_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public void AddtoFavorite(Radio r) {
        String[] values = {r.radio_id, r.radio_name, r.radio_image, r.radio_url, r.radio_type,
                r.category_name, r.radio_description, r.radio_promoted};
        ContentValues row = new ContentValues();
        for (int i = 0; i < COLUMNS.length; i++) {
            row.put(COLUMNS[i], values[i]);
        }
        // An add for an existing radio_id replaces that row, so repeated adds keep one row with
        // the latest values.
        getWritableDatabase().insertWithOnConflict(TABLE, null, row, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void RemoveFav(Radio r) {
        getWritableDatabase().delete(TABLE, "radio_id = ?", new String[]{r.radio_id});
    }

    public List<Radio> getAllData() {
        return query(null, null);
    }

    // null when the radio is not a favourite (FragmentFavorite tests it with != null)
    public Radio getFavRow(String id) {
        List<Radio> rows = query("radio_id = ?", new String[]{id});
        // radio_id is the primary key, so at most one row matches and index 0 is the only one.
        return rows.isEmpty() ? null : rows.get(0);
    }

    private List<Radio> query(String selection, String[] args) {
        List<Radio> list = new ArrayList<>();
        // The cursor is closed even if building a Radio throws; null selection and args read every
        // row.
        try (Cursor cursor = getReadableDatabase().query(TABLE, COLUMNS, selection, args, null, null, null)) {
            while (cursor.moveToNext()) {
                list.add(new Radio(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7)));
            }
        }
        return list;
    }

}
