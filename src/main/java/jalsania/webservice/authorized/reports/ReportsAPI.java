/*
 * Declares the backend's report queries as Retrofit calls: each method only builds a Call, and
 * nothing is sent until it is executed or enqueued, for instance through ServiceGenerator.body or
 * ServiceGenerator.enqueue, which both yield null when the call fails. A service built by
 * ServiceGenerator.createService adds the signed-in user's bearer token to each of these requests.
 */
package jalsania.webservice.authorized.reports;

import jalsania.activities.logged_in_tabs.reports.model.ExpandedInfo;
import jalsania.activities.logged_in_tabs.reports.trip_report.idling.IdlingLeg;
import jalsania.activities.logged_in_tabs.reports.trip_report.stops.StopLeg;
import jalsania.activities.logged_in_tabs.reports.trip_report.usage_hours.UsageHoursAdvancedReport;
import jalsania.webservice._old_services.models.reports.AdvancedTripReport;
import jalsania.webservice._old_services.models.reports.Safety;
import jalsania.webservice._old_services.models.routereplay.RouteReplayRoute;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The reports of the backend. Dates are epoch millis; driverId is a tracker's id. Empty id lists
 * and group id 0 mean all.
 */
public interface ReportsAPI {

    /**
     * Retrofit sends a List query as one repeated parameter per element, so an empty list adds
     * nothing for its key, and a null start or end is left out of the URL.
     */
    @GET("reports/summary")
    Call<ExpandedInfo> getSummary(@Query("start") Long start, @Query("end") Long end,
                                  @Query("groupIds") List<Long> groupIds, @Query("trackerIds") List<Long> trackerIds,
                                  @Query("driverIds") List<Long> driverIds);

    /**
     * driverId is a primitive and so always sent, while the boxed start and end may be null, which
     * drops them from the query.
     */
    @GET("reports/trips")
    Call<List<AdvancedTripReport>> getTrips(@Query("driverId") long driverId, @Query("start") Long start, @Query("end") Long end);

    @GET("reports/safety")
    Call<List<Safety>> getSafety(@Query("driverId") long driverId, @Query("start") Long start, @Query("end") Long end);

    @GET("reports/stops")
    Call<List<StopLeg>> getStops(@Query("driverId") long driverId, @Query("start") Long start, @Query("end") Long end);

    @GET("reports/idling")
    Call<List<IdlingLeg>> getIdling(@Query("driverId") long driverId, @Query("start") Long start, @Query("end") Long end);

    @GET("reports/usage-hours")
    Call<UsageHoursAdvancedReport> getUsageHours(@Query("driverId") long driverId, @Query("start") Long start, @Query("end") Long end);

    /** The positions a tracker recorded between start and end. */
    @GET("reports/route")
    Call<RouteReplayRoute> getRoute(@Query("driverId") long driverId, @Query("start") Long start, @Query("end") Long end);
}
