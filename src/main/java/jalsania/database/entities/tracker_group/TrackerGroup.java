package jalsania.database.entities.tracker_group;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A group of trackers. Id 0 is the "All" group of the group filter.
 */
@Entity(tableName = "tracker_groups")
public class TrackerGroup {

    /**
     * Stored as an ordinary row. LinxupRepo adds it, titled "All", on every refresh.
     */
    public static final long ALL_GROUP_ID = 0L;

    @PrimaryKey
    @NonNull
    public Long id = 0L;

    public String title;
}
