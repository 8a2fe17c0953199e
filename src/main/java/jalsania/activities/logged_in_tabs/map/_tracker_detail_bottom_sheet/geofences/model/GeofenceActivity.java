/*
 * Holds one visit of a tracker to a geofence in a form the drawer can display and that can be
 * serialized. It keeps entry and exit times as milliseconds and as preformatted US-locale strings,
 * the visit's length, and the fence's center, radius, corner points and color copied into plain
 * fields. getShapePoints decides between polygon and circle from the stored points. drawShape uses
 * the same decision to draw the fence and move the camera onto it.
 */
package jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.geofences.model;

import jalsania.database.entities.geofences.Geofence;
import jalsania.database.entities.geofences.Point;
import jalsania.util.TimeUtil;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.agilissystems.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolygonOptions;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One visit of the tracker to a geofence, with its display texts and the fence's shape (a circle,
 * or a polygon when there are points).
 */
public class GeofenceActivity implements Serializable {

    public String geofenceUUID;
    public String name;
    public long enterDateTime;
    public String enterTimeString;
    public String enterDateString;
    public long exitDateTime;
    public String exitTimeString;
    public String exitDateString;
    public String duration;

    /**
     * The shape fields stay at zero, empty arrays and null when the constructor gets no fence.
     */
    private double latitude;
    private double longitude;
    private double radius;
    /**
     * Corners are kept as two parallel arrays of equal length rather than LatLng objects, so only
     * primitive arrays are serialized.
     */
    private double[] pointLatitudes = new double[0];
    private double[] pointLongitudes = new double[0];
    private Integer color;

    public GeofenceActivity(jalsania.database.entities.geofences.GeofenceActivity visit, Geofence geofence) {
        SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.US);
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, M/d/yy", Locale.US);
        geofenceUUID = visit.getFenceUUID();
        name = visit.getFenceName();
        enterDateTime = visit.getEnterDateTime();
        enterTimeString = timeFormat.format(new Date(enterDateTime));
        enterDateString = dateFormat.format(new Date(enterDateTime));
        // A null exit time is stored as 0, meaning the visit has no exit; the exit strings then
        // stay null.
        exitDateTime = visit.getExitDateTime() != null ? visit.getExitDateTime() : 0;
        if (exitDateTime != 0) {
            exitTimeString = timeFormat.format(new Date(exitDateTime));
            exitDateString = dateFormat.format(new Date(exitDateTime));
        }
        // Passes -1 instead of 0 when there is no exit.
        duration = TimeUtil.durationDaysHoursMins(enterDateTime, exitDateTime != 0 ? exitDateTime : -1L);

        if (geofence != null) {
            // A missing center coordinate or radius falls back to 0.
            latitude = geofence.getLatitude() != null ? geofence.getLatitude() : 0;
            longitude = geofence.getLongitude() != null ? geofence.getLongitude() : 0;
            radius = geofence.getRadius() != null ? geofence.getRadius() : 0;
            if (geofence.getPoints() != null) {
                pointLatitudes = new double[geofence.getPoints().size()];
                pointLongitudes = new double[geofence.getPoints().size()];
                for (int i = 0; i < pointLatitudes.length; i++) {
                    Point point = geofence.getPoints().get(i);
                    pointLatitudes[i] = point.getLatitude();
                    pointLongitudes[i] = point.getLongitude();
                }
            }
            color = geofence.getColor();
        }
    }

    /**
     * The polygon's corners, or the circle's center; empty when the fence is unknown.
     */
    public List<LatLng> getShapePoints() {
        List<LatLng> points = new ArrayList<>();
        for (int i = 0; i < pointLatitudes.length; i++) {
            points.add(new LatLng(pointLatitudes[i], pointLongitudes[i]));
        }
        // Fewer than three corners cannot form a polygon, so the shape falls back to the circle's
        // center, and a center of 0,0 counts as no center. Two corners with a center at 0,0
        // therefore give an empty list.
        if (points.size() < 3) {
            points.clear();
            if (latitude != 0 || longitude != 0) {
                points.add(new LatLng(latitude, longitude));
            }
        }
        return points;
    }

    /**
     * Draws the fence on the map and moves the camera onto it.
     */
    public void drawShape(Context context, GoogleMap map) {
        // A fence without its own color uses the app's default stroke color.
        int strokeColor = color != null ? color : ContextCompat.getColor(context, R.color.geofence_shape_stroke);
        // The fill uses the stroke's RGB at alpha 64 of 255, about a quarter opaque.
        int fillColor = Color.argb(64, Color.red(strokeColor), Color.green(strokeColor), Color.blue(strokeColor));
        List<LatLng> points = getShapePoints();
        // getShapePoints returns either three or more corners or at most one center, so this
        // branch only ever sees polygons.
        if (points.size() > 1) {
            LatLngBounds.Builder bounds = new LatLngBounds.Builder();
            for (LatLng point : points) {
                bounds.include(point);
            }
            map.addPolygon(new PolygonOptions().addAll(points).strokeColor(strokeColor).fillColor(fillColor));
            // Leaves 100 pixels of padding around the polygon.
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 100));
        } else if (points.size() == 1) {
            // CircleOptions takes the radius in meters; it is 0 when the fence gave none.
            map.addCircle(new CircleOptions().center(points.get(0)).radius(radius).strokeColor(strokeColor).fillColor(fillColor));
            // Zooms to level 15 around the center. An empty point list draws nothing and leaves
            // the camera where it was.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(points.get(0), 15));
        }
    }
}
