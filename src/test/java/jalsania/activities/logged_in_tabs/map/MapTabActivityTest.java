/*
 * Robolectric tests of the map tab: openMap signs in, builds MapTabActivity through a kept
 * controller and waits until six tracker markers are on the map, and pick taps one tracker's
 * marker and waits for the bottom sheet's title to match. The edit tests type into the sheet's
 * AlertDialogs and check both the text shown and the JSON record stored in backend. Shortcut tests
 * click the sheet's icons and check the nav destination and MapStateViewModel state. The snapshot
 * tests run in real time through advance, since the time-outs run on java.util.Timer threads, and
 * turn the camera's power off with DashcamStandIn.setPowered to force failures, restoring it in
 * finally blocks.
 */
package jalsania.activities.logged_in_tabs.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import jalsania.activities.logged_in_tabs._tab_generic.TrackerViewModel;
import jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.camera.snapshot.SnapshotLiveViewModel;
import jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.camera.snapshot.SnapshotViewerFragment;
import jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.troubleshoot.TroubleShootBottomSheetDialog;
import jalsania.database.entities.trackers.Tracker;
import jalsania.testsupport.AppTestBase;
import jalsania.webservice.authorized.camera.owl_snapshot.SnapshotWebServiceHandler;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import dashcam.DashcamStandIn;

/** Issues 9 and 12: the map tab's trackers, the tracker sheet, its edits and camera snapshots. */
public class MapTabActivityTest extends AppTestBase {

    /**
     * Kept so the rotation test can call configurationChange and check that the same activity
     * instance survives.
     */
    private ActivityController<MapTabActivity> controller;
    private MapTabActivity activity;

    /**
     * Each call replaces controller and activity, so a test that opens the map twice must finish
     * the first activity itself.
     */
    private void openMap(String user) throws Exception {
        signIn(user);
        controller = Robolectric.buildActivity(MapTabActivity.class).setup();
        activity = launched(controller);
        waitFor(() -> activity.map != null && trackerMarkers() == 6);
    }

    private long trackerMarkers() {
        // Only markers tagged with a Tracker count, so any other markers on the map do not change
        // the total of 6.
        return activity.map.markers.stream().filter(marker -> marker.getTag() instanceof Tracker).count();
    }

    /** Taps the tracker's marker and waits for its sheet, with its camera looked up. */
    private void pick(String trackerName) {
        // Every marker whose title matches is tapped; if none matches, nothing is tapped and the
        // wait for the title below cannot succeed.
        for (Marker marker : activity.map.markers) {
            if (marker.getTitle().equals(trackerName)) {
                assertTrue(activity.map.tapMarker(marker));
            }
        }
        waitFor(() -> trackerName.equals(text(R.id.tracker_title_text_view)));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private JsonObject stored(String array, String field, long value) {
        return backend.findById(array, field, value);
    }

    /** Types into the open edit dialog and saves. */
    private void typeAndSave(String typed) {
        // The newest dialog must be the edit AlertDialog holding editText, or the cast or the
        // lookup fails.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText(typed);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private RecyclerView dialogList() {
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.group_recycler_view);
        // The dialog's list gets a fixed size and a layout pass so that its rows exist as children
        // for checkRow and getChildAt.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private void checkRow(RecyclerView list, String title) {
        // Clicks the checkbox of each laid-out row whose title matches; with no match nothing is
        // clicked and the later assertions fail.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.option_title_text_view)).getText().toString().equals(title)) {
                row.findViewById(R.id.checkbox_row_detail_option).performClick();
            }
        }
        idle();
    }

    private NavController sheetNavigation() {
        // The sheet's destinations live in the nav host fragment inside the activity, not in the
        // activity's own navigation.
        return NavHostFragment.findNavController(activity.getSupportFragmentManager().findFragmentById(R.id.tracker_detail_nav_host_fragment));
    }

    @Test
    public void trackersOnTheMapOpenTheirSheet() throws Exception {
        openMap("manager");
        // The camera's bounds must contain every marker's position, trackers and any others alike.
        assertNotNull(activity.map.camera.bounds);
        for (Marker marker : activity.map.markers) {
            assertTrue(activity.map.camera.bounds.contains(marker.getPosition()));
        }
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, activity.hostDrawerBehavior.getState());

        pick("Truck 12");
        // Picking moves the sheet from hidden to collapsed, showing the fields below.
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, activity.hostDrawerBehavior.getState());
        assertEquals("42 mph NE", text(R.id.speed_direction_text_view));
        assertEquals("100%", text(R.id.battery_text_view));
        assertEquals("3/4", text(R.id.fuel_text_view));
        assertTrue(shown(R.id.fuel_field));
        assertFalse(shown(R.id.temperature_field));
        assertEquals("Dan Fisher", text(R.id.driver_title_label_name));
        // The group and camera names arrive in a later lookup than the tracker itself, so they are
        // waited for.
        waitFor(() -> "North Yard".equals(text(R.id.group_title_label_name)));
        assertEquals("Ford F-150 2022", text(R.id.vehicle_make_model_year_label_name));
        waitFor(() -> "DC-7001".equals(text(R.id.camera_title_label_name)));
        assertEquals("48,210", text(R.id.odometer_title_label_name));
        assertEquals("500 E Cesar Chavez St, Austin, TX", text(R.id.address_text_view));
        assertEquals("1FTFW1E50NFA00012", text(R.id.vin_title_label_name));
        assertEquals("Box truck", text(R.id.notes_title_label_name));
        assertTrue(text(R.id.ping_time_text_view).length() > 0);

        // A temperature sensor takes the fuel's place, coloured by its band.
        pick("Van 3");
        // A temperature sensor reading of 28.5°F is expected to fall in the cold band, and Pickup
        // 7's reading in the band shown red.
        assertEquals("28.5°F", text(R.id.temperature_top_text_view));
        assertTrue(shown(R.id.temperature_field));
        assertFalse(shown(R.id.fuel_field));
        assertEquals(activity.getColor(R.color.temperature_cold), ((TextView) activity.findViewById(R.id.temperature_top_text_view)).getCurrentTextColor());
        waitFor(() -> "Unassigned".equals(text(R.id.camera_title_label_name)));
        pick("Pickup 7");
        assertEquals(activity.getColor(R.color.alerts_red), ((TextView) activity.findViewById(R.id.temperature_top_text_view)).getCurrentTextColor());
        assertEquals("None", text(R.id.odometer_title_label_name));

        // Rotation keeps the activity; the sheet's fragment pads the map for the new height.
        int portraitPadding = activity.map.padding[3];
        RuntimeEnvironment.setQualifiers("+land");
        // The "+land" qualifier plus configurationChange rotate the screen; assertSame then proves
        // the activity was not recreated.
        controller.configurationChange();
        idle();
        assertSame(activity, controller.get());
        assertNotEquals(portraitPadding, activity.map.padding[3]);
        // The expected padding is half the display height; for example, a 1080 px high landscape
        // display gives 540.
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels / 2, activity.map.padding[3]);

        click(R.id.selected_tracker_bottom_sheet_close_button);
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, activity.hostDrawerBehavior.getState());
        // Closing the sheet clears the selected tracker and puts the map back into the TRACKERS
        // state.
        assertNull(ViewModelProviders.of(activity).get(TrackerViewModel.class).getCurrentlySelectedTrackerNotLiveData());
        assertEquals(MapMode.MAP_STATE.TRACKERS, ViewModelProviders.of(activity).get(MapStateViewModel.class).getCurrentState().getValue());
    }

    @Test
    public void editsAreSavedAndShown() throws Exception {
        openMap("manager");
        pick("Van 3");

        click(R.id.tracker_button);
        typeAndSave("Van Three");
        waitFor(() -> "Van Three".equals(text(R.id.tracker_title_text_view)));
        // The stored record for driver 1002 gets the whole typed name as vehicleName and its last
        // word, "Three", as driverLastName.
        assertEquals("Van Three", stored("trackers", "driverId", 1002).get("vehicleName").getAsString());
        assertEquals("Three", stored("trackers", "driverId", 1002).get("driverLastName").getAsString());

        click(R.id.notes_button);
        typeAndSave("Cold chain");
        waitFor(() -> "Cold chain".equals(text(R.id.notes_title_label_name)));
        click(R.id.vin_button);
        typeAndSave("1FTBW2CM5HKA99999");
        waitFor(() -> "1FTBW2CM5HKA99999".equals(text(R.id.vin_title_label_name)));
        click(R.id.odometer_button);
        typeAndSave("1234567");
        // The odometer is shown with thousands separators, "1,234,567", but stored as plain
        // digits.
        waitFor(() -> "1,234,567".equals(text(R.id.odometer_title_label_name)));
        assertEquals("1234567", stored("trackers", "driverId", 1002).get("estimatedOdometer").getAsString());

        // Refused odometers leave the tracker as it was.
        click(R.id.odometer_button);
        // "12,000" is refused for its comma and 10,000,001 for being one over the 10,000,000
        // limit; each shows its own toast.
        typeAndSave("12,000");
        assertEquals("Odometer must be numbers only", ShadowToast.getTextOfLatestToast());
        click(R.id.odometer_button);
        typeAndSave("10000001");
        assertEquals("Odometer must be between 0 and 10,000,000", ShadowToast.getTextOfLatestToast());
        // The short sleep and idle give any save that was wrongly started time to land before
        // checking that nothing changed.
        Thread.sleep(200);
        idle();
        assertEquals("1,234,567", text(R.id.odometer_title_label_name));
        assertEquals("1234567", stored("trackers", "driverId", 1002).get("estimatedOdometer").getAsString());

        // One group of Room's groups, without "All".
        click(R.id.group_button);
        // Three groups are listed, "All" not among them; the list fills after the dialog opens, so
        // the count is polled.
        waitFor(() -> dialogList().getAdapter().getItemCount() == 3);
        RecyclerView groups = dialogList();
        checkRow(groups, "Equipment");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Equipment".equals(text(R.id.group_title_label_name)));
        // Choosing Equipment stores groupId 3 in the tracker's record.
        assertEquals(3, stored("trackers", "driverId", 1002).get("groupId").getAsLong());
    }

    @Test
    public void cameraIsAssignedFromTheList() throws Exception {
        openMap("manager");
        pick("Truck 12");
        click(R.id.camera_button);
        // Waits for both the adapter count and the laid-out children, since checkRow walks the
        // children.
        waitFor(() -> dialogList().getAdapter().getItemCount() == 3 && dialogList().getChildCount() == 3);
        RecyclerView cameras = dialogList();
        // The first row's checkbox becomes checked once the current assignment has loaded;
        // checking another row before that could be overwritten.
        waitFor(() -> {
            View first = dialogList().getChildAt(0);
            return ((android.widget.CheckBox) first.findViewById(R.id.checkbox_row_detail_option)).isChecked();
        });
        checkRow(cameras, "DC-7003");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "DC-7003".equals(text(R.id.camera_title_label_name)));
        // Assigning DC-7003 to tracker 1001 links that camera and clears the trackerId of DC-7001,
        // its previous camera.
        assertEquals(1001, stored("cameras", "accessory", 7003).get("trackerId").getAsLong());
        assertTrue(stored("cameras", "accessory", 7001).get("trackerId").isJsonNull());
    }

    @Test
    public void addressTroubleshootAndShortcuts() throws Exception {
        openMap("manager");
        pick("Truck 12");
        assertFalse(shown(R.id.troubleshoot_icon));

        click(R.id.address_share_button);
        Intent geo = shadowOf(activity).getNextStartedActivity();
        // The share button starts a geo URI with the tracker's latitude and longitude, also as the
        // query, aimed at the maps app package.
        assertEquals(Uri.parse("geo:30.2672,-97.7431?q=30.2672,-97.7431"), geo.getData());
        assertEquals("com.google.android.apps.maps", geo.getPackage());

        // Van 8 reports no status: the troubleshoot sheet tells its name and last update.
        pick("Van 8");
        // The troubleshoot icon shows only for a tracker reporting no status, as Van 8 does and
        // Truck 12 does not.
        assertTrue(shown(R.id.troubleshoot_icon));
        click(R.id.troubleshoot_icon);
        // The sheet is found by the tag it is shown under, "troubleshoot bottom sheet".
        TroubleShootBottomSheetDialog troubleshoot = (TroubleShootBottomSheetDialog) activity.getSupportFragmentManager().findFragmentByTag("troubleshoot bottom sheet");
        assertEquals("Van 8", ((TextView) troubleshoot.getView().findViewById(R.id.troubleshoot_tracker_name)).getText().toString());
        assertTrue(((TextView) troubleshoot.getView().findViewById(R.id.troubleshoot_last_update)).getText().toString().startsWith("Last update: "));
        troubleshoot.dismiss();
        idle();

        MapStateViewModel mapState = ViewModelProviders.of(activity).get(MapStateViewModel.class);
        // Each row holds an icon id, the nav destination it must open and the ordinal of the
        // expected map state, turned back into the enum with values(); both report icons lead to
        // REPORTS.
        int[][] shortcuts = {
                {R.id.geofences_icon, R.id.geofenceDrawerFragment, MapMode.MAP_STATE.GEOFENCE.ordinal()},
                {R.id.route_replay_icon, R.id.routeReplayFragment, MapMode.MAP_STATE.ROUTE_REPLAY.ordinal()},
                {R.id.alerts_icon, R.id.alertsDrawerFragment, MapMode.MAP_STATE.ALERTS.ordinal()},
                {R.id.maintenance_icon, R.id.maintenanceFragmentDrawer, MapMode.MAP_STATE.MAINTENANCE.ordinal()},
                {R.id.miles_report_icon, R.id.milesTripReportDrawerFragment, MapMode.MAP_STATE.REPORTS.ordinal()},
                {R.id.stops_report_icon, R.id.stopTripReportDrawerFragment, MapMode.MAP_STATE.REPORTS.ordinal()}};
        // Each round clicks the icon, checks the destination and state, checks the tracker markers
        // are gone, then pops back, sets TRACKERS and expects all 6 markers again.
        for (int[] shortcut : shortcuts) {
            click(shortcut[0]);
            assertEquals(shortcut[1], sheetNavigation().getCurrentDestination().getId());
            assertEquals(MapMode.MAP_STATE.values()[shortcut[2]], mapState.getCurrentState().getValue());
            assertEquals(0, trackerMarkers());
            sheetNavigation().popBackStack();
            idle();
            // The state is set back to TRACKERS by the test after popping, so the next icon starts
            // from the tracker view.
            mapState.setCurrentState(MapMode.MAP_STATE.TRACKERS);
            idle();
            assertEquals(6, trackerMarkers());
        }
    }

    @Test
    public void shortcutsFollowTheRole() throws Exception {
        openMap("driver");
        pick("Truck 12");
        for (int id : new int[]{R.id.miles_report_icon, R.id.safety_report_icon, R.id.idling_report_icon, R.id.stops_report_icon,
                R.id.maintenance_icon, R.id.alerts_icon}) {
            // A driver sees none of the report, maintenance or alerts icons, but does see
            // geofences.
            assertFalse(shown(id));
        }
        assertTrue(shown(R.id.geofences_icon));
        // Finished before openMap replaces the controller and activity for the next role.
        activity.finish();

        openMap("nogeofences");
        pick("Truck 12");
        assertFalse(shown(R.id.geofences_icon));
        assertTrue(shown(R.id.idling_report_icon));
    }

    private SnapshotLiveViewModel snapshots() {
        return ViewModelProviders.of(activity).get(SnapshotLiveViewModel.class);
    }

    private Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns the newest dialog only while it shows, so null means none is open or the last
        // was dismissed.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private String message(Dialog dialog) {
        // android.R.id.message is the platform id of the message view in AlertDialog and
        // ProgressDialog.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private SnapshotViewerFragment viewer() {
        // Null means the snapshot viewer fragment is not attached, for example after pressing
        // back.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SnapshotViewerFragment) {
                return (SnapshotViewerFragment) fragment;
            }
        }
        return null;
    }

    /** Lets the seconds pass in real time, idling the main looper: the snapshot time-outs are java.util.Timer's. */
    private static void advance(int seconds) throws InterruptedException {
        // For example, advance(16) loops for about 16 s, idling every 20 ms so work posted from
        // the Timer threads to the main looper runs as it would on a device.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    /** Opens Truck 12's camera snapshots as the manager, once the first is shown. */
    private void openTruck12sSnapshots() throws Exception {
        openMap("manager");
        pick("Truck 12");
        waitFor(() -> shown(R.id.snapshot_button));
        click(R.id.snapshot_button);
        // The viewer only appears once the first snapshot has been received, so this also waits
        // for that snapshot.
        waitFor(() -> viewer() != null && viewer().getView() != null);
    }

    @Test
    public void snapshotsOfBothSidesAreShownAndShared() throws Exception {
        openTruck12sSnapshots();
        // "Connecting to camera" was shown until the first snapshot came.
        Dialog connecting = ShadowDialog.getLatestDialog();
        // The latest dialog is the connecting ProgressDialog, which must no longer be showing now
        // that the image is in.
        assertTrue(connecting instanceof android.app.ProgressDialog);
        assertNull(showingDialog());
        ImageView image = viewer().getView().findViewById(R.id.snapshot_image_view);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        assertTrue(((TextView) viewer().getView().findViewById(R.id.title_textview)).getText().toString().startsWith("Snapshot ("));
        // The outside image data is kept to detect when the inside image replaces it.
        String outside = snapshots().getLatestSnapshotNotLiveData().getData();

        // "Switching cameras" shows until the inside's snapshot comes.
        viewer().getView().findViewById(R.id.inside_radio_button).performClick();
        waitFor(() -> showingDialog() == null && !outside.equals(snapshots().getLatestSnapshotNotLiveData().getData()));
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog);
        // Switching cameras shows a new ProgressDialog rather than reusing the connecting one.
        assertNotSame(connecting, ShadowDialog.getLatestDialog());
        assertTrue(viewer().getView().findViewById(R.id.share_button).isEnabled());

        viewer().getView().findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT; the shared image is a content
        // URI from the file provider.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.agilissystems.provider", shared.getAuthority());
        // The PNG is written to my_images/dashcam_snapshot.png in the external cache directory and
        // must not be empty.
        assertTrue(new File(activity.getExternalCacheDir(), "my_images/dashcam_snapshot.png").length() > 0);

        viewer().getView().findViewById(R.id.back_button).performClick();
        idle();
        // Back removes the viewer, leaves no back stack entry and clears the latest snapshot.
        assertNull(viewer());
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertNull(snapshots().getLatestSnapshotNotLiveData());
    }

    @Test
    public void twoRequestsInARowLeaveNoTimeOutBehind() throws Exception {
        openTruck12sSnapshots();
        // Both are answered: the first request's time-out does not fail the camera 15 s later,
        // nor does the connection time out once connected.
        snapshots().requestSnapshot(SnapshotWebServiceHandler.CAMERA_POSITION.INSIDE);
        // Two requests are sent back to back; advancing 16 s passes the 15 s time-out, and both
        // statuses must still read Success and Connected.
        snapshots().requestSnapshot(SnapshotWebServiceHandler.CAMERA_POSITION.OUTSIDE);
        advance(16);
        assertEquals(SnapshotWebServiceHandler.SnapshotStatus.Success, snapshots().getSnapshotStatus().getValue());
        assertEquals(SnapshotWebServiceHandler.ConnectionStatus.Connected, snapshots().getConnectionStatus().getValue());
    }

    @Test
    public void aCameraThatDoesNotAnswerTimesOut() throws Exception {
        openMap("manager");
        pick("Truck 12");
        // After a drawer's round trip the sheet's view is new; its snapshot observers are not doubled.
        click(R.id.geofences_icon);
        // The round trip through the geofences drawer gives the sheet a new view, which
        // re-registers its snapshot observers.
        sheetNavigation().popBackStack();
        idle();
        waitFor(() -> shown(R.id.snapshot_button));
        // With the camera unpowered, requests get no answer until the finally block turns it back
        // on.
        DashcamStandIn.setPowered("DC-7001", false);
        try {
            // A try given up before its 15 s does not end the next one early.
            click(R.id.snapshot_button);
            waitFor(() -> snapshots().getSnapshotStatus().getValue() == SnapshotWebServiceHandler.SnapshotStatus.Fetching && showingDialog() != null);
            ((android.app.ProgressDialog) showingDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // The first try is cancelled and 10 s pass; resetting the status to null lets the next
            // click start a fresh request.
            advance(10);
            snapshots().updateSnapshotStatus(null);
            click(R.id.snapshot_button);
            waitFor(() -> snapshots().getSnapshotStatus().getValue() == SnapshotWebServiceHandler.SnapshotStatus.Fetching && showingDialog() != null);
            Dialog connecting = showingDialog();
            // At 6 s into the second try, 16 s have passed since the first began, so a leftover 15
            // s timer from the first would already have closed this dialog.
            advance(6);
            assertTrue(connecting.isShowing());
            // Allows 20 s, enough for the second try's own 15 s time-out to end it with the retry
            // message.
            waitFor(() -> !connecting.isShowing(), 20); // a time-out takes 15 s
            assertEquals("Please try again later.", message(showingDialog()));
            assertNull(viewer());
        } finally {
            // Power is restored in finally so the second half of the test, or a failing assertion,
            // does not leave the camera off.
            DashcamStandIn.setPowered("DC-7001", true);
        }

        // A side that does not answer ends in the failure message.
        showingDialog().dismiss();
        click(R.id.snapshot_button);
        waitFor(() -> viewer() != null && viewer().getView() != null);
        DashcamStandIn.setPowered("DC-7001", false);
        try {
            // Switching to the inside camera while unpowered leaves that side unanswered, ending
            // the switching dialog with the failure message.
            viewer().getView().findViewById(R.id.inside_radio_button).performClick();
            idle();
            Dialog switching = showingDialog();
            waitFor(() -> !switching.isShowing(), 20);
            // Exactly one showing dialog carries the power message; observers registered twice on
            // the new sheet view would show it twice.
            assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog.isShowing()
                    && message(dialog).equals("Please ensure that the camera is powered on and has cellular signal.")).count());
        } finally {
            DashcamStandIn.setPowered("DC-7001", true);
        }
    }
}
