/*
 * Checks the More tab: its overflow list of tab screens, and its edit mode for reordering them.
 * One test reaches More through the Alerts tab's bottom bar, clicks a row and reads the intent
 * that was started. The other test opens More directly, moves a row in edit mode, then reads the
 * saved tab order back from shared preferences and checks the bottom bar's menu.
 */
package jalsania.activities.logged_in_tabs.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import jalsania.activities.logged_in_tabs.alerts.AlertsTabActivity;
import jalsania.activities.logged_in_tabs.maintenance.MaintenanceTabActivity;
import jalsania.database.PreferenceTabItem;
import jalsania.testsupport.AppTestBase;
import jalsania.webservice._old_services.util.SharedPrefManager;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

public class MoreTabActivityTest extends AppTestBase {

    @Test
    public void overflowRowOpensItsTab() throws Exception {
        MoreTabActivity more = openMoreFromTheBar();
        ListView list = more.findViewById(R.id.moreNavigationTabListView);
        assertEquals("Driver Mgmt, Maintenance, Messaging, Dispatch, My Account",
                String.join(", ", titles(list)));

        // Position 1 is Maintenance in the order asserted above, so the started intent must name
        // the Maintenance activity.
        list.performItemClick(null, 1, 1);

        Intent next = shadowOf(more).getNextStartedActivity();
        assertEquals(MaintenanceTabActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void reorderIsSavedAtOnceAndTheBarFollows() throws Exception {
        // Opened as the first tab screen of the process, as Android restores it.
        signIn("manager");
        MoreTabActivity more = launch(MoreTabActivity.class);
        // Edit mode shows a draggable RecyclerView and retitles the action bar.
        shadowOf(more).clickMenuItem(R.id.more_edit_mode);
        idle();
        RecyclerView editable = more.findViewById(R.id.moreEditableTabListView);
        assertEquals(View.VISIBLE, editable.getVisibility());
        assertEquals("Reorder Tabs", more.getSupportActionBar().getTitle());

        // Drags Driver Mgmt (row 4) one row up, over Geofences, as ItemTouchHelper does.
        ItemTouchHelper helper = (ItemTouchHelper) editable.getItemDecorationAt(1);
        // ItemTouchHelper attaches itself to the list as an item decoration, here expected at
        // index 1; its callback is a private field, read by reflection so that onMove can be
        // called with two view holders, as a drag would call it.
        ItemTouchHelper.Callback callback = ReflectionHelpers.getField(helper, "mCallback");
        callback.onMove(editable, editable.findViewHolderForAdapterPosition(4), editable.findViewHolderForAdapterPosition(3));
        idle();

        // The order is read back from preferences, so the move must already be saved while edit
        // mode is still open.
        ArrayList<PreferenceTabItem> saved = new SharedPrefManager(application()).loadAllTabsFromPreferences(application());
        assertEquals("Driver Mgmt", saved.get(3).title);
        assertEquals("Geofences", saved.get(4).title);
        BottomNavigationView bar = more.findViewById(R.id.nav_view);
        // With Driver Mgmt at index 3 and Geofences at 4, the bar holds Driver Mgmt but not
        // Geofences, and Geofences now heads the overflow list.
        assertNotNull(bar.getMenu().findItem(R.id.tab_manager_driver_management));
        assertEquals(null, bar.getMenu().findItem(R.id.tab_geofences));
        assertEquals("Geofences", titles(more.findViewById(R.id.moreNavigationTabListView)).get(0));
    }

    private MoreTabActivity openMoreFromTheBar() throws Exception {
        signIn("manager");
        AlertsTabActivity alerts = launch(AlertsTabActivity.class);
        ((BottomNavigationView) alerts.findViewById(R.id.nav_view)).setSelectedItemId(R.id.tab_more);
        // Selecting More on the Alerts bar starts an activity, and that intent is launched to get
        // the More screen.
        return launch(shadowOf(alerts).getNextStartedActivity());
    }

    private static ArrayList<String> titles(ListView list) {
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each title is the adapter item's toString.
            titles.add(list.getAdapter().getItem(i).toString());
        }
        return titles;
    }
}
