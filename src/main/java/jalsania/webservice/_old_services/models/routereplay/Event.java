/*
 * Holds one route-replay event as read from or written to JSON by Gson, with each field bound to
 * the JSON key named in its @SerializedName annotation. Every field is a boxed or reference type,
 * so a key absent from the JSON leaves that field null, and callers must null-check before
 * unboxing. The class does no validation or derivation of its own; the accessors only read and
 * write the fields.
 */
package jalsania.webservice._old_services.models.routereplay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Event {

    /**
     * startDateTime, endDateTime, dateTime and editDateTime are raw Long values copied from JSON;
     * no unit conversion and no check that start comes before end happens here.
     */
    @SerializedName("startDateTime")
    @Expose
    private Long startDateTime;
    @SerializedName("endDateTime")
    @Expose
    private Long endDateTime;
    @SerializedName("duration")
    @Expose
    private Integer duration;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("topSpeed")
    @Expose
    private Integer topSpeed;
    /**
     * The speeding, brake and acceleration counters are independent fields; nothing ties
     * speedingCount to the sum of majorSpeedingCount and minorSpeedingCount, so each must be set
     * explicitly.
     */
    @SerializedName("majorSpeedingCount")
    @Expose
    private Integer majorSpeedingCount;
    @SerializedName("minorSpeedingCount")
    @Expose
    private Integer minorSpeedingCount;
    @SerializedName("brakeCount")
    @Expose
    private Integer brakeCount;
    @SerializedName("accelerationCount")
    @Expose
    private Integer accelerationCount;
    @SerializedName("eventType")
    @Expose
    private String eventType;
    @SerializedName("id")
    @Expose
    private Long id;
    @SerializedName("dateTime")
    @Expose
    private Long dateTime;
    @SerializedName("editDateTime")
    @Expose
    private Long editDateTime;
    @SerializedName("speed")
    @Expose
    private Integer speed;
    @SerializedName("roadType")
    @Expose
    private Integer roadType;
    @SerializedName("direction")
    @Expose
    private Integer direction;
    @SerializedName("heading")
    @Expose
    private String heading;
    /**
     * Typed Object, so Gson fills it with whatever JSON shape arrives: a JSON number becomes a
     * Double, a string a String, an object a map, and null stays null.
     */
    @SerializedName("alertId")
    @Expose
    private Object alertId;
    /**
     * Kept as the raw JSON string; any parsing into positions is left to the caller.
     */
    @SerializedName("batchedPositions")
    @Expose
    private String batchedPositions;
    /**
     * Object for the same reason as alertId, while baseSpeedLimit below is a String, so the two
     * cannot be compared without converting one of them.
     */
    @SerializedName("speedLimit")
    @Expose
    private Object speedLimit;
    @SerializedName("speedLimitSource")
    @Expose
    private String speedLimitSource;
    @SerializedName("baseSpeedLimit")
    @Expose
    private String baseSpeedLimit;
    /**
     * Double rather than double, so an event without coordinates stays distinguishable from one at
     * 0,0.
     */
    @SerializedName("latitude")
    @Expose
    private Double latitude;
    @SerializedName("longitude")
    @Expose
    private Double longitude;
    @SerializedName("speedingCount")
    @Expose
    private Integer speedingCount;
    @SerializedName("code")
    @Expose
    private String code;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(Long startDateTime) {
        this.startDateTime = startDateTime;
    }

    public Long getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(Long endDateTime) {
        this.endDateTime = endDateTime;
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

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getTopSpeed() {
        return topSpeed;
    }

    public void setTopSpeed(Integer topSpeed) {
        this.topSpeed = topSpeed;
    }

    public Integer getMajorSpeedingCount() {
        return majorSpeedingCount;
    }

    public void setMajorSpeedingCount(Integer majorSpeedingCount) {
        this.majorSpeedingCount = majorSpeedingCount;
    }

    public Integer getMinorSpeedingCount() {
        return minorSpeedingCount;
    }

    public void setMinorSpeedingCount(Integer minorSpeedingCount) {
        this.minorSpeedingCount = minorSpeedingCount;
    }

    public Integer getBrakeCount() {
        return brakeCount;
    }

    public void setBrakeCount(Integer brakeCount) {
        this.brakeCount = brakeCount;
    }

    public Integer getAccelerationCount() {
        return accelerationCount;
    }

    public void setAccelerationCount(Integer accelerationCount) {
        this.accelerationCount = accelerationCount;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public Long getDateTime() {
        return dateTime;
    }

    public void setDateTime(Long dateTime) {
        this.dateTime = dateTime;
    }

    public Long getEditDateTime() {
        return editDateTime;
    }

    public void setEditDateTime(Long editDateTime) {
        this.editDateTime = editDateTime;
    }

    public Integer getSpeed() {
        return speed;
    }

    public void setSpeed(Integer speed) {
        this.speed = speed;
    }

    public Integer getRoadType() {
        return roadType;
    }

    public void setRoadType(Integer roadType) {
        this.roadType = roadType;
    }

    public Integer getDirection() {
        return direction;
    }

    public void setDirection(Integer direction) {
        this.direction = direction;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    /**
     * Callers must check the runtime type, for example with instanceof Double, before casting the
     * value.
     */
    public Object getAlertId() {
        return alertId;
    }

    public void setAlertId(Object alertId) {
        this.alertId = alertId;
    }

    public String getBatchedPositions() {
        return batchedPositions;
    }

    public void setBatchedPositions(String batchedPositions) {
        this.batchedPositions = batchedPositions;
    }

    /**
     * Same caution as getAlertId: a numeric limit arrives as Double, so a 50 in the JSON comes
     * back as 50.0.
     */
    public Object getSpeedLimit() {
        return speedLimit;
    }

    public void setSpeedLimit(Object speedLimit) {
        this.speedLimit = speedLimit;
    }

    public String getSpeedLimitSource() {
        return speedLimitSource;
    }

    public void setSpeedLimitSource(String speedLimitSource) {
        this.speedLimitSource = speedLimitSource;
    }

    public String getBaseSpeedLimit() {
        return baseSpeedLimit;
    }

    public void setBaseSpeedLimit(String baseSpeedLimit) {
        this.baseSpeedLimit = baseSpeedLimit;
    }

    /**
     * Read separately from the major and minor counts; see the note on the counter fields.
     */
    public Integer getSpeedingCount() {
        return speedingCount;
    }

    public void setSpeedingCount(Integer speedingCount) {
        this.speedingCount = speedingCount;
    }

    public String getCode() {
        return code;
    }

    /**
     * Accepts null, which Gson omits from output unless serializeNulls is enabled.
     */
    public void setCode(String code) {
        this.code = code;
    }

}
