package jalsania.repositories;

import jalsania.activities.logged_in_tabs.geofences.new_geofence.PostNewGeofenceCallback;
import jalsania.database.LinxupDatabase;
import jalsania.database.entities.cameras.Camera;
import jalsania.database.entities.geofences.Geofence;
import jalsania.database.entities.geofences.GeofenceActivity;
import jalsania.database.entities.geofences.GeofenceDriver;
import jalsania.database.entities.geofences.GeofenceGroup;
import jalsania.database.entities.geofences.GeofenceNotification;
import jalsania.database.entities.geofences.GeofenceTracker;
import jalsania.database.entities.global_filter_preset.GlobalFilterPreset;
import jalsania.database.entities.global_filter_preset.GlobalFilterPresetDAO;
import jalsania.database.entities.global_filter_preset.fields.AlertType;
import jalsania.database.entities.global_filter_preset.fields.date_filter.DateFilterOptions;
import jalsania.database.entities.global_filter_preset.fields.service_type_filter.ServiceType;
import jalsania.database.entities.tracker_group.TrackerGroup;
import jalsania.database.entities.tracker_group.TrackerGroupDao;
import jalsania.database.entities.trackers.Tracker;
import jalsania.database.entities.trackers.TrackerDao;
import jalsania.util.TimeUtil;
import jalsania.webservice.authorized.ServiceGenerator;
import jalsania.webservice.authorized.camera.CameraAPI;
import jalsania.webservice.authorized.geofences.CreateGeofenceResponse;
import jalsania.webservice.authorized.geofences.GeofenceAPI;
import jalsania.webservice.authorized.geofences.model.WS_GeofenceActivityFilter;
import jalsania.webservice.authorized.geofences.model.WS_GeofenceNotificationUpdateInfo;
import jalsania.webservice.authorized.trackers.TrackerAPI;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.core.util.Consumer;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The app's one source of data: the Room database, filled from the backend. Database writes run
 * one at a time on the database executor, network calls on the network executor.
 */
public class LinxupRepo {

    private static final String TAG = "LinxupRepo";

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built repo to other
     * threads.
     */
    private static volatile LinxupRepo INSTANCE;

    private final Application application;
    private final LinxupDatabase database;
    /**
     * A single thread makes each read-change-write of a preset run alone. This way two updates
     * cannot overwrite each other's result.
     */
    private final ExecutorService databaseExecutor = Executors.newSingleThreadExecutor();
    /**
     * A cached pool runs network calls in parallel, and they may finish in any order.
     */
    private final ExecutorService networkExecutor = Executors.newCachedThreadPool();

    private final GlobalFilterPresetDAO filterDao;
    private final TrackerDao trackerDao;
    private final TrackerGroupDao trackerGroupDao;

    private final MediatorLiveData<GlobalFilterPreset> selectedFilter = new MediatorLiveData<>();

    /**
     * The repo is built only once. Later calls ignore their application argument.
     */
    public static LinxupRepo getInstance(Application application) {
        if (INSTANCE == null) {
            synchronized (LinxupRepo.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LinxupRepo(application);
                }
            }
        }
        return INSTANCE;
    }

    private LinxupRepo(Application application) {
        this.application = application;
        database = LinxupDatabase.getInstance(application);
        filterDao = database.filterDao();
        trackerDao = database.trackerDao();
        trackerGroupDao = database.trackerGroupDao();

        // Observers never see "no preset": when none is selected, the first one is selected, or a
        // default one is made.
        selectedFilter.addSource(filterDao.getSelectedFilter(), preset -> {
            if (preset == null) {
                // This callback runs on the main thread, so the database work goes to the
                // executor. Once a preset is selected, the source emits again and the branch below
                // forwards it.
                databaseExecutor.execute(this::ensureSelectedPreset);
            } else {
                selectedFilter.setValue(preset);
            }
        });
    }

    /**
     * This must run on the database executor. It does nothing once a preset is selected, so
     * calling it again is harmless; on the single thread, check and act cannot interleave.
     */
    private void ensureSelectedPreset() {
        if (filterDao.getSelectedFilterNoLiveData() != null) {
            return;
        }
        List<GlobalFilterPreset> presets = filterDao.getAllFiltersNoLiveData();
        if (presets.isEmpty()) {
            GlobalFilterPreset preset = new GlobalFilterPreset();
            // The trackers may have been stored before the first preset was made.
            List<Tracker> trackers = trackerDao.getAllTrackersNoLiveData();
            preset.trackerFilter.setAllTrackers(trackers);
            preset.driverFilter.setAllDrivers(driversOf(trackers));
            // The new preset starts with every tracker and driver selected. With no trackers
            // stored yet, both lists are empty.
            selectAllTrackers(preset);
            selectAllDrivers(preset);
            filterDao.insertAsSelected(preset);
        } else {
            // The first preset in the DAO's order is picked. Selecting it makes the source emit a
            // non-null preset.
            filterDao.selectPreset(presets.get(0).id);
        }
    }

    //region Presets

    public LiveData<GlobalFilterPreset> getSelectedFilter() {
        return selectedFilter;
    }

    public LiveData<List<GlobalFilterPreset>> getAllFilters() {
        return filterDao.getAllFilters();
    }

    /**
     * The preset becomes the selected one.
     */
    public void insert(GlobalFilterPreset preset) {
        databaseExecutor.execute(() -> filterDao.insertAsSelected(preset));
    }

    /**
     * Saves the current choices as a new preset with the title, and selects it.
     */
    public void createNewPreset(String title) {
        databaseExecutor.execute(() -> {
            // Ensuring a selected preset first means the read below never returns null.
            ensureSelectedPreset();
            GlobalFilterPreset preset = filterDao.getSelectedFilterNoLiveData();
            preset.id = 0;
            preset.title = title;
            filterDao.insertAsSelected(preset);
        });
    }

    /**
     * Puts the selected preset back to its defaults: every group, type, status, alert, tracker
     * and driver, and the last 30 days.
     */
    public void clearPreset() {
        updateSelectedPreset(preset -> {
            // Trackers and drivers are selected after clearSelectedOptions, so they end fully
            // selected whatever it leaves.
            preset.clearSelectedOptions();
            selectAllTrackers(preset);
            selectAllDrivers(preset);
        });
    }

    /**
     * Selecting the preset that is already selected still makes observers see it again.
     */
    public void selectNewPreset(GlobalFilterPreset preset) {
        if (preset == null) {
            return;
        }
        databaseExecutor.execute(() -> filterDao.selectPreset(preset.id));
    }

    public void updateGroupSelectedOptions(List<Long> groupIds) {
        // The list is copied, so later changes to the caller's list do not reach the preset being
        // saved on the executor.
        updateSelectedPreset(preset -> preset.groupFilter.selectedGroupIds = new ArrayList<>(groupIds));
    }

    public void updateDeviceTypeSelectedOptions(ArrayList<String> options) {
        updateSelectedPreset(preset -> preset.deviceTypeFilter.setSelectedOptions(new ArrayList<>(options)));
    }

    public void updateTrackerStatusSelectedOptions(ArrayList<String> options) {
        updateSelectedPreset(preset -> preset.trackerStatusFilter.setSelectedOptions(new ArrayList<>(options)));
    }

    public void updateAlertsSelectedOptions(List<AlertType> alertTypes) {
        updateSelectedPreset(preset -> preset.alertTypeFilter.setSelectedAlertTypeOptions(new ArrayList<>(alertTypes)));
    }

    public void updateTrackerSelectedOptions(List<Tracker> trackers) {
        updateSelectedPreset(preset -> preset.trackerFilter.setSelectedTrackers(new ArrayList<>(trackers)));
    }

    public void updateDriverSelectedOptions(List<Tracker> drivers) {
        updateSelectedPreset(preset -> preset.driverFilter.setSelectedDrivers(new ArrayList<>(drivers)));
    }

    public void updateServiceTypeSelectedOptions(List<ServiceType> serviceTypes) {
        updateSelectedPreset(preset -> preset.serviceTypeFilter.setSelectedServiceTypeOptions(serviceTypes));
    }

    public void selectAllTrackersInTrackerFilter() {
        updateSelectedPreset(LinxupRepo::selectAllTrackers);
    }

    public void selectAllDriversInDriverFilter() {
        updateSelectedPreset(LinxupRepo::selectAllDrivers);
    }

    /**
     * A custom range keeps its dates until clearCustomDateValue, so selecting Custom afterwards
     * uses them.
     */
    public void updateDateSelected(DateFilterOptions.DATE_RANGE_OPTION option) {
        updateSelectedPreset(preset -> preset.dateFilter.selectedOption = option);
    }

    public void updateDateCustomValue(String title, Long startMillis, Long endMillis) {
        updateSelectedPreset(preset -> preset.dateFilter.setCustomValue(title, startMillis, endMillis));
    }

    public void clearCustomDateValue() {
        updateSelectedPreset(preset -> preset.dateFilter.clearCustomValue());
    }

    private interface PresetChange {
        void apply(GlobalFilterPreset preset);
    }

    /**
     * Read, change and write run in one task on the single database thread. Concurrent calls
     * therefore apply one after another, each to the latest stored preset.
     */
    private void updateSelectedPreset(PresetChange change) {
        databaseExecutor.execute(() -> {
            ensureSelectedPreset();
            GlobalFilterPreset preset = filterDao.getSelectedFilterNoLiveData();
            change.apply(preset);
            filterDao.update(preset);
        });
    }

    private static void selectAllTrackers(GlobalFilterPreset preset) {
        // A copy, so the selected list and the full list are separate objects in the preset.
        preset.trackerFilter.setSelectedTrackers(new ArrayList<>(preset.trackerFilter.getAllTrackers()));
    }

    private static void selectAllDrivers(GlobalFilterPreset preset) {
        preset.driverFilter.setSelectedDrivers(new ArrayList<>(preset.driverFilter.getAllDrivers()));
    }

    //endregion

    //region Trackers and groups

    /**
     * Trackers of the groups; group id 0 stands for all groups.
     */
    public LiveData<List<Tracker>> getFilteredTrackersByGroups(List<Long> groupIds) {
        // Any list containing 0 returns every tracker, whatever other ids it holds. For example,
        // [0, 7] gives all trackers, and an empty list gives none.
        if (groupIds.contains(TrackerGroup.ALL_GROUP_ID)) {
            return trackerDao.getAllTrackers();
        }
        return trackerDao.getTrackersInGroups(groupIds);
    }

    public LiveData<List<Tracker>> getAllVehicleTrackers() {
        return trackerDao.getAllVehicleTrackers(Tracker.TYPE_VEHICLE, Tracker.TYPE_MINI);
    }

    public LiveData<List<TrackerGroup>> getAllTrackerGroups() {
        return trackerGroupDao.getAllTrackerGroups(TrackerGroup.ALL_GROUP_ID);
    }

    /**
     * Fetches the trackers and groups from the backend and stores them; a failed call leaves the
     * stored ones.
     */
    public void fetchAndStoreTrackersAndGroups() {
        networkExecutor.execute(() -> {
            TrackerAPI api = ServiceGenerator.createService(TrackerAPI.class, application);
            List<Tracker> trackers = ServiceGenerator.body(api.getTrackers());
            List<TrackerGroup> groups = ServiceGenerator.body(api.getTrackerGroups());
            // Both lists must arrive; if either call fails, nothing is stored.
            if (trackers != null && groups != null) {
                storeTrackersAndGroups(trackers, groups);
            }
        });
    }

    /**
     * Replaces the stored trackers and groups (with the "All" group, id 0, first) and brings every
     * preset's tracker and driver lists up to date: a filter that had all selected keeps all,
     * otherwise it keeps those of its selection that still exist.
     */
    public void storeTrackersAndGroups(List<Tracker> trackers, List<TrackerGroup> groups) {
        // Groups, trackers and presets change in one transaction. Observers never see new trackers
        // alongside stale preset lists.
        databaseExecutor.execute(() -> database.runInTransaction(() -> {
            List<TrackerGroup> allGroups = new ArrayList<>();
            // The All row is rebuilt here because replaceAll deletes every stored group.
            TrackerGroup all = new TrackerGroup();
            all.id = TrackerGroup.ALL_GROUP_ID;
            all.title = "All";
            allGroups.add(all);
            allGroups.addAll(groups);
            trackerGroupDao.replaceAll(allGroups);
            trackerDao.replaceAll(trackers);

            List<Tracker> drivers = driversOf(trackers);
            List<GlobalFilterPreset> presets = filterDao.getAllFiltersNoLiveData();
            for (GlobalFilterPreset preset : presets) {
                // keptSelection reads the preset's old lists, so it must run before setAllTrackers
                // replaces them.
                preset.trackerFilter.setSelectedTrackers(keptSelection(preset.trackerFilter.getAllTrackers(),
                        preset.trackerFilter.getSelectedTrackers(), trackers));
                preset.trackerFilter.setAllTrackers(new ArrayList<>(trackers));
                // The same order applies to drivers: work out the kept selection before
                // overwriting the full list.
                preset.driverFilter.setSelectedDrivers(keptSelection(preset.driverFilter.getAllDrivers(),
                        preset.driverFilter.getSelectedDrivers(), drivers));
                preset.driverFilter.setAllDrivers(new ArrayList<>(drivers));
            }
            filterDao.updateAll(presets);
        }));
    }

    /** The trackers that have an app driver. */
    private static List<Tracker> driversOf(List<Tracker> trackers) {
        List<Tracker> drivers = new ArrayList<>();
        for (Tracker tracker : trackers) {
            // An appDriverId of 0 counts as no driver, the same as null.
            if (tracker.getAppDriverId() != null && tracker.getAppDriverId() != 0) {
                drivers.add(tracker);
            }
        }
        return drivers;
    }

    private static List<Tracker> keptSelection(List<Tracker> oldAll, List<Tracker> oldSelected, List<Tracker> newAll) {
        // Only counts are compared: equal sizes are taken to mean everything was selected.
        // Example: 5 of 5 selected and 7 arrive, so all 7 are selected. With 3 of 5 selected, only
        // those still present by driverId stay. An empty old list also selects all new trackers.
        if (oldSelected.size() == oldAll.size()) {
            return new ArrayList<>(newAll);
        }
        List<Tracker> kept = new ArrayList<>();
        // Walking newAll means the kept entries carry the fresh data and keep newAll's order.
        for (Tracker tracker : newAll) {
            if (Tracker.CollectionContains(oldSelected, tracker)) {
                kept.add(tracker);
            }
        }
        return kept;
    }

    //endregion
    //region Tracker edits and cameras

    /** The stored tracker; it follows every saved change. */
    public LiveData<Tracker> getTracker(Long driverId) {
        return trackerDao.getTrackerLiveData(driverId);
    }

    public LiveData<TrackerGroup> getTrackerGroup(Long groupId) {
        return trackerGroupDao.getTrackerGroup(groupId);
    }

    /** Read on the database executor while the caller waits. */
    public List<TrackerGroup> getAllTrackerGroupsNoLiveData() {
        try {
            // The caller blocks until any queued database work ahead of this read finishes, so a
            // call on the main thread stalls the UI. An interrupted or failed read gives an empty
            // list.
            return databaseExecutor.submit(() -> trackerGroupDao.getAllTrackerGroupsNoLiveData(TrackerGroup.ALL_GROUP_ID)).get();
        } catch (InterruptedException | ExecutionException e) {
            Log.w(TAG, "Groups not read", e);
            return new ArrayList<>();
        }
    }

    /** Saves the tracker's edited details to the backend, then stores them; a refusal is shown. */
    public void updateTrackerDetails(Tracker tracker) {
        // What gets stored is the backend's answer body, not the edited tracker passed in.
        save(ServiceGenerator.createService(TrackerAPI.class, application).updateTracker(tracker.getDriverId(), tracker),
                trackerDao::update);
    }

    private CameraAPI cameraAPI() {
        return ServiceGenerator.createService(CameraAPI.class, application);
    }

    /**
     * The fleet's cameras, fetched and stored (the stored ones when the backend cannot be
     * reached); answers on the main thread.
     */
    public void getAllCameras(Consumer<List<Camera>> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        networkExecutor.execute(() -> {
            List<Camera> cameras = ServiceGenerator.body(cameraAPI().getCameras());
            // The store and the read are queued on the same thread, so the read sees the fresh
            // cameras. After a failed fetch it returns what was stored before.
            databaseExecutor.execute(() -> {
                if (cameras != null) {
                    database.cameraDao().replaceAll(cameras);
                }
                List<Camera> stored = database.cameraDao().getAllCameras();
                main.post(() -> callback.accept(stored));
            });
        });
    }

    /** The stored camera assigned to the tracker, or null; answers on the main thread. */
    public void fetchDatabaseForAssignedCamera(Long driverId, Consumer<Camera> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        databaseExecutor.execute(() -> {
            Camera camera = database.cameraDao().getCameraAssignedTo(driverId);
            main.post(() -> callback.accept(camera));
        });
    }

    public LiveData<Camera> getAssignedCamera(Long driverId) {
        return database.cameraDao().getCameraAssignedToLiveData(driverId);
    }

    /**
     * Assigns the camera (null for none) to the tracker and stores the cameras the backend answers
     * with; the callback hears on the main thread whether it was saved.
     */
    public void assignCameraToTracker(Long driverId, Camera camera, Consumer<Boolean> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        JsonObject assignment = new JsonObject();
        // Without a camera the body is {}.
        if (camera != null) {
            assignment.addProperty("accessory", camera.getAccessoryId());
        }
        networkExecutor.execute(() -> {
            List<Camera> cameras = ServiceGenerator.body(cameraAPI().assignCamera(driverId, assignment));
            // On failure the stored cameras are left as they are.
            if (cameras == null) {
                main.post(() -> callback.accept(false));
                return;
            }
            databaseExecutor.execute(() -> {
                database.cameraDao().replaceAll(cameras);
                main.post(() -> callback.accept(true));
            });
        });
    }

    //endregion
    //region Geofences

    private GeofenceAPI geofenceAPI() {
        return ServiceGenerator.createService(GeofenceAPI.class, application);
    }

    /** Stores the body of a successful answer; a failed call leaves the stored data. */
    private <T> void fetchAndStore(Call<T> call, Consumer<T> store) {
        networkExecutor.execute(() -> {
            // The call runs on the network thread and the store on the database thread, so stores
            // stay in line with other writes. A null body stores nothing.
            T body = ServiceGenerator.body(call);
            if (body != null) {
                databaseExecutor.execute(() -> store.accept(body));
            }
        });
    }

    /** Stores the saved answer of a change; a refusal is shown and the stored data is kept. */
    private <T> void save(Call<T> call, Consumer<T> store) {
        networkExecutor.execute(() -> {
            Response<T> response = ServiceGenerator.call(call);
            if (response != null && response.isSuccessful()) {
                // A successful answer with an empty body still reaches store, as null.
                databaseExecutor.execute(() -> store.accept(response.body()));
            } else {
                showRefusal(response);
            }
        });
    }

    /** The server's message of a failed answer. */
    private static String errorMessage(Response<?> response) {
        // A null response means the call itself failed, not that the server refused it.
        if (response == null) {
            return "The server cannot be reached";
        }
        try {
            // This expects a JSON error body with a string "message". Any other shape, or an
            // unreadable or missing body, falls to the status-code text. Example: a 422 with no
            // message gives "The server refused the change (422)".
            return new Gson().fromJson(response.errorBody().string(), JsonObject.class).get("message").getAsString();
        } catch (Exception e) {
            return "The server refused the change (" + response.code() + ")";
        }
    }

    private void showRefusal(Response<?> response) {
        String message = errorMessage(response);
        // Toasts are shown on the main thread, hence the post.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(application, message, Toast.LENGTH_LONG).show());
    }

    /**
     * Refreshes the stored geofences; with includeActivities also the visits of the last 30 days
     * (the visits of other ranges come with getFilteredGeofenceActivities).
     */
    public void fetchAndStoreGeofencesAndActivities(boolean includeActivities) {
        fetchAndStore(geofenceAPI().getGeofences(), database.geofenceDao()::replaceAll);
        if (includeActivities) {
            // The range runs from 30 days back to the end of today. Visits are added with
            // insertAll, not replaced, so visits stored for other ranges stay.
            fetchAndStore(geofenceAPI().getGeofenceActivity(TimeUtil.getStartDate(30).getTime(), TimeUtil.getTodayEndDate().getTime()),
                    database.geofenceActivityDao()::insertAll);
        }
    }

    public LiveData<List<Geofence>> getGeofencesFromDatabase() {
        return database.geofenceDao().getAllGeofences();
    }

    public LiveData<Geofence> getGeofenceFromDatabase(String geofenceUUID) {
        return database.geofenceDao().getGeofence(geofenceUUID);
    }

    /**
     * The stored visits of the trackers (by driver id) that entered a geofence in the range, by
     * tracker name; the server's visits of that range and trackers are fetched into storage.
     */
    public LiveData<List<GeofenceActivity>> getFilteredGeofenceActivities(Long startMillis, Long endMillis, List<Long> driverIds, boolean ascending) {
        fetchAndStore(geofenceAPI().getFilteredGeofenceActivity(new WS_GeofenceActivityFilter(
                startMillis, endMillis, driverIds, new ArrayList<>(), new ArrayList<>(), null)),
                database.geofenceActivityDao()::insertAll);
        // The LiveData shows matching stored rows at once, then updates when the fetched visits
        // are stored.
        return ascending
                ? database.geofenceActivityDao().getFilteredActivitiesAscending(startMillis, endMillis, driverIds)
                : database.geofenceActivityDao().getFilteredActivitiesDescending(startMillis, endMillis, driverIds);
    }

    public LiveData<List<GeofenceActivity>> getGeofenceActivitiesForDriver(Long driverId) {
        return database.geofenceActivityDao().getActivitiesForDriver(driverId);
    }

    public void fetchAndStoreGeofenceGroups() {
        fetchAndStore(geofenceAPI().getGroups(), database.geofenceGroupDao()::replaceAll);
    }

    public LiveData<List<GeofenceGroup>> getAllGeofenceGroups() {
        return database.geofenceGroupDao().getAll();
    }

    public void fetchAndStoreGeofenceTrackers() {
        fetchAndStore(geofenceAPI().getTrackers(), database.geofenceTrackerDao()::replaceAll);
    }

    public LiveData<List<GeofenceTracker>> getGeofenceTrackers() {
        return database.geofenceTrackerDao().getAll();
    }

    public void fetchAndStoreGeofenceDrivers() {
        fetchAndStore(geofenceAPI().getDrivers(), database.geofenceDriverDao()::replaceAll);
    }

    public LiveData<List<GeofenceDriver>> getGeofenceDrivers() {
        return database.geofenceDriverDao().getAll();
    }

    /** Posts the geofence; the callback hears on the main thread whether the server took it. */
    public void createGeofence(PostNewGeofenceCallback callback, Geofence geofence) {
        Handler main = new Handler(Looper.getMainLooper());
        networkExecutor.execute(() -> {
            Response<CreateGeofenceResponse> response = ServiceGenerator.call(geofenceAPI().createGeofence(geofence));
            if (response != null && response.isSuccessful()) {
                // The server assigns the UUID, and it is set before storing so the stored row
                // carries it. The callback may run before the insert finishes.
                geofence.setGeofenceUUID(response.body().getGeofenceUUID());
                databaseExecutor.execute(() -> database.geofenceDao().insert(geofence));
                main.post(() -> callback.onGeofencePosted(geofence));
            } else {
                // The error body is read here, on the network thread, before posting the message.
                String message = errorMessage(response);
                main.post(() -> callback.onGeofencePostFailed(message));
            }
        });
    }

    /** Saves the geofence; a refusal is shown and the stored one is kept. */
    public void updateGeofence(Geofence geofence) {
        save(geofenceAPI().updateGeofence(geofence.getGeofenceUUID(), geofence), database.geofenceDao()::insert);
    }

    public void fetchAndStoreGeofenceNotification(String geofenceUUID) {
        fetchAndStore(geofenceAPI().getGeofenceNotifications(geofenceUUID), database.geofenceNotificationDao()::insert);
    }

    public LiveData<GeofenceNotification> getGeofenceNotification(String geofenceUUID) {
        return database.geofenceNotificationDao().getNotification(geofenceUUID);
    }

    /** Saves the settings of the notification's geofence; a refusal is shown and the stored ones are kept. */
    public void updateGeofenceNotification(GeofenceNotification notification) {
        // The lists are copied: copy keeps a null list as null, while orEmpty sends the alert
        // lists as empty lists instead of null.
        WS_GeofenceNotificationUpdateInfo update = new WS_GeofenceNotificationUpdateInfo(notification.getNotificationName(),
                copy(notification.getTrackers()), copy(notification.getDrivers()), copy(notification.getGroups()), notification.getMonitorAll(),
                orEmpty(notification.getEmailAlerts()), orEmpty(notification.getAppAlerts()), orEmpty(notification.getTextAlerts()),
                notification.getFrequency(), notification.getEntityType());
        save(geofenceAPI().updateGeofenceNotifications(notification.getGeofenceUUID(), update),
                database.geofenceNotificationDao()::insert);
    }

    private static <T> List<T> copy(List<T> values) {
        return values == null ? null : new ArrayList<>(values);
    }

    private static <T> List<T> orEmpty(List<T> values) {
        return values == null ? new ArrayList<>() : new ArrayList<>(values);
    }

    //endregion
}
