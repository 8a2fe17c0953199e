package jalsania.webservice.authorized.camera;

import jalsania.database.entities.cameras.Camera;

import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * The fleet's cameras and which tracker each is assigned to.
 */
public interface CameraAPI {

    /**
     * This answers with the same list type as assignCamera, so both can replace the stored cameras
     * the same way.
     */
    @GET("cameras")
    Call<List<Camera>> getCameras();

    /** Body {"accessory": camera id, or absent for none}; answers with the fleet's cameras. */
    @PUT("trackers/{driverId}/camera")
    Call<List<Camera>> assignCamera(@Path("driverId") Long driverId, @Body JsonObject assignment);
}
