package com.amazonaws.mobileconnectors.iot;

/** Stand-in for the AWS IoT SDK's AWSIotMqttQos. */
public enum AWSIotMqttQos {
    /**
     * The SDK also offers QOS1. This stub has QOS0 only.
     */
    QOS0
}
