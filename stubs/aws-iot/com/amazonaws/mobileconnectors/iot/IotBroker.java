package com.amazonaws.mobileconnectors.iot;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the AWS IoT message broker: an in-process topic table. Deliveries run in order on
 * one background thread, as MQTT messages arrive on the client's network thread. Topic filters
 * may use the single-level wildcard "+".
 */
final class IotBroker {

    private static final class Subscription {
        final Object owner;
        final String filter;
        final AWSIotMqttNewMessageCallback callback;

        Subscription(Object owner, String filter, AWSIotMqttNewMessageCallback callback) {
            this.owner = owner;
            this.filter = filter;
            this.callback = callback;
        }
    }

    private static final List<Subscription> subscriptions = new ArrayList<>();
    private static final ExecutorService network = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "iot-broker");
        thread.setDaemon(true);
        return thread;
    });

    static {
        // The dashcams are devices on the broker; they listen for requests addressed to them.
        subscribe(dashcam.DashcamStandIn.class, dashcam.DashcamStandIn.REQUEST_TOPIC_FILTER,
                (topic, data) -> dashcam.DashcamStandIn.onRequest(topic, data, IotBroker::publish));
    }

    private IotBroker() {}

    static void execute(Runnable task) {
        network.execute(task);
    }

    static synchronized void subscribe(Object owner, String filter, AWSIotMqttNewMessageCallback callback) {
        subscriptions.add(new Subscription(owner, filter, callback));
    }

    static synchronized void unsubscribeAll(Object owner) {
        subscriptions.removeIf(subscription -> subscription.owner == owner);
    }

    /** Queues the message for every matching subscriber; afterDelivery runs once it is handed on. */
    static void publish(String topic, byte[] data, Runnable afterDelivery) {
        network.execute(() -> {
            List<Subscription> matching = new ArrayList<>();
            synchronized (IotBroker.class) {
                for (Subscription subscription : subscriptions) {
                    if (matches(subscription.filter, topic)) matching.add(subscription);
                }
            }
            for (Subscription subscription : matching) {
                subscription.callback.onMessageArrived(topic, data);
            }
            if (afterDelivery != null) afterDelivery.run();
        });
    }

    static void publish(String topic, byte[] data) {
        publish(topic, data, null);
    }

    /**
     * Only "+" is a wildcard here. In MQTT, as on AWS IoT, "#" matches all remaining levels, but
     * here it only matches a level named "#".
     */
    private static boolean matches(String filter, String topic) {
        String[] filterLevels = filter.split("/", -1);
        String[] topicLevels = topic.split("/", -1);
        if (filterLevels.length != topicLevels.length) return false;
        for (int i = 0; i < filterLevels.length; i++) {
            if (!filterLevels[i].equals("+") && !filterLevels[i].equals(topicLevels[i])) return false;
        }
        return true;
    }
}
