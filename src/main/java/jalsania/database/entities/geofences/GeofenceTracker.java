/*
 * Room row of geofence_trackers with a tracker's first and last name.
 */
package jalsania.database.entities.geofences;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A tracker that a geofence notification can monitor, keyed by its IMEI.
 */
@Entity(tableName = "geofence_trackers")
public class GeofenceTracker {

    /**
     * Held as a number, so leading zeros in the digits are not kept; 0 is only the starting value.
     */
    @PrimaryKey
    @NonNull
    private Long imei = 0L;
    /**
     * GeofenceTrackerDao sorts on this name only.
     */
    private String firstName;
    private String lastName;

    @NonNull
    public Long getImei() {
        return imei;
    }

    public void setImei(@NonNull Long imei) {
        this.imei = imei;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
