/*
 * Holds the driver list adapter and the most recent filter, and loads drivers on a background
 * thread. fetchDriversWithFilter records a filter and starts a FetchDriversAsyncTask, and
 * refetchDrivers starts one with the recorded filter. The task downloads all drivers, narrows them
 * by the user's role, then by group ids, then by driver ids. It then hands the result to the
 * adapter, or shows a toast when the download returns null.
 */
package jalsania.activities.logged_in_tabs.driver_management.manager_driver_management;

import jalsania.database.UserRole;
import jalsania.repositories.UserCredentialRepo;
import jalsania.webservice._old_services.MapService;
import jalsania.webservice._old_services.models.DriverManagement.DriverManagement;
import jalsania.webservice._old_services.models.DriverManagement.Drivers;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.lifecycle.AndroidViewModel;

import java.util.ArrayList;
import java.util.List;

public class DriverViewModel extends AndroidViewModel
{
    public DriverAdapter driverAdapter;
    /**
     * Stays null until the first fetchDriversWithFilter call, and refetchDrivers uses that as its
     * sign that no filter has been recorded yet.
     */
    private List<Long> groupIds;
    private List<Long> driverIds;
    private boolean areAllDriversSelected;
    private boolean areAllGroupsSelected;

    public DriverViewModel(Application application)
    {
        super(application);
    }

    public void refetchDrivers(Context context) {
        if (groupIds != null) {
            new FetchDriversAsyncTask(context, areAllGroupsSelected, groupIds, areAllDriversSelected, driverIds).execute();
        }
    }

    public void fetchDriversWithFilter(Context context, boolean areAllGroupsSelected, List<Long> groupIds, boolean areAllDriversSelected, List<Long> driverIds) {

        this.areAllDriversSelected = areAllDriversSelected;
        this.areAllGroupsSelected = areAllGroupsSelected;
        this.groupIds = groupIds;
        this.driverIds = driverIds;

        // execute() uses AsyncTask's serial executor, so overlapping tasks run one after another,
        // and the task started last is the last one to update the adapter.
        new FetchDriversAsyncTask(context, areAllGroupsSelected, groupIds, areAllDriversSelected, driverIds).execute();
    }

    /**
     * Keeps its own copy of the flags and list references, so later changes to the view model's
     * fields do not alter a task already created.
     */
    private class FetchDriversAsyncTask extends AsyncTask<Void, Void, List<Drivers>> {
        Context context;
        List<Long> groupIds;
        List<Long> driverIds;
        boolean areAllDriversSelected;
        boolean areAllGroupsSelected;

        FetchDriversAsyncTask(Context context, boolean areAllGroupsSelected, List<Long> groupIds, boolean areAllDriversSelected, List<Long> driverIds) {
            this.context = context;
            this.groupIds = groupIds;
            this.driverIds = driverIds;
            this.areAllDriversSelected = areAllDriversSelected;
            this.areAllGroupsSelected = areAllGroupsSelected;
        }

        @Override
        protected List<Drivers> doInBackground(Void... voids) {

            UserCredentialRepo userCredentialRepo = UserCredentialRepo.getInstance(getApplication());

            // A null response makes the task return null, which onPostExecute reports as a toast
            // instead of clearing the list.
            DriverManagement driverManagementModel = MapService.getDrivers(context);

            if (driverManagementModel != null) {
                List<Drivers> driversList = driverManagementModel.getData().getAppDrivers();
                // A driver login keeps only the entry whose driver id equals the user's person id,
                // a Limited user keeps only drivers in their own fleet, and any other role keeps
                // every driver.
                if (userCredentialRepo.isDriver()){
                    List<Drivers> driverList = new ArrayList<>();
                    for (Drivers driver: driversList) {
                        if (userCredentialRepo.getPersonId() != null && userCredentialRepo.getPersonId().equals(driver.getDriverId()))
                            driverList.add(driver);
                    }
                    driversList = driverList;
                } else if (userCredentialRepo.getLoggedInUserRole().equals(UserRole.Limited)) {
                    List<Drivers> driverList = new ArrayList<>();
                    for (Drivers driver: driversList) {
                        if (userCredentialRepo.getFleetId() != null && driver.getFleetId() != null && userCredentialRepo.getFleetId().equals(driver.getFleetId()))
                            driverList.add(driver);
                    }
                    driversList = driverList;
                }

                List<Drivers> filteredList = new ArrayList<>();
                // The outer loop runs over group ids, so results come out in that order: group ids
                // [5, 7] with drivers in fleets 7, 5, 7 give the fleet-5 driver first, then both
                // fleet-7 drivers. A repeated group id would add its drivers twice.
                if (!areAllGroupsSelected) {
                    for (Long groupId : groupIds) {
                        for (Drivers driver : driversList) {
                            if (driver.getFleetId() != null && groupId.equals(driver.getFleetId()))
                                filteredList.add(driver);
                        }
                    }
                    driversList = filteredList;
                }

                List<Drivers> driverFilteredList = new ArrayList<>();
                // Driver ids are matched the same way, after the group filter has run, so a driver
                // must pass both filters, and the result follows the order of driverIds.
                if (!areAllDriversSelected){
                    for (Long driverId : driverIds){
                        for (Drivers driver : driversList){
                            if (driverId.equals(driver.getDriverId()))
                                driverFilteredList.add(driver);
                        }
                    }
                    driversList = driverFilteredList;
                }


                return driversList;
            } else return null;
        }

        @Override
        protected void onPostExecute(List<Drivers> driversList) {
            // Runs on the main thread, which is where the adapter can be updated and the toast
            // shown.
            if (driversList != null){
                driverAdapter.update(driversList);
            } else {
                Toast.makeText(context, "Unable to fetch drivers", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
