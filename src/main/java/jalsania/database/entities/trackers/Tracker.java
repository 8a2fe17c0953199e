/*
 * Room entity for one fleet tracker and its last reported position. Room fills it from the
 * trackers table, or the second constructor builds it from an old-service DriverPosition.
 * getTrackerName picks the label shown for the tracker. The static helpers compare trackers by
 * driverId alone, so separately loaded copies of the same tracker count as equal. The type
 * constants are the values that TrackerDao's vehicle query and LinxupRepo match on.
 */
package jalsania.database.entities.trackers;

import jalsania.webservice._old_services.models.DriverPosition;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;
import java.util.List;

/**
 * A tracker (device) of the fleet with its last position. driverId is the device's id; the app
 * driver is the person assigned to it. type is "Vehicle", "Mini" or "Asset".
 */
@Entity(tableName = "trackers")
public class Tracker implements Serializable {

    /**
     * Values of type; LinxupRepo passes the first two to TrackerDao's vehicle query, so Asset
     * trackers are left out of that list.
     */
    public static final String TYPE_VEHICLE = "Vehicle";
    public static final String TYPE_MINI = "Mini";
    public static final String TYPE_ASSET = "Asset";

    @PrimaryKey
    @NonNull
    private Long driverId = 0L;
    private Long groupId;
    private String driverFirstName;
    private String driverLastName;
    private String vehicleName;
    private String type;
    private String status;
    /**
     * LinxupRepo counts a tracker as having a driver only when this is neither null nor 0.
     */
    private Long appDriverId;
    private String appDriverName;
    private Double latitude;
    private Double longitude;
    private Long positionDateTime;
    private Long speed;
    private String heading;
    private String address;
    private String battery;
    private String fuelLevel;
    /**
     * TemperatureConditionUtil reads this as Fahrenheit and takes a primitive double, so check for
     * null first; unboxing a null throws NullPointerException.
     */
    private Double temperature;
    private String make;
    private String model;
    private String year;
    private String VIN;
    private String estimatedOdometer;
    private String notes;

    public Tracker() {
    }

    /**
     * Wraps a position of the old map service; its vehicle driver id is the tracker's id.
     */
    @Ignore
    public Tracker(DriverPosition position) {
        driverId = position.getVehicleDriverId();
        groupId = position.getFleetId();
        vehicleName = position.getVehicleName();
        // The first name also gets the vehicle name and the last name is empty, so once stored
        // these trackers sort by vehicle name under TrackerDao's first-name ordering. Position,
        // status, temperature and the other unset fields stay null.
        driverFirstName = position.getVehicleName();
        driverLastName = "";
        appDriverId = position.getAppDriverId();
        appDriverName = position.getAppDriverName();
        // Always a vehicle, so these trackers fall in the vehicle tracker list.
        type = TYPE_VEHICLE;
    }

    /**
     * The name shown for the tracker: its vehicle name, else its first and last name.
     */
    public String getTrackerName() {
        if (vehicleName != null && !vehicleName.isEmpty()) {
            return vehicleName;
        }
        // Nulls become empty strings and trim drops the spare space: first "Ann" with last null
        // gives "Ann", and both null give an empty string.
        return ((driverFirstName == null ? "" : driverFirstName) + " " + (driverLastName == null ? "" : driverLastName)).trim();
    }

    /**
     * Matches on driverId only, not on identity or other fields; neither the list nor a listed
     * tracker may be null.
     */
    public static boolean CollectionContains(List<Tracker> list, Tracker object) {
        for (Tracker tracker : list) {
            if (tracker.driverId.equals(object.driverId)) {
                return true;
            }
        }
        return false;
    }

    public static void CollectionRemove(List<Tracker> list, Tracker object) {
        // Walks from the end, so removing index i does not shift items not yet visited; every
        // match goes, e.g. ids [5, 7, 5] minus 5 leave [7].
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).driverId.equals(object.driverId)) {
                list.remove(i);
            }
        }
    }

    @NonNull
    public Long getDriverId() {
        return driverId;
    }

    public void setDriverId(@NonNull Long driverId) {
        this.driverId = driverId;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getDriverFirstName() {
        return driverFirstName;
    }

    public void setDriverFirstName(String driverFirstName) {
        this.driverFirstName = driverFirstName;
    }

    public String getDriverLastName() {
        return driverLastName;
    }

    public void setDriverLastName(String driverLastName) {
        this.driverLastName = driverLastName;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Long getAppDriverId() {
        return appDriverId;
    }

    public void setAppDriverId(Long appDriverId) {
        this.appDriverId = appDriverId;
    }

    public String getAppDriverName() {
        return appDriverName;
    }

    public void setAppDriverName(String appDriverName) {
        this.appDriverName = appDriverName;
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

    public Long getPositionDateTime() {
        return positionDateTime;
    }

    public void setPositionDateTime(Long positionDateTime) {
        this.positionDateTime = positionDateTime;
    }

    public Long getSpeed() {
        return speed;
    }

    public void setSpeed(Long speed) {
        this.speed = speed;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBattery() {
        return battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public String getFuelLevel() {
        return fuelLevel;
    }

    public void setFuelLevel(String fuelLevel) {
        this.fuelLevel = fuelLevel;
    }

    public Double getTemperature() {
        return temperature;
    }

    public void setTemperature(Double temperature) {
        this.temperature = temperature;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getVIN() {
        return VIN;
    }

    public void setVIN(String VIN) {
        this.VIN = VIN;
    }

    public String getEstimatedOdometer() {
        return estimatedOdometer;
    }

    public void setEstimatedOdometer(String estimatedOdometer) {
        this.estimatedOdometer = estimatedOdometer;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
