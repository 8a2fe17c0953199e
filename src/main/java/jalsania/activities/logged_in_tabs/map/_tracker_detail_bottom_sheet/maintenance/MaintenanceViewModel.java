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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The tracker's maintenance reminders; a failed fetch gives an empty list.
 */
public class MaintenanceViewModel extends AndroidViewModel {

    private final MutableLiveData<List<MaintenanceReminder>> reminders = new MutableLiveData<>();

    public MaintenanceViewModel(@NonNull Application application) {
        super(application);
    }

    public void fetchReminders(long driverId) {
        ServiceGenerator.createService(MaintenanceAPI.class, getApplication())
                .getReminders(driverId).enqueue(new Callback<List<MaintenanceReminder>>() {
            @Override
            public void onResponse(@NonNull Call<List<MaintenanceReminder>> call, @NonNull Response<List<MaintenanceReminder>> response) {
                reminders.postValue(response.body() != null ? response.body() : new ArrayList<>());
            }

            @Override
            public void onFailure(@NonNull Call<List<MaintenanceReminder>> call, @NonNull Throwable t) {
                reminders.postValue(new ArrayList<>());
            }
        });
    }

    public LiveData<List<MaintenanceReminder>> getReminders() {
        return reminders;
    }
}
