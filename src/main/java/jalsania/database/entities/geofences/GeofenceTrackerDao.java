/*
 * Room access to geofence_trackers: observes all trackers and replaces the table from a fresh
 * list.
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
public abstract class GeofenceTrackerDao {

    /**
     * Sorted by first name alone, ignoring case; the order among equal first names is not set.
     */
    @Query("SELECT * FROM geofence_trackers ORDER BY firstName COLLATE NOCASE")
    public abstract LiveData<List<GeofenceTracker>> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAll(List<GeofenceTracker> values);

    @Query("DELETE FROM geofence_trackers")
    public abstract void deleteAll();

    /**
     * One transaction, so a failed insert restores the deleted rows and observers get a single
     * update.
     */
    @Transaction
    public void replaceAll(List<GeofenceTracker> values) {
        deleteAll();
        insertAll(values);
    }
}
