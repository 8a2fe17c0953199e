/*
 * Room access to geofence_groups: observes all groups sorted by name ignoring case and replaces
 * the table from a fresh list.
 */
package jalsania.database.entities.geofences;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import java.util.List;

@Dao
public abstract class GeofenceGroupDao {

    @Query("SELECT * FROM geofence_groups ORDER BY groupName COLLATE NOCASE")
    public abstract LiveData<List<GeofenceGroup>> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAll(List<GeofenceGroup> values);

    @Query("DELETE FROM geofence_groups")
    public abstract void deleteAll();

    /**
     * One transaction, so a failed insert restores the deleted rows and observers get a single
     * update.
     */
    @Transaction
    public void replaceAll(List<GeofenceGroup> values) {
        deleteAll();
        insertAll(values);
    }
}
