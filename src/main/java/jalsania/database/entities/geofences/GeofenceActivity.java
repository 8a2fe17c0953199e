/*
 * Room row of the geofence_activities table, and Serializable so a whole visit can be passed as
 * one object. It records the fence by id and name, the tracker and driver, and when the visit
 * began and ended.
 */
package jalsania.database.entities.geofences;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * One visit of a tracker to a geofence. Times are epoch milliseconds; a null or zero exit time
 * means the tracker has not left yet.
 */
@Entity(tableName = "geofence_activities")
public class GeofenceActivity implements Serializable {

    /**
     * The id comes with the data and is not generated; 0 is only the starting value.
     */
    @PrimaryKey
    @NonNull
    private Long activityId = 0L;
    /**
     * Matches a Geofence's geofenceUUID; no foreign key is declared, so a visit may name a fence
     * that is not stored.
     */
    private String fenceUUID;
    private String fenceName;
    private String trackerName;
    private Long driverId;
    private String appDriverName;
    /**
     * GeofenceActivityDao filters on this time and uses it to order visits.
     */
    private Long enterDateTime;
    private Long exitDateTime;

    @NonNull
    public Long getActivityId() {
        return activityId;
    }

    public void setActivityId(@NonNull Long activityId) {
        this.activityId = activityId;
    }

    public String getFenceUUID() {
        return fenceUUID;
    }

    public void setFenceUUID(String fenceUUID) {
        this.fenceUUID = fenceUUID;
    }

    public String getFenceName() {
        return fenceName;
    }

    public void setFenceName(String fenceName) {
        this.fenceName = fenceName;
    }

    public String getTrackerName() {
        return trackerName;
    }

    public void setTrackerName(String trackerName) {
        this.trackerName = trackerName;
    }

    public Long getDriverId() {
        return driverId;
    }

    public void setDriverId(Long driverId) {
        this.driverId = driverId;
    }

    public String getAppDriverName() {
        return appDriverName;
    }

    public void setAppDriverName(String appDriverName) {
        this.appDriverName = appDriverName;
    }

    public Long getEnterDateTime() {
        return enterDateTime;
    }

    public void setEnterDateTime(Long enterDateTime) {
        this.enterDateTime = enterDateTime;
    }

    public Long getExitDateTime() {
        return exitDateTime;
    }

    public void setExitDateTime(Long exitDateTime) {
        this.exitDateTime = exitDateTime;
    }
}
