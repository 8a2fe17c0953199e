/*
 * Drives the map tab's tracker detail sheet end to end under Robolectric. A manager signs in, the
 * map draws six tracker markers, a marker is tapped, and one of the sheet's shortcut icons opens a
 * drawer inside the sheet's navigation host. Each test then reads the drawer's views, the map's
 * circles, markers and polylines, and the activity's map-state view model, and after a submit it
 * also reads the backend's JSON data. openMap must run first, because it sets controller and
 * activity, which every other helper reads. Two tests also check work that arrives after its
 * drawer is gone: a delayed redraw after a rotation, and a late server reply.
 */
package jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import jalsania.activities.logged_in_tabs.map.MapMode;
import jalsania.activities.logged_in_tabs.map.MapStateViewModel;
import jalsania.activities.logged_in_tabs.map.MapTabActivity;
import jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.route_replay.RouteReplayViewModel;
import jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.route_replay.model.ComputedRoute;
import jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.route_replay.model.EventMarker;
import jalsania.database.entities.trackers.Tracker;
import jalsania.testsupport.AppTestBase;
import jalsania.webservice._old_services.models.routereplay.RouteReplay;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/** Issue 10: the tracker sheet's drawers, opened from the sheet on the map tab. */
public class TrackerDrawersTest extends AppTestBase {

    /**
     * Kept so a test can drive a configuration change on the same activity instance; openMap sets
     * it.
     */
    private ActivityController<MapTabActivity> controller;
    /**
     * The activity under test; it stays null until openMap runs, so every helper below needs
     * openMap first.
     */
    private MapTabActivity activity;

    /**
     * Signs in as the manager, runs the activity through create, start and resume with setup(),
     * and takes its instance from launched; the waitFor condition holds once the map exists and
     * exactly six of its markers carry a Tracker tag.
     */
    private void openMap() throws Exception {
        signIn("manager");
        controller = Robolectric.buildActivity(MapTabActivity.class).setup();
        activity = launched(controller);
        waitFor(() -> activity.map != null && trackerMarkers() == 6);
    }

    private long trackerMarkers() {
        // Counts only markers tagged with a Tracker, so markers a drawer adds for its own content
        // are left out; assertBackToSheet relies on this count returning to six.
        return activity.map.markers.stream().filter(marker -> marker.getTag() instanceof Tracker).count();
    }

    /** Taps the tracker's marker, then the sheet's shortcut. */
    private void open(String trackerName, int shortcut) {
        // Iterates a copy, because a tap can lead the app to redraw and change the live markers
        // list while the loop runs; every marker with the name is tapped, not only the first.
        for (Marker marker : new ArrayList<>(activity.map.markers)) {
            if (trackerName.equals(marker.getTitle())) {
                activity.map.tapMarker(marker);
            }
        }
        // The shortcut belongs to the sheet for this tracker, so the click waits until the sheet's
        // title shows the tracker's name.
        waitFor(() -> trackerName.equals(text(R.id.tracker_title_text_view)));
        click(shortcut);
    }

    private NavController sheet() {
        // The navigation controller inside the tracker sheet's host fragment; its current
        // destination tells which drawer is showing.
        return NavHostFragment.findNavController(activity.getSupportFragmentManager().findFragmentById(R.id.tracker_detail_nav_host_fragment));
    }

    private Fragment drawer() {
        // The host's child manager keeps the current destination's fragment as its primary
        // navigation fragment, so view models scoped to a drawer are reached through this.
        return activity.getSupportFragmentManager().findFragmentById(R.id.tracker_detail_nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private MapMode.MAP_STATE mapState() {
        // This is the activity-scoped instance the map tab itself uses, so it reads the live
        // state; the value can be null before any state is posted.
        return ViewModelProviders.of(activity).get(MapStateViewModel.class).getCurrentState().getValue();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        // False for both INVISIBLE and GONE.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void click(int id) {
        // Idles after the click so that posted navigation and view updates have run before the
        // caller asserts.
        activity.findViewById(id).performClick();
        idle();
    }

    /** The list's rows, laid out. */
    private List<View> rows(int listId) {
        RecyclerView list = activity.findViewById(listId);
        // Gives the list an exact 1000 by 4000 pixel size and lays it out, since RecyclerView
        // creates child views only during layout; rows beyond 4000 pixels are not created, so this
        // returns the laid-out rows while count gives the adapter's full size.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private int count(int listId) {
        RecyclerView list = activity.findViewById(listId);
        // Returns -1 when the list or its adapter is missing, so a wait for 0 cannot pass on a
        // screen that has not bound its list yet.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static String text(View row, int id) {
        // Searches within one row, unlike text(int), which searches the whole activity.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Back to the sheet, with the trackers on the map again. */
    private void assertBackToSheet() {
        // The sheet destination, the TRACKERS state and six tracker markers, taken together, show
        // that a drawer left the map as it found it.
        assertEquals(R.id.tracker_detail, sheet().getCurrentDestination().getId());
        assertEquals(MapMode.MAP_STATE.TRACKERS, mapState());
        assertEquals(6, trackerMarkers());
    }

    @Test
    public void geofenceVisitsAndOneVisit() throws Exception {
        openMap();
        open("Truck 12", R.id.geofences_icon);
        // Rows are read only after the adapter reports all three of Truck 12's visits.
        waitFor(() -> count(R.id.geofence_recycler_view) == 3);
        List<View> visits = rows(R.id.geofence_recycler_view);
        assertEquals("Main St Customer", text(visits.get(0), R.id.geofence_name));
        assertEquals("45m", text(visits.get(0), R.id.geofence_duration_text_view));
        assertEquals("North Yard Gate", text(visits.get(2), R.id.geofence_name));
        // Three visits yield two circles on the map, and the list's empty message stays hidden.
        assertEquals(2, activity.map.circles.size());
        assertFalse(shown(R.id.geofence_empty_message_tv));

        // Selecting a visit navigates to its own destination, leaves a single circle and expands
        // the host sheet; the back button later collapses the sheet again.
        visits.get(0).performClick();
        idle();
        assertEquals(R.id.selectedGeofenceDrawerFragment, sheet().getCurrentDestination().getId());
        assertEquals("Main St Customer", text(R.id.selected_geofence_location_name));
        assertEquals("Truck 12", text(R.id.tracker_name));
        // The exit time is only checked to be non-empty here, unlike the Not Yet Exited case
        // further down.
        assertFalse(text(R.id.selected_geofence_exited_time).isEmpty());
        assertEquals("45m", text(R.id.selected_geofence_duration_text_view));
        assertEquals(1, activity.map.circles.size());
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, activity.hostDrawerBehavior.getState());

        // The back button returns to the visit list, not to the sheet.
        click(R.id.back_button);
        assertEquals(R.id.geofenceDrawerFragment, sheet().getCurrentDestination().getId());
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, activity.hostDrawerBehavior.getState());
        // the list fetches the visits again on its return; their fences are drawn before it is left
        waitFor(() -> !shown(R.id.geofence_loading_indicator) && activity.map.circles.size() == 2);
        // Left within half a second of a rotation: the drawer's delayed redraw finds it gone
        RuntimeEnvironment.setQualifiers("+land");
        // Rotates while the list is showing, then leaves the list with a system back press before
        // the drawer's delayed redraw runs.
        controller.configurationChange();
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        // Advances the main looper a full second, past the half-second delay, so the late redraw
        // has run before the sheet is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertBackToSheet();

        // Van 3 is still inside its fence; Pickup 7 visited none
        open("Van 3", R.id.geofences_icon);
        // Van 3 has a single visit, and its detail shows the text for a visit without an exit
        // time.
        waitFor(() -> count(R.id.geofence_recycler_view) == 1);
        rows(R.id.geofence_recycler_view).get(0).performClick();
        idle();
        assertEquals("Not Yet Exited", text(R.id.selected_geofence_exited_time));
        // A system back press returns from the visit to the list, and the list's own back button
        // returns to the sheet, so Pickup 7 can be tapped next.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        click(R.id.back_button);
        open("Pickup 7", R.id.geofences_icon);
        // With no visits, the list is hidden, the empty message shows and no circles are drawn.
        waitFor(() -> shown(R.id.geofence_empty_message_tv));
        assertEquals("No geofences found", text(R.id.geofence_empty_message_tv));
        assertFalse(shown(R.id.geofence_recycler_view));
        assertEquals(0, activity.map.circles.size());
    }

    @Test
    public void alertsOfTheDateRangeAndVideos() throws Exception {
        openMap();
        open("Truck 12", R.id.alerts_icon);
        // The map state switches to ALERTS as soon as the drawer opens, before its list has
        // loaded.
        assertEquals(MapMode.MAP_STATE.ALERTS, mapState());
        // The first two rows are compared in list order once all three alerts in the range are
        // bound.
        waitFor(() -> count(R.id.alert_recycler_view) == 3);
        List<View> alerts = rows(R.id.alert_recycler_view);
        assertEquals("Quick acceleration", text(alerts.get(0), R.id.alert_description));
        assertEquals("Hard braking", text(alerts.get(1), R.id.alert_description));
        assertEquals("2500 Guadalupe St, Austin, TX", text(alerts.get(1), R.id.alert_address));
        // A system back press here, and the drawer's back button below, both end on the sheet with
        // the trackers restored.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertBackToSheet();

        open("Van 3", R.id.alerts_icon);
        // Van 3 has no alerts in the range, so the empty view shows instead of rows.
        waitFor(() -> shown(R.id.empty_view_textview));
        click(R.id.back_button);
        assertBackToSheet();

        open("Truck 12", R.id.videos_icon);
        assertEquals("Truck 12", text(R.id.tracker_name));
        // The camera name arrives with a later fetch, so the test waits for it rather than reading
        // it at once.
        waitFor(() -> "DC-7001".equals(text(R.id.camera_text_view)));
        click(R.id.back_button);
        assertBackToSheet();
    }

    @Test
    public void usageHoursReminderIsCompleted() throws Exception {
        openMap();
        open("Generator 2", R.id.maintenance_icon);
        // Row 0 is the usage-hours oil change and row 1 the air filter, as the titles checked
        // below show.
        waitFor(() -> count(R.id.reminder_recycler_view) == 2);
        List<View> reminders = rows(R.id.reminder_recycler_view);
        assertEquals("Every 250 usage hours", text(reminders.get(0), R.id.reminder_due_text_view));

        // Units missing: the form leaves them blank; back answers false and nothing is refetched
        reminders.get(1).performClick();
        // Row 1 still opens the usage-hours form, with its interval and next-service fields left
        // empty.
        idle();
        assertEquals(R.id.usageHoursReminderDrawerFragment, sheet().getCurrentDestination().getId());
        assertEquals("Air Filter", text(R.id.title_text_view));
        assertEquals("", text(R.id.reminder_miles_text_view));
        assertEquals("", text(R.id.next_service_usage_hours_edit_text));
        click(R.id.back_button);
        // Both rows remain after back, so leaving an incomplete form removes nothing.
        assertEquals(2, count(R.id.reminder_recycler_view));

        rows(R.id.reminder_recycler_view).get(0).performClick();
        idle();
        assertEquals("Oil Change", text(R.id.title_text_view));
        assertEquals("Generator 2", text(R.id.tracker_name));
        // The interval of 250 plus the estimated 1210 hours gives the suggested next service of
        // 1460.
        assertEquals("250", text(R.id.reminder_miles_text_view));
        assertEquals("1210", text(R.id.estimated_usage_hours_text_view));
        assertEquals("1460", text(R.id.next_service_usage_hours_edit_text));
        ((EditText) activity.findViewById(R.id.cost_edit_text)).setText("45.5");
        // A decimal cost, which the backend must receive exactly.
        click(R.id.complete_button);
        // Completing returns to the reminder list, which now has one row because the completed
        // reminder is gone.
        waitFor(() -> sheet().getCurrentDestination().getId() == R.id.maintenanceFragmentDrawer && count(R.id.reminder_recycler_view) == 1);
        assertEquals("Completed Reminder", ShadowToast.getTextOfLatestToast());
        assertEquals("Air Filter", text(rows(R.id.reminder_recycler_view).get(0), R.id.reminder_service_name));
        // Reminder 0 in the backend's JSON is the oil change; it is marked seen, and its
        // completion records the cost and the next service hours.
        JsonObject oilChange = backend.data().getAsJsonObject("drawers").getAsJsonArray("reminders").get(0).getAsJsonObject();
        assertTrue(oilChange.get("seen").getAsBoolean());
        // A delta of 0 demands the exact value.
        assertEquals(45.5, oilChange.getAsJsonObject("completion").get("cost").getAsDouble(), 0);
        assertEquals(1460, oilChange.getAsJsonObject("completion").get("nextServiceUsageHours").getAsInt());

        // A mileage reminder does not open the usage-hours form
        click(R.id.back_button);
        // The test returns to the sheet before trying a different tracker.
        assertBackToSheet();
        open("Truck 12", R.id.maintenance_icon);
        waitFor(() -> count(R.id.reminder_recycler_view) == 2);
        // Truck 12's row 0 is a mileage reminder, so the destination stays on the maintenance
        // list.
        rows(R.id.reminder_recycler_view).get(0).performClick();
        idle();
        assertEquals(R.id.maintenanceFragmentDrawer, sheet().getCurrentDestination().getId());
    }

    @Test
    public void aTripStillUnderwayEndsNow() {
        // The segment started ten minutes ago (600,000 ms) and has an end time of 0, so it is
        // still underway.
        String segment = "{\"startDateTime\":" + (System.currentTimeMillis() - 600_000) + ",\"endDateTime\":0,\"travelDuration\":10}";
        // Parsed with Gson into RouteReplay from the same shape a server reply has, so buildRoute
        // sees the same fields.
        RouteReplay route = new Gson().fromJson("{\"data\":{\"driverName\":\"Truck 12\",\"segments\":[" + segment + "]}}", RouteReplay.class);
        SimpleDateFormat timeOfDay = new SimpleDateFormat("h:mm a");
        // The time of day is formatted both before and after the build, so the check still passes
        // if the minute turns in between, for example a start at 9:59 AM and a build at 10:00 AM.
        String before = timeOfDay.format(new Date());
        // A segment with no end takes its trip's end time of day from the current clock.
        String end = ComputedRoute.buildRoute(application(), route).getTrips().get(0).endTimeOfDay;
        // The end value doubles as the failure message.
        assertTrue(end, end.equals(before) || end.equals(timeOfDay.format(new Date())));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void usageHoursCompletionKeepsThePickedDayRefusesALonePointAndOutlivesTheForm() throws Exception {
        // a zone on summer time today, and a day of its winter an hour behind
        boolean newYorkSummer = TimeZone.getTimeZone("America/New_York").inDaylightTime(new Date());
        // Sydney's summer falls when New York's does not, so either branch yields a zone whose
        // offset on the picked day differs from its offset today.
        ZoneId zone = ZoneId.of(newYorkSummer ? "America/New_York" : "Australia/Sydney");
        LocalDate day = LocalDate.of(2026, newYorkSummer ? 1 : 7, 15);
        // The process default zone is saved and then replaced, because the form and the assertions
        // read the default; finally restores it so that later tests are unaffected.
        TimeZone defaultZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone(zone));
        try {
            openMap();
            open("Generator 2", R.id.maintenance_icon);
            waitFor(() -> count(R.id.reminder_recycler_view) == 2);
            rows(R.id.reminder_recycler_view).get(0).performClick();
            idle();
            click(R.id.completion_date_list_item);
            // The form shows the picker in the drawer's parent fragment manager, under this tag.
            MaterialDatePicker<Long> picker = (MaterialDatePicker<Long>) drawer().getParentFragmentManager().findFragmentByTag("Completion Date");
            // The picker hands over the picked day as a UTC midnight.
            Field listeners = MaterialDatePicker.class.getDeclaredField("onPositiveButtonClickListeners");
            // The picker's private listener set is read by reflection, and each listener is called
            // as pressing OK would call it, without driving the picker's views.
            listeners.setAccessible(true);
            for (Object listener : (Set<Object>) listeners.get(picker)) {
                ((MaterialPickerOnPositiveButtonClickListener<Long>) listener).onPositiveButtonClick(day.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli());
            }
            // The picker is closed and the looper idled, so the form shows the chosen day.
            picker.dismiss();
            idle();
            // The label must show the picked day itself: in New York in winter (UTC-5), a UTC
            // midnight is 7 PM on the day before, so formatting it as a local instant would show
            // the 14th.
            assertEquals(newYorkSummer ? "Jan 15, 2026" : "Jul 15, 2026", text(R.id.completion_date_selected_text_view));

            ((EditText) activity.findViewById(R.id.cost_edit_text)).setText(".");
            // A lone point is not a number, so the form shows a toast and stays open.
            click(R.id.complete_button);
            assertEquals("Please enter valid numbers.", ShadowToast.getTextOfLatestToast());
            assertEquals(R.id.usageHoursReminderDrawerFragment, sheet().getCurrentDestination().getId());
            // back before the reply: the reply changes no screen
            ((EditText) activity.findViewById(R.id.cost_edit_text)).setText("45.5");
            // Clicked without idling, so the back button leaves the form before the request's
            // reply is handled.
            activity.findViewById(R.id.complete_button).performClick();
            click(R.id.back_button);
            JsonObject oilChange = backend.data().getAsJsonObject("drawers").getAsJsonArray("reminders").get(0).getAsJsonObject();
            // Waits until the backend holds the completion and half a second has passed, which
            // gives the late reply time to reach the closed form.
            long replied = System.currentTimeMillis() + 500;
            waitFor(() -> oilChange.has("completion") && System.currentTimeMillis() > replied);
            // The late reply did not navigate away from the maintenance list.
            assertEquals(R.id.maintenanceFragmentDrawer, sheet().getCurrentDestination().getId());
            // dateComplete is the picked day's local midnight: in New York in winter, 00:00 at
            // UTC-5 is 05:00 UTC, which is neither the picker's UTC midnight nor an instant
            // shifted by today's UTC-4 summer offset.
            assertEquals(day.atStartOfDay(zone).toInstant().toEpochMilli(), oilChange.getAsJsonObject("completion").get("dateComplete").getAsLong());
        } finally {
            TimeZone.setDefault(defaultZone);
        }
    }

    @Test
    public void routeReplayOfTheTrackerAndOneTrip() throws Exception {
        openMap();
        // Truck 12's replay shows a summary of two trips and draws one route line.
        open("Truck 12", R.id.route_replay_icon);
        waitFor(() -> shown(R.id.route_summary_layout));
        assertEquals("2 trips, 14 mi, 0h 40m", text(R.id.route_summary_totals));
        List<View> trips = rows(R.id.trip_recycler_view);
        assertEquals(2, trips.size());
        assertEquals(1, activity.map.polylines.size());
        // 7 events, 3 good batched positions; the alerts take the place of their events
        assertEquals(10, activity.map.markers.size());
        // The computed route lives in a view model scoped to the drawer fragment, so drawer()
        // reaches the same instance the screen draws from.
        List<EventMarker> markers = ViewModelProviders.of(drawer()).get(RouteReplayViewModel.class).getComputedRoute().getValue().getAllTripEventMarkers();
        // Three of the route's event markers are typed ALERT.
        assertEquals(3, markers.stream().filter(marker -> marker.getEventType() == EventMarker.EventMarkerType.ALERT).count());

        // Selecting the second trip swaps the summary for that trip's detail and draws only its
        // four markers.
        trips.get(1).performClick();
        idle();
        assertTrue(shown(R.id.trip_detail_layout));
        assertFalse(shown(R.id.route_summary_layout));
        assertEquals("From: North Yard, 4800 Guadalupe St, Austin, TX\nTo: 600 Congress Ave, Austin, TX", text(R.id.trip_detail_addresses));
        assertEquals(4, activity.map.markers.size());

        // The back button first returns from a trip's detail to the summary with all ten markers,
        // and a system back press then leaves the drawer.
        click(R.id.back_button);
        assertTrue(shown(R.id.route_summary_layout));
        assertEquals(10, activity.map.markers.size());
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertBackToSheet();

        // Van 3's only trip is older than the date range; Truck 20's trip came without events
        open("Van 3", R.id.route_replay_icon);
        // No trip falls in the range, so the empty view shows and no marker is drawn, not even a
        // tracker's.
        waitFor(() -> shown(R.id.empty_view_textview));
        assertFalse(shown(R.id.route_summary_layout));
        assertEquals(0, activity.map.markers.size());
        click(R.id.back_button);
        open("Truck 20", R.id.route_replay_icon);
        waitFor(() -> shown(R.id.route_summary_layout));
        // A trip without events still gets its own row.
        assertEquals(1, rows(R.id.trip_recycler_view).size());

        // Generator 2's later trip stands first in the data: the trips are listed oldest first
        click(R.id.back_button);
        open("Generator 2", R.id.route_replay_icon);
        waitFor(() -> shown(R.id.route_summary_layout));
        List<View> generatorTrips = rows(R.id.trip_recycler_view);
        // Each row's details end with the trip's duration in minutes, so the 240-minute trip is
        // the older one.
        assertTrue(text(generatorTrips.get(0), R.id.trip_details).endsWith("(240m)"));
        assertTrue(text(generatorTrips.get(1), R.id.trip_details).endsWith("(180m)"));
    }
}
