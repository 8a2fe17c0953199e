/*
 * Shows one geofence, passed as a Parcelable extra, with a text summary of its notification
 * settings. It offers five selection screens laid over it and the edit screen. Whenever the
 * database emits a stored copy of the geofence, that copy replaces the shown one, so title and
 * group follow saved edits. A fetch of the notification settings is started, and then the stored
 * settings are observed. Each non-null emission goes into the activity-scoped view model and
 * refreshes the summary.
 */
package jalsania.activities.logged_in_tabs.geofences.view_geofence_notification;

import jalsania.activities.logged_in_tabs.geofences.edit_geofence.EditGeofenceActivity;
import jalsania.activities.logged_in_tabs.geofences.view_geofence_notification.monitoring.drivers.MonitorDriversSelectionFragment;
import jalsania.activities.logged_in_tabs.geofences.view_geofence_notification.monitoring.groups.MonitorGroupsSelectionFragment;
import jalsania.activities.logged_in_tabs.geofences.view_geofence_notification.monitoring.trackers.MonitorTrackersSelectionFragment;
import jalsania.activities.logged_in_tabs.geofences.view_geofence_notification.notifications.email.EmailAddressNotificationsSelectionFragment;
import jalsania.activities.logged_in_tabs.geofences.view_geofence_notification.notifications.push_notifications.PushNotificationUserSelectionFragment;
import jalsania.database.entities.geofences.Geofence;
import jalsania.database.entities.geofences.GeofenceNotification;
import jalsania.repositories.LinxupRepo;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.agilissystems.R;
import com.google.android.material.appbar.MaterialToolbar;

import java.util.List;

/**
 * A geofence with its notification settings; each setting opens a screen over this one.
 */
public class GeofenceDefinitionActivity extends AppCompatActivity {

    private GeofenceDefinitionViewModel vm;
    private Geofence geofence;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geofence_definition);
        vm = ViewModelProviders.of(this).get(GeofenceDefinitionViewModel.class);
        // The extra must be present: the UUID is read from it right below, and a missing geofence
        // throws NullPointerException.
        geofence = getIntent().getParcelableExtra("geofence");
        LinxupRepo repo = LinxupRepo.getInstance(getApplication());

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        TextView groupTextView = findViewById(R.id.geofence_group_text_view);
        // A null emission keeps the copy from the intent, so the title and group text are still
        // set from it.
        repo.getGeofenceFromDatabase(geofence.getGeofenceUUID()).observe(this, stored -> {
            if (stored != null) {
                geofence = stored;
            }
            toolbar.setTitle(geofence.getName());
            groupTextView.setText("Group: " + geofence.getGroupName());
        });

        TextView summaryTextView = findViewById(R.id.notification_summary_text_view);
        repo.fetchAndStoreGeofenceNotification(geofence.getGeofenceUUID());
        // Null emissions are skipped, so the summary keeps its last text and the view model keeps
        // its last settings.
        repo.getGeofenceNotification(geofence.getGeofenceUUID()).observe(this, settings -> {
            if (settings != null) {
                vm.currentGeofenceNotificationSettings = settings;
                summaryTextView.setText(summary(settings));
            }
        });
        // This runs before any emission arrives, because observers are not called until the
        // activity is started. On a fresh view model it gives the placeholder settings this
        // geofence's UUID, so screens opened before the stored settings load still point at this
        // geofence. A view model kept across recreation may already carry one.
        if (vm.currentGeofenceNotificationSettings.getGeofenceUUID() == null) {
            vm.currentGeofenceNotificationSettings.setGeofenceUUID(geofence.getGeofenceUUID());
        }

        findViewById(R.id.monitor_trackers_button).setOnClickListener(v -> show(MonitorTrackersSelectionFragment.getInstance()));
        findViewById(R.id.monitor_groups_button).setOnClickListener(v -> show(MonitorGroupsSelectionFragment.getInstance()));
        findViewById(R.id.monitor_drivers_button).setOnClickListener(v -> show(MonitorDriversSelectionFragment.getInstance()));
        findViewById(R.id.email_notifications_button).setOnClickListener(v -> show(EmailAddressNotificationsSelectionFragment.getInstance()));
        findViewById(R.id.push_notifications_button).setOnClickListener(v -> show(PushNotificationUserSelectionFragment.getInstance()));
        findViewById(R.id.edit_geofence_button).setOnClickListener(v -> {
            Intent intent = new Intent(this, EditGeofenceActivity.class);
            intent.putExtra("geofence", geofence);
            // The group names are passed through from this screen's own intent unchanged; if they
            // are absent, null is put.
            intent.putStringArrayListExtra("geofence_group_names", getIntent().getStringArrayListExtra("geofence_group_names"));
            startActivity(intent);
        });
    }

    private void show(Fragment fragment) {
        // The fragment is added over the activity's root content instead of replacing it, and the
        // back-stack entry lets Back remove it.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).addToBackStack(null).commit();
    }

    /**
     * The id list is the first non-null of trackers, groups and drivers, not the one matching the
     * entity type. Example: monitorAll null, type "DRIVER", trackers and groups null, 3 driver
     * ids, 2 email alerts, app alerts null gives "Monitors 3 driver(s)", "Email: 2 address(es)",
     * "Push: 0 user(s)".
     */
    private static String summary(GeofenceNotification settings) {
        String monitored;
        // Boolean.TRUE.equals treats a null monitorAll as false instead of throwing while
        // unboxing.
        if (Boolean.TRUE.equals(settings.getMonitorAll())) {
            monitored = "all " + kind(settings.getEntityType()) + "s";
        } else {
            List<Long> ids = settings.getTrackers() != null ? settings.getTrackers()
                    : settings.getGroups() != null ? settings.getGroups() : settings.getDrivers();
            monitored = (ids == null ? 0 : ids.size()) + " " + kind(settings.getEntityType()) + "(s)";
        }
        return "Monitors " + monitored
                + "\nEmail: " + (settings.getEmailAlerts() == null ? 0 : settings.getEmailAlerts().size()) + " address(es)"
                + "\nPush: " + (settings.getAppAlerts() == null ? 0 : settings.getAppAlerts().size()) + " user(s)";
    }

    /**
     * Any other value, null included, falls through to "tracker".
     */
    private static String kind(String entityType) {
        if ("GROUP".equals(entityType)) return "group";
        if ("DRIVER".equals(entityType)) return "driver";
        return "tracker";
    }
}
