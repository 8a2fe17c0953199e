/*
 * Shows the trackers passed by the global group filter as markers on a Google map. Tapping a
 * marker makes that tracker the selected one and shows the bottom sheet. Four LiveData sources
 * feed the screen: the filtered trackers, the selected tracker, the sheet's visibility and the map
 * mode. Markers are drawn only when the map is ready and the mode is TRACKERS; any other mode
 * clears the map for the drawers. The map arrives later in onMapReady, so each observer checks for
 * a null map, and onMapReady redraws once the map exists.
 */
package jalsania.activities.logged_in_tabs.map;

import jalsania.activities.logged_in_tabs._tab_generic.TabActivity;
import jalsania.activities.logged_in_tabs._tab_generic.TrackerViewModel;
import jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.SelectedTrackerBottomSheetViewModel;
import jalsania.database.entities.trackers.Tracker;
import jalsania.util.MapUtil;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.agilissystems.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

/**
 * The map tab: the trackers of the selected preset's groups on the map. Tapping one selects it
 * and opens its sheet, whose navigation host holds the tracker's detail and the drawers opened
 * from it; the drawers draw on {@link #map}.
 */
public class MapTabActivity extends TabActivity implements OnMapReadyCallback {
    public GoogleMap map;
    public BottomSheetBehavior<View> hostDrawerBehavior;

    private MapStateViewModel mapStateViewModel;
    private TrackerViewModel trackerViewModel;
    private SelectedTrackerBottomSheetViewModel selectedTrackerViewModel;
    private List<Tracker> trackers = new ArrayList<>();

    @Override
    public int navigationMenuItemId() {
        return R.id.tab_map;
    }

    @Override
    public int contentViewLayoutResourceId() {
        return R.layout.activity_map_tab;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapStateViewModel = ViewModelProviders.of(this).get(MapStateViewModel.class);
        trackerViewModel = ViewModelProviders.of(this).get(TrackerViewModel.class);
        selectedTrackerViewModel = ViewModelProviders.of(this).get(SelectedTrackerBottomSheetViewModel.class);

        hostDrawerBehavior = BottomSheetBehavior.from(findViewById(R.id.tracker_detail_bottom_sheet));
        // The sheet starts hidden. The visibility observer then sets it from the view model, which
        // starts false, or still holds true after recreation.
        hostDrawerBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        selectedTrackerViewModel.getBottomSheetVisibility().observe(this, visible -> {
            hostDrawerBehavior.setState(visible ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_HIDDEN);
            // The map can still be null here, because this observer may run before onMapReady.
            // onMapReady repeats the padding call once the map exists.
            MapUtil.updateMapPadding(this, map, visible);
        });

        // The sheet shows the selected tracker, which follows its saved changes.
        trackerViewModel.getCurrentlySelectedTracker().observe(this, tracker -> {
            if (tracker != null) {
                selectedTrackerViewModel.setTracker(tracker);
                // A drawer's content keeps the camera.
                if (map != null && hasPosition(tracker) && mapStateViewModel.getCurrentState().getValue() == MapMode.MAP_STATE.TRACKERS) {
                    // The camera centers on the tracker at zoom 15. This happens only in TRACKERS
                    // mode and only for a tracker with a position.
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(position(tracker), 15));
                }
            }
        });
        globalFilterViewModel.getTrackersFilteredByGroupLiveData().observe(this, filtered -> {
            // The list is kept so drawTrackers can redraw later, when the mode returns to TRACKERS
            // or the map becomes ready.
            trackers = filtered;
            drawTrackers();
        });
        // The drawers draw their own content; the trackers come back with TRACKERS.
        mapStateViewModel.getCurrentState().observe(this, state -> {
            // Going back to TRACKERS redraws every marker. Any other mode clears everything on the
            // map, which leaves it empty for the drawer's content.
            if (state == MapMode.MAP_STATE.TRACKERS) {
                drawTrackers();
            } else if (map != null) {
                map.clear();
            }
        });

        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setOnMarkerClickListener(marker -> {
            // Markers without a Tracker tag return false, so the map's default click handling
            // (centering and the info window) still applies to them.
            if (!(marker.getTag() instanceof Tracker)) {
                return false;
            }
            trackerViewModel.setCurrentlySelectedTracker((Tracker) marker.getTag());
            selectedTrackerViewModel.setBottomSheetVisibility(true);
            // Returning true consumes the click, so the default centering and info window do not
            // happen for tracker markers.
            return true;
        });
        // The visibility may have changed before the map existed, so the padding is applied now
        // from the current value; a null value counts as hidden.
        MapUtil.updateMapPadding(this, map, Boolean.TRUE.equals(selectedTrackerViewModel.getBottomSheetVisibility().getValue()));
        mapStateViewModel.setGoogleMap(map);
        drawTrackers();
    }

    /** A marker for each tracker with a position, and the camera taking them in. */
    private void drawTrackers() {
        if (map == null || mapStateViewModel.getCurrentState().getValue() != MapMode.MAP_STATE.TRACKERS) {
            return;
        }
        // clear removes all markers and shapes, so each draw starts from an empty map.
        map.clear();
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        boolean anyShown = false;
        for (Tracker tracker : trackers) {
            if (hasPosition(tracker)) {
                map.addMarker(new MarkerOptions().position(position(tracker)).title(tracker.getTrackerName())).setTag(tracker);
                bounds.include(position(tracker));
                anyShown = true;
            }
        }
        if (anyShown) {
            // The padding of 100 is in pixels around the bounds. If no tracker has a position, the
            // camera stays where it was.
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 100));
        }
    }

    /**
     * A tracker needs both coordinates, and (0, 0) counts as no position. Example: latitude 0.0
     * with longitude 0.0 is false, while latitude 0.0 with longitude 12.5 is true.
     */
    private static boolean hasPosition(Tracker tracker) {
        return tracker.getLatitude() != null && tracker.getLongitude() != null
                && (tracker.getLatitude() != 0 || tracker.getLongitude() != 0);
    }

    private static LatLng position(Tracker tracker) {
        return new LatLng(tracker.getLatitude(), tracker.getLongitude());
    }
}
