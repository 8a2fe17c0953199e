/*
 * Sits between the snapshot screens and SnapshotWebServiceHandler. It creates the handler with
 * itself as the callback and passes connect, request and disconnect calls straight through. It
 * turns the handler's callbacks into LiveData values that fragments of the same activity observe.
 * The latest snapshot is held twice: as LiveData for observers, and as a plain field that can be
 * read synchronously, for example when sharing. setSnapshot writes both, so the two stay in step.
 */
package jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.camera.snapshot;

import jalsania.webservice.authorized.camera.owl_snapshot.SnapshotWebServiceCallback;
import jalsania.webservice.authorized.camera.owl_snapshot.SnapshotWebServiceHandler;
import jalsania.webservice.authorized.camera.owl_snapshot.model.Snapshot;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

// Holds the most recently received Snapshot and the camera connection and snapshot statuses,
// forwarding camera requests to the snapshot web service handler
public class SnapshotLiveViewModel extends AndroidViewModel implements SnapshotWebServiceCallback {

    private MutableLiveData<Snapshot> _snapshot = new MutableLiveData<>();
    private MutableLiveData<SnapshotWebServiceHandler.ConnectionStatus> _connectionStatus = new MutableLiveData<>();
    private MutableLiveData<SnapshotWebServiceHandler.SnapshotStatus> _status = new MutableLiveData<>();

    private SnapshotWebServiceHandler snapshotWebServiceHandler;
    private Snapshot latestSnapshotNotLiveData; // To be used for sharing snapshot

    public SnapshotLiveViewModel(@NonNull Application application) {
        super(application);
        // The handler gets this view model as its callback, so its results come back through
        // receivedSnapshot, updateConnectionStatus and updateSnapshotStatus.
        snapshotWebServiceHandler = new SnapshotWebServiceHandler(this);
    }

    private void setSnapshot(Snapshot latestSnapshot){
        // Setting snapshot
        latestSnapshotNotLiveData = latestSnapshot;
        // LiveData.setValue runs on the main thread and notifies active observers at once, so
        // handler callbacks that reach this method are expected on that thread.
        this._snapshot.setValue(latestSnapshot);
    }

    public LiveData<Snapshot> getLatestSnapshot(){
        return _snapshot;
    }

    public Snapshot getLatestSnapshotNotLiveData(){
        return latestSnapshotNotLiveData;
    }

    public void connectToCamera(String cameraSerialNumber){
        snapshotWebServiceHandler.connectToCamera(cameraSerialNumber);
    }

    public void requestSnapshot(SnapshotWebServiceHandler.CAMERA_POSITION cameraPosition){
        snapshotWebServiceHandler.requestSnapshot(cameraPosition);
    }

    public void disconnectCamera() {
        snapshotWebServiceHandler.disconnect();
        // The snapshot is set to null after disconnecting. Observers then see null, and
        // getLatestSnapshotNotLiveData returns null, so a later share click finds nothing to
        // share.
        setSnapshot(null);
    }

    @Override
    public void receivedSnapshot(Snapshot snapshot) {
        setSnapshot(snapshot);
    }

    /**
     * An error changes no state: the snapshot, connection status and snapshot status keep their
     * previous values.
     */
    @Override
    public void errorFetchingSnapshot(String errorMessage) {
    }

    public LiveData<SnapshotWebServiceHandler.ConnectionStatus> getConnectionStatus() { return _connectionStatus; }

    @Override
    public void updateConnectionStatus(SnapshotWebServiceHandler.ConnectionStatus newConnectionStatus) {
        this._connectionStatus.setValue(newConnectionStatus);
    }

    public LiveData<SnapshotWebServiceHandler.SnapshotStatus> getSnapshotStatus() { return _status; }

    @Override
    public void updateSnapshotStatus(SnapshotWebServiceHandler.SnapshotStatus newStatus) {
        this._status.setValue(newStatus);
    }
}
