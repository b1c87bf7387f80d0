/*
 * Declares the Room operations on table radio, reached through AppDatabase.get(): insert or
 * replace, delete by id, single lookup and full read.
 */
package com.calnonix.tvdominicana.database.dao.fav;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface DAO {

    /**
     * Inserting an existing radio_id overwrites its row rather than failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertRadio(RadioEntity radio);

    @Query("DELETE FROM radio WHERE radio_id = :id")
    void deleteRadio(String id);

    // null when the radio is not a favourite
    @Query("SELECT * FROM radio WHERE radio_id = :id LIMIT 1")
    RadioEntity getRadio(String id);

    @Query("SELECT * FROM radio")
    List<RadioEntity> getAllRadio();

}
