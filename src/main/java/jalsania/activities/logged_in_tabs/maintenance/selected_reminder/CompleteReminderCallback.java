package jalsania.activities.logged_in_tabs.maintenance.selected_reminder;

/**
 * Told on the main thread whether a reminder's completion reached the server.
 */
public interface CompleteReminderCallback {
    /**
     * UsageHoursReminderViewModel always passes a non-null value: false when the call gives null.
     */
    void onFinishedCompleteMaintenanceReminder(Boolean isSuccess);
}
