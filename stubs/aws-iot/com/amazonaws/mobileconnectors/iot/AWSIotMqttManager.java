package com.amazonaws.mobileconnectors.iot;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.AWSCredentialsProvider;

/**
 * Stand-in for the AWS IoT SDK's AWSIotMqttManager (the real one only reaches AWS endpoints over
 * TLS): a client of the in-process broker. Connecting asks the provider for credentials, as the
 * real client does to sign its connection; status and delivery callbacks arrive on the broker's
 * background thread.
 */
public class AWSIotMqttManager {

    private final String clientId;
    private volatile boolean connected;

    public AWSIotMqttManager(String mqttClientId, String endpoint) {
        if (mqttClientId == null || mqttClientId.isEmpty()) {
            throw new IllegalArgumentException("mqttClientId is null or empty");
        }
        if (endpoint == null || endpoint.isEmpty()) {
            throw new IllegalArgumentException("endpoint is null or empty");
        }
        this.clientId = mqttClientId;
    }

    /**
     * Ignored here, unlike the AWS IoT SDK, where enabling it makes the client reconnect by itself
     * after a lost connection.
     */
    public void setAutoReconnect(boolean enabled) {}

    /**
     * Ignored here, unlike the SDK, which subscribes to the topics again after reconnecting.
     */
    public void setAutoResubscribe(boolean enabled) {}

    public void connect(AWSCredentialsProvider credentialsProvider, AWSIotMqttClientStatusCallback statusCallback) {
        IotBroker.execute(() -> {
            statusCallback.onStatusChanged(AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.Connecting, null);
            AWSCredentials credentials;
            try {
                credentials = credentialsProvider.getCredentials();
            } catch (RuntimeException e) {
                statusCallback.onStatusChanged(AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.ConnectionLost, e);
                return;
            }
            if (credentials == null || credentials.getAWSAccessKeyId() == null || credentials.getAWSSecretKey() == null) {
                statusCallback.onStatusChanged(AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.ConnectionLost,
                        new AmazonClientException("No credentials for " + clientId));
                return;
            }
            connected = true;
            statusCallback.onStatusChanged(AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.Connected, null);
        });
    }

    /**
     * The qos argument is ignored, and onSuccess always follows, never onFailure; the SDK
     * subscribes at the given QoS and can report a failure.
     */
    public void subscribeToTopic(String topic, AWSIotMqttQos qos,
                                 AWSIotMqttSubscriptionStatusCallback subscriptionStatusCallback,
                                 AWSIotMqttNewMessageCallback callback) {
        if (!connected) throw new AmazonClientException("Client is disconnected or not yet connected.");
        IotBroker.subscribe(this, topic, callback);
        IotBroker.execute(subscriptionStatusCallback::onSuccess);
    }

    public void publishData(byte[] data, String topic, AWSIotMqttQos qos,
                            AWSIotMqttMessageDeliveryCallback callback, Object userData) {
        if (!connected) {
            IotBroker.execute(() -> callback.statusChanged(AWSIotMqttMessageDeliveryCallback.MessageDeliveryStatus.Fail, userData));
            return;
        }
        IotBroker.publish(topic, data,
                () -> callback.statusChanged(AWSIotMqttMessageDeliveryCallback.MessageDeliveryStatus.Success, userData));
    }

    public boolean disconnect() {
        connected = false;
        IotBroker.unsubscribeAll(this);
        return true;
    }
}
