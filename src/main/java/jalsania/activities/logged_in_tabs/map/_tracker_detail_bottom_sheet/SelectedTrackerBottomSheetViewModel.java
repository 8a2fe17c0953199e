package jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet;

import jalsania.database.entities.cameras.Camera;
import jalsania.database.entities.tracker_group.TrackerGroup;
import jalsania.database.entities.trackers.TemperatureConditionUtil;
import jalsania.database.entities.trackers.Tracker;
import jalsania.repositories.LinxupRepo;

import android.app.Application;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Activity-scoped state of the tracker sheet: the shown tracker's fields as display text, which
 * shortcuts show, and the edits made from the sheet.
 */
public class SelectedTrackerBottomSheetViewModel extends AndroidViewModel {
    private final LinxupRepo repository;
    private final MutableLiveData<Tracker> tracker = new MutableLiveData<>();
    /**
     * Starts false, so the sheet starts hidden.
     */
    private final MutableLiveData<Boolean> bottomSheetVisibility = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> videosButtonShown = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> snapshotButtonShown = new MutableLiveData<>(false);
    private final LiveData<Camera> currentTrackerAssignedCamera;

    public SelectedTrackerBottomSheetViewModel(@NonNull Application application) {
        super(application);
        repository = LinxupRepo.getInstance(application);
        // Distinct, as the sheet's check for cameras stores them again, which re-sends an unchanged
        // camera (null) and would start the check once more.
        currentTrackerAssignedCamera = Transformations.switchMap(tracker,
                shown -> Transformations.distinctUntilChanged(repository.getAssignedCamera(shown.getDriverId())));
    }

    /** The tracker the sheet shows; the map tab hands it the selected one. */
    public void setTracker(Tracker shown) {
        // setValue, so only on the main thread. Every call emits, even for the same tracker, and
        // each field is computed again.
        tracker.setValue(shown);
    }

    public LiveData<Boolean> getBottomSheetVisibility() {
        return bottomSheetVisibility;
    }

    public void setBottomSheetVisibility(boolean visible) {
        bottomSheetVisibility.setValue(visible);
    }

    /**
     * Each call makes a new LiveData, so each getter gives a separate stream. Observe the result
     * once, not per call.
     */
    private <T> LiveData<T> field(Function<Tracker, T> read) {
        return Transformations.map(tracker, read);
    }

    public LiveData<String> getTrackerName() {
        return field(Tracker::getTrackerName);
    }

    public LiveData<String> getSpeedAndDirection() {
        // Null or 0 speed shows "Stopped". Speed 45 with heading "NE" gives "45 mph NE"; with no
        // heading it gives "45 mph " with a trailing space.
        return field(shown -> shown.getSpeed() == null || shown.getSpeed() == 0 ? "Stopped"
                : shown.getSpeed() + " mph " + (shown.getHeading() == null ? "" : shown.getHeading()));
    }

    public LiveData<String> getBattery() {
        return field(Tracker::getBattery);
    }

    public LiveData<String> getFuel() {
        return field(Tracker::getFuelLevel);
    }

    /** Fuel shows only for a tracker without a temperature sensor; the two share one field. */
    public LiveData<Boolean> isFuelShown() {
        // An empty fuel string counts as no fuel.
        return field(shown -> shown.getTemperature() == null && shown.getFuelLevel() != null && !shown.getFuelLevel().isEmpty());
    }

    public LiveData<String> getTemperature() {
        // Locale.US keeps a decimal point on every device: 72.46 shows as "72.5°F".
        return field(shown -> shown.getTemperature() == null ? "" : String.format(Locale.US, "%.1f°F", shown.getTemperature()));
    }

    public LiveData<Boolean> isTemperatureShown() {
        return field(shown -> shown.getTemperature() != null);
    }

    public LiveData<TemperatureConditionUtil.TemperatureCondition> getTemperatureCondition() {
        // With no temperature the function returns no source, so nothing is emitted for that
        // tracker.
        return Transformations.switchMap(tracker, shown -> shown.getTemperature() == null ? null
                : new MutableLiveData<>(TemperatureConditionUtil.getTemperatureCondition(shown.getTemperature())));
    }

    public LiveData<String> getLastTimeUpdated() {
        return field(shown -> shown.getPositionDateTime() == null ? ""
                : new SimpleDateFormat("h:mm a M/dd/yy").format(new Date(shown.getPositionDateTime())));
    }

    public LiveData<String> getDriverName() {
        // A null or empty name shows "No driver".
        return field(shown -> shown.getAppDriverName() == null || shown.getAppDriverName().isEmpty() ? "No driver" : shown.getAppDriverName());
    }

    public LiveData<String> getVehicleMakeModelYear() {
        // Non-empty parts joined by single spaces: make and year with no model give "<make>
        // <year>".
        return field(shown -> {
            StringBuilder text = new StringBuilder();
            for (String part : new String[]{shown.getMake(), shown.getModel(), shown.getYear()}) {
                if (part != null && !part.isEmpty()) {
                    text.append(text.length() == 0 ? "" : " ").append(part);
                }
            }
            return text.toString();
        });
    }

    /** The odometer as stored, null when there is none. */
    public LiveData<String> getOdometer() {
        // An empty string becomes null too.
        return field(shown -> shown.getEstimatedOdometer() == null || shown.getEstimatedOdometer().isEmpty() ? null : shown.getEstimatedOdometer());
    }

    public LiveData<String> getAddress() {
        return field(Tracker::getAddress);
    }

    public LiveData<String> getVinNumber() {
        return field(Tracker::getVIN);
    }

    public LiveData<String> getNotes() {
        return field(Tracker::getNotes);
    }

    /** A tracker that reports no status (moving, idling, stopped) gets the troubleshoot shortcut. */
    public LiveData<Boolean> getTroubleShootVisibility() {
        return field(shown -> shown.getStatus() == null || shown.getStatus().isEmpty());
    }

    public LiveData<Camera> getCurrentTrackerAssignedCamera() {
        return currentTrackerAssignedCamera;
    }

    public LiveData<TrackerGroup> getTrackerGroupName(Long groupId) {
        return repository.getTrackerGroup(groupId);
    }

    public String getEditableTrackerName() {
        // "" only when no tracker is set; a set tracker's field is returned as is and may be null.
        // The same holds for the getters below.
        return tracker.getValue() == null ? "" : tracker.getValue().getTrackerName();
    }

    public String getEditableNote() {
        return tracker.getValue() == null ? "" : tracker.getValue().getNotes();
    }

    public String getEditableVin() {
        return tracker.getValue() == null ? "" : tracker.getValue().getVIN();
    }

    public String getEditableOdometer() {
        return tracker.getValue() == null ? "" : tracker.getValue().getEstimatedOdometer();
    }

    /** The groups a tracker can be put in (every group but "All"). */
    public List<TrackerGroup> getAllGroups() {
        List<TrackerGroup> groups = new ArrayList<>();
        for (TrackerGroup group : repository.getAllTrackerGroupsNoLiveData()) {
            if (group.id != TrackerGroup.ALL_GROUP_ID) {
                groups.add(group);
            }
        }
        return groups;
    }

    /** Saves the edited tracker to the backend and the database; the selection then shows it. */
    public void updateTrackerDetails(Tracker edited) {
        repository.updateTrackerDetails(edited);
    }

    /** Assigns the camera to the tracker, or takes the tracker's camera off it with null. */
    public void assignNewCameraToTracker(FragmentActivity activity, Tracker assignedTo, Camera camera) {
        // Only a failure is reported, as a toast on the given activity.
        repository.assignCameraToTracker(assignedTo.getDriverId(), camera, saved -> {
            if (!saved) {
                Toast.makeText(activity, "Unable to assign the camera", Toast.LENGTH_LONG).show();
            }
        });
    }

    public LiveData<Boolean> isVideosButtonShown() {
        return videosButtonShown;
    }

    public void setVideosButtonShown(boolean shown) {
        videosButtonShown.setValue(shown);
    }

    /** Without an assigned camera, videos show when the fleet has cameras at all. */
    public void checkIfVideosButtonShouldBeShown() {
        // Uses setValue, so the callback has to arrive on the main thread. An empty camera list
        // gives false.
        repository.getAllCameras(cameras -> videosButtonShown.setValue(!cameras.isEmpty()));
    }

    public LiveData<Boolean> isSnapshotButtonShown() {
        return snapshotButtonShown;
    }

    public void setSnapshotButtonShown(boolean shown) {
        snapshotButtonShown.setValue(shown);
    }
}
