/*
 * Room queries over the trackers table. The lists are ordered by first name, then last name,
 * ignoring case. replaceAll swaps the whole table for a fresh list.
 */
package jalsania.database.entities.trackers;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import java.util.List;

@Dao
public abstract class TrackerDao {

    @Query("SELECT * FROM trackers ORDER BY driverFirstName COLLATE NOCASE, driverLastName COLLATE NOCASE")
    public abstract LiveData<List<Tracker>> getAllTrackers();

    /**
     * Same rows as getAllTrackers but read once, synchronously; Room by default refuses such a
     * read on the main thread.
     */
    @Query("SELECT * FROM trackers ORDER BY driverFirstName COLLATE NOCASE, driverLastName COLLATE NOCASE")
    public abstract List<Tracker> getAllTrackersNoLiveData();

    /**
     * Room expands the list into the IN clause; an empty list matches no tracker, and group 0
     * matches only trackers stored with that group id.
     */
    @Query("SELECT * FROM trackers WHERE groupId IN (:groupIds) ORDER BY driverFirstName COLLATE NOCASE, driverLastName COLLATE NOCASE")
    public abstract LiveData<List<Tracker>> getTrackersInGroups(List<Long> groupIds);

    @Query("SELECT * FROM trackers WHERE type IN (:vehicleType, :miniType) ORDER BY driverFirstName COLLATE NOCASE, driverLastName COLLATE NOCASE")
    public abstract LiveData<List<Tracker>> getAllVehicleTrackers(String vehicleType, String miniType);

    @Query("SELECT * FROM trackers WHERE driverId = :driverId")
    public abstract LiveData<Tracker> getTrackerLiveData(Long driverId);

    /**
     * REPLACE: a tracker whose driverId is already stored overwrites that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAll(List<Tracker> trackers);

    /**
     * Finds the row by driverId; a tracker with no stored row changes nothing.
     */
    @Update
    public abstract void update(Tracker tracker);

    @Query("DELETE FROM trackers")
    public abstract void deleteAll();

    @Transaction
    public void replaceAll(List<Tracker> trackers) {
        // Delete then insert in one transaction, so trackers missing from the new list are dropped
        // and a failing insert rolls the delete back.
        deleteAll();
        insertAll(trackers);
    }
}
