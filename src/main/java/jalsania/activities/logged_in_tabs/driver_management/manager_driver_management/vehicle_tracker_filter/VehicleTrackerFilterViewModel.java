/*
 * Supplies the tracker list for the filter screen and keeps that screen's starting selection
 * across its recreation. For a logged-in driver, each request downloads driver positions in the
 * background, keeps those with the five known device type codes, wraps each in a Tracker and posts
 * them to one shared LiveData. For any other user the list comes straight from the repository's
 * LiveData.
 */
package jalsania.activities.logged_in_tabs.driver_management.manager_driver_management.vehicle_tracker_filter;

import jalsania.database.entities.trackers.Tracker;
import jalsania.repositories.LinxupRepo;
import jalsania.repositories.UserCredentialRepo;
import jalsania.webservice._old_services.MapService;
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

public class VehicleTrackerFilterViewModel extends AndroidViewModel {

    private MutableLiveData<List<Tracker>> driverTrackers = new MutableLiveData<>(); // trackers of the current driver
    LinxupRepo repo;
    /**
     * Written by the filter fragment on a fresh start and read back by it after the system
     * recreates it.
     */
    List<Tracker> initialSelectedTrackers;

    public VehicleTrackerFilterViewModel(Application application) {
        super(application);
        repo = LinxupRepo.getInstance(application);
    }


// Getters

    public LiveData<List<Tracker>> getDriverVehicleTrackers() {
        return driverTrackers;
    }

    /**
     * The role is checked on every call. A driver call starts a new download each time but returns
     * the same LiveData, so observers already attached also receive the new list.
     */
    public LiveData<List<Tracker>> getVehicleTrackers() {
        UserCredentialRepo userCredentialRepo = UserCredentialRepo.getInstance(getApplication());
        boolean isDriver = userCredentialRepo.isDriver();
        if (isDriver) {
            new FetchTrackersAsyncTask(getApplication().getApplicationContext()).execute();
            return getDriverVehicleTrackers();
        } else {
            return repo.getAllVehicleTrackers();
        }
    }

    private class FetchTrackersAsyncTask extends AsyncTask<Void, Void, List<Tracker>> {

        Context context;

        FetchTrackersAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected List<Tracker> doInBackground(Void... voids) {

            try {
                List<DriverPosition> list = MapService.downloadDriverPositions(context);
                // A null download and a UserMessageException both yield an empty list, so
                // observers always get a non-null value from this task.
                if (list == null) return new ArrayList<>();

                // keep only positions of known vehicle tracker device types
                List<Tracker> trackersWithDriverId = new ArrayList<>();
                for (DriverPosition driverPosition : list) {
                    int deviceType;
                    switch (driverPosition.getDeviceType()) {
                        case "BOX": deviceType = 0; break;
                        case "XDM": deviceType = 1; break;
                        case "JAS": deviceType = 2; break;
                        case "CAM": deviceType = 3; break;
                        case "PHN": deviceType = 4; break;
                        default: deviceType = -1; break;
                    }

                    // Unknown codes map to -1 and are dropped.
                    if (deviceType == 0 || deviceType == 1 || deviceType == 2 || deviceType == 3 || deviceType == 4) {
                        trackersWithDriverId.add(new Tracker(driverPosition));
                    }
                }

                return trackersWithDriverId;
            } catch (UserMessageException e) {
                e.printStackTrace();
                return new ArrayList<>();
            }
        }

        @Override
        protected void onPostExecute(List<Tracker> trackers) {
            // Runs on the main thread, where LiveData.setValue is allowed.
            driverTrackers.setValue(trackers);
        }
    }
}
