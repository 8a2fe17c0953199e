/*
 * Room queries and bulk replacement for the tracker_groups table, with the group lists ordered so
 * the All group leads.
 */
package jalsania.database.entities.tracker_group;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import java.util.List;

@Dao
public abstract class TrackerGroupDao {

    /**
     * The "All" group (id allGroupId) comes first, the others by title.
     */
    @Query("SELECT * FROM tracker_groups ORDER BY id != :allGroupId, title COLLATE NOCASE")
    public abstract LiveData<List<TrackerGroup>> getAllTrackerGroups(long allGroupId);

    /**
     * The expression id != :allGroupId is 0 for the All group and 1 for the rest, so All sorts
     * first and the rest follow by title ignoring case; e.g. All, "vans", "Trucks" come out All,
     * Trucks, vans.
     */
    @Query("SELECT * FROM tracker_groups ORDER BY id != :allGroupId, title COLLATE NOCASE")
    public abstract List<TrackerGroup> getAllTrackerGroupsNoLiveData(long allGroupId);

    /**
     * The LiveData holds null while no group has this id.
     */
    @Query("SELECT * FROM tracker_groups WHERE id = :groupId")
    public abstract LiveData<TrackerGroup> getTrackerGroup(Long groupId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAll(List<TrackerGroup> groups);

    @Query("DELETE FROM tracker_groups")
    public abstract void deleteAll();

    @Transaction
    public void replaceAll(List<TrackerGroup> groups) {
        // Delete before insert inside one transaction, so groups missing from the list vanish and
        // a failed insert restores the old rows.
        deleteAll();
        insertAll(groups);
    }
}
