/*
 * Backs the screen where a driver assigns themselves to a tracker. fetchTrackers records the group
 * selection and starts a background task. That task downloads driver positions, keeps those with a
 * recognised device type, and narrows them by group and by the chosen vehicle-tracker filters. It
 * then pushes the list to trackerAdapter and publishes the user's own position through
 * selectedVehicleLiveData. assignTracker and unassignTracker send an assignment for the logged-in
 * driver's id; success logs the user out, and failure re-runs the last fetch through
 * refetchTrackers. The filter fields and trackerAdapter are public and set by the activity, and
 * trackerAdapter must be assigned before any fetch finishes.
 */
package jalsania.activities.logged_in_tabs.driver_management.self_driver_management;

import jalsania.activities.logged_in_tabs.driver_management.TrackerAdapter;
import jalsania.activities.logged_in_tabs.driver_management.manager_driver_management.RefetchDriversListener;
import jalsania.database.entities.trackers.Tracker;
import jalsania.repositories.UserCredentialRepo;
import jalsania.webservice._old_services.MapService;
import jalsania.webservice._old_services.UserService;
import jalsania.webservice._old_services.models.DriverManagement.VehicleAssignment;
import jalsania.webservice._old_services.models.DriverPosition;
import jalsania.webservice._old_services.util.UserMessageException;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

public class AssignMyTrackerViewModel extends AndroidViewModel {
    /**
     * Read by each new fetch task and only consulted when areAllVehicleTrackersSelected is false;
     * the activity replaces this list rather than editing it.
     */
    public List<Tracker> selectedVehicleTrackerFilters = new ArrayList<>();
    public Boolean areAllVehicleTrackersSelected = true;
    /**
     * Remembered by fetchTrackers so refetchTrackers can repeat the same query; it stays null
     * until the first fetch, so refetchTrackers does nothing before then.
     */
    private List<Long> groupIds;
    private boolean areAllGroupsSelected;
    public TrackerAdapter trackerAdapter;
    public RefetchDriversListener listener;
    private UserCredentialRepo userRepo;

    /**
     * Null until a fetch finds a position whose app driver id matches the logged-in driver;
     * getMyVehicleDriverName needs it to be set first.
     */
    private DriverPosition myVehicle;
    private MutableLiveData<DriverPosition> selectedVehicleLiveData = new MutableLiveData<>();

    public AssignMyTrackerViewModel(@NonNull Application application) {
        super(application);
        userRepo = UserCredentialRepo.getInstance(getApplication());
    }

    public void setMyVehicle(DriverPosition vehicleTracker){
        myVehicle = vehicleTracker;
        // setValue must run on the main thread; the caller inside this class is onPostExecute,
        // which Android runs there.
        selectedVehicleLiveData.setValue(vehicleTracker);
    }

    public String getMyVehicleDriverName(){
        return myVehicle.getVehicleDriverName();
    }

    public LiveData<DriverPosition> getSelectedVehicleLiveData() {
        return selectedVehicleLiveData;
    }

    public void refetchTrackers(Context context){
        // With no stored group selection there is nothing to repeat, so a failed assignment before
        // the first fetch leaves the list as it is.
        if(groupIds != null){
            new FetchTrackersAsyncTask(context, areAllGroupsSelected, groupIds, areAllVehicleTrackersSelected, selectedVehicleTrackerFilters).execute();
        }
    }

    public void fetchTrackers(Context context, boolean areAllGroupsSelected, List<Long> groupIds){
        this.areAllGroupsSelected = areAllGroupsSelected;
        this.groupIds = groupIds;
        new FetchTrackersAsyncTask(context, areAllGroupsSelected, groupIds, areAllVehicleTrackersSelected, selectedVehicleTrackerFilters).execute();
    }

    public void unassignTracker(Context context){
        new UnassignTrackerAsyncTask(context).execute();
    }

    public void assignTracker(Context context, Long vehicleId){
        new AssignTrackerAsyncTask(context, vehicleId).execute();
    }

    private class AssignTrackerAsyncTask extends AsyncTask<Void, Void, Boolean> {
        Context context;
        Long vehicleId;

        AssignTrackerAsyncTask(Context context, Long vehicleId) {
            this.context = context;
            this.vehicleId = vehicleId;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // The driver id comes from the stored credentials, so the assignment is always made
            // for the logged-in user.
            Long driverId = userRepo.getDriverId();
            VehicleAssignment result = MapService.assignVehicle(context, driverId, vehicleId);
            if(result != null){
                // Only a response type of exactly "Success" counts; any other value, or a null
                // result, is a failure.
                return result.getResponseType().equals("Success");
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean wasSuccessful) {
            if(wasSuccessful){
                // Success ends the session and returns the user to sign in; failure reloads the
                // list so it shows the server's current assignments.
                UserService.logoutPerson(getApplication(), context);
            } else {
                refetchTrackers(context);
            }
        }
    }

    private class UnassignTrackerAsyncTask extends AsyncTask<Void, Void, Boolean> {
        Context context;

        UnassignTrackerAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Long driverId = userRepo.getDriverId();
            // vehicle id 0 removes the current assignment
            VehicleAssignment result = MapService.assignVehicle(context, driverId, 0L);
            return result != null && result.getResponseType().equals("Success");
        }

        @Override
        protected void onPostExecute(Boolean wasSuccessful) {
            if(wasSuccessful){
                // Same outcome handling as AssignTrackerAsyncTask.
                UserService.logoutPerson(getApplication(), context);
            } else {
                refetchTrackers(context);
            }
        }
    }

    private class FetchTrackersAsyncTask extends AsyncTask<Void, Void, List<DriverPosition>> {
        Context context;
        List<Long> groupIds;
        List<Tracker> selectedVehicleTrackers;
        boolean areAllTrackersSelected;
        boolean areAllGroupsSelected;

        /**
         * The flags and list references are captured at creation, so replacing the view model's
         * filter list while the task runs does not affect it.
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
                List<DriverPosition> allTrackers = MapService.downloadDriverPositions(context);
                if(allTrackers == null){
                    // A null download is passed to the adapter as null and skips the own-vehicle
                    // search, whereas an exception yields an empty list instead.
                    return null;
                }

                List<DriverPosition> filteredTrackers = new ArrayList<>();

                for (DriverPosition tracker: allTrackers) {
                    // -1 marks an unrecognised type; only the five listed codes map to 0 to 4, and
                    // only those trackers pass the check below.
                    int deviceType = -1;

                    switch (tracker.getDeviceType()){
                        case "BOX":
                            deviceType = 0;
                            break;
                        case "XDM":
                            deviceType = 1;
                            break;
                        case "JAS":
                            deviceType = 2;
                            break;
                        case "CAM":
                            deviceType = 3;
                            break;
                        case "PHN":
                            deviceType = 4;
                            break;
                        default:
                            break;
                    }

                    if(
                            deviceType == 0
                                    || deviceType == 1
                                    || deviceType == 2
                                    || deviceType == 3
                                    || deviceType == 4){
                        filteredTrackers.add(tracker);
                    }
                }

                // The outer loop runs over the group ids, so the result follows their order. With
                // ids [7, 3], a fleet-3 tracker A and a fleet-7 tracker B come out as [B, A]. An
                // id listed twice adds its trackers twice.
                if(!areAllGroupsSelected){
                    List<DriverPosition> temp = new ArrayList<>();
                    for (Long id:groupIds) {
                        for (DriverPosition tracker:filteredTrackers) {
                            if(id.equals(tracker.getFleetId())){
                                temp.add(tracker);
                            }
                        }
                    }
                    filteredTrackers = temp;
                }

                if(!areAllTrackersSelected){
                    List<DriverPosition> temp = new ArrayList<>();
                    for (Tracker queriedTracker: selectedVehicleTrackers){
                        for (DriverPosition tracker: filteredTrackers){
                            // The filter's driver id is matched against the position's vehicle
                            // driver id, and the result is ordered by the filter list, as with
                            // groups.
                            if(queriedTracker.getDriverId().equals(tracker.getVehicleDriverId())){
                                temp.add(tracker);
                            }
                        }
                    }
                    filteredTrackers = temp;
                }

                return filteredTrackers;
            } catch (UserMessageException e) {
                e.printStackTrace();
                // The error is only printed, and the user sees an empty list.
                return new ArrayList<>();
            }

        }

        @Override
        protected void onPostExecute(List<DriverPosition> trackerPositions) {
            trackerAdapter.update(trackerPositions);

            if (trackerPositions == null) {
                return;
            }

            // Takes the first position whose app driver id equals the stored driver id; if none
            // matches, the previously published vehicle stays in place.
            for (DriverPosition position:trackerPositions) {
                if (position.getAppDriverId() != null && position.getAppDriverId().equals(userRepo.getDriverId())) {
                    setMyVehicle(position);
                    break;
                }
            }

        }
    }
}
