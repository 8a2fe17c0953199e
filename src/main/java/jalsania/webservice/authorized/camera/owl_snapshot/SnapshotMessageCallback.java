/*
 * Handles messages on the subscribed snapshot topic. It parses each payload as JSON and acts only
 * when its "type" field is "thumbnail". It then cancels the handler's timeouts and decodes the
 * payload into a Snapshot. Every callback is posted through the handler's main-thread runner, and
 * a thumbnail with no data or any decoding exception is reported as an error instead.
 */
package jalsania.webservice.authorized.camera.owl_snapshot;

import jalsania.webservice.authorized.camera.owl_snapshot.model.Snapshot;

import com.amazonaws.mobileconnectors.iot.AWSIotMqttNewMessageCallback;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

class SnapshotMessageCallback implements AWSIotMqttNewMessageCallback {


    final SnapshotWebServiceHandler handler;


    /**
     * Keeps the owning handler so this callback can reach its timers, its main-thread runner and
     * its package-private callback field.
     */
    SnapshotMessageCallback(final SnapshotWebServiceHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onMessageArrived(String topic, byte[] data) {
        // Uses the platform default charset, while requests are sent as UTF-8.
        String result = new String(data);
        // This parse sits outside the try block, so a payload that is not a JSON object, or has no
        // "type" field, throws out of this method.
        String event = JsonParser.parseString(result).getAsJsonObject().get("type").getAsString();
        if (event.equals("thumbnail")){
            // Timers are cancelled before decoding, so even a thumbnail that fails below stops the
            // 15-second timeouts.
            handler.cancelRequestTimeout();
            try{
                Snapshot s = new Gson().fromJson(result, Snapshot.class);
                if (s.getData() == null){
                    handler.runOnMainThread(()-> handler.callback.errorFetchingSnapshot("Something went wrong"));
                    return;
                }
                // Posts are queued in order, so the snapshot is delivered before the Connected and
                // Success statuses.
                handler.runOnMainThread(()->handler.callback.receivedSnapshot(s));
                handler.runOnMainThread(()-> handler.callback.updateConnectionStatus(SnapshotWebServiceHandler.ConnectionStatus.Connected));
                handler.runOnMainThread(()-> handler.callback.updateSnapshotStatus(SnapshotWebServiceHandler.SnapshotStatus.Success));
            }catch (Exception e){
                handler.runOnMainThread(()-> handler.callback.errorFetchingSnapshot("Something went wrong"));
            }
        }
    }
}
