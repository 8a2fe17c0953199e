package jalsania.webservice.authorized.camera.owl_snapshot.model;

/**
 * An MQTT session with one camera: the client id and broker host to connect with, the topics to
 * publish requests on and to receive replies on, and temporary AWS keys.
 */
public class CameraCredentials {
    /**
     * Gson fills the fields by name from the answer's JSON. A missing key leaves its field null.
     */
    private String clientId;
    private String host;
    private String publishTopic;
    private String subscriptionTopic;
    /**
     * These three fields are one set of temporary keys and only work together.
     */
    private String accessKeyId;
    private String secretAccessKey;
    private String sessionToken;

    public String getClientId() {
        return clientId;
    }

    public String getHost() {
        return host;
    }

    public String getPublishTopic() {
        return publishTopic;
    }

    public String getSubscriptionTopic() {
        return subscriptionTopic;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getSecretAccessKey() {
        return secretAccessKey;
    }

    public String getSessionToken() {
        return sessionToken;
    }
}
