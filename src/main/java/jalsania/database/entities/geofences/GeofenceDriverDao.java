/*
 * Room access to geofence_drivers: observes all users sorted by name ignoring case and replaces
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
public abstract class GeofenceDriverDao {

    @Query("SELECT * FROM geofence_drivers ORDER BY userName COLLATE NOCASE")
    public abstract LiveData<List<GeofenceDriver>> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAll(List<GeofenceDriver> values);

    @Query("DELETE FROM geofence_drivers")
    public abstract void deleteAll();

    /**
     * One transaction, so a failed insert restores the deleted rows and observers get a single
     * update.
     */
    @Transaction
    public void replaceAll(List<GeofenceDriver> values) {
        deleteAll();
        insertAll(values);
    }
}
