package jalsania.webservice._old_services;

import jalsania.webservice._old_services.models.routereplay.RouteReplay;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * A tracker's route (segments with their events) between start and end, epoch milliseconds.
 */
public interface RouteReplayService {
    @GET("routereplay")
    Call<RouteReplay> getRouteReplay(@Query("driverId") long driverId, @Query("start") long start, @Query("end") long end);
}
