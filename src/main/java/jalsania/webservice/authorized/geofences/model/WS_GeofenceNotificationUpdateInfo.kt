/*
 * Request body for updating geofence notification settings. The three alert lists are non-null,
 * while every other field may be null.
 */
package jalsania.webservice.authorized.geofences.model

data class WS_GeofenceNotificationUpdateInfo(
    val notificationName: String?,
    val trackers: List<Long?>?,
    val drivers: List<Long?>?,
    val groups: List<Long?>?,
    val monitorAll: Boolean?,
    val emailAlerts: List<String>,
    val appAlerts: List<Long>,
    val textAlerts: List<String>,
    val frequency: String?,
    val entityType: String?
)
