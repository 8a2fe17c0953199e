/*
 * Holds the map-editing state for changing an existing geofence, kept across configuration
 * changes: the circle's measuring markers, line and two points, the polygon's markers and lines,
 * the editing mode, and the geofence being edited. Polygon markers flow through a LiveData, and
 * polygon turns each new marker list into PolygonOptions, so the view only needs to observe
 * polygon to redraw the shape. The view stores the map objects it creates in the public fields,
 * and the clear methods take them off the map. Saving goes through the repository, which fetches
 * groups, posts new geofences and updates edited ones.
 */
package jalsania.activities.logged_in_tabs.geofences.edit_geofence;

import jalsania.activities.logged_in_tabs.geofences.new_geofence.GeofenceEditingMode;
import jalsania.activities.logged_in_tabs.geofences.new_geofence.PostNewGeofenceCallback;
import jalsania.database.entities.geofences.Geofence;
import jalsania.repositories.LinxupRepo;

import android.app.Application;
import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.agilissystems.R;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

public class EditGeofenceViewModel extends AndroidViewModel {

    /**
     * One tenth of a mile in meters: 1609.34 m per mile divided by 10.
     */
    public static final double TENTH_OF_A_MILE_IN_METERS = 160.934;
    public String currentGeofenceName;




    /**
     * Fill color for the polygon. It is read only when the marker list changes, so it must be set
     * before markers are added for the fill to use it.
     */
    public int fenceColor;
    public int fenceColorNoAlpha;
    public String selectedGeofenceGroup;


    // handle all geofence groups stuff

    public ArrayList<String> geofenceOptionNames = new ArrayList<>();

    // create geofence helpers

    // Holds the last camera/zoom level of the map
    public CameraUpdate lastKnownCameraUpdate;


    // circle geofence helpers
    public Circle circle;
    public Marker firstMeasureMarker;
    public Marker secondMeasureMarker;
    public Polyline measureLine;
    public Marker measurementMidPointMarker;

    // polygon helpers
    public Polygon currentPolygon;
    /**
     * Holds the same list object that polygonMarkers publishes once setPolygonMarkers has run, so
     * code can read the markers without going through LiveData.
     */
    public List<Marker> _polygonMarkers = new ArrayList<>();

    // trying to get livedata to do all the handling of updating on the UI
    private final MutableLiveData<List<Marker>> polygonMarkers = new MutableLiveData<>();

    public List<Polyline> _polygonLines = new ArrayList<>();
    private final MutableLiveData<List<Polyline>> polygonLines = new MutableLiveData<>();

    public  LiveData<PolygonOptions> polygon;

    public LatLng circleFirstPoint;
    public LatLng circleSecondPoint;


    public Marker landmarkMarker;


    /**
     * Plain copy of the editing mode for direct reads. Both start at circle_first_point, and
     * setCurrentEditingMode updates the two together.
     */
    private GeofenceEditingMode _currentEditingMode = GeofenceEditingMode.circle_first_point;
    private final MutableLiveData<GeofenceEditingMode> currentEditingMode = new MutableLiveData<>(GeofenceEditingMode.circle_first_point);


    private LinxupRepo linxupRepo;


    public Geofence geofence;


    public EditGeofenceViewModel(@NonNull final Application application) {
        super(application);

        linxupRepo = LinxupRepo.getInstance(application);

        // Each new marker list becomes a fresh PolygonOptions wrapped in its own LiveData. An
        // empty list returns null, which gives polygon no new value.
        polygon = Transformations.switchMap(polygonMarkers, markers -> {
            if(markers.isEmpty()) return null;

            // Example: two markers give a colored two-point outline, while three or more give a
            // transparent outline with only the fenceColor fill showing.
            int polyLineColor = Color.TRANSPARENT;

            // Fewer than three points enclose no area,
            // so only then the outline gets a visible color
            if(markers.size() <= 2) {
                polyLineColor = application.getColor(R.color.quick_filter_foreground_color);
            }

            // the polygon options need the positions of the markers
            List<LatLng> latLngs = new ArrayList<>();

            for(Marker marker: markers) {
                latLngs.add(marker.getPosition());
            }

            PolygonOptions polygonOptions = new PolygonOptions()
                    .strokeColor(polyLineColor)
                    .fillColor(fenceColor)
                    .strokeWidth(5)
                    .addAll(latLngs);

            return new MutableLiveData<>(polygonOptions);
        });

    }

    /**
     * Removes each circle-mode object from the map and nulls its field, so a repeated call finds
     * nothing left to remove. The two stored circle points are reset as well.
     */
    public void clearCircle() {

        if (null != circle) {
            circle.remove();
            circle = null;
        }

        if (null != firstMeasureMarker) {
            firstMeasureMarker.remove();
            firstMeasureMarker = null;
        }

        if (null != secondMeasureMarker) {
            secondMeasureMarker.remove();
            secondMeasureMarker = null;
        }

        if (null != measureLine) {
            measureLine.remove();
            measureLine = null;
        }

        if (null != measurementMidPointMarker) {
            measurementMidPointMarker.remove();
            measurementMidPointMarker = null;
        }

        circleFirstPoint = null;
        circleSecondPoint = null;
    }

    /**
     * An empty list makes polygon emit nothing, so the polygon already drawn has to be removed
     * here directly.
     */
    public void clearPolygon() {
        setPolygonMarkers(new ArrayList<>());

        if (null != currentPolygon) {
            currentPolygon.remove();
        }

    }


    // Helpful methods for the markers

    public LiveData<List<Marker>> getPolygonMarkers() {
        return polygonMarkers;
    }

    /**
     * Keeps the caller's list itself, so later addPolygonMarker calls append to that same list.
     */
    public void setPolygonMarkers(List<Marker> markers) {
        _polygonMarkers = markers;

        polygonMarkers.setValue(markers);
    }

    /**
     * Appends in place and republishes the same list, which makes observers and the polygon
     * transformation run again. Like every setValue call, it has to run on the main thread.
     */
    public void addPolygonMarker(Marker marker) {
        _polygonMarkers.add(marker);


        polygonMarkers.setValue(_polygonMarkers);
    }


    // methods for the Polylines

    public  LiveData<List<Polyline>> getPolygonLines() {
        return polygonLines;
    }

    /**
     * Replaces the line list and pushes it to observers of getPolygonLines.
     */
    public void setPolygonLines(List<Polyline> lines) {
        _polygonLines = lines;

        polygonLines.setValue(lines);
    }



    // access and update the current mode of editing for the map
    public  GeofenceEditingMode _getCurrentEditingMode() {
        return _currentEditingMode;
    }

    public LiveData<GeofenceEditingMode> getCurrentEditingMode() {
        return currentEditingMode;
    }

    /**
     * The plain field changes first, so _getCurrentEditingMode already returns the new mode when
     * observers run. Call this from the main thread, as setValue requires.
     */
    public void setCurrentEditingMode(GeofenceEditingMode mode) {
        _currentEditingMode = mode;
        currentEditingMode.setValue(mode);
    }

    public void fetchAndStoreGeofenceGroups() {
        linxupRepo.fetchAndStoreGeofenceGroups();
    }

    /**
     * The repository reports the outcome through callback. The geofence passed in is sent, not the
     * geofence field.
     */
    public void postNewGeofence(PostNewGeofenceCallback callback, final Geofence geofence) {
        linxupRepo.createGeofence(callback, geofence);
    }

    public void setGeofence(Geofence geofence) {
        this.geofence = geofence;
    }

    /**
     * Passes the edited geofence to the repository with no callback, so callers get no result back
     * from this call.
     */
    public void updateGeofence(Geofence geofence) {

        linxupRepo.updateGeofence(geofence);
    }
}
