package jalsania.webservice._old_services;

import jalsania.webservice._old_services.models.DriverManagement.DriverManagement;
import jalsania.webservice._old_services.models.DriverManagement.VehicleAssignment;
import jalsania.webservice._old_services.models.DriverPosition;
import jalsania.webservice._old_services.util.UserMessageException;
import jalsania.webservice.authorized.ServiceGenerator;

import android.content.Context;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Blocking calls for driver management, made for the signed-in user; run them off the main thread.
 */
public class MapService {

    /**
     * Relative paths without a leading slash, so they are appended to the base URL's path.
     */
    interface MapAPI {
        @GET("appDrivers")
        Call<DriverManagement> getDrivers();

        @GET("driverPositions")
        Call<List<DriverPosition>> downloadDriverPositions();

        /**
         * Retrofit omits a query parameter whose value is null.
         */
        @PUT("appDrivers/{appDriverId}/vehicle")
        Call<VehicleAssignment> assignVehicle(@Path("appDriverId") Long appDriverId, @Query("vehicleId") Long vehicleId);
    }

    /** Every app driver of the account, or null when the call fails. */
    public static DriverManagement getDrivers(Context context) {
        return ServiceGenerator.body(api(context).getDrivers());
    }

    /**
     * Positions of all trackers. Null when the server can't be reached; a refused call throws with
     * the server's message.
     */
    public static List<DriverPosition> downloadDriverPositions(Context context) throws UserMessageException {
        // A null response means no answer at all; an HTTP error still yields a response.
        Response<List<DriverPosition>> response = ServiceGenerator.call(api(context).downloadDriverPositions());
        if (response == null) {
            return null;
        }
        // On a non-2xx answer the readable error body becomes the user's message; otherwise the
        // fixed text stays.
        if (!response.isSuccessful()) {
            String message = "Unable to fetch trackers";
            try {
                // string() consumes the error body, so it can be read only once.
                if (response.errorBody() != null) message = response.errorBody().string();
            } catch (IOException ignored) {
            }
            throw new UserMessageException(message);
        }
        return response.body();
    }

    /** Assigns the app driver to the vehicle; vehicle id 0 unassigns. Null when the call fails. */
    public static VehicleAssignment assignVehicle(Context context, Long appDriverId, Long vehicleId) {
        return ServiceGenerator.body(api(context).assignVehicle(appDriverId, vehicleId));
    }

    private static MapAPI api(Context context) {
        return ServiceGenerator.createService(MapAPI.class, context);
    }
}
