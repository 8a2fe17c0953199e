/*
 * Drives the screen where a manager assigns a vehicle tracker to a selected driver or clears that
 * assignment. fetchTrackers stores a group choice and starts a background task that downloads
 * driver positions, narrows them by device type, group and chosen trackers, and pushes the result
 * into trackerAdapter. Assigning or unassigning calls the map service in the background. If the
 * changed driver is the logged-in user's own driver the person is logged out; otherwise the
 * selected driver is downloaded again and the tracker list is refetched. selectedDriver and
 * trackerAdapter must be set before these calls run or finish.
 */
package jalsania.activities.logged_in_tabs.driver_management.manager_driver_management.assign_driver_to_tracker;

import jalsania.activities.logged_in_tabs.driver_management.TrackerAdapter;
import jalsania.activities.logged_in_tabs.driver_management.manager_driver_management.RefetchDriversListener;
import jalsania.database.entities.trackers.Tracker;
import jalsania.repositories.UserCredentialRepo;
import jalsania.webservice._old_services.MapService;
import jalsania.webservice._old_services.UserService;
import jalsania.webservice._old_services.models.DriverManagement.DriverManagement;
import jalsania.webservice._old_services.models.DriverManagement.Drivers;
import jalsania.webservice._old_services.models.DriverManagement.VehicleAssignment;
import jalsania.webservice._old_services.models.DriverPosition;
import jalsania.webservice._old_services.util.UserMessageException;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

public class AssignTrackerViewModel extends AndroidViewModel {

    /**
     * Trackers picked to filter the list. A fetch reads them only when
     * areAllVehicleTrackersSelected is false, and that flag starts true, so no tracker filtering
     * applies until the flag is changed.
     */
    public List<Tracker> selectedVehicleTrackerFilters = new ArrayList<>();
    public Boolean areAllVehicleTrackersSelected = true;

    /**
     * Group choice saved by fetchTrackers so refetchTrackers can repeat it; groupIds stays null
     * until the first fetchTrackers call.
     */
    private boolean areAllGroupsSelected;
    private List<Long> groupIds;

    /**
     * Kept alongside selectedDriverLiveData: the tasks read the driver id from this field
     * directly, while observers receive changes through the LiveData.
     */
    private Drivers selectedDriver;

    private final UserCredentialRepo userRepo;

    public TrackerAdapter trackerAdapter;
    public RefetchDriversListener listener;

    private MutableLiveData<Drivers> selectedDriverLiveData = new MutableLiveData<>();

    public AssignTrackerViewModel(Application application) {
        super(application);
        userRepo = UserCredentialRepo.getInstance(getApplication());
    }

    /**
     * Uses setValue, so it must run on the main thread; the refresh task meets this by calling it
     * from onPostExecute.
     */
    public void setSelectedDriver(Drivers selectedDriver) {
        this.selectedDriver = selectedDriver;
        this.selectedDriverLiveData.setValue(selectedDriver);
    }

    public String getSelectedDriverName() {
        return selectedDriver.getName();
    }

    public LiveData<Drivers> getSelectedDriverLiveData() {
        return selectedDriverLiveData;
    }

    public Long getDriverId() {
        return userRepo.getDriverId();
    }

    /**
     * Repeats the last group selection with the current tracker filter fields. Before any
     * fetchTrackers call groupIds is null and nothing happens.
     */
    public void refetchTrackers(Context context) {
        if (groupIds != null) {
            new FetchTrackersAsyncTask(context, areAllGroupsSelected, groupIds, areAllVehicleTrackersSelected, selectedVehicleTrackerFilters).execute();
        }
    }

    public void fetchTrackers(Context context, boolean areAllGroupsSelected, List<Long> groupIds) {
        this.areAllGroupsSelected = areAllGroupsSelected;
        this.groupIds = groupIds;
        new FetchTrackersAsyncTask(context, areAllGroupsSelected, groupIds, areAllVehicleTrackersSelected, selectedVehicleTrackerFilters).execute();
    }

    public void unassignTracker(Context context) {
        // Requires a selected driver, because its id is read here before the task starts.
        new UnassignTrackerAsyncTask(context, selectedDriver.getDriverId()).execute();
    }

    public void assignTracker(Context context, Long vehicleId) {
        new AssignTrackerAsyncTask(context, selectedDriver.getDriverId(), vehicleId).execute();
    }

/*
    Async tasks
*/

    private class FetchTrackersAsyncTask extends AsyncTask<Void, Void, List<DriverPosition>> {

        Context context;
        List<Long> groupIds;
        boolean areAllGroupsSelected;

        List<Tracker> selectedVehicleTrackers;
        boolean areAllTrackersSelected;

        /**
         * Flags are copied when the task is built, but the tracker list is the view model's own
         * list object, so edits made to it before the background step runs are seen by the filter.
         */
        FetchTrackersAsyncTask(Context context, boolean areAllGroupsSelected, List<Long> groupIds, boolean areAllTrackersSelected, List<Tracker> selectedVehicleTrackers) {
            this.context = context;

            this.groupIds = groupIds;
            this.selectedVehicleTrackers = selectedVehicleTrackers;

            this.areAllTrackersSelected = areAllTrackersSelected;
            this.areAllGroupsSelected = areAllGroupsSelected;
        }

        @Override
        protected List<DriverPosition> doInBackground(Void... voids) {
            try {
                List<DriverPosition> trackers = MapService.downloadDriverPositions(context);

                // A null download is handed on as null to trackerAdapter.update, whereas a
                // UserMessageException yields an empty list.
                if (trackers == null) {
                    return null;
                }

                // keep only positions of known vehicle tracker device types
                List<DriverPosition> vehicleTrackers = new ArrayList<>();
                for (DriverPosition driverPosition : trackers) {
                    int deviceType;
                    switch (driverPosition.getDeviceType()) {
                        case "BOX": deviceType = 0; break;
                        case "XDM": deviceType = 1; break;
                        case "JAS": deviceType = 2; break;
                        case "CAM": deviceType = 3; break;
                        case "PHN": deviceType = 4; break;
                        default: deviceType = -1; break;
                    }

                    // Codes outside the five listed cases map to -1, fail this test and are
                    // dropped.
                    if (deviceType == 0 || deviceType == 1 || deviceType == 2 || deviceType == 3 || deviceType == 4) {
                        vehicleTrackers.add(driverPosition);
                    }
                }

                List<DriverPosition> groupFiltered = new ArrayList<>();

                // The outer loop runs over group ids, so the result is ordered by group. With
                // groupIds [7, 3], position A in fleet 3 and B in fleet 7, the list becomes [B,
                // A]; a group id listed twice adds its positions twice.
                if (!areAllGroupsSelected) {
                    for (Long groupId : groupIds) {
                        for (DriverPosition position : vehicleTrackers) {
                            if (groupId.equals(position.getFleetId())) {
                                groupFiltered.add(position);
                            }
                        }
                    }

                    vehicleTrackers = groupFiltered;
                }

                List<DriverPosition> trackerFiltered = new ArrayList<>();

                // Matches each chosen tracker's driver id against the position's vehicle driver
                // id, so the result follows the order of the chosen trackers rather than the
                // download.
                if (!areAllTrackersSelected) {
                    for (Tracker vt : selectedVehicleTrackers) {
                        for (DriverPosition position : vehicleTrackers) {
                            if (vt.getDriverId().equals(position.getVehicleDriverId())) {
                                trackerFiltered.add(position);
                            }
                        }
                    }

                    vehicleTrackers = trackerFiltered;
                }

                return vehicleTrackers;
            } catch (UserMessageException e) {
                e.printStackTrace();
                return new ArrayList<>();
            }
        }

        @Override
        protected void onPostExecute(List<DriverPosition> trackers) {
            // Runs on the main thread; trackerAdapter must already have been set by the screen.
            trackerAdapter.update(trackers);
        }
    }

    private class AssignTrackerAsyncTask extends AsyncTask<Void, Void, Boolean> {

        Context context;
        Long appDriverId;
        Long vehicleId;
        boolean isSelf;

        AssignTrackerAsyncTask(Context context, Long appDriverId, Long vehicleId) {
            this.context = context;
            this.appDriverId = appDriverId;
            this.vehicleId = vehicleId;
            // Decided at construction from the driver selected at that moment, so the later
            // refresh of selectedDriver cannot change which branch onPostExecute takes.
            this.isSelf = selectedDriver.getDriverId().equals(userRepo.getDriverId());
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            VehicleAssignment result = MapService.assignVehicle(context, appDriverId, vehicleId);
            // True only for a non-null reply whose response type is exactly Success.
            return result != null && "Success".equals(result.getResponseType());
        }

        @Override
        protected void onPostExecute(Boolean wasSuccessful) {
            // Changing the logged-in user's own assignment ends the session. For any other driver,
            // the driver is reloaded so the screen shows the new assignment, and the tracker list
            // is refetched at the same time.
            if (isSelf) {
                UserService.logoutPerson(getApplication(), context);
            } else {
                new UpdateSelectedDriverAsyncTask(context, selectedDriver.getDriverId()).execute();
                refetchTrackers(context);
            }
        }
    }

    private class UnassignTrackerAsyncTask extends AsyncTask<Void, Void, Boolean> {

        Context context;
        Long appDriverId;
        boolean isSelf;

        UnassignTrackerAsyncTask(Context context, Long appDriverId) {
            this.context = context;
            this.appDriverId = appDriverId;
            this.isSelf = selectedDriver.getDriverId().equals(userRepo.getDriverId());
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // vehicle id 0 removes the assignment
            VehicleAssignment result = MapService.assignVehicle(context, appDriverId, 0L);
            return result != null && "Success".equals(result.getResponseType());
        }

        @Override
        protected void onPostExecute(Boolean wasSuccessful) {
            // Same outcome handling as assigning: the user's own driver logs out, and any other
            // driver is reloaded and the list refetched.
            if (isSelf) {
                UserService.logoutPerson(getApplication(), context);
            } else {
                new UpdateSelectedDriverAsyncTask(context, selectedDriver.getDriverId()).execute();
                refetchTrackers(context);
            }
        }
    }

    private class UpdateSelectedDriverAsyncTask extends AsyncTask<Void, Void, Drivers> {

        Context context;
        Long appDriverId;

        UpdateSelectedDriverAsyncTask(Context context, Long appDriverId) {
            this.context = context;
            this.appDriverId = appDriverId;
        }

        /**
         * Downloads all drivers and returns the one with a matching id, or null when none matches
         * or the download fails.
         */
        @Override
        protected Drivers doInBackground(Void... voids) {
            DriverManagement drivers = MapService.getDrivers(context);
            if (drivers == null) {
                return null;
            }
            // Returns the first driver whose id equals the requested one; equals compares the
            // boxed Long ids by value.
            for (Drivers driver : drivers.getData().getAppDrivers()) {
                if (driver.getDriverId().equals(appDriverId)) {
                    return driver;
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Drivers updatedDriver) {
            // A failed download or a missing id leaves the current selection and its LiveData
            // unchanged.
            if (updatedDriver != null) {
                setSelectedDriver(updatedDriver);
            }
        }
    }

}
