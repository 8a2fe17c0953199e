package jalsania.webservice._old_services.models.routereplay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The events of one report trip leg, in time order.
 */
public class RouteReplayRoute {

    @SerializedName("events")
    @Expose
    private List<RouteReplayEvent> events = new ArrayList<>();

    public List<RouteReplayEvent> getEvents() {
        return events;
    }
}
