/*
 * Robolectric tests of the geofences tab, each signing in with a role through AppTestBase,
 * launching the activity and polling with waitFor until the asynchronously loaded adapters hold
 * the expected counts. Assertions then read row texts through texts(), check which views each tab
 * shows or hides, and inspect the intents captured from clicks. The visits test walks one path:
 * switch to tab 1, reverse the sort, widen the date range, open two trackers' visit lists from the
 * captured intents, then narrow the range until nothing is left. One test needs no activity and
 * sends TrackerGeofenceVisits through a Parcel and back.
 */
package jalsania.activities.logged_in_tabs.geofences;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import jalsania.activities.logged_in_tabs.geofences.model.TrackerGeofenceVisits;
import jalsania.activities.logged_in_tabs.geofences.new_geofence.NewGeofenceActivity;
import jalsania.activities.logged_in_tabs.geofences.tracker_geofence_activity.TrackerGeofenceVisitsActivity;
import jalsania.activities.logged_in_tabs.geofences.view_geofence_notification.GeofenceDefinitionActivity;
import jalsania.database.entities.geofences.Geofence;
import jalsania.database.entities.geofences.GeofenceActivity;
import jalsania.database.entities.global_filter_preset.fields.date_filter.DateFilterOptions;
import jalsania.testsupport.AppTestBase;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Issue 7: the geofence list, the visits per tracker with their filters, and a tracker's visits. */
public class GeofencesTabTest extends AppTestBase {

    /** Lays the list out and returns the text of the view with the id in each row. */
    static List<String> texts(RecyclerView list, int id) {
        // Exact measure specs give the list a fixed 1080 by 4000 pixel size so that it lays out
        // child views; RecyclerView only creates views for rows that fit, so the result holds the
        // laid-out rows rather than every adapter item.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row must hold a TextView with this id; a missing view makes findViewById
            // return null and getText throw.
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    @Test
    public void listShowsEveryGeofenceAndLeadsToCreateAndOpen() throws Exception {
        signIn("manager");
        GeofencesTabActivity activity = launch(GeofencesTabActivity.class);
        RecyclerView list = activity.findViewById(R.id.geofence_list_recycler_view);
        // Polling is needed because the geofences arrive after launch; asserting before the count
        // reaches 3 would read an empty list.
        waitFor(() -> list.getAdapter().getItemCount() == 3);

        assertEquals(Arrays.asList("Main St Customer", "North Yard Gate", "South Depot"), texts(list, R.id.geofence_name));
        // Tab 0's rules ran on the first start.
        assertEquals(View.GONE, activity.findViewById(R.id.filter_bar).getVisibility());
        // Tab 0 is the geofence list, so the visits list and the filter bar stay hidden while the
        // create button shows.
        assertEquals(View.GONE, activity.findViewById(R.id.geofence_activity_recycler_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.new_geofence_button).getVisibility());

        activity.findViewById(R.id.new_geofence_button).performClick();
        Intent create = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewGeofenceActivity.class.getName(), create.getComponent().getClassName());
        // The create screen receives the group names as a string array list extra, in the order
        // "Customers" then "Yards".
        assertEquals(Arrays.asList("Customers", "Yards"), create.getStringArrayListExtra("geofence_names"));

        // Index 1 is the second laid-out row, "North Yard Gate"; the click goes to the name view,
        // which is what opens the definition screen.
        list.getChildAt(1).findViewById(R.id.geofence_name).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(GeofenceDefinitionActivity.class.getName(), open.getComponent().getClassName());
        // The geofence travels as a Parcelable extra under the key "geofence", alongside the group
        // names under a different key than the create screen uses.
        assertEquals("North Yard Gate", open.<Geofence>getParcelableExtra("geofence").getName());
        assertEquals(Arrays.asList("Customers", "Yards"), open.getStringArrayListExtra("geofence_group_names"));
    }

    @Test
    public void visitsPerTrackerFollowSortAndFiltersAndOpenATrackersVisits() throws Exception {
        signIn("manager");
        GeofencesTabActivity activity = launch(GeofencesTabActivity.class);
        RecyclerView visits = activity.findViewById(R.id.geofence_activity_recycler_view);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Selecting tab 1 switches to visits per tracker; its adapter fills only afterwards, hence
        // the wait.
        tabs.selectTab(tabs.getTabAt(1));
        waitFor(() -> visits.getAdapter().getItemCount() == 3);

        assertEquals(View.GONE, activity.findViewById(R.id.new_geofence_button).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.filter_bar).getVisibility());
        assertEquals(Arrays.asList("Truck 12", "Truck 20", "Van 3"), texts(visits, R.id.tracker_name_text_view));
        assertEquals("2 visits", texts(visits, R.id.number_of_visits_text_view).get(0));

        // The sort button reverses the default order, so "Van 3" moves from last to first; the new
        // order is applied asynchronously, hence the wait.
        activity.findViewById(R.id.sort_filter_button).performClick();
        waitFor(() -> texts(visits, R.id.tracker_name_text_view).get(0).equals("Van 3"));

        // A longer range brings Truck 12's older visit.
        activity.onDateListViewItemSelectedListener(DateFilterOptions.DATE_RANGE_OPTION.Last_90_Days);
        // Waiting on the text rather than the count, since the three trackers stay and only Truck
        // 12's total rises from 2 to 3.
        waitFor(() -> texts(visits, R.id.number_of_visits_text_view).contains("3 visits"));

        // After the reversed sort index 2 is Truck 12, as the extras below confirm.
        visits.getChildAt(2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrackerGeofenceVisitsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Truck 12", intent.getStringExtra("trackerName"));
        // The driver id is a Serializable Long extra, so the expected value is boxed as a Long for
        // equals to match.
        assertEquals(Long.valueOf(1001), intent.getSerializableExtra("driverId"));

        TrackerGeofenceVisitsActivity trackerVisits = launch(intent);
        RecyclerView rows = trackerVisits.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        // These three rows are Truck 12's visits within the 90-day range set above: one to Main St
        // Customer and two to North Yard Gate.
        assertEquals(Arrays.asList("Main St Customer", "North Yard Gate", "North Yard Gate"), texts(rows, R.id.geofence_name));
        assertEquals("Dan Fisher", texts(rows, R.id.driver_name_text_view).get(0));
        assertEquals("45m", texts(rows, R.id.geofence_duration_text_view).get(0));

        // Van 3's open visit: unassigned and not yet exited.
        visits.getChildAt(0).performClick();
        // Index 0 is Van 3 in the reversed order; its captured intent starts a second visits
        // activity.
        TrackerGeofenceVisitsActivity van = launch(shadowOf(activity).getNextStartedActivity());
        RecyclerView vanRows = van.findViewById(R.id.recycler_view);
        waitFor(() -> vanRows.getAdapter() != null && vanRows.getAdapter().getItemCount() == 1);
        assertEquals("Unassigned", texts(vanRows, R.id.driver_name_text_view).get(0));
        assertEquals("Not Yet Exited", texts(vanRows, R.id.geofence_exited_time).get(0));

        // No visits: the empty text shows on the visits tab only.
        TextView empty = activity.findViewById(R.id.empty_textview);
        // One day is 24 × 3,600,000 = 86,400,000 ms; the long literal keeps 60 × day =
        // 5,184,000,000 from overflowing int.
        long day = 24 * 3600_000L;
        // A custom window from 60 to 50 days before now, which the assertions below expect to hold
        // no visits.
        activity.globalFilterViewModel.updateDateCustomValue("Earlier", System.currentTimeMillis() - 60 * day, System.currentTimeMillis() - 50 * day);
        activity.onDateListViewItemSelectedListener(DateFilterOptions.DATE_RANGE_OPTION.Custom);
        waitFor(() -> visits.getAdapter().getItemCount() == 0 && empty.getVisibility() == View.VISIBLE);
        tabs.selectTab(tabs.getTabAt(0));
        // The empty text belongs to the visits tab, so switching to tab 0 hides it and switching
        // back shows it again.
        assertEquals(View.GONE, empty.getVisibility());
        tabs.selectTab(tabs.getTabAt(1));
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void aTrackersVisitsCrossAParcel() {
        GeofenceActivity visit = new GeofenceActivity();
        visit.setFenceName("North Yard Gate");
        Parcel parcel = Parcel.obtain();
        // The visit list is a mutable ArrayList built from the immutable List.of result.
        new TrackerGeofenceVisits("Truck 12", 1001L, new ArrayList<>(List.of(visit))).writeToParcel(parcel, 0);
        // Rewinding is required: after writing, the position sits at the end and createFromParcel
        // would read nothing.
        parcel.setDataPosition(0);
        TrackerGeofenceVisits received = TrackerGeofenceVisits.CREATOR.createFromParcel(parcel);
        // Adding to the received object shows its list can grow: one parcelled visit plus one
        // added gives 2.
        received.addVisit(new GeofenceActivity());
        assertEquals(2, received.getNumberOfVisits());
        assertEquals("North Yard Gate", received.getVisits().get(0).getFenceName());
    }

    @Test
    public void driversAndLimitedUsersCannotCreateGeofences() throws Exception {
        // Each role signs in afresh and gets a new activity; the role is the assertion message so
        // a failure names it.
        for (String user : new String[]{"driver", "limited"}) {
            signIn(user);
            GeofencesTabActivity activity = launch(GeofencesTabActivity.class);
            assertEquals(user, View.GONE, activity.findViewById(R.id.new_geofence_button).getVisibility());
        }
    }
}
