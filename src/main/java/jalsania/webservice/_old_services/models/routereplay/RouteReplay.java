package jalsania.webservice._old_services.models.routereplay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A driver's route for a date range as the route-replay service returns it:
 * {"data": {"driverName": ..., "segments": [Segment, ...]}}.
 */
public class RouteReplay {

    /**
     * Null when the answer has no data object.
     */
    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("driverName")
        @Expose
        private String driverName;
        @SerializedName("segments")
        @Expose
        private List<Segment> segments = new ArrayList<>();

        public String getDriverName() {
            return driverName;
        }

        public List<Segment> getSegments() {
            return segments;
        }
    }
}
