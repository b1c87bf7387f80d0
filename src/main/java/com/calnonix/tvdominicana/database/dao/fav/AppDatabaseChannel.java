package com.calnonix.tvdominicana.database.dao.fav;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The Room store of favourite channels. The screens read and write it on the main thread, as they call it.
 */
@Database(entities = {ChannelEntity.class}, version = 1, exportSchema = false)
public abstract class AppDatabaseChannel extends RoomDatabase {

    private static AppDatabaseChannel db;
    private static Context dbContext;

    public abstract DAOChannel get();

    // One instance per application (a new application, as in each Robolectric test, opens its own).
    public static synchronized AppDatabaseChannel getDb(Context context) {
        Context app = context.getApplicationContext();
        if (db == null || dbContext != app) {
            db = Room.databaseBuilder(app, AppDatabaseChannel.class, "favorite_channel_room.db").allowMainThreadQueries().build();
            dbContext = app;
        }
        return db;
    }

}
