/*
 * Room row of geofence_drivers, keyed by user id, with a name and a user type string.
 */
package jalsania.database.entities.geofences;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A user of the account as the geofence screens list them; drivers also carry a driver id.
 */
@Entity(tableName = "geofence_drivers")
public class GeofenceDriver {

    /**
     * The key is the user id; driverId is boxed and not the key, so rows without a driver id can
     * be stored.
     */
    @PrimaryKey
    @NonNull
    private Long userId = 0L;
    private Long driverId;
    private String userName;
    /**
     * Kept as the text given; no enum is applied.
     */
    private String userType;

    @NonNull
    public Long getUserId() {
        return userId;
    }

    public void setUserId(@NonNull Long userId) {
        this.userId = userId;
    }

    public Long getDriverId() {
        return driverId;
    }

    public void setDriverId(Long driverId) {
        this.driverId = driverId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
