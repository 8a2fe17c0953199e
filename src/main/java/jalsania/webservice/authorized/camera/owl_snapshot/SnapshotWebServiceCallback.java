package jalsania.webservice.authorized.camera.owl_snapshot;

import jalsania.webservice.authorized.camera.owl_snapshot.model.Snapshot;

/**
 * Receives the results of a camera session from SnapshotWebServiceHandler, on the main looper.
 */
public interface SnapshotWebServiceCallback {
    /**
     * The image in getData is base64 and must be decoded before it is shown. The timestamp is
     * epoch ms.
     */
    void receivedSnapshot(Snapshot snapshot);

    void errorFetchingSnapshot(String errorMessage);

    void updateConnectionStatus(SnapshotWebServiceHandler.ConnectionStatus connectionStatus);

    void updateSnapshotStatus(SnapshotWebServiceHandler.SnapshotStatus snapshotStatus);
}
