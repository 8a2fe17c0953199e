/*
 * Bundles one tracker's name, an optional driver id and its list of geofence visit records so the
 * group can be passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must agree on field order, with a flag byte before the id to carry null.
 */
package jalsania.activities.logged_in_tabs.geofences.model;

import jalsania.database.entities.geofences.GeofenceActivity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TrackerGeofenceVisits implements Parcelable {
    String trackerName;
    Long driverId;
    List<GeofenceActivity> visits;

    /**
     * Keeps the given list itself rather than copying it, so later addVisit calls also change the
     * caller's list.
     */
    public TrackerGeofenceVisits(String trackerName, Long driverId, List<GeofenceActivity> visits) {
        this.trackerName = trackerName;
        this.driverId = driverId;
        this.visits = visits;
    }

    /**
     * Must read fields in the same order writeToParcel writes them: name, null flag byte, the id
     * only when the flag is 1, then the visits.
     */
    protected TrackerGeofenceVisits(Parcel in) {
        trackerName = in.readString();
        if (in.readByte() == 0) {
            driverId = null;
        } else {
            driverId = in.readLong();
        }
        // A fresh list is needed because readList appends into the list it is given.
        visits = new ArrayList<>();
        in.readList(visits, GeofenceActivity.class.getClassLoader());
    }

    public static final Creator<TrackerGeofenceVisits> CREATOR = new Creator<TrackerGeofenceVisits>() {
        @Override
        public TrackerGeofenceVisits createFromParcel(Parcel in) {
            return new TrackerGeofenceVisits(in);
        }

        @Override
        public TrackerGeofenceVisits[] newArray(int size) {
            return new TrackerGeofenceVisits[size];
        }
    };

    public String getTrackerName() {
        return trackerName;
    }

    public void setTrackerName(String trackerName) {
        this.trackerName = trackerName;
    }

    /**
     * Throws if visits is null.
     */
    public int getNumberOfVisits() {
        return visits.size();
    }

    public Long getDriverId() {
        return driverId;
    }

    public void setDriverId(Long driverId) {
        this.driverId = driverId;
    }

    public List<GeofenceActivity> getVisits() {
        return visits;
    }

    public void setVisits(List<GeofenceActivity> visits) {
        this.visits = visits;
    }

    /**
     * Needs a non-null visits list. The Parcel constructor always creates one, while the other
     * constructor and setVisits store whatever they are passed.
     */
    public void addVisit(GeofenceActivity visit) {
        visits.add(visit);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(trackerName);
        // writeLong cannot hold null, so a flag byte comes first. For example, driverId 42 writes
        // byte 1 and then 42, while null writes only byte 0.
        if (driverId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(driverId);
        }
        // The visits go last, matching the read order in the Parcel constructor.
        dest.writeList(visits);
    }
}
