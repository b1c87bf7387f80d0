/*
 * Declares the Room operations on table channel, reached through AppDatabaseChannel.get(): insert
 * or replace, delete by id, single lookup and full read.
 */
package com.calnonix.tvdominicana.database.dao.fav;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface DAOChannel {

    /**
     * Inserting an existing channel_id overwrites its row rather than failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertChannel(ChannelEntity channel);

    @Query("DELETE FROM channel WHERE channel_id = :id")
    void deleteChannel(String id);

    // null when the channel is not a favourite
    @Query("SELECT * FROM channel WHERE channel_id = :id LIMIT 1")
    ChannelEntity getChannel(String id);

    @Query("SELECT * FROM channel")
    List<ChannelEntity> getAllChannel();

}
