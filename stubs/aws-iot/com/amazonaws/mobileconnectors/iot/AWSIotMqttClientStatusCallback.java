package com.amazonaws.mobileconnectors.iot;

/** Stand-in for the AWS IoT SDK's AWSIotMqttClientStatusCallback. */
public interface AWSIotMqttClientStatusCallback {
    /**
     * The SDK's enum also has Reconnecting. This stub has no such value.
     */
    enum AWSIotMqttClientStatus {
        Connecting,
        Connected,
        ConnectionLost
    }

    void onStatusChanged(AWSIotMqttClientStatus status, Throwable throwable);
}
