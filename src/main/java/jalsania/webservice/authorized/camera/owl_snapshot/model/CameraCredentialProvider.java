package jalsania.webservice.authorized.camera.owl_snapshot.model;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.BasicSessionCredentials;

/**
 * Hands the temporary keys of a camera session to the MQTT client. They hold for the session;
 * a new session fetches new ones.
 */
public class CameraCredentialProvider implements AWSCredentialsProvider {
    private final CameraCredentials credentials;

    public CameraCredentialProvider(CameraCredentials credentials) {
        this.credentials = credentials;
    }

    @Override
    public AWSCredentials getCredentials() {
        // A new BasicSessionCredentials is built on each call from the same keys. Temporary keys
        // are refused without their session token.
        return new BasicSessionCredentials(credentials.getAccessKeyId(), credentials.getSecretAccessKey(), credentials.getSessionToken());
    }

    /**
     * This is empty, so the keys cannot be renewed here. A session whose keys ran out needs new
     * CameraCredentials and a new provider.
     */
    @Override
    public void refresh() {
    }
}
