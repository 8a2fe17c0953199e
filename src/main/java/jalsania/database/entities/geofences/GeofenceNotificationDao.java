/*
 * Room access to geofence_notifications: observes the notification of one geofence and saves one.
 */
package jalsania.database.entities.geofences;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface GeofenceNotificationDao {

    /**
     * Emits null while the geofence has no stored notification.
     */
    @Query("SELECT * FROM geofence_notifications WHERE geofenceUUID = :geofenceUUID")
    LiveData<GeofenceNotification> getNotification(String geofenceUUID);

    /**
     * REPLACE overwrites a stored row with the same primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(GeofenceNotification notification);
}
