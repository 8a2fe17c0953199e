/*
 * Connects to a camera and fetches thumbnails over MQTT. connectToCamera looks up camera details
 * and then credentials over HTTP. The credentials response opens an MQTT session, subscribes to
 * the reply topic and publishes a first outside-camera request. Later, requestSnapshot publishes
 * inside or outside requests, and replies come back through SnapshotMessageCallback. Two timers
 * each give 15 seconds, one for the whole connection and one per snapshot, and
 * cancelRequestTimeout clears both. Status and results are posted to the main looper.
 */
package jalsania.webservice.authorized.camera.owl_snapshot;

import jalsania.webservice.authorized.camera.owl_snapshot.model.CameraCredentialProvider;
import jalsania.webservice.authorized.camera.owl_snapshot.model.CameraCredentials;
import jalsania.webservice.authorized.camera.owl_snapshot.model.CameraDetails;

import android.os.Handler;
import android.os.Looper;

import com.amazonaws.mobileconnectors.iot.AWSIotMqttManager;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttMessageDeliveryCallback;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttQos;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttSubscriptionStatusCallback;

import java.nio.charset.StandardCharsets;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SnapshotWebServiceHandler implements AWSIotMqttMessageDeliveryCallback, Callback<CameraCredentials>{

    public enum ConnectionStatus{
        Requesting("Requesting"),
        Connected("Connected"),
        TimedOut("TimedOut"),
        Error("Error");

        public String value;
        ConnectionStatus(String value) { this.value = value; }
    }

    public enum SnapshotStatus{
        Success("Success"),
        Fetching("Fetching"),
        /**
         * For the two failure statuses, value holds a readable message rather than the constant's
         * name.
         */
        InsideFailed("Unable to retrieve inside camera."),
        OutsideFailed("Unable to retrieve outside camera."),
        ;

        public String value;
        SnapshotStatus(String value) { this.value = value; }
    }

    public enum CAMERA_POSITION{
        /**
         * The value string is sent as the "camera" field of the request.
         */
        INSIDE("inside"),
        OUTSIDE("outside"),
        ;

        public String value;
        CAMERA_POSITION(String value) { this.value = value; }
    }

    /**
     * Passed as publish userData so statusChanged can tell requests apart; the intial_outside
     * request is not reported when its delivery fails.
     */
    private enum SNAPSHOT_REQUEST_ID{
        intial_outside,
        inside,
        outside
    }

    private AWSIotMqttManager mqttManager;
    private CameraCredentialProvider credentialProvider;
    private CameraCredentials credentials;
    /**
     * Package-private so SnapshotMessageCallback can post results to it directly.
     */
    SnapshotWebServiceCallback callback;

    private SnapshotCameraAPI snapshotService;

    public SnapshotWebServiceHandler(SnapshotWebServiceCallback callback) {
        this.callback = callback;
        snapshotService = SnapshotServiceGenerator.createService(SnapshotCameraAPI.class);
    }

    // MARK: - Request Camera Snapshots
    private CameraDetails currentlyConnectedCameraDetails;

    private Timer connectionTimeoutTimer;
    private boolean didStartConnectionTimer = false;
    private final long _15_seconds = 15000;
    /**
     * A running connection timer is not cancelled here; connectToCamera calls cancelRequestTimeout
     * before starting a new one.
     */
    private void startConnectionTimeoutTimer() {
        connectionTimeoutTimer = new Timer();
        final Handler handler = new Handler(Looper.getMainLooper());
        TimerTask task = new TimerTask() {
            public void run() {
                // The Timer runs its task on its own thread, so the status change is posted to the
                // main looper.
                handler.post(() ->{
                    // We time out after 15 seconds
                    callback.updateConnectionStatus(ConnectionStatus.TimedOut);
                });
            }
        };
        connectionTimeoutTimer.schedule(task, _15_seconds);
        didStartConnectionTimer = true;
    }

    private Timer snapshotTimeoutTimer;
    private boolean didStartSnapshotTimer = false;
    private final long _1_seconds = 1000;
    /**
     * The delay is 15 seconds, not the one second constant; the failure status matches the
     * position that was requested. An earlier request's timer is cancelled first.
     */
    private void startSnapshotTimeoutTimer(final CAMERA_POSITION position){
        if (didStartSnapshotTimer) snapshotTimeoutTimer.cancel();
        snapshotTimeoutTimer = new Timer();
        final Handler handler = new Handler(Looper.getMainLooper());
        TimerTask task = new TimerTask() {
            public void run() {
                handler.post(() ->{
                    // We time out after 15 seconds
                    if (position.equals(CAMERA_POSITION.INSIDE)){
                        callback.updateSnapshotStatus(SnapshotStatus.InsideFailed);
                    }else{
                        callback.updateSnapshotStatus(SnapshotStatus.OutsideFailed);
                    }
                });
            }
        };
        snapshotTimeoutTimer.schedule(task, _15_seconds);
        didStartSnapshotTimer = true;
    }

    /**
     * The flags record whether each timer exists, because the fields stay null until their timer
     * is first started.
     */
    final void cancelRequestTimeout(){
        if (didStartConnectionTimer) {
            connectionTimeoutTimer.cancel();
            didStartConnectionTimer = false;
        }
        if (didStartSnapshotTimer){
            snapshotTimeoutTimer.cancel();
            didStartSnapshotTimer = false;
        }
    }


    /**
     * The timer and the Fetching status come before the publish. If no session exists yet and the
     * request returns early, the status still ends as InsideFailed or OutsideFailed after 15
     * seconds.
     */
    public void requestSnapshot(final CAMERA_POSITION cameraPosition){
        startSnapshotTimeoutTimer(cameraPosition);
        runOnMainThread(() -> callback.updateSnapshotStatus(SnapshotStatus.Fetching));
        if (cameraPosition.equals(CAMERA_POSITION.INSIDE)){
            requestCameraSnapshot(CAMERA_POSITION.INSIDE, SNAPSHOT_REQUEST_ID.inside);
        }else{
            requestCameraSnapshot(CAMERA_POSITION.OUTSIDE, SNAPSHOT_REQUEST_ID.outside);
        }
    }

    public void disconnect(){
        if (mqttManager == null) return;
        mqttManager.disconnect();
    }

    private void requestCameraSnapshot(final CAMERA_POSITION cameraPosition, final SNAPSHOT_REQUEST_ID identifier){
        // Returns silently until a credentials response has created the MQTT manager and stored
        // credentials.
        if (mqttManager == null || credentials == null) return;
        try {
            JSONObject jObject = new JSONObject();
            jObject.put("type", "thumbnail");
            jObject.put("camera", cameraPosition.value);
            jObject.put("replyTo", credentials.getSubscriptionTopic());

            // The payload carries type "thumbnail", the camera position value and the reply topic,
            // and it is sent as UTF-8 bytes.
            byte[] packet = jObject.toString().getBytes(StandardCharsets.UTF_8);
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() ->{
                // Delivery results come back to statusChanged with the identifier as userData.
                mqttManager.publishData(packet, credentials.getPublishTopic(), AWSIotMqttQos.QOS0, SnapshotWebServiceHandler.this, identifier);
            });

        } catch (JSONException e) {
            e.printStackTrace();
            runOnMainThread(()-> callback.errorFetchingSnapshot("Something went wrong"));
        }
    }

    // MARK: - Connect to Camera
    public void connectToCamera(final String serialNumber) {
        // Connection timeout covers both HTTP lookups, the MQTT subscribe and the first snapshot.
        cancelRequestTimeout();
        startConnectionTimeoutTimer();
        // The details lookup chains into getAuthToken, and the credentials response is handled by
        // this class's own onResponse.
        Call<CameraDetails> call = snapshotService.fetchCameraDetails(serialNumber);
        call.enqueue(new Callback<CameraDetails>() {
            @Override
            public void onResponse(Call<CameraDetails> call, Response<CameraDetails> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getCameraId() != null){
                    currentlyConnectedCameraDetails = response.body();
                    Call<CameraCredentials> credentialsCall = snapshotService.getAuthToken(currentlyConnectedCameraDetails.getCameraId());
                    credentialsCall.enqueue(SnapshotWebServiceHandler.this);
                }else{
                    // The connection timer is left running on this path, so TimedOut can still
                    // follow the error.
                    runOnMainThread(()-> callback.errorFetchingSnapshot("Something went wrong"));
                }
            }

            @Override
            public void onFailure(Call<CameraDetails> call, Throwable t) {
                runOnMainThread(()-> callback.errorFetchingSnapshot("Something went wrong"));
            }
        });
    }


    // MARK: - Retrofit Credentials Form
    @Override
    public void onResponse(Call<CameraCredentials> call, Response<CameraCredentials> response) {
        // Error paths for credentials cancel both timers before reporting.
        if (!response.isSuccessful() || response.body() == null){
            cancelRequestTimeout();
            callback.errorFetchingSnapshot("Something went wrong");
            return;
        }

        credentials = response.body();

        credentialProvider = new CameraCredentialProvider(credentials);

        // disconnect from previous mqttManager if one exists
        if (mqttManager != null){
            mqttManager.disconnect();
        }

        // setup mqtt communication manager
        mqttManager = new AWSIotMqttManager(credentials.getClientId(), credentials.getHost());
        mqttManager.setAutoResubscribe(true);
        mqttManager.setAutoReconnect(true);
        // Only the Connected status is acted on. A session that never connects surfaces only
        // through the connection timeout, and each auto-reconnect resubscribes and requests
        // another outside snapshot.
        mqttManager.connect(credentialProvider, (status, throwable) -> {
            switch (status){
                case Connected:
                    mqttManager.subscribeToTopic(credentials.getSubscriptionTopic(), AWSIotMqttQos.QOS0, new AWSIotMqttSubscriptionStatusCallback() {
                        @Override
                        public void onSuccess() {
                            // Connected is posted with the first snapshot (SnapshotMessageCallback).
                            startSnapshotTimeoutTimer(CAMERA_POSITION.OUTSIDE);
                            runOnMainThread(() -> callback.updateSnapshotStatus(SnapshotStatus.Fetching));
                            requestCameraSnapshot(CAMERA_POSITION.OUTSIDE, SNAPSHOT_REQUEST_ID.intial_outside);
                        }

                        @Override
                        public void onFailure(Throwable exception) {
                            runOnMainThread(()-> callback.updateConnectionStatus(ConnectionStatus.Error));
                        }
                    }, new SnapshotMessageCallback(SnapshotWebServiceHandler.this));
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Posting queues the block even when already on the main thread, so blocks run in the order
     * they were posted.
     */
    final void runOnMainThread(Runnable block) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(block);
    }

    @Override
    public void onFailure(Call<CameraCredentials> call, Throwable t) {
        cancelRequestTimeout();
        runOnMainThread(()-> callback.errorFetchingSnapshot("Something went wrong"));
    }


    // MARK: - AWSIotMqttMessageDeliveryCallback

    @Override
    public void statusChanged(MessageDeliveryStatus status, Object userData) {
        // Only failures are handled; successful deliveries are ignored, since the reply itself
        // marks success.
        if (status.equals(MessageDeliveryStatus.Fail)){
            if (userData.equals(SNAPSHOT_REQUEST_ID.outside) || userData.equals(SNAPSHOT_REQUEST_ID.inside)){
                runOnMainThread(() -> callback.errorFetchingSnapshot("Something went wrong"));
            }
        }
    }
}
