/*
 * Room row of geofence_groups: an id and a display name.
 */
package jalsania.database.entities.geofences;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A group of trackers that a geofence notification can monitor.
 */
@Entity(tableName = "geofence_groups")
public class GeofenceGroup {

    /**
     * The id comes with the data and is not generated; 0 is only the starting value.
     */
    @PrimaryKey
    @NonNull
    private Long groupId = 0L;
    private String groupName;

    @NonNull
    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(@NonNull Long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
