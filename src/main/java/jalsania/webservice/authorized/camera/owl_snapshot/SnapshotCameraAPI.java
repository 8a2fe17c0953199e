package jalsania.webservice.authorized.camera.owl_snapshot;

import jalsania.webservice.authorized.camera.owl_snapshot.model.CameraCredentials;
import jalsania.webservice.authorized.camera.owl_snapshot.model.CameraDetails;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The camera partner's REST API: a camera's details by serial number, and the credentials of an
 * MQTT session with it.
 */
interface SnapshotCameraAPI {
    /**
     * Retrofit percent-encodes the path value, so any character of a serial number is allowed.
     */
    @GET("cameras/serial/{serialNumber}")
    Call<CameraDetails> fetchCameraDetails(@Path("serialNumber") String serialNumber);

    /**
     * This takes the cameraId of CameraDetails, not the serial number, so fetchCameraDetails must
     * come first.
     */
    @POST("cameras/{cameraId}/credentials")
    Call<CameraCredentials> getAuthToken(@Path("cameraId") String cameraId);
}
