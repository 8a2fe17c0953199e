package com.amazonaws.mobileconnectors.iot;

/** Stand-in for the AWS IoT SDK's AWSIotMqttSubscriptionStatusCallback. */
public interface AWSIotMqttSubscriptionStatusCallback {
    void onSuccess();

    void onFailure(Throwable exception);
}
