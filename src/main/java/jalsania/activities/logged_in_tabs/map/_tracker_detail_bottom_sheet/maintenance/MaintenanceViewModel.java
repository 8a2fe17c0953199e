/*
 * Keeps one LiveData list of maintenance reminders. fetchReminders starts an asynchronous request
 * for the given driver id through ServiceGenerator. Its callback stores the response body, or a
 * new empty list when the body is null, for observers of getReminders.
 */
package jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.maintenance;

import jalsania.database.entities.maintenance_reminders.MaintenanceReminder;
import jalsania.webservice.authorized.ServiceGenerator;
import jalsania.webservice.authorized.maintenance.MaintenanceAPI;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

/**
 * The tracker's maintenance reminders; a failed fetch gives an empty list.
 */
public class MaintenanceViewModel extends AndroidViewModel {

    /**
     * Holds no value, so getValue is null, until the first callback arrives; each later callback
     * replaces the whole list.
     */
    private final MutableLiveData<List<MaintenanceReminder>> reminders = new MutableLiveData<>();

    public MaintenanceViewModel(@NonNull Application application) {
        super(application);
    }

    public void fetchReminders(long driverId) {
        ServiceGenerator.enqueue(ServiceGenerator.createService(MaintenanceAPI.class, getApplication()).getReminders(driverId),
                body -> reminders.setValue(body != null ? body : new ArrayList<>()));
    }

    public LiveData<List<MaintenanceReminder>> getReminders() {
        return reminders;
    }
}
