package jalsania.webservice.authorized.alerts;

import jalsania.database.entities.alerts.Alert;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Alerts of one tracker; start and end are epoch milliseconds.
 */
public interface AlertAPI {
    /**
     * All three parameters are primitive, so each is always sent as a query pair.
     */
    @GET("alerts")
    Call<List<Alert>> getAlerts(@Query("driverId") long driverId, @Query("start") long start, @Query("end") long end);
}
