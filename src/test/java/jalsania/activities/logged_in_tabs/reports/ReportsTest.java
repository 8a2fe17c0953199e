/*
 * Tests the Reports tab and the map tab's report drawers against the backend data a signed-in user
 * sees. Each test opens a screen, puts the global filter into a known state, then walks the
 * fragments stacked on the activity: the summary, a report's tracker list, and a tracker's trip
 * report, whose view model holds the map it draws on. The top screen is taken to be the last
 * fragment added, and rows are read by laying out the first RecyclerView under it. openReports and
 * openMap set the default filter, and leaveTheDefaultFilter sets it again after each test.
 */
package jalsania.activities.logged_in_tabs.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import jalsania.activities.logged_in_tabs._tab_generic.TabActivity;
import jalsania.activities.logged_in_tabs.map.MapTabActivity;
import jalsania.activities.logged_in_tabs.reports.all_trackers.ReportAllTrackersFragment;
import jalsania.activities.logged_in_tabs.reports.model.Report;
import jalsania.activities.logged_in_tabs.reports.trip_report.TripReportViewModel;
import jalsania.activities.logged_in_tabs.reports.trip_report.idling.TripIdlingReportViewModel;
import jalsania.activities.logged_in_tabs.reports.trip_report.miles.TripMilesReportViewModel;
import jalsania.activities.logged_in_tabs.reports.trip_report.stops.TripStopReportViewModel;
import jalsania.activities.logged_in_tabs.reports.trip_report.usage_hours.TripUsageHoursReportViewModel;
import jalsania.database.entities.global_filter_preset.GlobalFilterPreset;
import jalsania.database.entities.global_filter_preset.fields.date_filter.DateFilterOptions.DATE_RANGE_OPTION;
import jalsania.database.entities.trackers.Tracker;
import jalsania.testsupport.AppTestBase;
import jalsania.webservice._old_services.models.reports.AggregatedAssetTrackerDriverSummary;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Issue 11: the Reports tab (summary, a report's trackers, a tracker's trip report) and the map's report drawers. */
public class ReportsTest extends AppTestBase {

    /**
     * The toast text shown when a tracker has no report data in the selected range.
     */
    private static final String NO_DATA = "This tracker has no report data with the current date range";

    /**
     * The Reports or map activity under test; preset() and defaultFilter read its global filter
     * view model, so it must be set before they run.
     */
    private TabActivity activity;

    private void openReports(String userName) throws Exception {
        signIn(userName);
        activity = launch(ReportsTabActivity.class);
        // Waits for a preset that lists all six trackers, because defaultFilter selects all of
        // them.
        waitFor(() -> preset() != null && preset().trackerFilter.getAllTrackers().size() == 6);
        defaultFilter();
        // The summary is ready once its five report rows are bound.
        waitFor(() -> count(activity.findViewById(R.id.reports_recycler)) == 5);
    }

    /**
     * All groups and trackers over the last 30 days. The preset outlives a test: ViewModelProvider's
     * AndroidViewModelFactory keeps the first test's Application, and so its database.
     */
    private void defaultFilter() {
        activity.globalFilterViewModel.updateDateSelected(DATE_RANGE_OPTION.Last_30_Days);
        activity.globalFilterViewModel.updateGroupSelectedOptions(new ArrayList<>(List.of(0L)));
        activity.globalFilterViewModel.selectAllTrackersInTrackerFilter();
        // The updates reach the preset asynchronously, so all three fields are checked together
        // before any test relies on them.
        waitFor(() -> preset().dateFilter.selectedOption == DATE_RANGE_OPTION.Last_30_Days
                && preset().groupFilter.selectedGroupIds.equals(List.of(0L))
                && preset().trackerFilter.getSelectedTrackers().size() == 6);
    }

    @After
    public void leaveTheDefaultFilter() {
        // Skipped when no activity was launched, since defaultFilter needs one.
        if (activity != null) {
            defaultFilter();
        }
    }

    private GlobalFilterPreset preset() {
        // Can be null until the view model has loaded a preset.
        return activity.globalFilterViewModel.getCurrentlySelectedPresetFilter().getValue();
    }

    /** The view of the fragment added last: the screen on top (the summary when there is none). */
    private View top() {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // With no fragments on the stack, the summary's root view serves as the top screen.
        return fragments.isEmpty() ? activity.findViewById(R.id.all_reports_root_view) : fragments.get(fragments.size() - 1).requireView();
    }

    private static int count(View list) {
        RecyclerView recycler = (RecyclerView) list;
        // Returns -1 for a missing list or one without an adapter, so a cleared trip report reads
        // -1 rather than 0.
        return recycler == null || recycler.getAdapter() == null ? -1 : recycler.getAdapter().getItemCount();
    }

    /** The laid-out rows of the first list under root. */
    private static List<View> rows(View root) {
        RecyclerView list = findList(root);
        // The exact 1080 by 10000 pixel size makes RecyclerView lay out its children, and only
        // rows within that height are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static RecyclerView findList(View view) {
        // Depth-first in child order: the first RecyclerView found is returned, or null when the
        // tree has none, in which case rows() fails on it.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        // The instanceof test in the condition ends the loop at once for a plain View.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row whose title (report, tracker or leg) is the text; clicks it. */
    private void open(String title) {
        // Checks both the report or tracker title and the leg title of each row, clicks the first
        // match and idles; a missing row fails the test.
        for (View row : rows(top())) {
            for (int id : new int[]{R.id.report_item_title, R.id.trip_item_title}) {
                if (row.findViewById(id) != null && text(row, id).equals(title)) {
                    row.performClick();
                    idle();
                    return;
                }
            }
        }
        fail("No row " + title);
    }

    private List<String> column(View root, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(root)) {
            texts.add(text(row, id));
        }
        return texts;
    }

    private void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** Picks a date option through the screen's date pill. */
    private void pickDate(View screen, String option) {
        // Opens the date options over the screen and checks the box of the matching option; a back
        // press then closes the options.
        click(screen, R.id.date_range_quick_filter_button);
        for (View row : rows(top())) {
            TextView title = row.findViewById(R.id.custom_title);
            if (title != null && title.getText().toString().equals(option)) {
                ((CheckBox) row.findViewById(R.id.checkbox_row_detail_option)).performClick();
            }
        }
        idle();
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
    }

    /** Opens a tracker's trip report from the summary and waits for its legs. */
    private void openTripReport(String report, String tracker, int legs) {
        // The report row opens its tracker list and the tracker row opens the trip report; the
        // wait is on the number of legs.
        open(report);
        open(tracker);
        waitFor(() -> count(top().findViewById(R.id.trip_report_listview)) == legs);
    }

    /** Back from a trip report to the summary. */
    private void backToSummary() {
        // The first press leaves the trip report and the second leaves the tracker list, so no
        // fragments should remain.
        activity.getOnBackPressedDispatcher().onBackPressed();
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }

    /** The view model of the trip report on top, which is the screen's own. */
    private <V extends TripReportViewModel<?, ?>> V tripReport(Class<V> viewModel) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // The view model is scoped to the top fragment, so this returns the instance that screen
        // uses rather than a new one.
        return ViewModelProviders.of(fragments.get(fragments.size() - 1)).get(viewModel);
    }

    private GoogleMap map(Class<? extends TripReportViewModel<?, ?>> viewModel) {
        // The map that this view model draws its legs on.
        return tripReport(viewModel).map;
    }

    @Test
    public void summaryOpensAReportsTrackersWhichSortAndFollowTheDateRange() throws Exception {
        openReports("manager");
        View summary = activity.findViewById(R.id.reports_recycler);
        // The reports are listed in this order over the last 30 days, and their values load after
        // the titles.
        assertEquals(List.of("Miles", "Stops", "Idling", "Safety", "Usage Hours"), column(summary, R.id.report_item_title));
        waitFor(() -> column(summary, R.id.report_item_value).equals(List.of("35.0 mi", "4 stops", "18 min", "7 events", "7.0 h")));
        // Usage Hours covers a single tracker.
        assertEquals(List.of("5 trackers", "5 trackers", "5 trackers", "5 trackers", "1 trackers"), column(summary, R.id.report_item_detail));

        open("Stops");
        // Opening a report adds the tracker list as the first fragment.
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof ReportAllTrackersFragment);
        assertEquals("Stops Report", text(top(), R.id.toolbar_title));
        assertEquals("Stops", text(top(), R.id.sub_header_title));
        // Rows start in name order.
        waitFor(() -> column(top(), R.id.report_item_title).equals(List.of("Pickup 7", "Truck 12 (Dan Fisher)", "Truck 20 (Sam Ortiz)", "Van 3", "Van 8")));
        assertEquals(List.of("1 stops", "2 stops", "0 stops", "0 stops", "1 stops"), column(top(), R.id.report_item_value));

        // dispatch is on for this manager: the vehicles with an app driver come first
        click(top(), R.id.sort_filter_button);
        // Driver is the preselected sort, and under it the vehicles with a driver move ahead.
        assertEquals("Driver", text(top(), R.id.sort_filter_selected_value));
        waitFor(() -> column(top(), R.id.report_item_title).equals(List.of("Truck 12 (Dan Fisher)", "Truck 20 (Sam Ortiz)", "Pickup 7", "Van 3", "Van 8")));

        // Pickup 7's only trip was ten days ago; the summary below follows too
        pickDate(top(), "Last 7 Days");
        // Pickup 7 drops from 1 stop to 0 while the Driver order stays, so the summary's Stops
        // total goes from 4 (1 + 2 + 0 + 0 + 1) to 3 (2 + 0 + 0 + 0 + 1).
        waitFor(() -> column(top(), R.id.report_item_value).equals(List.of("2 stops", "0 stops", "0 stops", "0 stops", "1 stops")));
        assertEquals("Last 7 Days", text(top(), R.id.date_quick_filter_selected_date));
        // The filter button is marked selected after the range change.
        assertTrue(top().findViewById(R.id.global_filter_button).isSelected());
        waitFor(() -> column(summary, R.id.report_item_value).get(1).equals("3 stops"));

        // the same range with only the South Yard's group: Truck 20 and Van 8
        activity.globalFilterViewModel.updateGroupSelectedOptions(new ArrayList<>(List.of(2L)));
        waitFor(() -> column(top(), R.id.report_item_title).equals(List.of("Truck 20 (Sam Ortiz)", "Van 8")));

        // The back button empties the fragment stack, which returns to the summary.
        click(top(), R.id.back_button);
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void withoutDispatchTheRowsNameTheVehiclesAndDoNotSort() throws Exception {
        openReports("nogeofences");
        open("Miles");
        // For this user, the titles carry no driver name and stay in name order, and the sort
        // control is gone.
        assertEquals(List.of("Pickup 7", "Truck 12", "Truck 20", "Van 3", "Van 8"), column(top(), R.id.report_item_title));
        assertEquals(View.GONE, top().findViewById(R.id.sort_filter_background_view).getVisibility());
    }

    @Test
    public void aTrackersTripReportsListTheirLegsAndDrawTheSelectedOne() throws Exception {
        openReports("manager");
        openTripReport("Stops", "Truck 12 (Dan Fisher)", 2);
        assertEquals("Truck 12 (Dan Fisher)", text(top(), R.id.toolbar_title));
        // The stops map marks the first leg's stop; clicking the second row redraws it with only
        // that leg's marker, without any idle in between.
        GoogleMap stopsMap = map(TripStopReportViewModel.class);
        assertEquals("North Yard, 4800 Guadalupe St, Austin, TX", stopsMap.markers.get(0).getTitle());
        rows(top()).get(1).performClick();
        assertEquals(1, stopsMap.markers.size());
        assertEquals("600 Congress Ave, Austin, TX", stopsMap.markers.get(0).getTitle());

        // back along the way: the trip report, then the report's trackers
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        // One back press leaves the trip report for the tracker list, and that list's back button
        // returns to the summary.
        assertEquals("Stops Report", text(top(), R.id.toolbar_title));
        click(top(), R.id.back_button);

        openTripReport("Miles", "Truck 12 (Dan Fisher)", 2);
        GoogleMap milesMap = map(TripMilesReportViewModel.class);
        // the first trip's route: its recorded and batched positions, from its start to its stop
        waitFor(() -> milesMap.polylines.size() == 1);
        // Six points run from the first trip's start to its stop.
        List<LatLng> route = milesMap.polylines.get(0).getPoints();
        assertEquals(new LatLng(30.2672, -97.7431), route.get(0));
        assertEquals(new LatLng(30.2849, -97.7341), route.get(route.size() - 1));
        assertEquals(6, route.size());
        assertTrue(column(top(), R.id.trip_item_detail).get(0).startsWith("9.0 mi - 25 min"));
        rows(top()).get(1).performClick();
        // The second leg's line starts at the point where the first leg's line ended.
        waitFor(() -> milesMap.polylines.size() == 1 && milesMap.polylines.get(0).getPoints().get(0).equals(new LatLng(30.2849, -97.7341)));
        backToSummary();

        openTripReport("Safety", "Van 8", 1);
        // Safety legs list their event counts and the top speed.
        assertEquals("Speeding 2 - Hard braking 1 - Quick acceleration 1 - Top speed 67 mph", column(top(), R.id.trip_item_detail).get(0));
        backToSummary();

        openTripReport("Usage Hours", "Generator 2", 2);
        assertEquals("3.0 h - Equipment Yard, 1200 E 51st St, Austin, TX", column(top(), R.id.trip_item_detail).get(0));
        // The usage-hours map draws one line once a trip is selected.
        waitFor(() -> tripReport(TripUsageHoursReportViewModel.class).getSelectedTrip().getValue() != null);
        assertEquals(1, map(TripUsageHoursReportViewModel.class).polylines.size());
        backToSummary();

        // a date range without Pickup 7's idling: a toast tells, and the list and map are cleared
        openTripReport("Idling", "Pickup 7", 1);
        assertEquals("Airport Blvd at 38th St, Austin, TX", map(TripIdlingReportViewModel.class).markers.get(0).getTitle());
        // Changing the range inside the trip report refetches; with nothing in range, a toast
        // shows, the adapter is removed and the markers are cleared.
        pickDate(top(), "Last 7 Days");
        waitFor(() -> NO_DATA.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Last 7 Days", text(top(), R.id.date_quick_filter_selected_date));
        assertEquals(-1, count(top().findViewById(R.id.trip_report_listview)));
        assertTrue(map(TripIdlingReportViewModel.class).markers.isEmpty());
    }

    @Test
    public void aTrackersTripReportShowsNothingOfTheTrackerOpenedBefore() throws Exception {
        openReports("manager");
        openTripReport("Stops", "Truck 12 (Dan Fisher)", 2);
        // Back to the Stops tracker list after Truck 12's trip report was shown.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        // Truck 20 made no stops
        open("Truck 20 (Sam Ortiz)");
        // The list reads -1, so none of Truck 12's legs carry over into Truck 20's report.
        waitFor(() -> NO_DATA.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(-1, count(top().findViewById(R.id.trip_report_listview)));
        backToSummary();

        // The stand-in's fleet has one asset; another, as the summary lists it, ran none in the range
        openTripReport("Usage Hours", "Generator 2", 2);
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        // Calls the tracker list's selection handler directly, with a summary parsed from JSON, as
        // a row for Van 3 would.
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        ((ReportAllTrackersFragment) fragments.get(fragments.size() - 1)).onReportAssetSelected(new Gson().fromJson(
                "{\"driverId\": 1002, \"driverName\": \"Van 3\"}", AggregatedAssetTrackerDriverSummary.class), Report.ReportType.Usage_Hours);
        idle();
        // The list has no adapter right away and still has none after the trip reports arrive, so
        // Generator 2's legs never show for Van 3.
        assertEquals(-1, count(top().findViewById(R.id.trip_report_listview)));
        waitFor(() -> tripReport(TripUsageHoursReportViewModel.class).getTripReports().getValue() != null);
        assertEquals(-1, count(top().findViewById(R.id.trip_report_listview)));
    }

    @Test
    public void theMapsReportDrawersShowTheSelectedTrackersReport() throws Exception {
        MapTabActivity map = openMap();
        tap(map, "Truck 12");

        // The window's decor view is used as the root, so the search reaches views inside the
        // tracker sheet's drawers.
        click(map.getWindow().getDecorView(), R.id.miles_report_icon);
        assertEquals("Truck 12", text(map.getWindow().getDecorView(), R.id.tracker_name));
        waitFor(() -> count(map.findViewById(R.id.trip_report_listview)) == 2);
        waitFor(() -> map.map.polylines.size() == 1);
        // The first point matches the start the Reports tab showed for Truck 12's first trip.
        assertEquals(new LatLng(30.2672, -97.7431), map.map.polylines.get(0).getPoints().get(0));
        click(map.getWindow().getDecorView(), R.id.back_button);
        // Leaving the drawer brings all six tracker markers back.
        waitFor(() -> map.map.markers.stream().filter(marker -> marker.getTag() instanceof Tracker).count() == 6);

        click(map.getWindow().getDecorView(), R.id.stops_report_icon);
        waitFor(() -> count(map.findViewById(R.id.trip_report_listview)) == 2);
        assertEquals("North Yard, 4800 Guadalupe St, Austin, TX", map.map.markers.get(0).getTitle());

        // The drawer's date pill shows the global range.
        assertEquals("Last 30 Days", text(map.getWindow().getDecorView(), R.id.date_quick_filter_selected_date));
        click(map.getWindow().getDecorView(), R.id.back_button);

        // Van 3's last trip was fifty days ago: the drawer's date pill refetches it for the last 90 days
        tap(map, "Van 3");
        click(map.getWindow().getDecorView(), R.id.idling_report_icon);
        waitFor(() -> NO_DATA.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Van 3", text(map.getWindow().getDecorView(), R.id.tracker_name));
        click(map.getWindow().getDecorView(), R.id.back_button);
        // Cleared so that the next wait needs a fresh toast rather than the one left by the idling
        // drawer.
        ShadowToast.reset();
        click(map.getWindow().getDecorView(), R.id.miles_report_icon);
        waitFor(() -> NO_DATA.equals(ShadowToast.getTextOfLatestToast()));
        // Widening the range from the drawer's pill makes the drawer list Van 3's one trip.
        pickDate(map.getWindow().getDecorView(), "Last 90 Days");
        assertEquals("Last 90 Days", text(map.getWindow().getDecorView(), R.id.date_quick_filter_selected_date));
        waitFor(() -> count(map.findViewById(R.id.trip_report_listview)) == 1);
    }

    @Test
    public void theMapsReportDrawersHideTheSpinnerClearARangeWithoutDataAndLeaveTheTrackersAfterARotation() throws Exception {
        MapTabActivity map = openMap();
        tap(map, "Pickup 7");
        View screen = map.getWindow().getDecorView();

        // a rotation, then back within its half second: the trackers stay on the map
        click(screen, R.id.stops_report_icon);
        waitFor(() -> count(map.findViewById(R.id.trip_report_listview)) == 1);
        // Calls the drawer fragment's onConfigurationChanged directly with the current
        // configuration, without recreating the activity.
        map.getSupportFragmentManager().findFragmentById(R.id.tracker_detail_nav_host_fragment).getChildFragmentManager()
                .getPrimaryNavigationFragment().onConfigurationChanged(map.getResources().getConfiguration());
        click(screen, R.id.back_button);
        // Runs the main looper a second ahead, past the half-second delay, before the markers are
        // counted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(6, map.map.markers.size());

        // Pickup 7's only trip was ten days ago: each drawer lists it, then the last 7 days have none
        for (int report : new int[]{R.id.miles_report_icon, R.id.safety_report_icon, R.id.stops_report_icon, R.id.idling_report_icon}) {
            // pickDate in the previous pass left the last 7 days selected, so each pass first sets
            // 30 days again.
            activity.globalFilterViewModel.updateDateSelected(DATE_RANGE_OPTION.Last_30_Days);
            waitFor(() -> preset().dateFilter.selectedOption == DATE_RANGE_OPTION.Last_30_Days);
            click(screen, report);
            // The drawer is ready once its one leg is listed and something, a marker or a line, is
            // drawn.
            waitFor(() -> count(map.findViewById(R.id.trip_report_listview)) == 1 && map.map.markers.size() + map.map.polylines.size() > 0);
            waitFor(() -> map.findViewById(R.id.loading_indicator).getVisibility() == View.GONE);
            pickDate(screen, "Last 7 Days");
            waitFor(() -> map.findViewById(R.id.empty_view_textview).getVisibility() == View.VISIBLE);
            assertEquals(NO_DATA, ShadowToast.getTextOfLatestToast());
            // The empty range also removes the list's adapter and every marker and line.
            assertEquals(-1, count(map.findViewById(R.id.trip_report_listview)));
            assertEquals(0, map.map.markers.size() + map.map.polylines.size());
            click(screen, R.id.back_button);
        }
    }

    /** The manager's map with the default filter, once its six trackers are drawn. */
    private MapTabActivity openMap() throws Exception {
        signIn("manager");
        // Assigned to activity so that preset() and defaultFilter work through the map activity's
        // filter.
        MapTabActivity map = launch(MapTabActivity.class);
        activity = map;
        waitFor(() -> preset() != null && preset().trackerFilter.getAllTrackers().size() == 6);
        defaultFilter();
        waitFor(() -> map.map != null && map.map.markers.stream().filter(marker -> marker.getTag() instanceof Tracker).count() == 6);
        return map;
    }

    private void tap(MapTabActivity map, String trackerName) {
        // Iterates a copy, since a tap can change the live markers list; every marker with the
        // name is tapped.
        for (Marker marker : new ArrayList<>(map.map.markers)) {
            if (trackerName.equals(marker.getTitle())) {
                map.map.tapMarker(marker);
            }
        }
        // Waits until the sheet's title shows the tracker's name.
        waitFor(() -> trackerName.equals(((TextView) map.findViewById(R.id.tracker_title_text_view)).getText().toString()));
    }
}
