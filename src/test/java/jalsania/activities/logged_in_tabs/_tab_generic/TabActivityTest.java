/*
 * Robolectric tests of the bottom tab bar on the signed-in screens. They check which tabs each
 * fixture user gets in shared preferences after sign-in, that a tap on the bar starts the matching
 * tab activity and logs an analytics event, and that a tab outside the bar marks the overflow item
 * as checked. Every test first calls signIn, so the stored tabs and launched activities belong to
 * that user.
 */
package jalsania.activities.logged_in_tabs._tab_generic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import jalsania.activities.logged_in_tabs.alerts.AlertsTabActivity;
import jalsania.activities.logged_in_tabs.my_account.MyAccountTabActivity;
import jalsania.activities.logged_in_tabs.reports.ReportsTabActivity;
import jalsania.database.PreferenceTabItem;
import jalsania.google_analytics.JalsaniaGAEventLogger;
import jalsania.testsupport.AppTestBase;
import jalsania.webservice._old_services.util.SharedPrefManager;

import android.content.Intent;
import android.view.Menu;

import com.agilissystems.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

public class TabActivityTest extends AppTestBase {

    /**
     * Reads the tabs saved at sign-in in their stored order, so the equality checks below also
     * check the order of the tabs.
     */
    private List<String> tabTitles() {
        List<String> titles = new ArrayList<>();
        for (PreferenceTabItem tab : new SharedPrefManager(application()).loadAllTabsFromPreferences(application())) {
            titles.add(tab.title);
        }
        return titles;
    }

    @Test
    public void eachRoleGetsItsTabs() throws Exception {
        // The three sign-ins expect different lists in one test, so each sign-in must replace the
        // stored tabs rather than add to them.
        signIn("manager");
        assertEquals(List.of("Map", "Reports", "Alerts", "Geofences", "Driver Mgmt", "Maintenance", "Messaging",
                "Dispatch", "My Account"), tabTitles());
        signIn("driver");
        // The driver has the same nine tabs as the manager, except that Report Card takes the
        // place of Reports.
        assertEquals(List.of("Map", "Report Card", "Alerts", "Geofences", "Driver Mgmt", "Maintenance", "Messaging",
                "Dispatch", "My Account"), tabTitles());
        // Dispatch off and geofences disabled.
        signIn("nogeofences");
        // Geofences, Driver Mgmt, Messaging and Dispatch drop out, which leaves five tabs.
        assertEquals(List.of("Map", "Reports", "Alerts", "Maintenance", "My Account"), tabTitles());
    }

    @Test
    public void barTapOpensItsTabAndLogsIt() throws Exception {
        signIn("manager");
        AlertsTabActivity alerts = launch(AlertsTabActivity.class);
        BottomNavigationView bar = alerts.findViewById(R.id.nav_view);
        assertTrue(bar.getMenu().findItem(R.id.tab_alerts).isChecked());

        // Changing the selected item fires the bar's selection listener, just as a tap would.
        bar.setSelectedItemId(R.id.tab_reports);

        Intent next = shadowOf(alerts).getNextStartedActivity();
        assertEquals(ReportsTabActivity.class.getName(), next.getComponent().getClassName());
        // The bit test requires the reorder flag, so an open Reports activity comes to the front
        // instead of a second one being stacked.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        // ShadowLog keeps the android Log output, so the analytics event is found by searching for
        // navBarReports under the logger's tag.
        assertTrue(ShadowLog.getLogsForTag(JalsaniaGAEventLogger.TAG).stream()
                .anyMatch(log -> log.msg.contains("navBarReports")));
    }

    @Test
    public void overflowTabChecksMore() throws Exception {
        signIn("manager");
        Menu menu = ((BottomNavigationView) launch(MyAccountTabActivity.class).findViewById(R.id.nav_view)).getMenu();

        // The manager has nine tabs but the bar holds only five items, and My Account is reached
        // through tab_more, so that item is the one checked.
        assertEquals(5, menu.size());
        assertTrue(menu.findItem(R.id.tab_more).isChecked());
    }
}
