/*
 * Shape, colors, name and group are held in NewGeofenceViewModel, and map taps move through the
 * GeofenceEditingMode steps. save builds a fresh Geofence from whatever shape is drawn and passes
 * it to the view model together with this activity. Its PostNewGeofenceCallback methods then
 * either close the screen or show the error and keep it open. distance is shared with
 * EditGeofenceActivity for circle radii.
 */
package jalsania.activities.logged_in_tabs.geofences.new_geofence;

import jalsania.activities.logged_in_tabs.geofences.new_geofence.groups_fragment.GeofenceGroupsFragment;
import jalsania.activities.logged_in_tabs.geofences.new_geofence.groups_fragment.GroupSelectedListener;
import jalsania.database.entities.geofences.Geofence;
import jalsania.database.entities.geofences.Point;

import android.location.Location;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.agilissystems.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a new circle or polygon geofence on the map, names it, files it under a group and posts it.
 */
public class NewGeofenceActivity extends AppCompatActivity implements OnMapReadyCallback, GroupSelectedListener, PostNewGeofenceCallback {

    private NewGeofenceViewModel vm;
    private GoogleMap map;
    private MaterialButton groupButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_geofence);
        vm = ViewModelProviders.of(this).get(NewGeofenceViewModel.class);
        // Names are added only while the view model's list is empty, so a recreated activity does
        // not add them twice. This screen reads them from the geofence_names extra.
        if (vm.geofenceOptionNames.isEmpty() && getIntent().getStringArrayListExtra("geofence_names") != null) {
            vm.geofenceOptionNames.addAll(getIntent().getStringArrayListExtra("geofence_names"));
        }
        vm.fenceColorNoAlpha = ContextCompat.getColor(this, R.color.geofence_fence_color);
        // 0xFF112233 becomes the translucent fill 0x55112233. The opaque value draws outlines and
        // is stored as the geofence color.
        vm.fenceColor = (vm.fenceColorNoAlpha & 0x00FFFFFF) | 0x55000000;

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("New Geofence");
        toolbar.setNavigationOnClickListener(v -> finish());

        groupButton = findViewById(R.id.group_button);
        groupButton.setText("Group: " + vm.selectedGeofenceGroup);
        groupButton.setOnClickListener(v -> getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, GeofenceGroupsFragment.getInstance(this, vm.selectedGeofenceGroup, vm.geofenceOptionNames))
                .addToBackStack(null).commit());

        findViewById(R.id.circle_button).setOnClickListener(v -> startShape(GeofenceEditingMode.circle_first_point));
        findViewById(R.id.polygon_button).setOnClickListener(v -> startShape(GeofenceEditingMode.polygon));
        // Clearing restarts the current kind of shape rather than switching to the other kind.
        findViewById(R.id.clear_button).setOnClickListener(v -> startShape(vm._getCurrentEditingMode() == GeofenceEditingMode.polygon
                ? GeofenceEditingMode.polygon : GeofenceEditingMode.circle_first_point));
        findViewById(R.id.save_button).setOnClickListener(v -> save());

        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setOnMapClickListener(this::mapTapped);
        // Unlike the edit screen, nothing is drawn at start, so the map begins empty apart from
        // the view model's polygon updates.
        vm.polygon.observe(this, polygonOptions -> {
            if (vm.currentPolygon != null) {
                vm.currentPolygon.remove();
            }
            vm.currentPolygon = map.addPolygon(polygonOptions);
        });
    }

    private void startShape(GeofenceEditingMode mode) {
        for (Marker marker : vm._polygonMarkers) {
            marker.remove();
        }
        vm.clearCircle();
        vm.clearPolygon();
        vm.setCurrentEditingMode(mode);
    }

    /**
     * The first circle tap places a center with the default radius and moves on, and later taps
     * set the radius. In polygon mode, every tap adds a corner in tap order.
     */
    private void mapTapped(LatLng point) {
        switch (vm._getCurrentEditingMode()) {
            case circle_first_point:
                vm.circleFirstPoint = point;
                vm.circle = map.addCircle(new CircleOptions().center(point).radius(NewGeofenceViewModel.TENTH_OF_A_MILE_IN_METERS)
                        .fillColor(vm.fenceColor).strokeColor(vm.fenceColorNoAlpha).strokeWidth(5));
                vm.firstMeasureMarker = map.addMarker(new MarkerOptions().position(point));
                vm.setCurrentEditingMode(GeofenceEditingMode.circle_second_point);
                break;
            case circle_second_point:
                // Only the latest radius marker and line stay on the map.
                if (vm.secondMeasureMarker != null) {
                    vm.secondMeasureMarker.remove();
                    vm.measureLine.remove();
                }
                vm.circleSecondPoint = point;
                vm.circle.setRadius(distance(vm.circleFirstPoint, point));
                vm.secondMeasureMarker = map.addMarker(new MarkerOptions().position(point));
                vm.measureLine = map.addPolyline(new PolylineOptions().add(vm.circleFirstPoint, point).color(vm.fenceColorNoAlpha));
                break;
            case polygon:
                vm.addPolygonMarker(map.addMarker(new MarkerOptions().position(point)));
                break;
        }
    }

    /**
     * Gives the straight-line distance in meters from Location.distanceBetween; the one-slot array
     * asks only for the distance, not bearings. Identical points give 0.
     */
    public static double distance(LatLng from, LatLng to) {
        float[] results = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
        return results[0];
    }

    private void save() {
        Geofence geofence = new Geofence();
        // A circle is checked first and sets no points. A polygon needs at least 3 corners and
        // sets no center or radius.
        if (vm.circle != null) {
            geofence.setType(Geofence.TYPE_CIRCLE);
            geofence.setLatitude(vm.circle.getCenter().latitude);
            geofence.setLongitude(vm.circle.getCenter().longitude);
            geofence.setRadius(vm.circle.getRadius());
        } else if (vm._polygonMarkers.size() >= 3) {
            List<Point> points = new ArrayList<>();
            for (Marker marker : vm._polygonMarkers) {
                points.add(new Point(marker.getPosition().latitude, marker.getPosition().longitude));
            }
            geofence.setType(Geofence.TYPE_POLYGON);
            geofence.setPoints(points);
        } else {
            // When nothing is drawn, or there are fewer than 3 corners, only a toast is shown:
            // nothing is posted and the screen stays open.
            Toast.makeText(this, "Draw the geofence on the map first", Toast.LENGTH_LONG).show();
            return;
        }
        vm.currentGeofenceName = ((EditText) findViewById(R.id.geofence_name_edit_text)).getText().toString();
        geofence.setName(vm.currentGeofenceName);
        geofence.setGroupName(vm.selectedGeofenceGroup);
        // The opaque color is stored, not the translucent fill.
        geofence.setColor(vm.fenceColorNoAlpha);
        // The result arrives through onGeofencePosted or onGeofencePostFailed on this activity.
        vm.postNewGeofence(this, geofence);
    }

    @Override
    public void groupSelected(String groupName) {
        // Kept in the view model, so the choice survives recreation and goes into the next save.
        vm.selectedGeofenceGroup = groupName;
        groupButton.setText("Group: " + groupName);
    }

    @Override
    public void onGeofencePosted(Geofence geofence) {
        // Only a successful post closes the screen.
        Toast.makeText(this, "Geofence created", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onGeofencePostFailed(String message) {
        // The screen stays open with the drawing intact, so the user can try saving again.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
