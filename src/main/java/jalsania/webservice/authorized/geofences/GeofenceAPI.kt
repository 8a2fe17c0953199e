/*
 * Declares the Retrofit endpoints for drivers, geofences, groups, trackers, geofence activity and
 * per-geofence notification settings. Each method only builds a Call, and nothing is sent until
 * the caller executes or enqueues it. Relative paths resolve against the Retrofit instance's base
 * URL. Geofences are addressed by a String UUID, while drivers, groups and trackers use Long ids.
 */
package jalsania.webservice.authorized.geofences

import jalsania.database.entities.geofences.Geofence
import jalsania.database.entities.geofences.GeofenceActivity
import jalsania.database.entities.geofences.GeofenceDriver
import jalsania.database.entities.geofences.GeofenceGroup
import jalsania.database.entities.geofences.GeofenceNotification
import jalsania.database.entities.geofences.GeofenceTracker
import jalsania.webservice.authorized.geofences.model.WS_GeofenceActivityFilter
import jalsania.webservice.authorized.geofences.model.WS_GeofenceNotificationUpdateInfo

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface GeofenceAPI {
    @POST("users")
    fun createDriver(@Body driver: GeofenceDriver): Call<CreateDriverResponse>

    @GET("users")
    fun getDrivers(): Call<List<GeofenceDriver>>

    @GET("geofences")
    fun getGeofences(): Call<List<Geofence>>

    @GET("groups")
    fun getGroups(): Call<List<GeofenceGroup>>

    @GET("tracker")
    fun getTrackers(): Call<List<GeofenceTracker>>

    @GET("users/{userId}")
    fun getDriver(@Path("userId") userId: Long): Call<GeofenceDriver>

    @GET("geofences/{id}")
    fun getGeofence(@Path("id") geofenceUUID: String): Call<Geofence>

    @GET("groups/{groupId}")
    fun getGroup(@Path("groupId") groupId: Long): Call<GeofenceGroup>

    @GET("tracker/{imei}")
    fun getTracker(@Path("imei") imei: Long): Call<GeofenceTracker>

    /**
     * The UUID in the path picks the record, the body carries the new geofence, and the response
     * is parsed as a Geofence.
     */
    @PUT("geofences/{id}")
    fun updateGeofence(@Path("id") geofenceUUID: String, @Body geofence: Geofence): Call<Geofence>

    @DELETE("geofences/{id}")
    fun deleteGeofence(@Path("id") geofenceUUID: String): Call<DeleteGeofenceResponse>

    @POST("geofences")
    fun createGeofence(@Body geofence: Geofence): Call<CreateGeofenceResponse>

    /**
     * Shares its path with the GET below; this POST sends the whole filter as a JSON body, while
     * the GET takes only a time range.
     */
    @POST("geofences/activity")
    fun getFilteredGeofenceActivity(@Body filter: WS_GeofenceActivityFilter): Call<List<GeofenceActivity>>

    /**
     * Both bounds go into the query string, e.g. start=100 and end=200 request
     * geofences/activity?start=100&end=200.
     */
    @GET("geofences/activity")
    fun getGeofenceActivity(@Query("start") start: Long,
                            @Query("end") end: Long): Call<List<GeofenceActivity>>

    @GET("geofences/notifications/{geofenceUUID}")
    fun getGeofenceNotifications(@Path("geofenceUUID") geofenceUUID: String): Call<GeofenceNotification>

    /**
     * Replaces notification settings for the geofence named by the UUID path segment, sending the
     * update info as the body.
     */
    @PUT("geofences/notifications/{geofenceUUID}")
    fun updateGeofenceNotifications(@Path("geofenceUUID") geofenceUUID: String, @Body updateInfo: WS_GeofenceNotificationUpdateInfo): Call<GeofenceNotification>

    @DELETE("geofences/notifications/{geofenceUUID}")
    fun deleteGeofenceNotifications(@Path("geofenceUUID") geofenceUUID: String): Call<DeleteGeofenceNotificationsResponse>
}
