/*
 * Reads visits for listing and stores fetched ones; every read returns LiveData that emits again
 * when the table changes.
 */
package jalsania.database.entities.geofences;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * Visits are sorted by tracker name; Room cannot bind a sort direction, hence two queries.
 */
@Dao
public abstract class GeofenceActivityDao {

    /**
     * BETWEEN includes both ends, so a visit entered exactly at endMillis is kept; only the enter
     * time is compared, so a visit begun before startMillis is left out even if it lasted into the
     * range. An empty driverIds list matches no row, and within one tracker name the newest visit
     * comes first.
     */
    @Query("SELECT * FROM geofence_activities WHERE enterDateTime BETWEEN :startMillis AND :endMillis " +
            "AND driverId IN (:driverIds) ORDER BY trackerName COLLATE NOCASE ASC, enterDateTime DESC")
    public abstract LiveData<List<GeofenceActivity>> getFilteredActivitiesAscending(Long startMillis, Long endMillis, List<Long> driverIds);

    @Query("SELECT * FROM geofence_activities WHERE enterDateTime BETWEEN :startMillis AND :endMillis " +
            "AND driverId IN (:driverIds) ORDER BY trackerName COLLATE NOCASE DESC, enterDateTime DESC")
    public abstract LiveData<List<GeofenceActivity>> getFilteredActivitiesDescending(Long startMillis, Long endMillis, List<Long> driverIds);

    @Query("SELECT * FROM geofence_activities WHERE driverId = :driverId ORDER BY enterDateTime DESC")
    public abstract LiveData<List<GeofenceActivity>> getActivitiesForDriver(Long driverId);

    /**
     * REPLACE overwrites a visit whose activityId is already stored.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAll(List<GeofenceActivity> activities);
}
