/*
 * Holds the usage-hours reminder a screen shows and the completion date the user picks, and makes
 * two MaintenanceAPI calls about it. setReminder stores the reminder both in a plain field, which
 * the calls read, and in LiveData for observers. sawTheReminder needs the reminder set first, and
 * completeReminder needs dateComplete set first. Results come back through
 * ServiceGenerator.enqueue callbacks, where a null result is treated as failure.
 */
package jalsania.activities.logged_in_tabs.maintenance.selected_reminder.usage_hours_based;

import jalsania.activities.logged_in_tabs.maintenance.selected_reminder.CompleteReminderCallback;
import jalsania.database.entities.maintenance_reminders.MaintenanceReminder;
import jalsania.webservice.authorized.ServiceGenerator;
import jalsania.webservice.authorized.maintenance.MaintenanceAPI;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The usage-hours reminder being completed, its completion date, and the calls that mark it seen
 * and complete it.
 */
public class UsageHoursReminderViewModel extends AndroidViewModel {

    public MaintenanceReminder reminder;
    public Date dateComplete;

    private final MutableLiveData<MaintenanceReminder> selectedReminder = new MutableLiveData<>();

    public UsageHoursReminderViewModel(@NonNull Application application) {
        super(application);
    }

    public void setReminder(MaintenanceReminder reminder) {
        this.reminder = reminder;
        // setValue must be called on the main thread; from a background thread LiveData throws.
        selectedReminder.setValue(reminder);
    }

    public LiveData<MaintenanceReminder> getSelectedReminder() {
        return selectedReminder;
    }

    public void sawTheReminder() {
        ServiceGenerator.enqueue(ServiceGenerator.createService(MaintenanceAPI.class, getApplication())
                .sawReminder(reminder.getReminderId()), seen -> {
            // A null result is the only failure signal here. It is logged and not retried.
            if (seen == null) {
                Log.e("UsageHoursReminderVM", "Marking the reminder seen failed");
            }
        });
    }

    /**
     * Sends the completion with dateComplete; null values are left out of the request.
     */
    public void completeReminder(CompleteReminderCallback callback, long reminderId, Integer currentOdometer, Double cost,
                                 Integer estimatedUsageHours, Integer nextServiceUsageHours, String notes) {
        Map<String, Object> completion = new HashMap<>();
        // dateComplete must be set before this call or this line throws NullPointerException. It
        // is sent as milliseconds since the epoch.
        completion.put("dateComplete", dateComplete.getTime());
        completion.put("currentOdometer", currentOdometer);
        completion.put("cost", cost);
        completion.put("estimatedUsageHours", estimatedUsageHours);
        completion.put("nextServiceUsageHours", nextServiceUsageHours);
        completion.put("notes", notes);
        // The callback gets true for any non-null result and false otherwise. The reminder id
        // comes from the parameter, not from the reminder field.
        ServiceGenerator.enqueue(ServiceGenerator.createService(MaintenanceAPI.class, getApplication())
                .completeReminder(reminderId, completion), completed -> callback.onFinishedCompleteMaintenanceReminder(completed != null));
    }
}
