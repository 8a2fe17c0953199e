package jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.alerts;

import jalsania.database.entities.alerts.Alert;
import jalsania.webservice.authorized.ServiceGenerator;
import jalsania.webservice.authorized.alerts.AlertAPI;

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
 * The tracker's alerts in a date range, newest first; a failed fetch gives an empty list.
 */
public class AlertsViewModel extends AndroidViewModel {

    private final MutableLiveData<List<Alert>> alerts = new MutableLiveData<>();

    public AlertsViewModel(@NonNull Application application) {
        super(application);
    }

    public void fetchAlerts(long driverId, long startMillis, long endMillis) {
        ServiceGenerator.createService(AlertAPI.class, getApplication())
                .getAlerts(driverId, startMillis, endMillis).enqueue(new Callback<List<Alert>>() {
            @Override
            public void onResponse(@NonNull Call<List<Alert>> call, @NonNull Response<List<Alert>> response) {
                List<Alert> fetched = response.body() != null ? response.body() : new ArrayList<>();
                fetched.sort((a, b) -> Long.compare(b.getDate(), a.getDate()));
                alerts.postValue(fetched);
            }

            @Override
            public void onFailure(@NonNull Call<List<Alert>> call, @NonNull Throwable t) {
                alerts.postValue(new ArrayList<>());
            }
        });
    }

    public LiveData<List<Alert>> getAlerts() {
        return alerts;
    }
}
