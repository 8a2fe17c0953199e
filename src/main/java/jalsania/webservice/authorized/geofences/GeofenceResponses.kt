package jalsania.webservice.authorized.geofences

/**
 * Answers of the create and delete calls in GeofenceAPI.
 */
data class CreateDriverResponse(val userId: Long?)

data class CreateGeofenceResponse(val geofenceUUID: String?)

data class DeleteGeofenceResponse(val success: Boolean?)

data class DeleteGeofenceNotificationsResponse(val success: Boolean?)
