/*
 * Row of the geofence_notifications table. It holds one notification's targets (trackers, drivers,
 * groups), its delivery lists (email, app, text), and its settings. The rows are keyed by
 * geofenceUUID, not by notificationId or geofenceId, and the class has plain getters and setters
 * with no logic of its own. The list fields cannot be stored as SQLite columns directly, so the
 * entity-level GeofenceConverters turn them into and out of a storable form when Room reads and
 * writes rows.
 */
package jalsania.database.entities.geofences;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import java.util.List;

/**
 * These converters cover this entity's fields, alongside the database-wide
 * GlobalFilterFieldConverters.
 */
@Entity(tableName = "geofence_notifications")
@TypeConverters(GeofenceConverters.class)
public class GeofenceNotification
{
    /**
     * Not part of the key, so uniqueness is enforced only on geofenceUUID; two rows may carry the
     * same notificationId or geofenceId.
     */
    private Long notificationId;
    private String notificationName;
    private String geofenceName;
    private String entityType;
    private String geofenceType;
    private Long geofenceId;
    /**
     * Target lists hold ids as Long values, each stored through the converters. Null and empty
     * lists are separate values that the converters must handle.
     */
    private List<Long> trackers;
    private List<Long> drivers;
    private List<Long> groups;
    /**
     * Boxed Boolean, so it may be null as well as true or false.
     */
    private Boolean monitorAll;
    /**
     * Email and text recipients are Strings, while app recipients are Long ids.
     */
    private List<String> emailAlerts;
    private List<Long> appAlerts;
    private List<String> textAlerts;
    /**
     * Frequency and edit date are stored as raw strings with no parsing or validation here.
     */
    private String frequency;
    private String editDate;
    /**
     * Room requires a non-null primary key for non-primitive types, so geofenceUUID must be set
     * before a row is inserted.
     */
    @PrimaryKey
    @NonNull
    private String geofenceUUID;

    public Long getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(Long notificationId) {
        this.notificationId = notificationId;
    }

    public String getNotificationName() {
        return notificationName;
    }

    public void setNotificationName(String notificationName) {
        this.notificationName = notificationName;
    }

    public String getGeofenceName() {
        return geofenceName;
    }

    public void setGeofenceName(String geofenceName) {
        this.geofenceName = geofenceName;
    }

    public String getGeofenceType() {
        return geofenceType;
    }

    public void setGeofenceType(String geofenceType) {
        this.geofenceType = geofenceType;
    }

    public Long getGeofenceId() {
        return geofenceId;
    }

    public void setGeofenceId(Long geofenceId) {
        this.geofenceId = geofenceId;
    }

    public List<Long> getTrackers() {
        return trackers;
    }

    public void setTrackers(List<Long> trackers) {
        this.trackers = trackers;
    }

    public List<Long> getDrivers() {
        return drivers;
    }

    public void setDrivers(List<Long> drivers) {
        this.drivers = drivers;
    }

    public List<Long> getGroups() {
        return groups;
    }

    public void setGroups(List<Long> groups) {
        this.groups = groups;
    }

    /**
     * Returns the boxed value as stored. A caller that unboxes a null into a boolean gets a
     * NullPointerException.
     */
    public Boolean getMonitorAll() {
        return monitorAll;
    }

    public void setMonitorAll(Boolean monitorAll) {
        this.monitorAll = monitorAll;
    }

    public List<String> getEmailAlerts() {
        return emailAlerts;
    }

    public void setEmailAlerts(List<String> emailAlerts) {
        this.emailAlerts = emailAlerts;
    }

    public List<Long> getAppAlerts() {
        return appAlerts;
    }

    public void setAppAlerts(List<Long> appAlerts) {
        this.appAlerts = appAlerts;
    }

    public List<String> getTextAlerts() {
        return textAlerts;
    }

    public void setTextAlerts(List<String> textAlerts) {
        this.textAlerts = textAlerts;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getEditDate() {
        return editDate;
    }

    public void setEditDate(String editDate) {
        this.editDate = editDate;
    }

    public String getGeofenceUUID() {
        return geofenceUUID;
    }

    public void setGeofenceUUID(String geofenceUUID) {
        this.geofenceUUID = geofenceUUID;
    }

}
