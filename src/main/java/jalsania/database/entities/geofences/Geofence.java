/*
 * Room row and Parcelable form of one geofence. Room builds it through the no-argument constructor
 * and the setters, storing the point list as JSON through GeofenceConverters, while the Parcel
 * constructor and writeToParcel carry it between Android components. The two Parcel methods must
 * stay in step field by field.
 */
package jalsania.database.entities.geofences;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import java.util.ArrayList;
import java.util.List;

/**
 * A geofence as the server sends it: a circle (center and radius in meters) or a polygon (points),
 * keyed by its UUID and filed under a group name.
 */
@Entity(tableName = "geofences")
@TypeConverters(GeofenceConverters.class)
public class Geofence implements Parcelable {

    /**
     * The values the type field is compared against; the field itself is a free string.
     */
    public static final String TYPE_CIRCLE = "CIRCLE";
    public static final String TYPE_POLYGON = "POLYGON";

    @PrimaryKey
    @NonNull
    private String geofenceUUID = "";
    private String name;
    private String groupName;
    private String type;
    private Double latitude;
    private Double longitude;
    private Double radius;
    /**
     * Starts empty so a new geofence has a list to fill; stored as one JSON text column.
     */
    private List<Point> points = new ArrayList<>();
    private Integer color;

    public Geofence() {
    }

    @Ignore
    protected Geofence(Parcel in) {
        // Reads in exactly the order writeToParcel writes; adding or moving a field means changing
        // both methods alike.
        geofenceUUID = in.readString();
        name = in.readString();
        groupName = in.readString();
        type = in.readString();
        // readValue paired with writeValue keeps nulls, which the boxed number fields may hold.
        latitude = (Double) in.readValue(Double.class.getClassLoader());
        longitude = (Double) in.readValue(Double.class.getClassLoader());
        radius = (Double) in.readValue(Double.class.getClassLoader());
        // Points are read with Point.CREATOR, matching writeTypedList in writeToParcel.
        points = in.createTypedArrayList(Point.CREATOR);
        color = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<Geofence> CREATOR = new Creator<Geofence>() {
        @Override
        public Geofence createFromParcel(Parcel in) {
            return new Geofence(in);
        }

        @Override
        public Geofence[] newArray(int size) {
            return new Geofence[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(geofenceUUID);
        dest.writeString(name);
        dest.writeString(groupName);
        dest.writeString(type);
        dest.writeValue(latitude);
        dest.writeValue(longitude);
        dest.writeValue(radius);
        dest.writeTypedList(points);
        dest.writeValue(color);
    }

    @NonNull
    public String getGeofenceUUID() {
        return geofenceUUID;
    }

    public void setGeofenceUUID(@NonNull String geofenceUUID) {
        this.geofenceUUID = geofenceUUID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public Double getRadius() {
        return radius;
    }

    public void setRadius(Double radius) {
        this.radius = radius;
    }

    public List<Point> getPoints() {
        return points;
    }

    public void setPoints(List<Point> points) {
        this.points = points;
    }

    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        this.color = color;
    }
}
