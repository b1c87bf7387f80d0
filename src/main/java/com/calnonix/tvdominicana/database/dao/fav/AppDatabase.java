package com.calnonix.tvdominicana.database.dao.fav;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The Room store of favourite radios. The screens read and write it on the main thread, as they call it.
 */
@Database(entities = {RadioEntity.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase db;
    private static Context dbContext;

    public abstract DAO get();

    // One instance per application (a new application, as in each Robolectric test, opens its own).
    public static synchronized AppDatabase getDb(Context context) {
        Context app = context.getApplicationContext();
        if (db == null || dbContext != app) {
            db = Room.databaseBuilder(app, AppDatabase.class, "favorite_radio_room.db").allowMainThreadQueries().build();
            dbContext = app;
        }
        return db;
    }

}
