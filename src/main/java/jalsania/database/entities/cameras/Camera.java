/*
 * Row of the cameras table that Gson can also fill from JSON, keyed by accessoryId and storing the
 * linked id and name under differently named JSON keys.
 */
package jalsania.database.entities.cameras;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "cameras")
public class Camera {
    @PrimaryKey
    @NonNull
    @SerializedName("accessory")
    Long accessoryId;

    /**
     * The JSON key trackerId lands in the field named driverId.
     */
    @SerializedName("trackerId")
    Long driverId;

    @SerializedName("tracker")
    String trackerName;

    /**
     * These two fields have no SerializedName, so Gson matches them by their field names.
     */
    String serialNumber;
    String deviceNumber;

    public Long getAccessoryId() {
        return accessoryId;
    }

    public void setAccessoryId(Long accessoryId) {
        this.accessoryId = accessoryId;
    }

    public Long getDriverId() {
        return driverId;
    }

    public void setDriverId(Long driverId) {
        this.driverId = driverId;
    }

    public String getTrackerName() {
        return trackerName;
    }

    public void setTrackerName(String trackerName) {
        this.trackerName = trackerName;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }
}
