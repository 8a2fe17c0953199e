/*
 * Room access to the cameras table: reads all cameras or the one assigned to a driver, and swaps
 * the whole table for a fresh list.
 */
package jalsania.database.entities.cameras;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import java.util.List;

@Dao
public abstract class CameraDao {

    @Query("SELECT * FROM cameras")
    public abstract List<Camera> getAllCameras();

    /**
     * LIMIT 1 takes a single camera when several share the driver id; with no match Room returns
     * null.
     */
    @Query("SELECT * FROM cameras WHERE driverId = :driverId LIMIT 1")
    public abstract Camera getCameraAssignedTo(Long driverId);

    /**
     * The same lookup as an observable; it emits again when the table changes and emits null while
     * no camera matches.
     */
    @Query("SELECT * FROM cameras WHERE driverId = :driverId LIMIT 1")
    public abstract LiveData<Camera> getCameraAssignedToLiveData(Long driverId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAll(List<Camera> cameras);

    @Query("DELETE FROM cameras")
    public abstract void deleteAll();

    /**
     * Both steps run in one transaction, so readers never see the empty table in between and a
     * failed insert leaves the old rows in place.
     */
    @Transaction
    public void replaceAll(List<Camera> cameras) {
        deleteAll();
        insertAll(cameras);
    }
}
