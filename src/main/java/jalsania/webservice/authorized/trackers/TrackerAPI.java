package jalsania.webservice.authorized.trackers;

import jalsania.database.entities.tracker_group.TrackerGroup;
import jalsania.database.entities.trackers.Tracker;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * The fleet's trackers with their last positions, and the tracker groups.
 */
public interface TrackerAPI {

    /**
     * The whole fleet comes in one answer, with no paging or filter parameters. updateTracker
     * answers with a Tracker of the same shape.
     */
    @GET("trackers")
    Call<List<Tracker>> getTrackers();

    @GET("tracker-groups")
    Call<List<TrackerGroup>> getTrackerGroups();

    /** Saves the tracker's editable details; answers with the saved tracker. */
    @PUT("trackers/{driverId}")
    Call<Tracker> updateTracker(@Path("driverId") Long driverId, @Body Tracker tracker);
}
