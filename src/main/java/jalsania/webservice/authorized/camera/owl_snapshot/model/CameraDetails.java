package jalsania.webservice.authorized.camera.owl_snapshot.model;

/**
 * A camera as the camera partner's API describes it.
 */
public class CameraDetails {
    /**
     * Gson sets this from the JSON key cameraId. It stays null when the key is missing.
     */
    private String cameraId;

    public String getCameraId() {
        return cameraId;
    }
}
