/*
 * Carries a time window plus tracker, user, fleet and optional fence criteria for filtering
 * activity.
 */
package jalsania.webservice.authorized.geofences.model

data class WS_GeofenceActivityFilter(
    val start: Long,
    val end: Long,
    val trackerIds: List<Long>,
    val userIds: List<Long>,
    val fleetIds: List<Long>,
    val fenceUUID: String?
)
