/*
 * Room row of the alerts table, one per alert, with the driver it concerns, its code and
 * description, and where it happened.
 */
package jalsania.database.entities.alerts;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * An alert raised by a tracker at a time (epoch milliseconds) and place.
 */
@Entity(tableName = "alerts")
public class Alert {

    /**
     * The id comes with the alert and is not generated, so it must be set before the row is
     * stored; 0 is only the starting value.
     */
    @PrimaryKey
    @NonNull
    private Long alertId = 0L;
    private Long driverId;
    private String driverName;
    private String alertCode;
    private String longDescription;
    /**
     * Epoch milliseconds; boxed, so the column may hold null.
     */
    private Long date;
    private String address;
    /**
     * Boxed doubles, so a missing position is stored as null rather than as 0, 0.
     */
    private Double latitude;
    private Double longitude;

    @NonNull
    public Long getAlertId() {
        return alertId;
    }

    public void setAlertId(@NonNull Long alertId) {
        this.alertId = alertId;
    }

    public Long getDriverId() {
        return driverId;
    }

    public void setDriverId(Long driverId) {
        this.driverId = driverId;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getAlertCode() {
        return alertCode;
    }

    public void setAlertCode(String alertCode) {
        this.alertCode = alertCode;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
