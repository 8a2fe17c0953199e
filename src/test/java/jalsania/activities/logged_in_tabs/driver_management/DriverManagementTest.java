/*
 * Robolectric tests of driver management: the manager's driver list with its group and tracker
 * filters, the assign screen a driver row opens, and the screen where a driver manages their own
 * vehicle. The tests work through the UI by clicking rows, dialog buttons and toolbar up buttons.
 * They check the result both on screen and in the JSON of the backend field that AppTestBase
 * provides. Some tests rebuild the activity through an ActivityController, either recreated or
 * restored after process death, to show that the open screens and filters survive. The private
 * helpers at the end find a row by the first text in its view tree, and the last text of a row
 * gives its driver or vehicle.
 */
package jalsania.activities.logged_in_tabs.driver_management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import jalsania.activities.logged_in_tabs.driver_management.manager_driver_management.DriverManagementTabActivity;
import jalsania.activities.logged_in_tabs.driver_management.self_driver_management.SelfDriverManagementTabActivity;
import jalsania.activities.sign_in.SignInActivity;
import jalsania.database.entities.trackers.Tracker;
import jalsania.repositories.UserCredentialRepo;
import jalsania.testsupport.AppTestBase;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Tall enough that every row of the lists is laid out.
@Config(qualifiers = "h1500dp")
public class DriverManagementTest extends AppTestBase {

    @Test
    public void managerListsFiltersAndOpensADriver() throws Exception {
        // launchTab returns only after the driver list has at least one row.
        DriverManagementTabActivity activity = launchTab("manager", DriverManagementTabActivity.class);
        RecyclerView drivers = activity.findViewById(R.id.driver_recyclerview);
        // Unfiltered, the manager sees all four drivers.
        waitFor(() -> rows(drivers).size() == 4);

        // Group 2 holds Sam Ortiz and Ana Park, and picking group 0 brings back all four drivers.
        activity.onGroupItemSelectedListener(Collections.singletonList(2L));
        waitFor(() -> rows(drivers).equals(List.of("Sam Ortiz", "Ana Park")));

        activity.onGroupItemSelectedListener(Collections.singletonList(0L));
        waitFor(() -> rows(drivers).size() == 4);
        // The tracker is built by hand with only its two driver ids set, and the list narrowing to
        // Sam Ortiz shows that these ids are enough for the filter.
        Tracker truck20 = new Tracker();
        truck20.setDriverId(1004L);
        truck20.setAppDriverId(502L);
        activity.onDriverFilterItemSelectedListener(new ArrayList<>(List.of(truck20)));
        waitFor(() -> rows(drivers).equals(List.of("Sam Ortiz")));

        // An empty selection clears the tracker filter, so all four drivers show again.
        activity.onDriverFilterItemSelectedListener(new ArrayList<>());
        waitFor(() -> rows(drivers).size() == 4);
        // Tapping a driver opens the assign screen, whose header shows the driver and the tracker
        // they have now, here Truck 12.
        row(drivers, "Dan Fisher").performClick();
        idle();
        RecyclerView trackers = activity.findViewById(R.id.tracker_recyclerview);
        assertEquals("Dan Fisher", text(activity, R.id.selected_driver_name));
        assertEquals("Truck 12", text(activity, R.id.selected_tracker_name));
        // Only vehicle device types: the asset tracker is left out.
        waitFor(() -> rows(trackers).equals(List.of("Truck 12", "Van 3", "Pickup 7", "Truck 20", "Van 8")));

        // Its filters open over the whole screen.
        activity.findViewById(R.id.tracker_quick_filter_button).performClick();
        idle();
        assertEquals("Vehicle Trackers", ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.global_filter_row_detail_toolbar_view)).getTitle());
        // The assign screen and the filter opened over it make the two back-stack entries.
        assertEquals(2, activity.getSupportFragmentManager().getBackStackEntryCount());
        // The filter offers the same five vehicle trackers that the assign screen lists.
        waitFor(() -> rows(activity.findViewById(R.id.global_filter_row_detail_list_view)).size() == 5);
    }

    @Test
    public void limitedUserSeesOwnFleetAssignsAndAFailedFetchIsShown() throws Exception {
        // The limited user's list holds only the two drivers of their own fleet, the same pair
        // that group 2 gives the manager.
        DriverManagementTabActivity activity = launchTab("limited", DriverManagementTabActivity.class);
        RecyclerView drivers = activity.findViewById(R.id.driver_recyclerview);
        waitFor(() -> rows(drivers).equals(List.of("Sam Ortiz", "Ana Park")));

        // A user who is no driver assigns without being asked or signed out.
        RecyclerView trackers = openDriver(activity, "Ana Park");
        row(trackers, "Van 3").performClick();
        waitFor(() -> "Van 3".equals(text(activity, R.id.selected_tracker_name)));
        // No activity was started, so the assignment did not send the user to the sign-in screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With the backend stopped, the refetch fails and the failure is shown as a toast.
        backend.stop();
        activity.onRefetchDrivers();
        waitFor(() -> "Unable to fetch drivers".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void managerAssignsAndUnassignsAnotherDriver() throws Exception {
        DriverManagementTabActivity activity = launchTab("manager", DriverManagementTabActivity.class);
        RecyclerView drivers = activity.findViewById(R.id.driver_recyclerview);
        RecyclerView trackers = openDriver(activity, "Ana Park");

        // A tracker without a driver is assigned at once.
        row(trackers, "Van 3").performClick();
        waitFor(() -> "Van 3".equals(text(activity, R.id.selected_tracker_name)));
        // Van 3 is the tracker with driverId 1002, and it now holds Ana Park's app driver id 503.
        assertEquals(503, tracker(1002).get("appDriverId").getAsLong());

        // A tracker with a driver asks first; its driver loses it.
        row(trackers, "Truck 20").performClick();
        AlertDialog dialog = latestDialog();
        assertEquals("You are assigning Ana Park to Truck 20", message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Truck 20".equals(text(activity, R.id.selected_tracker_name)));
        // A driver holds one tracker at a time. Van 3 (1002) loses Ana Park when she takes Truck
        // 20, and driver 502, who had Truck 20 before, no longer has a vehicle.
        assertTrue(tracker(1002).get("appDriverId").isJsonNull());
        assertTrue(backend.findById("drivers", "driverId", 502).get("vehicleDriverId").isJsonNull());

        // Another driver is unassigned without a dialog, and the trackers are fetched again.
        activity.findViewById(R.id.unassign_button).performClick();
        waitFor(() -> activity.findViewById(R.id.selected_tracker_name).getVisibility() == View.GONE);
        waitFor(() -> driverOfRow(trackers, "Truck 20").equals("Unassigned"));
        // Truck 20 is the tracker with driverId 1004, and its driver is cleared on the backend.
        assertTrue(tracker(1004).get("appDriverId").isJsonNull());

        // A refused assignment (the tracker is gone) fetches the trackers again.
        backend.array("trackers").remove(tracker(1005));
        // Van 8 (tracker 1005) is no longer on the backend, so the tap is refused and the
        // refetched list shrinks from five rows to four.
        row(trackers, "Van 8").performClick();
        waitFor(() -> rows(trackers).size() == 4);

        // Back closes the screen and fetches the list again.
        row(trackers, "Van 3").performClick();
        waitFor(() -> "Van 3".equals(text(activity, R.id.selected_tracker_name)));
        // The toolbar up button closes the assign screen and empties the back stack.
        navigationButton(activity.findViewById(R.id.toolbar)).performClick();
        waitFor(() -> activity.getSupportFragmentManager().getBackStackEntryCount() == 0);
        // The refetched driver list shows Van 3 as the last text of Ana Park's row.
        waitFor(() -> driverOfRow(drivers, "Ana Park").equals("Van 3"));
    }

    @Test
    public void theAssignScreenRestoredAfterTheProcessWasKilledUnassignsAndCloses() throws Exception {
        ActivityController<DriverManagementTabActivity> controller = openDanFishersAssignScreen();

        // The header is rebuilt from saved state in the restored activity, because the old
        // activity and its views are gone.
        DriverManagementTabActivity restored = restoredAfterProcessDeath(controller);
        assertEquals("Dan Fisher", text(restored, R.id.selected_driver_name));
        restored.findViewById(R.id.unassign_button).performClick();
        waitFor(() -> restored.findViewById(R.id.selected_tracker_name).getVisibility() == View.GONE);
        // Tracker 1001 is Truck 12, the tracker Dan Fisher held, and it is now without a driver.
        assertTrue(tracker(1001).get("appDriverId").isJsonNull());
        navigationButton(restored.findViewById(R.id.toolbar)).performClick();
        waitFor(() -> restored.getSupportFragmentManager().getBackStackEntryCount() == 0);
        // The check is only that Dan Fisher's row no longer shows Truck 12, without naming what it
        // shows instead.
        waitFor(() -> !driverOfRow(restored.findViewById(R.id.driver_recyclerview), "Dan Fisher").equals("Truck 12"));
    }

    @Test
    public void theVehicleTrackerFilterAnswersTheAssignScreenAfterRotationAndRestore() throws Exception {
        ActivityController<DriverManagementTabActivity> controller = openDanFishersAssignScreen();
        controller.get().findViewById(R.id.tracker_quick_filter_button).performClick();
        idle();
        // The activity is recreated while the filter screen is open, so the pick below goes to the
        // rebuilt filter, which must still report to the rebuilt assign screen.
        controller.recreate();
        idle();
        pickAndClose(controller.get(), "Van 3");
        waitFor(() -> rows(controller.get().findViewById(R.id.tracker_recyclerview)).equals(List.of("Van 3")));
        // The selected-value text counts the picked trackers: one tick gives "1".
        assertEquals("1", text(controller.get(), R.id.tracker_quick_filter_selected_value));

        controller.get().findViewById(R.id.tracker_quick_filter_button).performClick();
        idle();
        // The filter is open again when the process dies, so the restored filter must reach the
        // restored assign screen.
        DriverManagementTabActivity restored = restoredAfterProcessDeath(controller);
        pickAndClose(restored, "Truck 20");
        // Only Truck 20 is listed, not Van 3 with it, so the pick is made from the full set of
        // trackers, as pickAndClose expects.
        waitFor(() -> rows(restored.findViewById(R.id.tracker_recyclerview)).equals(List.of("Truck 20")));
        assertEquals("1", text(restored, R.id.tracker_quick_filter_selected_value));
    }

    /** The manager's driver list, with Dan Fisher's assign screen open. */
    private ActivityController<DriverManagementTabActivity> openDanFishersAssignScreen() throws Exception {
        signIn("manager");
        // The controller is returned rather than the activity, so callers can recreate the
        // activity or restore it.
        ActivityController<DriverManagementTabActivity> controller = Robolectric.buildActivity(DriverManagementTabActivity.class).setup();
        waitFor(() -> rows(controller.get().findViewById(R.id.driver_recyclerview)).size() == 4);
        // openDriver waits for the assign screen's five trackers before the controller is handed
        // back.
        openDriver(controller.get(), "Dan Fisher");
        return controller;
    }

    /** From all vehicle trackers, narrows the filter to the one tapped, and closes it. */
    private static void pickAndClose(Activity activity, String tracker) {
        RecyclerView options = activity.findViewById(R.id.global_filter_row_detail_list_view);
        // The filter is ready once it lists all five vehicle trackers.
        waitFor(() -> rows(options).size() == 5);
        // Only the row's checkbox changes the selection, so that is what is clicked rather than
        // the row.
        row(options, tracker).findViewById(R.id.checkbox_row_detail_option).performClick();
        // The toolbar up button closes the filter and applies what was ticked.
        navigationButton(activity.findViewById(R.id.global_filter_row_detail_toolbar_view)).performClick();
    }

    @Test
    public void managerAssigningThemselvesConfirmsAndSignsOut() throws Exception {
        DriverManagementTabActivity activity = launchTab("manager", DriverManagementTabActivity.class);
        // Maria Lopez is the signed-in manager's own driver, so assigning her warns that the
        // manager will be signed out.
        RecyclerView trackers = openDriver(activity, "Maria Lopez");

        row(trackers, "Van 3").performClick();
        AlertDialog dialog = latestDialog();
        assertTrue(message(dialog).endsWith("This will log you out and return you to the sign in screen."));
        // Cancelling the dialog changes nothing and starts no activity, so the same row can be
        // tapped again.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        row(trackers, "Van 3").performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertSignedOut(activity);
        // After confirming, Van 3 (1002) holds Maria Lopez's app driver id 500.
        assertEquals(500, tracker(1002).get("appDriverId").getAsLong());
    }

    @Test
    public void driverSeesTheirVehicleAndAssignsThemselves() throws Exception {
        SelfDriverManagementTabActivity activity = launchTab("driver", SelfDriverManagementTabActivity.class);
        RecyclerView trackers = activity.findViewById(R.id.tracker_recyclerview);
        // The driver's screen opens with their own tracker and name already in the header.
        assertEquals("Truck 12", text(activity, R.id.selected_tracker_name));
        assertEquals("Dan Fisher", text(activity, R.id.selected_driver_name));

        // Their own tracker does nothing.
        row(trackers, "Truck 12").performClick();
        idle();
        // The check also passes when no dialog was ever created, because it only rules out a
        // dialog that is showing.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        row(trackers, "Van 3").performClick();
        AlertDialog dialog = latestDialog();
        // A driver reassigning themselves is always told that they will be signed out.
        assertEquals("You are assigning Dan Fisher to Van 3. This will log you out and return you to the sign in screen.", message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertSignedOut(activity);
        // Van 3 (1002) gets Dan Fisher's app driver id 501, and his old tracker, Truck 12 (1001),
        // is cleared.
        assertEquals(501, tracker(1002).get("appDriverId").getAsLong());
        assertTrue(tracker(1001).get("appDriverId").isJsonNull());
    }

    @Test
    public void driverUnassignsThemselvesAndARefusedAssignmentRefetches() throws Exception {
        SelfDriverManagementTabActivity activity = launchTab("driver", SelfDriverManagementTabActivity.class);
        RecyclerView trackers = activity.findViewById(R.id.tracker_recyclerview);

        // The tracker is gone from the backend: the assignment is refused and the list fetched again.
        backend.array("trackers").remove(tracker(1005));
        row(trackers, "Van 8").performClick();
        // The driver confirms first, and the backend refuses only after that.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows(trackers).size() == 4);
        // A refused assignment does not sign the driver out.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Unassigning yourself signs you out straight away, with no dialog to confirm.
        activity.findViewById(R.id.unassign_button).performClick();
        assertSignedOut(activity);
        assertTrue(tracker(1001).get("appDriverId").isJsonNull());
    }

    @Test
    public void driverFiltersByGroupAndVehicleTracker() throws Exception {
        signIn("driver");
        ActivityController<SelfDriverManagementTabActivity> controller = Robolectric.buildActivity(SelfDriverManagementTabActivity.class).setup();
        // launched takes the activity from the controller, which is kept so the activity can be
        // recreated later.
        SelfDriverManagementTabActivity activity = launched(controller);
        RecyclerView trackers = activity.findViewById(R.id.tracker_recyclerview);
        // The driver sees the same five vehicle trackers as the assign screen.
        waitFor(() -> rows(trackers).size() == 5);

        activity.onGroupItemSelectedListener(Collections.singletonList(2L));
        // Group 2 holds Truck 20 and Van 8, and group 0 brings all five back.
        waitFor(() -> rows(trackers).equals(List.of("Truck 20", "Van 8")));
        activity.onGroupItemSelectedListener(Collections.singletonList(0L));
        waitFor(() -> rows(trackers).size() == 5);

        activity.findViewById(R.id.tracker_quick_filter_button).performClick();
        idle();
        RecyclerView options = activity.findViewById(R.id.global_filter_row_detail_list_view);
        waitFor(() -> rows(options).size() == 5);
        CheckBox all = activity.findViewById(R.id.all_checkbox);
        // The filter opens with every tracker selected, and the all box clears as soon as a single
        // tracker is ticked.
        assertTrue(all.isChecked());
        row(options, "Van 3").findViewById(R.id.checkbox_row_detail_option).performClick();
        assertFalse(all.isChecked());
        navigationButton(activity.findViewById(R.id.global_filter_row_detail_toolbar_view)).performClick();
        waitFor(() -> rows(trackers).equals(List.of("Van 3")));
        assertEquals("1", text(activity, R.id.tracker_quick_filter_selected_value));

        // The filter survives the activity being recreated while it is open.
        activity.findViewById(R.id.tracker_quick_filter_button).performClick();
        idle();
        controller.recreate();
        idle();
        Activity recreated = controller.get();
        RecyclerView recreatedOptions = recreated.findViewById(R.id.global_filter_row_detail_list_view);
        waitFor(() -> rows(recreatedOptions).size() == 5);
        row(recreatedOptions, "Truck 20").findViewById(R.id.checkbox_row_detail_option).performClick();
        navigationButton(recreated.findViewById(R.id.global_filter_row_detail_toolbar_view)).performClick();
        RecyclerView recreatedTrackers = recreated.findViewById(R.id.tracker_recyclerview);
        // The recreated filter kept Van 3 ticked, so ticking Truck 20 adds to it and both trackers
        // are listed.
        waitFor(() -> rows(recreatedTrackers).equals(List.of("Van 3", "Truck 20")));
    }

    /**
     * Returns the first ImageButton among the toolbar's children, which is taken to be the
     * navigation button, and fails the test if the toolbar has none.
     */
    private static View navigationButton(androidx.appcompat.widget.Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("No navigation button");
    }

    /** Signs the user in and opens the tab once its list has rows. */
    private <A extends Activity> A launchTab(String user, Class<A> tab) throws Exception {
        // The list to wait on depends on the tab: drivers for the manager's tab, trackers for the
        // driver's own tab.
        signIn(user);
        A activity = launch(tab);
        RecyclerView list = activity.findViewById(tab == DriverManagementTabActivity.class ? R.id.driver_recyclerview : R.id.tracker_recyclerview);
        // Any row at all is enough, because each caller then waits for the exact rows it expects.
        waitFor(() -> list.getChildCount() > 0);
        return activity;
    }

    /** Taps the driver's row and waits for the vehicle trackers of the screen it opens. */
    private static RecyclerView openDriver(Activity activity, String name) {
        // idle lets the assign screen open before its tracker list is looked up.
        row(activity.findViewById(R.id.driver_recyclerview), name).performClick();
        idle();
        RecyclerView trackers = activity.findViewById(R.id.tracker_recyclerview);
        // Each driver opened in these tests gets the same five vehicle trackers.
        waitFor(() -> rows(trackers).size() == 5);
        return trackers;
    }

    private void assertSignedOut(Activity activity) {
        // The stored token must be cleared before the test checks that SignInActivity was started.
        waitFor(() -> UserCredentialRepo.getInstance(application()).getToken() == null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
    }

    private JsonObject tracker(long id) {
        // The lookup matches on the trackers' driverId field, so ids such as 1001 name trackers
        // and not app drivers.
        return backend.findById("trackers", "driverId", id);
    }

    private static AlertDialog latestDialog() {
        // idle first lets a dialog opened by the last click be created and shown.
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must be an AlertDialog and showing, or the test fails here rather than on a
        // bad cast later.
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        return (AlertDialog) dialog;
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first text of each row on screen. */
    private static List<String> rows(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row with no text makes get(0) throw.
            texts.add(texts(list.getChildAt(i)).get(0));
        }
        return texts;
    }

    private static View row(RecyclerView list, String firstText) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).get(0).equals(firstText)) {
                return list.getChildAt(i);
            }
        }
        // The error lists the rows that are on screen, so a missing name can be seen next to what
        // was there.
        throw new AssertionError("No row " + firstText + " in " + rows(list));
    }

    /** The last text of the row: the driver of a tracker, the vehicle of a driver. */
    private static String driverOfRow(RecyclerView list, String firstText) {
        // The last text is taken because the rows end with the linked driver or vehicle; an
        // unassigned tracker shows "Unassigned" there.
        List<String> texts = texts(row(list, firstText));
        return texts.get(texts.size() - 1);
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // CheckBox is a TextView too, so it is left out to keep its label out of the row texts; a
        // row with a checkbox, a title and a subtitle gives [title, subtitle].
        if (view instanceof TextView && !(view instanceof CheckBox)) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            // The children are walked depth-first, so the texts come out in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
