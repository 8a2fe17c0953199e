package jalsania.webservice.authorized.geofences

/**
 * Answers of the create and delete calls in GeofenceAPI.
 */
class CreateDriverResponse

/**
 * geofenceUUID is nullable, so an answer without that key gives null instead of failing.
 */
data class CreateGeofenceResponse(val geofenceUUID: String?)

class DeleteGeofenceResponse

class DeleteGeofenceNotificationsResponse
