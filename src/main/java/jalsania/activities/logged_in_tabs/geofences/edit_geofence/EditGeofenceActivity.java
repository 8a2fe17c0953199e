/*
 * Drawing state lives in EditGeofenceViewModel, so it outlasts a screen rotation; the activity
 * wires buttons and map taps to it. onCreate loads the geofence and its group options once.
 * onMapReady redraws the stored shape by replaying it as map taps, and mapTapped advances through
 * the GeofenceEditingMode steps. save writes the drawn shape, name and group back onto the same
 * Geofence and hands it to the view model.
 */
package jalsania.activities.logged_in_tabs.geofences.edit_geofence;

import jalsania.activities.logged_in_tabs.geofences.new_geofence.GeofenceEditingMode;
import jalsania.activities.logged_in_tabs.geofences.new_geofence.NewGeofenceActivity;
import jalsania.activities.logged_in_tabs.geofences.new_geofence.groups_fragment.GeofenceGroupsFragment;
import jalsania.activities.logged_in_tabs.geofences.new_geofence.groups_fragment.GroupSelectedListener;
import jalsania.database.entities.geofences.Geofence;
import jalsania.database.entities.geofences.Point;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.agilissystems.R;
import com.google.android.gms.maps.CameraUpdateFactory;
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
 * Changes an existing geofence's shape, name and group on the map and saves it.
 */
public class EditGeofenceActivity extends AppCompatActivity implements OnMapReadyCallback, GroupSelectedListener {

    private EditGeofenceViewModel vm;
    private GoogleMap map;
    private MaterialButton groupButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_geofence);
        vm = ViewModelProviders.of(this).get(EditGeofenceViewModel.class);
        // This runs only on first creation. A recreated activity gets the same view model with
        // geofence already set, so the intent is not read again and the name and group chosen so
        // far are kept. The geofence extra must be present, since its name is read right away.
        if (vm.geofence == null) {
            vm.setGeofence(getIntent().getParcelableExtra("geofence"));
            vm.currentGeofenceName = vm.geofence.getName();
            vm.selectedGeofenceGroup = vm.geofence.getGroupName();
            if (getIntent().getStringArrayListExtra("geofence_group_names") != null) {
                vm.geofenceOptionNames.addAll(getIntent().getStringArrayListExtra("geofence_group_names"));
            }
        }
        vm.fenceColorNoAlpha = ContextCompat.getColor(this, R.color.geofence_fence_color);
        // Keeps the red, green and blue bytes and sets alpha to 0x55, about a third opaque:
        // 0xFF112233 becomes 0x55112233. The translucent value fills the circle, and the opaque
        // one draws outlines and the radius line.
        vm.fenceColor = (vm.fenceColorNoAlpha & 0x00FFFFFF) | 0x55000000;

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Edit Geofence");
        toolbar.setNavigationOnClickListener(v -> finish());
        ((EditText) findViewById(R.id.geofence_name_edit_text)).setText(vm.currentGeofenceName);

        groupButton = findViewById(R.id.group_button);
        groupButton.setText("Group: " + vm.selectedGeofenceGroup);
        // The groups fragment is laid over the whole content view and put on the back stack, so
        // Back closes it. It is given this activity, whose groupSelected updates the button.
        groupButton.setOnClickListener(v -> getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, GeofenceGroupsFragment.getInstance(this, vm.selectedGeofenceGroup, vm.geofenceOptionNames))
                .addToBackStack(null).commit());

        findViewById(R.id.circle_button).setOnClickListener(v -> startShape(GeofenceEditingMode.circle_first_point));
        findViewById(R.id.polygon_button).setOnClickListener(v -> startShape(GeofenceEditingMode.polygon));
        // Clearing starts the same kind of shape again: a polygon stays a polygon, and either
        // circle step goes back to placing a center.
        findViewById(R.id.clear_button).setOnClickListener(v -> startShape(vm._getCurrentEditingMode() == GeofenceEditingMode.polygon
                ? GeofenceEditingMode.polygon : GeofenceEditingMode.circle_first_point));
        findViewById(R.id.save_button).setOnClickListener(v -> save());

        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setOnMapClickListener(this::mapTapped);
        vm.polygon.observe(this, polygonOptions -> {
            if (vm.currentPolygon != null) {
                vm.currentPolygon.remove();
            }
            vm.currentPolygon = map.addPolygon(polygonOptions);
        });
        if (vm.circle != null || !vm._polygonMarkers.isEmpty()) {
            return;
        }
        // The stored shape is drawn once, as if the user had just drawn it.
        Geofence geofence = vm.geofence;
        if (Geofence.TYPE_CIRCLE.equals(geofence.getType())) {
            // Relies on the mode being circle_first_point here. That tap sets the center, creates
            // vm.circle at the default radius and moves to circle_second_point; the stored radius
            // then replaces the default.
            mapTapped(new LatLng(geofence.getLatitude(), geofence.getLongitude()));
            vm.circle.setRadius(geofence.getRadius());
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(vm.circleFirstPoint, 15));
        } else if (geofence.getPoints() != null && !geofence.getPoints().isEmpty()) {
            // Each corner is replayed as a tap in stored order, so every point gets a marker
            // through addPolygonMarker. The camera then centers on the first corner.
            vm.setCurrentEditingMode(GeofenceEditingMode.polygon);
            for (Point point : geofence.getPoints()) {
                mapTapped(new LatLng(point.getLatitude(), point.getLongitude()));
            }
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(vm._polygonMarkers.get(0).getPosition(), 15));
        }
    }

    /**
     * Used by the circle, polygon and clear buttons. It removes every polygon marker from the map,
     * calls the view model's clearCircle and clearPolygon, then sets the mode the next tap will
     * use.
     */
    private void startShape(GeofenceEditingMode mode) {
        for (Marker marker : vm._polygonMarkers) {
            marker.remove();
        }
        vm.clearCircle();
        vm.clearPolygon();
        vm.setCurrentEditingMode(mode);
    }

    private void mapTapped(LatLng point) {
        switch (vm._getCurrentEditingMode()) {
            case circle_first_point:
                vm.circleFirstPoint = point;
                vm.circle = map.addCircle(new CircleOptions().center(point).radius(EditGeofenceViewModel.TENTH_OF_A_MILE_IN_METERS)
                        .fillColor(vm.fenceColor).strokeColor(vm.fenceColorNoAlpha).strokeWidth(5));
                vm.firstMeasureMarker = map.addMarker(new MarkerOptions().position(point));
                vm.setCurrentEditingMode(GeofenceEditingMode.circle_second_point);
                break;
            case circle_second_point:
                // Each further radius tap replaces the previous marker and line. Both are set
                // together below, so one null check covers both.
                if (vm.secondMeasureMarker != null) {
                    vm.secondMeasureMarker.remove();
                    vm.measureLine.remove();
                }
                vm.circleSecondPoint = point;
                // The radius in meters is the distance from the center to the tap; a tap on the
                // center itself gives 0.
                vm.circle.setRadius(NewGeofenceActivity.distance(vm.circleFirstPoint, point));
                vm.secondMeasureMarker = map.addMarker(new MarkerOptions().position(point));
                vm.measureLine = map.addPolyline(new PolylineOptions().add(vm.circleFirstPoint, point).color(vm.fenceColorNoAlpha));
                break;
            case polygon:
                vm.addPolygonMarker(map.addMarker(new MarkerOptions().position(point)));
                break;
        }
    }

    private void save() {
        Geofence geofence = vm.geofence;
        // Checked first, so a circle is saved even when polygon markers also exist. Its points are
        // emptied so old corners are not kept with it.
        if (vm.circle != null) {
            geofence.setType(Geofence.TYPE_CIRCLE);
            geofence.setLatitude(vm.circle.getCenter().latitude);
            geofence.setLongitude(vm.circle.getCenter().longitude);
            geofence.setRadius(vm.circle.getRadius());
            geofence.setPoints(new ArrayList<>());
        } else if (vm._polygonMarkers.size() >= 3) {
            List<Point> points = new ArrayList<>();
            for (Marker marker : vm._polygonMarkers) {
                points.add(new Point(marker.getPosition().latitude, marker.getPosition().longitude));
            }
            geofence.setType(Geofence.TYPE_POLYGON);
            geofence.setPoints(points);
            geofence.setLatitude(null);
            geofence.setLongitude(null);
            geofence.setRadius(null);
        } else {
            Toast.makeText(this, "Draw the geofence on the map first", Toast.LENGTH_LONG).show();
            return;
        }
        vm.currentGeofenceName = ((EditText) findViewById(R.id.geofence_name_edit_text)).getText().toString();
        geofence.setName(vm.currentGeofenceName);
        geofence.setGroupName(vm.selectedGeofenceGroup);
        // The same Geofence object from the intent is changed in place and handed over. The screen
        // closes right away, without waiting for any result.
        vm.updateGeofence(geofence);
        finish();
    }

    @Override
    public void groupSelected(String groupName) {
        vm.selectedGeofenceGroup = groupName;
        groupButton.setText("Group: " + groupName);
    }
}
