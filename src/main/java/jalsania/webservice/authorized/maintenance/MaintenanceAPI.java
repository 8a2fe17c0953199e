package jalsania.webservice.authorized.maintenance;

import jalsania.database.entities.maintenance_reminders.MaintenanceReminder;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Maintenance reminders of a tracker, their completion and whether they were seen.
 */
public interface MaintenanceAPI {
    /**
     * The reminders of one tracker. The primitive driverId is always sent.
     */
    @GET("maintenance/reminders")
    Call<List<MaintenanceReminder>> getReminders(@Query("driverId") long driverId);

    /** The body holds dateComplete (epoch ms) and the form's values; absent ones are left out. */
    @POST("maintenance/reminders/{reminderId}/complete")
    Call<MaintenanceReminder> completeReminder(@Path("reminderId") long reminderId, @Body Map<String, Object> completion);

    /**
     * The POST has no body. The answer is the reminder as the server now holds it, to replace the
     * stored copy.
     */
    @POST("maintenance/reminders/{reminderId}/seen")
    Call<MaintenanceReminder> sawReminder(@Path("reminderId") long reminderId);
}
