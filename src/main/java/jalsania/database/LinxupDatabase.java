/*
 * Room database that holds the app's local tables, one per entity class listed in the annotation,
 * with one abstract accessor per DAO that Room implements at build time. Callers go through
 * getInstance, which lazily builds a single process-wide instance and returns that same object on
 * every later call. GlobalFilterFieldConverters is registered for the whole database, so its
 * conversions apply to every entity and DAO here. Because the builder falls back to destructive
 * migration, a schema change that comes with a version bump drops and recreates the tables instead
 * of keeping the stored rows.
 */
package jalsania.database;

import jalsania.database.entities.alerts.Alert;
import jalsania.database.entities.alerts.AlertDao;
import jalsania.database.entities.cameras.Camera;
import jalsania.database.entities.cameras.CameraDao;
import jalsania.database.entities.geofences.Geofence;
import jalsania.database.entities.geofences.GeofenceActivity;
import jalsania.database.entities.geofences.GeofenceActivityDao;
import jalsania.database.entities.geofences.GeofenceDao;
import jalsania.database.entities.geofences.GeofenceDriver;
import jalsania.database.entities.geofences.GeofenceDriverDao;
import jalsania.database.entities.geofences.GeofenceGroup;
import jalsania.database.entities.geofences.GeofenceGroupDao;
import jalsania.database.entities.geofences.GeofenceNotification;
import jalsania.database.entities.geofences.GeofenceNotificationDao;
import jalsania.database.entities.geofences.GeofenceTracker;
import jalsania.database.entities.geofences.GeofenceTrackerDao;
import jalsania.database.entities.global_filter_preset.GlobalFilterFieldConverters;
import jalsania.database.entities.global_filter_preset.GlobalFilterPreset;
import jalsania.database.entities.global_filter_preset.GlobalFilterPresetDAO;
import jalsania.database.entities.industry.options.Industry;
import jalsania.database.entities.industry.options.IndustryDao;
import jalsania.database.entities.industry.selected_industry_option.SelectedIndustry;
import jalsania.database.entities.industry.selected_industry_option.SelectedIndustryDao;
import jalsania.database.entities.maintenance_reminders.MaintenanceReminder;
import jalsania.database.entities.maintenance_reminders.MaintenanceReminderDao;
import jalsania.database.entities.map_tool_settings.MapToolSettings;
import jalsania.database.entities.map_tool_settings.MapToolSettingsDao;
import jalsania.database.entities.tracker_group.TrackerGroup;
import jalsania.database.entities.tracker_group.TrackerGroupDao;
import jalsania.database.entities.trackers.Tracker;
import jalsania.database.entities.trackers.TrackerDao;

import android.app.Application;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

/**
 * The schema version is 1 and no schema file is exported, so any added entity or changed column
 * needs a version bump. With destructive fallback and no migrations supplied, that bump wipes the
 * stored data on devices that upgrade.
 */
@Database(entities = {GlobalFilterPreset.class, Geofence.class, GeofenceTracker.class, GeofenceDriver.class,
        GeofenceActivity.class, GeofenceNotification.class, GeofenceGroup.class, Camera.class, Tracker.class,
        TrackerGroup.class, Alert.class, MapToolSettings.class, Industry.class, SelectedIndustry.class,
        MaintenanceReminder.class}, version = 1, exportSchema = false)
@TypeConverters(GlobalFilterFieldConverters.class)
public abstract class LinxupDatabase extends RoomDatabase {

    // Room generates each DAO implementation. Every accessor returns a DAO bound to this database
    // instance.
    public abstract GlobalFilterPresetDAO filterDao();

    public abstract GeofenceDao geofenceDao();

    public abstract GeofenceTrackerDao geofenceTrackerDao();

    public abstract GeofenceDriverDao geofenceDriverDao();

    public abstract GeofenceActivityDao geofenceActivityDao();

    public abstract GeofenceNotificationDao geofenceNotificationDao();

    public abstract GeofenceGroupDao geofenceGroupDao();

    public abstract CameraDao cameraDao();

    public abstract TrackerDao trackerDao();

    public abstract TrackerGroupDao trackerGroupDao();

    public abstract AlertDao alertDao();

    public abstract MapToolSettingsDao mapToolSettingsDao();

    public abstract IndustryDao industryDao();

    public abstract SelectedIndustryDao selectedIndustryOption();

    public abstract MaintenanceReminderDao maintenanceReminderDao();

    // volatile makes a fully built instance visible to other threads once assigned, which
    // double-checked locking relies on.
    private static volatile LinxupDatabase INSTANCE;

    public static LinxupDatabase getInstance(final Application application)
    {
        // Unlocked first check keeps the common path, an instance that already exists, free of
        // synchronization.
        if (INSTANCE == null)
        {
            synchronized (LinxupDatabase.class)
            {
                // Second check under the lock stops a thread that waited on the lock from building
                // a second database after another thread already built one.
                if (INSTANCE == null)
                {
                    // The database file name is fixed. The application argument is only used on
                    // the first call; later calls ignore it and return the cached instance.
                    INSTANCE = Room.databaseBuilder(application,
                            LinxupDatabase.class, "jalsania-database")
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return INSTANCE;
    }

}
