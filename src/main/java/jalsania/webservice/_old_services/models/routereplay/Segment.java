/*
 * Holds one route-replay segment, with its start and end points, distance, durations, counters and
 * the list of Event objects inside it, mapped to JSON by Gson. Unlike Event, most fields are
 * primitives, so a key missing from the JSON leaves 0, 0.0 or false instead of null, and the
 * setters take boxed types that are unboxed on assignment.
 */
package jalsania.webservice._old_services.models.routereplay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson can use the implicit no-argument constructor, so the field initialisers run before JSON
 * values are written.
 */
public class Segment {

    /**
     * Primitive long: an absent startDateTime reads back as 0, not null, so a missing value cannot
     * be told apart from a real zero.
     */
    @SerializedName("startDateTime")
    @Expose
    private long startDateTime;
    @SerializedName("startLatitude")
    @Expose
    private double startLatitude;
    @SerializedName("startLongitude")
    @Expose
    private double startLongitude;
    @SerializedName("startAddress")
    @Expose
    private String startAddress;
    @SerializedName("endDateTime")
    @Expose
    private long endDateTime;
    @SerializedName("endLatitude")
    @Expose
    private double endLatitude;
    @SerializedName("endLongitude")
    @Expose
    private double endLongitude;
    @SerializedName("endAddress")
    @Expose
    private String endAddress;
    @SerializedName("distance")
    @Expose
    private int distance;
    @SerializedName("travelDuration")
    @Expose
    private int travelDuration;
    @SerializedName("idleDuration")
    @Expose
    private int idleDuration;
    @SerializedName("topSpeed")
    @Expose
    private int topSpeed;
    @SerializedName("speedingCount")
    @Expose
    private int speedingCount;
    @SerializedName("majorSpeedingCount")
    @Expose
    private int majorSpeedingCount;
    @SerializedName("minorSpeedingCount")
    @Expose
    private int minorSpeedingCount;
    @SerializedName("brakeCount")
    @Expose
    private int brakeCount;
    @SerializedName("accelerationCount")
    @Expose
    private int accelerationCount;
    /**
     * The only boxed numeric field here, so id alone can be null when the JSON lacks it.
     */
    @SerializedName("id")
    @Expose
    private Long id;
    /**
     * Primitive boolean, so it defaults to false when the key is missing.
     */
    @SerializedName("authorized")
    @Expose
    private boolean authorized;
    /**
     * Stays null, not empty, when the JSON has no events key, so iterate only after a null check.
     */
    @SerializedName("events")
    @Expose
    private ArrayList<Event> events = null;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getStartDateTime() {
        return startDateTime;
    }

    /**
     * Passing null unboxes and throws NullPointerException; the same holds for every other setter
     * taking Long, Double, Integer or Boolean, except setId.
     */
    public void setStartDateTime(Long startDateTime) {
        this.startDateTime = startDateTime;
    }

    public double getStartLatitude() {
        return startLatitude;
    }

    public void setStartLatitude(Double startLatitude) {
        this.startLatitude = startLatitude;
    }

    public double getStartLongitude() {
        return startLongitude;
    }

    public void setStartLongitude(Double startLongitude) {
        this.startLongitude = startLongitude;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public long getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(Long endDateTime) {
        this.endDateTime = endDateTime;
    }

    public double getEndLatitude() {
        return endLatitude;
    }

    public void setEndLatitude(Double endLatitude) {
        this.endLatitude = endLatitude;
    }

    public double getEndLongitude() {
        return endLongitude;
    }

    public void setEndLongitude(Double endLongitude) {
        this.endLongitude = endLongitude;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public int getDistance() {
        return distance;
    }

    /**
     * distance is an int, so a fractional JSON value fails to deserialize rather than being
     * rounded.
     */
    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public int getTravelDuration() {
        return travelDuration;
    }

    public void setTravelDuration(Integer travelDuration) {
        this.travelDuration = travelDuration;
    }

    public int getIdleDuration() {
        return idleDuration;
    }

    public void setIdleDuration(Integer idleDuration) {
        this.idleDuration = idleDuration;
    }

    public int getTopSpeed() {
        return topSpeed;
    }

    public void setTopSpeed(Integer topSpeed) {
        this.topSpeed = topSpeed;
    }

    public int getMajorSpeedingCount() {
        return majorSpeedingCount;
    }

    public void setMajorSpeedingCount(Integer majorSpeedingCount) {
        this.majorSpeedingCount = majorSpeedingCount;
    }

    public int getMinorSpeedingCount() {
        return minorSpeedingCount;
    }

    public void setMinorSpeedingCount(Integer minorSpeedingCount) {
        this.minorSpeedingCount = minorSpeedingCount;
    }

    public int getBrakeCount() {
        return brakeCount;
    }

    public void setBrakeCount(Integer brakeCount) {
        this.brakeCount = brakeCount;
    }

    public int getAccelerationCount() {
        return accelerationCount;
    }

    public void setAccelerationCount(Integer accelerationCount) {
        this.accelerationCount = accelerationCount;
    }

    /**
     * Boxes the primitive field, so the result is never null.
     */
    public Boolean getAuthorized() {
        return authorized;
    }

    public void setAuthorized(Boolean authorized) {
        this.authorized = authorized;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this segment and in
     * any later serialisation.
     */
    public ArrayList<Event> getEvents() {
        return events;
    }

    /**
     * Keeps the caller's list reference rather than a copy; null is accepted and restores the
     * no-events state.
     */
    public void setEvents(ArrayList<Event> events) {
        this.events = events;
    }

    public int getSpeedingCount() {
        return speedingCount;
    }

    /**
     * Like the other counters, speedingCount is not derived from the major and minor counts.
     */
    public void setSpeedingCount(Integer speedingCount) {
        this.speedingCount = speedingCount;
    }

}
