/*
 * Robolectric tests of the geofence screens: drawing a circle or polygon, naming it and picking
 * its group, editing it, and choosing which groups, drivers and trackers are monitored and who is
 * told by email or push. The map is driven with tapMap, and its polygons and circles are read
 * back, after getMapAsync has been run. Pickers open as fragments over the activity, and top
 * returns the newest one for the tick, save and navigateUp helpers. Results are checked in the
 * geofences and notifications arrays under geofencing in the backend's data, and in one case in
 * the view model.
 */
package jalsania.activities.logged_in_tabs.geofences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import jalsania.activities.logged_in_tabs.geofences.edit_geofence.EditGeofenceActivity;
import jalsania.activities.logged_in_tabs.geofences.new_geofence.NewGeofenceActivity;
import jalsania.activities.logged_in_tabs.geofences.view_geofence_notification.GeofenceDefinitionActivity;
import jalsania.activities.logged_in_tabs.geofences.view_geofence_notification.GeofenceDefinitionViewModel;
import jalsania.database.entities.geofences.Geofence;
import jalsania.database.entities.geofences.GeofenceNotification;
import jalsania.testsupport.AppTestBase;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Issue 8: creating and editing a geofence, its group, and its notification settings. */
public class GeofenceScreensTest extends AppTestBase {

    private static final String NORTH_GATE = "0f6c1a52-7d1e-4c59-9a8e-000000000001";

    private JsonObject stored(String array, String field, String value) {
        // Scans the array in order and returns the first object whose field, read as a string,
        // equals the value, or null if none does. Missing or JSON-null fields never match.
        for (JsonElement element : backend.data().getAsJsonObject("geofencing").getAsJsonArray(array)) {
            JsonElement found = element.getAsJsonObject().get(field);
            if (found != null && !found.isJsonNull() && found.getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static GoogleMap map(AppCompatActivity activity) {
        // The callback writes into a one-element array because a lambda can only assign to a
        // captured array slot, not to a local variable.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // idle runs the map callback, otherwise null would be returned.
        idle();
        return map[0];
    }

    /** The view of the screen added last over the activity. */
    private static View top(AppCompatActivity activity) {
        // The last fragment is the most recently added screen; an activity with no fragments
        // throws here.
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1).getView();
    }

    private static void navigateUp(View screen) {
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        // Every ImageButton in the toolbar is clicked, not just the first.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        idle();
    }

    private static void save(View screen) {
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.geofence_save_item, 0);
        idle();
    }

    /** Ticks the checkbox of the row whose title is the text. */
    private static void tick(View screen, int listId, String title) {
        RecyclerView list = screen.findViewById(listId);
        // The titles are read before the loop, and the list is matched below by the exact text, so
        // a trailing space in a title counts.
        GeofencesTabTest.texts(list, R.id.option_title_text_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.option_title_text_view)).getText().toString().equals(title)) {
                // A row with this title gets its checkbox clicked, so several rows with the same
                // title would all be toggled.
                row.findViewById(R.id.checkbox_row_detail_option).performClick();
            }
        }
        idle();
    }

    private GeofenceDefinitionActivity openNorthGate() throws Exception {
        signIn("manager");
        // The geofence is rebuilt from the backend's JSON with Gson and passed to the screen as
        // its extra.
        Geofence fence = new Gson().fromJson(stored("geofences", "geofenceUUID", NORTH_GATE), Geofence.class);
        GeofenceDefinitionActivity activity = launch(new Intent(application(), GeofenceDefinitionActivity.class).putExtra("geofence", fence));
        TextView summary = activity.findViewById(R.id.notification_summary_text_view);
        // The summary's text shows that the notification settings have loaded, since North Yard
        // Gate monitors one tracker.
        waitFor(() -> summary.getText().toString().startsWith("Monitors 1 tracker(s)"));
        return activity;
    }

    @Test
    public void createsAPolygonInAPickedServerGroup() throws Exception {
        signIn("manager");
        Intent intent = new Intent(application(), NewGeofenceActivity.class);
        intent.putExtra("geofence_names", new java.util.ArrayList<>(java.util.Collections.singletonList("Yards")));
        NewGeofenceActivity activity = launch(intent);
        GoogleMap map = map(activity);

        activity.findViewById(R.id.polygon_button).performClick();
        // In polygon mode each tap adds a vertex, so three taps give a triangle.
        map.tapMap(new LatLng(30.30, -97.70));
        map.tapMap(new LatLng(30.30, -97.69));
        map.tapMap(new LatLng(30.29, -97.69));
        assertEquals(3, map.polygons.get(map.polygons.size() - 1).getPoints().size());
        ((EditText) activity.findViewById(R.id.geofence_name_edit_text)).setText("East Lot");

        activity.findViewById(R.id.group_button).performClick();
        idle();
        RecyclerView groups = top(activity).findViewById(R.id.groups_recycler_view);
        // The group picker is ready once its adapter holds the four groups.
        waitFor(() -> groups.getAdapter().getItemCount() == 4);
        tick(top(activity), R.id.groups_recycler_view, "Equipment");
        navigateUp(top(activity));
        // Closing the picker puts the picked group into the group button's label.
        assertEquals("Group: Equipment", ((TextView) activity.findViewById(R.id.group_button)).getText().toString());

        activity.findViewById(R.id.save_button).performClick();
        // A successful save finishes the activity, and only then is the backend checked.
        waitFor(activity::isFinishing);
        JsonObject fence = stored("geofences", "name", "East Lot");
        assertEquals("POLYGON", fence.get("type").getAsString());
        assertEquals("Equipment", fence.get("groupName").getAsString());
        assertEquals(3, fence.getAsJsonArray("points").size());
    }

    /** The titles of the ticked rows. */
    private static List<String> ticked(View screen, int listId) {
        RecyclerView list = screen.findViewById(listId);
        // The titles and checkboxes are read from the same laid-out children, so index i of one
        // matches index i of the other.
        List<String> titles = GeofencesTabTest.texts(list, R.id.option_title_text_view);
        List<String> ticked = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((CheckBox) list.getChildAt(i).findViewById(R.id.checkbox_row_detail_option)).isChecked()) {
                ticked.add(titles.get(i));
            }
        }
        return ticked;
    }

    @Test
    public void theGroupPickerKeepsItsChoiceAndListenerWhenRecreatedOrRestored() throws Exception {
        signIn("manager");
        Intent intent = new Intent(application(), NewGeofenceActivity.class);
        intent.putExtra("geofence_names", new ArrayList<>(List.of("Yards")));
        ActivityController<NewGeofenceActivity> controller = Robolectric.buildActivity(NewGeofenceActivity.class, intent).setup();
        controller.get().findViewById(R.id.group_button).performClick();
        idle();
        waitFor(() -> ((RecyclerView) top(controller.get()).findViewById(R.id.groups_recycler_view)).getAdapter().getItemCount() == 4);
        tick(top(controller.get()), R.id.groups_recycler_view, "Equipment");

        // Rotated, the list still ticks the group picked.
        controller.recreate();
        idle();
        // The recreated picker still has Equipment ticked.
        assertEquals(List.of("Equipment"), ticked(top(controller.get()), R.id.groups_recycler_view));

        // Restored after the process was killed, the list is there and a pick reaches the new screen.
        NewGeofenceActivity restored = restoredAfterProcessDeath(controller);
        waitFor(() -> ((RecyclerView) top(restored).findViewById(R.id.groups_recycler_view)).getAdapter().getItemCount() == 4);
        assertEquals(List.of("Equipment"), ticked(top(restored), R.id.groups_recycler_view));
        tick(top(restored), R.id.groups_recycler_view, "Yards");
        // A tick in the restored picker changes the restored activity's group button, so the
        // picker is reconnected to the new screen.
        assertEquals("Group: Yards", ((TextView) restored.findViewById(R.id.group_button)).getText().toString());
    }

    @Test
    public void aRefusedCircleStaysOnScreenUntilRenamed() throws Exception {
        signIn("manager");
        NewGeofenceActivity activity = launch(NewGeofenceActivity.class);
        GoogleMap map = map(activity);
        // Without polygon mode, the first tap is the centre and the second sets the edge: 0.0045
        // degrees of latitude is about 500 metres, which matches the radius checked below.
        map.tapMap(new LatLng(30.30, -97.70));
        map.tapMap(new LatLng(30.3045, -97.70));
        EditText name = activity.findViewById(R.id.geofence_name_edit_text);
        // "north yard gate" differs only in case from the stored North Yard Gate, and it is still
        // refused.
        name.setText("north yard gate");

        activity.findViewById(R.id.save_button).performClick();
        waitFor(() -> "A geofence named north yard gate already exists".equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal the screen stays open with the drawn circle, so only the name needs
        // changing.
        assertFalse(activity.isFinishing());

        name.setText("Gate 2");
        activity.findViewById(R.id.save_button).performClick();
        waitFor(activity::isFinishing);
        JsonObject fence = stored("geofences", "name", "Gate 2");
        // No group was picked, so the geofence is stored under "No Group".
        assertEquals("No Group", fence.get("groupName").getAsString());
        assertEquals(500, fence.get("radius").getAsDouble(), 5);
    }

    @Test
    public void editsTheShapeAndNameAndShowsARefusal() throws Exception {
        GeofenceDefinitionActivity definition = openNorthGate();
        definition.findViewById(R.id.edit_geofence_button).performClick();
        // The edit button starts the edit screen, and that intent is reused for both edit
        // launches.
        Intent intent = shadowOf(definition).getNextStartedActivity();

        EditGeofenceActivity refused = launch(intent);
        // The edit screen draws the stored circle with its 200 m radius.
        assertEquals(200, map(refused).circles.get(0).getRadius(), 0.1);
        ((EditText) refused.findViewById(R.id.geofence_name_edit_text)).setText("South Depot");
        refused.findViewById(R.id.save_button).performClick();
        waitFor(() -> "A geofence named South Depot already exists".equals(ShadowToast.getTextOfLatestToast()));

        Geofence fresh = new Gson().fromJson(stored("geofences", "geofenceUUID", NORTH_GATE), Geofence.class);
        // A second edit screen is launched from a fresh copy of the stored geofence and is not
        // affected by the refused one.
        EditGeofenceActivity edit = launch(new Intent(intent).putExtra("geofence", fresh));
        EditText name = edit.findViewById(R.id.geofence_name_edit_text);
        assertEquals("North Yard Gate", name.getText().toString());
        name.setText("North Gate");
        // The tap moves the circle's edge, and the new radius is checked to within 5 m of 300.
        map(edit).tapMap(new LatLng(30.2876, -97.7341));
        edit.findViewById(R.id.save_button).performClick();
        waitFor(() -> stored("geofences", "name", "North Gate") != null);
        assertEquals(300, stored("geofences", "name", "North Gate").get("radius").getAsDouble(), 5);
        // The definition screen, left open underneath, shows the new name in its title.
        waitFor(() -> "North Gate".contentEquals(((Toolbar) definition.findViewById(R.id.toolbar)).getTitle()));
    }

    @Test
    public void monitoringOfGroupsAndAllDriversIsSaved() throws Exception {
        GeofenceDefinitionActivity activity = openNorthGate();

        activity.findViewById(R.id.monitor_groups_button).performClick();
        idle();
        View groups = top(activity);
        waitFor(() -> ((RecyclerView) groups.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 3);
        // The select-all switch ticks every group.
        groups.findViewById(R.id.select_all_switch).performClick();
        save(groups);
        waitFor(() -> stored("notifications", "entityType", "GROUP") != null);
        JsonObject settings = stored("notifications", "geofenceUUID", NORTH_GATE);
        // All three group ids are saved in the order the picker gave them, with monitorAll set and
        // no single trackers.
        assertEquals("[3,1,2]", settings.get("groups").toString());
        assertTrue(settings.get("monitorAll").getAsBoolean());
        assertTrue(settings.get("trackers").isJsonNull());

        activity.findViewById(R.id.monitor_drivers_button).performClick();
        idle();
        View drivers = top(activity);
        waitFor(() -> ((RecyclerView) drivers.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 4);
        // The switch shows the groups' "all"; it is turned off and on again to tick every driver.
        CompoundButton selectAll = drivers.findViewById(R.id.select_all_switch);
        if (selectAll.isChecked()) {
            selectAll.performClick();
        }
        // Whatever state the switch starts in, it ends switched on with every driver ticked.
        selectAll.performClick();
        save(drivers);
        waitFor(() -> stored("notifications", "entityType", "DRIVER") != null);
        // Monitoring all drivers is saved as a null driver list, not as the four ids.
        assertTrue(stored("notifications", "geofenceUUID", NORTH_GATE).get("drivers").isJsonNull());

        // Opened again, every driver is ticked, and saving without a change keeps monitoring all.
        activity.findViewById(R.id.monitor_drivers_button).performClick();
        idle();
        View again = top(activity);
        waitFor(() -> ((RecyclerView) again.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 4);
        // Reopened, the picker shows all four drivers ticked, because of the monitorAll flag.
        assertEquals(4, ticked(again, R.id.recycler_view).size());
        save(again);
        // The view model's settings show that a save with no change keeps monitorAll and still
        // stores no driver list.
        GeofenceNotification saved = ViewModelProviders.of(activity).get(GeofenceDefinitionViewModel.class).currentGeofenceNotificationSettings;
        assertTrue(saved.getMonitorAll());
        assertNull(saved.getDrivers());
    }

    @Test
    public void recipientsRefuseABadAddressAndKeepCancelledTrackersOut() throws Exception {
        GeofenceDefinitionActivity activity = openNorthGate();

        activity.findViewById(R.id.monitor_trackers_button).performClick();
        idle();
        // The tracker picker lists six trackers.
        waitFor(() -> ((RecyclerView) top(activity).findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 6);
        tick(top(activity), R.id.recycler_view, "Generator 2 ");
        // Leaving with the up button rather than save; the tracker list is checked in the backend
        // only at the end.
        navigateUp(top(activity));

        activity.findViewById(R.id.email_notifications_button).performClick();
        idle();
        View email = top(activity);
        EditText address = email.findViewById(R.id.new_option_edit_text);
        address.setText("ops@example");
        email.findViewById(R.id.add_button).performClick();
        // An address with no dot in its domain is refused with a toast, and nothing is added.
        assertEquals("Not a valid email address", ShadowToast.getTextOfLatestToast());
        address.setText("ops@example.com");
        email.findViewById(R.id.add_button).performClick();
        save(email);
        waitFor(() -> stored("notifications", "geofenceUUID", NORTH_GATE).get("emailAlerts").getAsJsonArray().size() == 2);

        activity.findViewById(R.id.push_notifications_button).performClick();
        idle();
        View push = top(activity);
        RecyclerView users = push.findViewById(R.id.recycler_view);
        waitFor(() -> users.getAdapter().getItemCount() == 2);
        assertEquals("[Lee Chen, Nora Quinn]", GeofencesTabTest.texts(users, R.id.option_title_text_view).toString());
        tick(push, R.id.recycler_view, "Nora Quinn");
        save(push);
        // The push list is saved as user ids, and ticking Nora Quinn brings it to two entries.
        waitFor(() -> stored("notifications", "geofenceUUID", NORTH_GATE).get("appAlerts").toString().equals("[3,4]"));
        JsonObject settings = stored("notifications", "geofenceUUID", NORTH_GATE);
        assertEquals("[\"dispatch@example.com\",\"ops@example.com\"]", settings.get("emailAlerts").toString());
        // Only one tracker id is saved: the Generator 2 ticked earlier is not among the monitored
        // trackers.
        assertEquals("[356000000001001]", settings.get("trackers").toString());
    }
}
