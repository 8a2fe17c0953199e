/*
 * Holds one tracked unit's latest report: driver, vehicle, position, status, device and sensor
 * values. Objects are filled either by Gson, through the annotated fields and the no-argument
 * constructor, or by the constructor that reads an org.json JSONObject. The two paths leave
 * different defaults. Gson leaves absent boxed fields null, while the JSONObject path reads only a
 * subset of the keys and stores 0, empty strings or, for coordinates, 0.0 when a value is missing.
 * The mini and asset checks derive a tracker type from the device report type code through
 * Constants on every call, separately from the stored assetTracker flag.
 */
package jalsania.webservice._old_services.models.TrackerDetail;

import jalsania.webservice._old_services.util.Constants;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONObject;

public class TrackerDetail implements Serializable {
    /**
     * For boxed ids and counts, an absent key gives null after Gson but 0 after the JSONObject
     * constructor. A null check alone therefore does not catch a missing value on both paths.
     */
    @SerializedName("driverId")
    @Expose
    private Long driverId;
    @SerializedName("deviceId")
    @Expose
    private Long deviceId;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("vehicleName")
    @Expose
    private String vehicleName;
    @SerializedName("initials")
    @Expose
    private String initials;
    /**
     * Latitude and longitude are the only values the JSONObject constructor normalizes. A missing
     * or non-numeric value becomes 0.0 on that path, while Gson leaves the field null.
     */
    @SerializedName("lat")
    @Expose
    private Double lat;
    @SerializedName("lng")
    @Expose
    private Double lng;
    @SerializedName("positionDateTime")
    @Expose
    private Long positionDateTime;
    /**
     * Declared String, but its getter returns Object while the setter takes String.
     */
    @SerializedName("mediaExpirationDate")
    @Expose
    private String mediaExpirationDate;
    @SerializedName("serverDateTime")
    @Expose
    private Long serverDateTime;
    /**
     * The JSON path reads this with optLong, so a fractional number such as 45.7 is stored as 45.
     */
    @SerializedName("speed")
    @Expose
    private Long speed;
    /**
     * Kept as text even when the JSON carries a number; optString turns 90 into "90".
     */
    @SerializedName("heading")
    @Expose
    private String heading;
    @SerializedName("vehicleStateCode")
    @Expose
    private Long vehicleStateCode;
    @SerializedName("deviceTypeCode")
    @Expose
    private String deviceTypeCode;
    @SerializedName("deviceReportType")
    @Expose
    private String deviceReportType;
    @SerializedName("deviceReportTypeCode")
    @Expose
    private String deviceReportTypeCode;
    @SerializedName("idleStartDateTime")
    @Expose
    private Long idleStartDateTime;
    @SerializedName("stopStartDateTime")
    @Expose
    private Long stopStartDateTime;
    /**
     * Declared Object. The JSONObject constructor stores an Integer from optInt, 0 when absent,
     * while Gson stores whatever type it builds for the value.
     */
    @SerializedName("geofenceId")
    @Expose
    private Object geofenceId;
    @SerializedName("statusDescription")
    @Expose
    private String statusDescription;
    @SerializedName("statusIconKey")
    @Expose
    private String statusIconKey;
    /**
     * Declared Object, but the JSONObject constructor always stores a String here, empty when the
     * key is absent.
     */
    @SerializedName("statusIconKeyFake")
    @Expose
    private Object statusIconKeyFake;
    @SerializedName("idleTimeLabel")
    @Expose
    private String idleTimeLabel;
    @SerializedName("stopTimeLabel")
    @Expose
    private String stopTimeLabel;
    @SerializedName("vin")
    @Expose
    private String vin;
    @SerializedName("deviceNbr")
    @Expose
    private String deviceNbr;
    @SerializedName("simDeviceNumber")
    @Expose
    private String simDeviceNumber;
    @SerializedName("battery")
    @Expose
    private String battery;
    @SerializedName("fuelLevel")
    @Expose
    private String fuelLevel;
    @SerializedName("estimatedOdo")
    @Expose
    private Long estimatedOdo;
    /**
     * Has a getter and no setter, so it changes only when one of the two filling paths writes it.
     */
    @SerializedName("estimatedOdoStr")
    @Expose
    private String estimatedOdoStr;
    /**
     * The odometer and the address fields from here through countryCode are filled only by Gson.
     * The JSONObject constructor leaves them null.
     */
    @SerializedName("trueOdometer")
    @Expose
    private Object trueOdometer;
    @SerializedName("street")
    @Expose
    private Object street;
    @SerializedName("city")
    @Expose
    private Object city;
    @SerializedName("stateCode")
    @Expose
    private Object stateCode;
    @SerializedName("postalCode")
    @Expose
    private Object postalCode;
    @SerializedName("countryCode")
    @Expose
    private Object countryCode;
    /**
     * Not read by the JSONObject constructor, so it stays null on that path even when the key is
     * present.
     */
    @SerializedName("deviceSerialNumber")
    @Expose
    private String deviceSerialNumber;
    @SerializedName("firmwareVersion")
    @Expose
    private Object firmwareVersion;
    @SerializedName("simImei")
    @Expose
    private String simImei;
    @SerializedName("deviceTypeDescription")
    @Expose
    private String deviceTypeDescription;
    @SerializedName("notes")
    @Expose
    private String notes;
    @SerializedName("fleetId")
    @Expose
    private Long fleetId;
    /**
     * A primitive long, so it is 0 rather than null when absent on either path, and a setter can
     * never clear it to null.
     */
    @SerializedName("appDriverId")
    @Expose
    private long appDriverId;
    @SerializedName("appDriverName")
    @Expose
    private String appDriverName;
    /**
     * This field and those down to additionalInfo are filled only by Gson.
     */
    @SerializedName("appDriverPersonId")
    @Expose
    private Object appDriverPersonId;
    @SerializedName("accuracy")
    @Expose
    private Object accuracy;
    @SerializedName("estSpeedLimit")
    @Expose
    private Object estSpeedLimit;
    @SerializedName("behaviorCode")
    @Expose
    private Object behaviorCode;
    @SerializedName("alertType")
    @Expose
    private Object alertType;
    @SerializedName("hasDTCAlert")
    @Expose
    private Object hasDTCAlert;
    @SerializedName("additionalInfo")
    @Expose
    private Object additionalInfo;
    /**
     * The JSONObject constructor stores this as a String via optString, so a nested object arrives
     * as its JSON text. Gson instead builds a map, list, number or string to match the JSON value.
     */
    @SerializedName("sensorData")
    @Expose
    private Object sensorData;
    @SerializedName("humidityData")
    @Expose
    private Object humidityData;
    @SerializedName("tempFlg")
    @Expose
    private Object tempFlg;
    @SerializedName("accessoryStatusCode")
    @Expose
    private Object accessoryStatusCode;
    /**
     * A boxed Boolean, so it is null rather than false when nothing set it; the JSONObject
     * constructor never does.
     */
    @SerializedName("hasVideoHistory")
    @Expose
    private Boolean hasVideoHistory;
    /**
     * The big* fields are filled only by Gson. Unlike lat and lng, bigLat and bigLng get no 0.0
     * fallback and stay null when absent.
     */
    @SerializedName("bigDriverId")
    @Expose
    private Long bigDriverId;
    @SerializedName("bigDeviceId")
    @Expose
    private Long bigDeviceId;
    @SerializedName("bigGeofenceId")
    @Expose
    private Object bigGeofenceId;
    @SerializedName("bigFleetId")
    @Expose
    private Long bigFleetId;
    @SerializedName("bigAppDriverId")
    @Expose
    private Object bigAppDriverId;
    @SerializedName("bigAppDriverPersonId")
    @Expose
    private Object bigAppDriverPersonId;
    @SerializedName("bigLat")
    @Expose
    private Double bigLat;
    @SerializedName("bigLng")
    @Expose
    private Double bigLng;
    @SerializedName("bigTrueOdometer")
    @Expose
    private Object bigTrueOdometer;
    /**
     * The stored flag returned by getAssetTracker. isAssetTracker does not read it and derives its
     * answer from the report type code instead.
     */
    @SerializedName("assetTracker")
    @Expose
    private Boolean assetTracker;
    /**
     * These temperature and humidity bounds are filled only by Gson and stay null from the
     * JSONObject constructor.
     */
    @SerializedName("tempMax")
    @Expose
    private Object tempMax;
    @SerializedName("tempMin")
    @Expose
    private Object tempMin;
    @SerializedName("humidityMax")
    @Expose
    private Object humidityMax;
    @SerializedName("humidityMin")
    @Expose
    private Object humidityMin;

    /**
     * Read under the keys make, model and year, but exposed through getVehicleMake,
     * getVehicleModel and getVehicleYear.
     */
    @SerializedName("make")
    @Expose
    private String make;
    @SerializedName("model")
    @Expose
    private String model;
    @SerializedName("year")
    @Expose
    private String year;


    /**
     * Returns the formatted odometer as stored, with no formatting applied here.
     */
    public String getEstimatedOdoStr() {
        return this.estimatedOdoStr;
    }

    /**
     * Copies each key with org.json's opt readers, which do not throw for a missing key. optLong
     * and optInt give 0, optString gives an empty string, and optDouble gives NaN, which the
     * checks below turn into 0.0. For example, {"driverId":7,"speed":30} yields driverId 7, speed
     * 30, deviceId 0, firstName "" and lat 0.0.
     */
    public TrackerDetail(JSONObject obj) {
        // optLong returns a primitive that is boxed here, so these Long fields are never null
        // after this constructor.
        this.driverId = obj.optLong("driverId");
        this.deviceId = obj.optLong("deviceId");
        // A number under a string key is kept as its text, for example 12 becomes "12".
        this.firstName = obj.optString("firstName");
        this.lastName = obj.optString("lastName");
        this.vehicleName = obj.optString("vehicleName");
        this.initials = obj.optString("initials");
        this.lat = obj.optDouble("lat");
        this.lng = obj.optDouble("lng");
        this.positionDateTime = obj.optLong("positionDateTime");
        this.mediaExpirationDate = obj.optString("mediaExpirationDate");
        this.serverDateTime = obj.optLong("serverDateTime");
        // A value given as numeric text, such as "30", is parsed to 30; text that is not a number
        // gives 0.
        this.speed = obj.optLong("speed");
        this.heading = obj.optString("heading");
        this.vehicleStateCode = obj.optLong("vehicleStateCode");
        this.deviceTypeCode = obj.optString("deviceTypeCode");
        this.deviceReportType = obj.optString("deviceReportType");
        this.deviceReportTypeCode = obj.optString("deviceReportTypeCode");
        this.idleStartDateTime = obj.optLong("idleStartDateTime");
        this.stopStartDateTime = obj.optLong("stopStartDateTime");
        // optInt is boxed to Integer, so on this path geofenceId is an Integer, 0 when the key is
        // missing.
        this.geofenceId = obj.optInt("geofenceId");
        this.statusDescription = obj.optString("statusDescription");
        this.statusIconKey = obj.optString("statusIconKey");
        // Stored as a String even though the field is declared Object.
        this.statusIconKeyFake = obj.optString("statusIconKeyFake");
        this.idleTimeLabel = obj.optString("idleTimeLabel");
        this.stopTimeLabel = obj.optString("stopTimeLabel");
        this.vin = obj.optString("vin");
        // deviceSerialNumber and simImei are not read in this run of keys and keep their null
        // defaults.
        this.deviceNbr = obj.optString("deviceNbr");
        this.simDeviceNumber = obj.optString("simDeviceNumber");
        this.battery = obj.optString("battery");
        this.fuelLevel = obj.optString("fuelLevel");
        this.estimatedOdo = obj.optLong("estimatedOdo");
        // The formatted text has its own "estimatedOdoStr" key, as in the Gson path; a missing key
        // gives "" rather than null.
        this.estimatedOdoStr = obj.optString("estimatedOdoStr");
        this.deviceTypeDescription = obj.optString("deviceTypeDescription");
        this.notes = obj.optString("notes");
        this.fleetId = obj.optLong("fleetId");
        // Goes straight into the primitive field, so a missing key gives 0 with no boxing step.
        this.appDriverId = obj.optLong("appDriverId");
        this.appDriverName = obj.optString("appDriverName");
        // A nested JSON object under this key is kept as its JSON text, not as a structure.
        this.sensorData = obj.optString("sensorData");

        // optDouble returns NaN for a missing key or for a value it cannot read as a number, such
        // as "lat":"n/a". That NaN becomes 0.0 here. The getter cannot return null on this path,
        // because optDouble gives a primitive that was boxed.
        if (getLat() == null || getLat().isNaN()) {
            setLat(0.0);
        }
        // Same fallback for longitude; a real value such as -97.5 is kept as read.
        if (getLng() == null || getLng().isNaN()) {
            setLng(0.0);
        }

        // These are kept as strings, so a numeric year 2019 is stored as "2019".
        this.make = obj.optString("make");
        this.model = obj.optString("model");
        this.year = obj.optString("year");
    }
    /**
     * No args constructor for use in serialization
     *
     */
    public TrackerDetail() {
    }

    /**
     *
     * @return
     * The driverId
     */
    public Long getDriverId() {
        return driverId;
    }

    /**
     *
     * @param driverId
     * The driverId
     */
    public void setDriverId(Long driverId) {
        this.driverId = driverId;
    }

    /**
     *
     * @return
     * The deviceId
     */
    public Long getDeviceId() {
        return deviceId;
    }

    /**
     *
     * @param deviceId
     * The deviceId
     */
    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    /**
     *
     * @return
     * The firstName
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     *
     * @param firstName
     * The firstName
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     *
     * @return
     * The lastName
     */
    public String getLastName() {
        return lastName;
    }

    /**
     *
     * @param lastName
     * The lastName
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     *
     * @return
     * The vehicleName
     */
    public String getVehicleName() {
        return vehicleName;
    }

    /**
     *
     * @param vehicleName
     * The vehicleName
     */
    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    /**
     *
     * @return
     * The initials
     */
    public String getInitials() {
        return initials;
    }

    /**
     *
     * @param initials
     * The initials
     */
    public void setInitials(String initials) {
        this.initials = initials;
    }

    /**
     *
     * @return
     * The lat
     */
    public Double getLat() {
        // After the JSONObject constructor this is neither null nor NaN. setLat accepts any value,
        // however, so that no longer holds after a later set.
        return lat;
    }

    /**
     *
     * @param lat
     * The lat
     */
    public void setLat(Double lat) {
        // Runs no check, unlike the constructor, so setLat(Double.NaN) or setLat(null) stores the
        // value as given.
        this.lat = lat;
    }

    /**
     *
     * @return
     * The lng
     */
    public Double getLng() {
        return lng;
    }

    /**
     *
     * @param lng
     * The lng
     */
    public void setLng(Double lng) {
        this.lng = lng;
    }

    /**
     *
     * @return
     * The positionDateTime
     */
    public Long getPositionDateTime() {
        return positionDateTime;
    }

    /**
     *
     * @param positionDateTime
     * The positionDateTime
     */
    public void setPositionDateTime(Long positionDateTime) {
        this.positionDateTime = positionDateTime;
    }

    /**
     *
     * @return
     * The mediaExpirationDate
     */
    public Object getMediaExpirationDate() {
        // Returns the String field typed as Object. A String is the only type the setter and the
        // constructor store, so the cast back is to String.
        return mediaExpirationDate;
    }

    /**
     *
     * @return
     * The serverDateTime
     */
    public Long getServerDateTime() {
        return serverDateTime;
    }

    /**
     *
     * @param serverDateTime
     * The serverDateTime
     */
    public void setServerDateTime(Long serverDateTime) {
        this.serverDateTime = serverDateTime;
    }

    /**
     *
     * @return
     * The speed
     */
    public Long getSpeed() {
        return speed;
    }

    /**
     *
     * @param speed
     * The speed
     */
    public void setSpeed(Long speed) {
        this.speed = speed;
    }

    /**
     *
     * @return
     * The heading
     */
    public String getHeading() {
        return heading;
    }

    /**
     *
     * @param heading
     * The heading
     */
    public void setHeading(String heading) {
        this.heading = heading;
    }

    /**
     *
     * @return
     * The vehicleStateCode
     */
    public Long getVehicleStateCode() {
        return vehicleStateCode;
    }

    /**
     *
     * @param vehicleStateCode
     * The vehicleStateCode
     */
    public void setVehicleStateCode(Long vehicleStateCode) {
        this.vehicleStateCode = vehicleStateCode;
    }

    /**
     *
     * @return
     * The deviceTypeCode
     */
    public String getDeviceTypeCode() {
        return deviceTypeCode;
    }

    /**
     *
     * @param deviceTypeCode
     * The deviceTypeCode
     */
    public void setDeviceTypeCode(String deviceTypeCode) {
        this.deviceTypeCode = deviceTypeCode;
    }

    /**
     *
     * @return
     * The deviceReportType
     */
    public String getDeviceReportType() {
        return deviceReportType;
    }

    /**
     *
     * @param deviceReportType
     * The deviceReportType
     */
    public void setDeviceReportType(String deviceReportType) {
        // Does not affect the tracker type checks, which read deviceReportTypeCode instead.
        this.deviceReportType = deviceReportType;
    }

    /**
     *
     * @return
     * The deviceReportTypeCode
     */
    public String getDeviceReportTypeCode() {
        // This code, not deviceReportType, is what the tracker type lookup reads, so its value
        // decides isMiniTracker and isAssetTracker.
        return deviceReportTypeCode;
    }

    /**
     *
     * @param deviceReportTypeCode
     * The deviceReportTypeCode
     */
    public void setDeviceReportTypeCode(String deviceReportTypeCode) {
        // Takes effect on the next isMiniTracker or isAssetTracker call, since the type is looked
        // up on each call rather than stored.
        this.deviceReportTypeCode = deviceReportTypeCode;
    }

    /**
     *
     * @return
     * The idleStartDateTime
     */
    public Object getIdleStartDateTime() {
        // Returns the Long field typed as Object while the setter takes Long, so callers cast back
        // to Long.
        return idleStartDateTime;
    }

    /**
     *
     * @param idleStartDateTime
     * The idleStartDateTime
     */
    public void setIdleStartDateTime(Long idleStartDateTime) {
        this.idleStartDateTime = idleStartDateTime;
    }

    /**
     *
     * @return
     * The stopStartDateTime
     */
    public Long getStopStartDateTime() {
        return stopStartDateTime;
    }

    /**
     *
     * @param stopStartDateTime
     * The stopStartDateTime
     */
    public void setStopStartDateTime(Long stopStartDateTime) {
        this.stopStartDateTime = stopStartDateTime;
    }

    /**
     *
     * @return
     * The geofenceId
     */
    public Object getGeofenceId() {
        // The runtime type depends on the filling path: an Integer from the JSONObject
        // constructor, or the Gson-built type otherwise.
        return geofenceId;
    }

    /**
     *
     * @param geofenceId
     * The geofenceId
     */
    public void setGeofenceId(Object geofenceId) {
        this.geofenceId = geofenceId;
    }

    /**
     *
     * @return
     * The statusDescription
     */
    public String getStatusDescription() {
        return statusDescription;
    }

    /**
     *
     * @param statusDescription
     * The statusDescription
     */
    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    /**
     *
     * @return
     * The statusIconKey
     */
    public String getStatusIconKey() {
        return statusIconKey;
    }

    /**
     *
     * @param statusIconKey
     * The statusIconKey
     */
    public void setStatusIconKey(String statusIconKey) {
        this.statusIconKey = statusIconKey;
    }

    /**
     *
     * @return
     * The statusIconKeyFake
     */
    public Object getStatusIconKeyFake() {
        return statusIconKeyFake;
    }

    /**
     *
     * @param statusIconKeyFake
     * The statusIconKeyFake
     */
    public void setStatusIconKeyFake(Object statusIconKeyFake) {
        this.statusIconKeyFake = statusIconKeyFake;
    }

    /**
     *
     * @return
     * The idleTimeLabel
     */
    public String getIdleTimeLabel() {
        return idleTimeLabel;
    }

    /**
     *
     * @param idleTimeLabel
     * The idleTimeLabel
     */
    public void setIdleTimeLabel(String idleTimeLabel) {
        this.idleTimeLabel = idleTimeLabel;
    }

    /**
     *
     * @return
     * The stopTimeLabel
     */
    public String getStopTimeLabel() {
        return stopTimeLabel;
    }

    /**
     *
     * @param stopTimeLabel
     * The stopTimeLabel
     */
    public void setStopTimeLabel(String stopTimeLabel) {
        this.stopTimeLabel = stopTimeLabel;
    }

    /**
     *
     * @return
     * The vin
     */
    public String getVin() {
        return vin;
    }

    /**
     *
     * @param vin
     * The vin
     */
    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     *
     * @return
     * The deviceNbr
     */
    public String getDeviceNbr() {
        return deviceNbr;
    }

    /**
     *
     * @param deviceNbr
     * The deviceNbr
     */
    public void setDeviceNbr(String deviceNbr) {
        this.deviceNbr = deviceNbr;
    }

    /**
     *
     * @return
     * The simDeviceNumber
     */
    public String getSimDeviceNumber() {
        return simDeviceNumber;
    }

    /**
     *
     * @param simDeviceNumber
     * The simDeviceNumber
     */
    public void setSimDeviceNumber(String simDeviceNumber) {
        this.simDeviceNumber = simDeviceNumber;
    }

    /**
     *
     * @return
     * The fleetId
     */
    public Long getFleetId() {
        return fleetId;
    }

    /**
     *
     * @param fleetId
     * The fleetId
     */
    public void setFleetId(Long fleetId) {
        this.fleetId = fleetId;
    }

    /**
     *
     * @return
     * The battery
     */
    public String getBattery() {
        return battery;
    }

    /**
     *
     * @param battery
     * The battery
     */
    public void setBattery(String battery) {
        this.battery = battery;
    }

    /**
     *
     * @return
     * The fuelLevel
     */
    public String getFuelLevel() {
        return fuelLevel;
    }

    /**
     *
     * @param fuelLevel
     * The fuelLevel
     */
    public void setFuelLevel(String fuelLevel) {
        this.fuelLevel = fuelLevel;
    }

    /**
     *
     * @return
     * The estimatedOdo
     */
    public Long getEstimatedOdo() {
        // The numeric odometer. Its formatted text lives separately in estimatedOdoStr and is not
        // recomputed from this value.
        return estimatedOdo;
    }

    /**
     *
     * @param estimatedOdo
     * The estimatedOdo
     */
    public void setEstimatedOdo(Long estimatedOdo) {
        // Does not update estimatedOdoStr, so the number and its text can disagree after a set.
        this.estimatedOdo = estimatedOdo;
    }

    /**
     *
     * @return
     * The trueOdometer
     */
    public Object getTrueOdometer() {
        return trueOdometer;
    }

    /**
     *
     * @param trueOdometer
     * The trueOdometer
     */
    public void setTrueOdometer(Object trueOdometer) {
        this.trueOdometer = trueOdometer;
    }

    /**
     *
     * @return
     * The street
     */
    public Object getStreet() {
        return street;
    }

    /**
     *
     * @param street
     * The street
     */
    public void setStreet(Object street) {
        this.street = street;
    }

    /**
     *
     * @return
     * The city
     */
    public Object getCity() {
        return city;
    }

    /**
     *
     * @param city
     * The city
     */
    public void setCity(Object city) {
        this.city = city;
    }

    /**
     *
     * @return
     * The stateCode
     */
    public Object getStateCode() {
        return stateCode;
    }

    /**
     *
     * @param stateCode
     * The stateCode
     */
    public void setStateCode(Object stateCode) {
        this.stateCode = stateCode;
    }

    /**
     *
     * @return
     * The postalCode
     */
    public Object getPostalCode() {
        return postalCode;
    }

    /**
     *
     * @param postalCode
     * The postalCode
     */
    public void setPostalCode(Object postalCode) {
        this.postalCode = postalCode;
    }

    /**
     *
     * @return
     * The countryCode
     */
    public Object getCountryCode() {
        return countryCode;
    }

    /**
     *
     * @param countryCode
     * The countryCode
     */
    public void setCountryCode(Object countryCode) {
        this.countryCode = countryCode;
    }

    /**
     *
     * @return
     * The deviceSerialNumber
     */
    public String getDeviceSerialNumber() {
        // Null for objects built from a JSONObject, since that constructor does not read this key.
        return deviceSerialNumber;
    }

    /**
     *
     * @param deviceSerialNumber
     * The deviceSerialNumber
     */
    public void setDeviceSerialNumber(String deviceSerialNumber) {
        this.deviceSerialNumber = deviceSerialNumber;
    }

    /**
     *
     * @return
     * The firmwareVersion
     */
    public Object getFirmwareVersion() {
        return firmwareVersion;
    }

    /**
     *
     * @param firmwareVersion
     * The firmwareVersion
     */
    public void setFirmwareVersion(Object firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    /**
     *
     * @return
     * The simImei
     */
    public String getSimImei() {
        // Null for objects built from a JSONObject for the same reason as the serial number.
        return simImei;
    }

    /**
     *
     * @param simImei
     * The simImei
     */
    public void setSimImei(String simImei) {
        this.simImei = simImei;
    }

    /**
     *
     * @return
     * The deviceTypeDescription
     */
    public String getDeviceTypeDescription() {
        return deviceTypeDescription;
    }

    /**
     *
     * @param deviceTypeDescription
     * The deviceTypeDescription
     */
    public void setDeviceTypeDescription(String deviceTypeDescription) {
        this.deviceTypeDescription = deviceTypeDescription;
    }

    /**
     *
     * @return
     * The notes
     */
    public String getNotes() {
        return notes;
    }

    /**
     *
     * @param notes
     * The notes
     */
    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     *
     * @return
     * The appDriverId
     */
    public long getAppDriverId() {
        return appDriverId;
    }

    /**
     *
     * @param appDriverId
     * The appDriverId
     */
    public void setAppDriverId(long appDriverId) {
        this.appDriverId = appDriverId;
    }

    /**
     *
     * @return
     * The appDriverName
     */
    public String getAppDriverName() {
        return appDriverName;
    }

    /**
     *
     * @param appDriverName
     * The appDriverName
     */
    public void setAppDriverName(String appDriverName) {
        this.appDriverName = appDriverName;
    }

    /**
     *
     * @return
     * The appDriverPersonId
     */
    public Object getAppDriverPersonId() {
        return appDriverPersonId;
    }

    /**
     *
     * @param appDriverPersonId
     * The appDriverPersonId
     */
    public void setAppDriverPersonId(Object appDriverPersonId) {
        this.appDriverPersonId = appDriverPersonId;
    }

    /**
     *
     * @return
     * The accuracy
     */
    public Object getAccuracy() {
        return accuracy;
    }

    /**
     *
     * @param accuracy
     * The accuracy
     */
    public void setAccuracy(Object accuracy) {
        this.accuracy = accuracy;
    }

    /**
     *
     * @return
     * The estSpeedLimit
     */
    public Object getEstSpeedLimit() {
        return estSpeedLimit;
    }

    /**
     *
     * @param estSpeedLimit
     * The estSpeedLimit
     */
    public void setEstSpeedLimit(Object estSpeedLimit) {
        this.estSpeedLimit = estSpeedLimit;
    }

    /**
     *
     * @return
     * The behaviorCode
     */
    public Object getBehaviorCode() {
        return behaviorCode;
    }

    /**
     *
     * @param behaviorCode
     * The behaviorCode
     */
    public void setBehaviorCode(Object behaviorCode) {
        this.behaviorCode = behaviorCode;
    }

    /**
     *
     * @return
     * The alertType
     */
    public Object getAlertType() {
        return alertType;
    }

    /**
     *
     * @param alertType
     * The alertType
     */
    public void setAlertType(Object alertType) {
        this.alertType = alertType;
    }

    /**
     *
     * @return
     * The hasDTCAlert
     */
    public Object getHasDTCAlert() {
        return hasDTCAlert;
    }

    /**
     *
     * @param hasDTCAlert
     * The hasDTCAlert
     */
    public void setHasDTCAlert(Object hasDTCAlert) {
        this.hasDTCAlert = hasDTCAlert;
    }

    /**
     *
     * @return
     * The additionalInfo
     */
    public Object getAdditionalInfo() {
        return additionalInfo;
    }

    /**
     *
     * @param additionalInfo
     * The additionalInfo
     */
    public void setAdditionalInfo(Object additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    /**
     *
     * @return
     * The sensorData
     */
    public Object getSensorData() {
        // A String on the JSONObject path. After Gson it may be a string, number, list or map,
        // depending on the JSON value.
        return sensorData;
    }

    /**
     *
     * @param sensorData
     * The sensorData
     */
    public void setSensorData(Object sensorData) {
        this.sensorData = sensorData;
    }

    /**
     *
     * @return
     * The humidityData
     */
    public Object getHumidityData() {
        return humidityData;
    }

    /**
     *
     * @param humidityData
     * The humidityData
     */
    public void setHumidityData(Object humidityData) {
        this.humidityData = humidityData;
    }

    /**
     *
     * @return
     * The tempFlg
     */
    public Object getTempFlg() {
        return tempFlg;
    }

    /**
     *
     * @param tempFlg
     * The tempFlg
     */
    public void setTempFlg(Object tempFlg) {
        this.tempFlg = tempFlg;
    }

    /**
     *
     * @return
     * The accessoryStatusCode
     */
    public Object getAccessoryStatusCode() {
        return accessoryStatusCode;
    }

    /**
     *
     * @param accessoryStatusCode
     * The accessoryStatusCode
     */
    public void setAccessoryStatusCode(Object accessoryStatusCode) {
        this.accessoryStatusCode = accessoryStatusCode;
    }

    /**
     *
     * @return
     * The hasVideoHistory
     */
    public Boolean getHasVideoHistory() {
        return hasVideoHistory;
    }

    /**
     *
     * @param hasVideoHistory
     * The hasVideoHistory
     */
    public void setHasVideoHistory(Boolean hasVideoHistory) {
        this.hasVideoHistory = hasVideoHistory;
    }

    /**
     *
     * @return
     * The bigDriverId
     */
    public Long getBigDriverId() {
        return bigDriverId;
    }

    /**
     *
     * @param bigDriverId
     * The bigDriverId
     */
    public void setBigDriverId(Long bigDriverId) {
        this.bigDriverId = bigDriverId;
    }

    /**
     *
     * @return
     * The bigDeviceId
     */
    public Long getBigDeviceId() {
        return bigDeviceId;
    }

    /**
     *
     * @param bigDeviceId
     * The bigDeviceId
     */
    public void setBigDeviceId(Long bigDeviceId) {
        this.bigDeviceId = bigDeviceId;
    }

    /**
     *
     * @return
     * The bigGeofenceId
     */
    public Object getBigGeofenceId() {
        return bigGeofenceId;
    }

    /**
     *
     * @param bigGeofenceId
     * The bigGeofenceId
     */
    public void setBigGeofenceId(Object bigGeofenceId) {
        this.bigGeofenceId = bigGeofenceId;
    }

    /**
     *
     * @return
     * The bigFleetId
     */
    public Long getBigFleetId() {
        return bigFleetId;
    }

    /**
     *
     * @param bigFleetId
     * The bigFleetId
     */
    public void setBigFleetId(Long bigFleetId) {
        this.bigFleetId = bigFleetId;
    }

    /**
     *
     * @return
     * The bigAppDriverId
     */
    public Object getBigAppDriverId() {
        return bigAppDriverId;
    }

    /**
     *
     * @param bigAppDriverId
     * The bigAppDriverId
     */
    public void setBigAppDriverId(Object bigAppDriverId) {
        this.bigAppDriverId = bigAppDriverId;
    }

    /**
     *
     * @return
     * The bigAppDriverPersonId
     */
    public Object getBigAppDriverPersonId() {
        return bigAppDriverPersonId;
    }

    /**
     *
     * @param bigAppDriverPersonId
     * The bigAppDriverPersonId
     */
    public void setBigAppDriverPersonId(Object bigAppDriverPersonId) {
        this.bigAppDriverPersonId = bigAppDriverPersonId;
    }

    /**
     *
     * @return
     * The bigLat
     */
    public Double getBigLat() {
        // May be null, since no 0.0 fallback is applied to this field on any path.
        return bigLat;
    }

    /**
     *
     * @param bigLat
     * The bigLat
     */
    public void setBigLat(Double bigLat) {
        this.bigLat = bigLat;
    }

    /**
     *
     * @return
     * The bigLng
     */
    public Double getBigLng() {
        return bigLng;
    }

    /**
     *
     * @param bigLng
     * The bigLng
     */
    public void setBigLng(Double bigLng) {
        this.bigLng = bigLng;
    }

    /**
     *
     * @return
     * The bigTrueOdometer
     */
    public Object getBigTrueOdometer() {
        return bigTrueOdometer;
    }

    /**
     *
     * @param bigTrueOdometer
     * The bigTrueOdometer
     */
    public void setBigTrueOdometer(Object bigTrueOdometer) {
        this.bigTrueOdometer = bigTrueOdometer;
    }

    /**
     *
     * @return
     * The assetTracker
     */
    public Boolean getAssetTracker() {
        // Returns the stored flag. This can disagree with isAssetTracker because the two come from
        // different data.
        return assetTracker;
    }

    /**
     *
     * @param assetTracker
     * The assetTracker
     */
    public void setAssetTracker(Boolean assetTracker) {
        this.assetTracker = assetTracker;
    }

    /**
     *
     * @return
     * The tempMax
     */
    public Object getTempMax() {
        return tempMax;
    }

    /**
     *
     * @param tempMax
     * The tempMax
     */
    public void setTempMax(Object tempMax) {
        this.tempMax = tempMax;
    }

    /**
     *
     * @return
     * The tempMin
     */
    public Object getTempMin() {
        return tempMin;
    }

    /**
     *
     * @param tempMin
     * The tempMin
     */
    public void setTempMin(Object tempMin) {
        this.tempMin = tempMin;
    }

    /**
     *
     * @return
     * The humidityMax
     */
    public Object getHumidityMax() {
        return humidityMax;
    }

    /**
     *
     * @param humidityMax
     * The humidityMax
     */
    public void setHumidityMax(Object humidityMax) {
        this.humidityMax = humidityMax;
    }

    /**
     *
     * @return
     * The humidityMin
     */
    public Object getHumidityMin() {
        return humidityMin;
    }

    /**
     *
     * @param humidityMin
     * The humidityMin
     */
    public void setHumidityMin(Object humidityMin) {
        this.humidityMin = humidityMin;
    }

    public void setMediaExpirationDate(String date) {
        // Any String is accepted as is, with no parsing or format check.
        this.mediaExpirationDate = date;
    }

    public String getVehicleMake() {
        // Reads the field serialized under the key make.
        return make;
    }

    public void setVehicleMake(String make) {
        this.make = make;
    }

    public String getVehicleModel() {
        return model;
    }

    public void setVehicleModel(String model) {
        this.model = model;
    }

    public String getVehicleYear() {
        return year;
    }

    public void setVehicleYear(String year) {
        this.year = year;
    }

    /**
     * True only when the type looked up from deviceReportTypeCode is MINI. A code for which the
     * lookup yields null, including an unset code, gives false.
     */
    public boolean isMiniTracker() {
        Constants.trackerType type = getTrackerTypeByDeviceReportType();
        if (type != null && type == Constants.trackerType.MINI) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Resolves the tracker type from deviceReportTypeCode, not deviceReportType, by passing it to
     * Constants.hm.get. It returns that result when it is non-null and null otherwise, so on a hit
     * the call is made twice.
     */
    private Constants.trackerType getTrackerTypeByDeviceReportType() {
        String deviceReportType = getDeviceReportTypeCode();
        if (Constants.hm.get(deviceReportType) != null) {
            return Constants.hm.get(deviceReportType);
        } else {
            return null;
        }
    }

    /**
     * Does the same lookup as isMiniTracker but tests for ASSET. The Boolean it returns is always
     * true or false, never null, and the assetTracker field plays no part.
     */
    public Boolean isAssetTracker() {
        Constants.trackerType type = getTrackerTypeByDeviceReportType();
        if (type != null && type == Constants.trackerType.ASSET) {
            return true;
        } else {
            return false;
        }
    }
}
