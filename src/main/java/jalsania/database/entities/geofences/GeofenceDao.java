/*
 * Room access to stored geofences: observes all of them sorted by name ignoring case, observes one
 * by UUID, and writes single rows, lists, or a full replacement.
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
public abstract class GeofenceDao {

    @Query("SELECT * FROM geofences ORDER BY name COLLATE NOCASE")
    public abstract LiveData<List<Geofence>> getAllGeofences();

    /**
     * Emits null while no geofence has this UUID.
     */
    @Query("SELECT * FROM geofences WHERE geofenceUUID = :geofenceUUID")
    public abstract LiveData<Geofence> getGeofence(String geofenceUUID);

    /**
     * REPLACE overwrites the row with the same geofenceUUID, so this also updates.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(Geofence geofence);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAll(List<Geofence> geofences);

    @Query("DELETE FROM geofences")
    public abstract void deleteAll();

    /**
     * Delete and insert share one transaction, so observers see the new list as one change.
     */
    @Transaction
    public void replaceAll(List<Geofence> geofences) {
        deleteAll();
        insertAll(geofences);
    }
}
