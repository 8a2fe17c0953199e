/*
 * Gson model of one entry of the driver-positions list. It holds the tracker's vehicle name and
 * its own driver, its device type and fleet, and the app driver's id and name. Getters return the
 * fields as parsed, with no defaults or conversions.
 */
package jalsania.webservice._old_services.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A tracker's current position with the app driver assigned to its vehicle, if any.
 */
public class DriverPosition {
    /**
     * Ids are boxed Long so that a field missing from the JSON reads as null rather than 0.
     */
    @SerializedName("vehicleDriverId")
    @Expose
    private Long vehicleDriverId;
    @SerializedName("vehicleDriverName")
    @Expose
    private String vehicleDriverName;
    @SerializedName("vehicleName")
    @Expose
    private String vehicleName;
    @SerializedName("deviceType")
    @Expose
    private String deviceType;
    @SerializedName("fleetId")
    @Expose
    private Long fleetId;
    @SerializedName("appDriverId")
    @Expose
    private Long appDriverId;
    @SerializedName("appDriverName")
    @Expose
    private String appDriverName;

    public Long getVehicleDriverId() {
        return vehicleDriverId;
    }

    public String getVehicleDriverName() {
        return vehicleDriverName;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public Long getFleetId() {
        return fleetId;
    }

    public Long getAppDriverId() {
        return appDriverId;
    }

    public String getAppDriverName() {
        return appDriverName;
    }
}
