package jalsania.webservice.authorized.camera.owl_snapshot.model;

/**
 * A camera's thumbnail reply: the image, base64-encoded, and when it was taken (epoch ms).
 */
public class Snapshot {
    /**
     * Gson fills these fields. A missing timestamp stays 0, not null.
     */
    private String data;
    private long timestamp;

    public String getData() {
        return data;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
