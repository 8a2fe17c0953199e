package com.amazonaws.mobileconnectors.iot;

/** Stand-in for the AWS IoT SDK's AWSIotMqttNewMessageCallback. */
public interface AWSIotMqttNewMessageCallback {
    void onMessageArrived(String topic, byte[] data);
}
