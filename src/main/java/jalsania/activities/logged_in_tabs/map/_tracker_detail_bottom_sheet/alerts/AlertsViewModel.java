/*
 * Fetches a tracker's alerts for a time range through the web service and publishes them, newest
 * first, as LiveData.
 */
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

/**
 * The tracker's alerts in a date range, newest first; a failed fetch gives an empty list.
 */
public class AlertsViewModel extends AndroidViewModel {

    private final MutableLiveData<List<Alert>> alerts = new MutableLiveData<>();

    public AlertsViewModel(@NonNull Application application) {
        super(application);
    }

    public void fetchAlerts(long driverId, long startMillis, long endMillis) {
        ServiceGenerator.enqueue(ServiceGenerator.createService(AlertAPI.class, getApplication())
                .getAlerts(driverId, startMillis, endMillis), body -> {
            // A missing body becomes an empty list, so observers can call isEmpty without a null
            // check.
            List<Alert> fetched = body != null ? body : new ArrayList<>();
            // Sorts in place by date, descending: dates 100, 300 and 200 come out as 300, 200,
            // 100.
            fetched.sort((a, b) -> Long.compare(b.getDate(), a.getDate()));
            // Uses setValue rather than postValue, so the enqueue callback has to run on the main
            // thread.
            alerts.setValue(fetched);
        });
    }

    public LiveData<List<Alert>> getAlerts() {
        return alerts;
    }
}
