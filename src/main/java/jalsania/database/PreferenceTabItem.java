/*
 * Describes one bottom-navigation tab: its display title, icon drawable, menu item id, current
 * position, and default position. initAttrs fills the fixed attributes from a TAB_ORDER_KEYS value
 * through a switch, and the constructors decide whether the position comes from the caller or from
 * that default. The class doubles as its own Comparator, so a list of items can be sorted by
 * orderIndex. Two static helpers turn a key into an Intent for that tab's Activity, and the
 * initial-screen helper picks the first saved tab or falls back to the map. TRACKERS has no case
 * in either switch, so using it in initAttrs or createNavigationIntent throws
 * IllegalStateException.
 */
package jalsania.database;

import jalsania.activities.logged_in_tabs.alerts.AlertsTabActivity;
import jalsania.activities.logged_in_tabs.dispatch.DispatchTabActivity;
import jalsania.activities.logged_in_tabs.driver_management.manager_driver_management.DriverManagementTabActivity;
import jalsania.activities.logged_in_tabs.driver_management.self_driver_management.SelfDriverManagementTabActivity;
import jalsania.activities.logged_in_tabs.geofences.GeofencesTabActivity;
import jalsania.activities.logged_in_tabs.maintenance.MaintenanceTabActivity;
import jalsania.activities.logged_in_tabs.map.MapTabActivity;
import jalsania.activities.logged_in_tabs.messaging.MessagingTabActivity;
import jalsania.activities.logged_in_tabs.my_account.MyAccountTabActivity;
import jalsania.activities.logged_in_tabs.report_card.ReportCardTabActivity;
import jalsania.activities.logged_in_tabs.reports.ReportsTabActivity;
import jalsania.activities.logged_in_tabs.setup.SetupTabActivity;
import jalsania.activities.logged_in_tabs.videos.VideosTabActivity;
import jalsania.webservice._old_services.util.SharedPrefManager;

import android.app.Activity;
import android.content.Intent;

import com.agilissystems.R;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * compare uses only its two arguments and never reads this instance's fields, so any item can
 * serve as the comparator.
 */
public class PreferenceTabItem implements Comparator<PreferenceTabItem> {
    public String title;
    public int iconRes;
    public int iconId;
    public TAB_ORDER_KEYS key;
    public int orderIndex;
    public int defaultOrderIndex;

    /**
     * initAttrs must run before the copy below; otherwise defaultOrderIndex would still be 0 and
     * every default-built item would land at position 0.
     */
    public PreferenceTabItem(TAB_ORDER_KEYS screenKey)
    {
        this.key = screenKey;
        initAttrs(screenKey);
        this.orderIndex = defaultOrderIndex;
    }

    /**
     * Keeps the caller's saved position. initAttrs still sets defaultOrderIndex but does not
     * overwrite orderIndex.
     */
    public PreferenceTabItem(TAB_ORDER_KEYS key, int index)
    {
        this.key = key;
        this.orderIndex = index;
        initAttrs(key);
    }

    @Override
    public int compare(PreferenceTabItem a, PreferenceTabItem b)
    {
        // Sorts in ascending order of position, for example MAP at 0 before ALERTS at 3.
        // Integer.compare cannot overflow the way subtracting the two ints can, and equal indices
        // compare as equal.
        return Integer.compare(a.orderIndex, b.orderIndex);
    }

    @Override
    public String toString()
    {
        // Anything that renders the item through toString shows its title; a null title would show
        // as null.
        return this.title;
    }

    private void initAttrs(TAB_ORDER_KEYS screenKey)
    {
        // Default positions run 0 to 12 in the order of this switch, not the enum's declaration
        // order. Both driver-management keys share the title and icon but have different menu ids.
        // REPORT_CARD reuses the reports icon, and MY_ACCOUNT reuses the setup icon.
        switch (screenKey)
        {
            case MAP:
                this.title = "Map";
                this.iconRes = R.drawable.ic_vector_map;
                this.iconId = R.id.tab_map;
                this.defaultOrderIndex = 0;
                break;
            case REPORTS:
                this.title = "Reports";
                this.iconRes = R.drawable.ic_vector_reports;
                this.iconId = R.id.tab_reports;
                this.defaultOrderIndex = 1;
                break;
            case REPORT_CARD:
                this.title = "Report Card";
                this.iconRes = R.drawable.ic_vector_reports;
                this.iconId = R.id.tab_report_card;
                this.defaultOrderIndex = 2;
                break;
            case ALERTS:
                this.title = "Alerts";
                this.iconRes = R.drawable.ic_vector_alerts;
                this.iconId = R.id.tab_alerts;
                this.defaultOrderIndex = 3;
                break;
            case GEOFENCES:
                this.title = "Geofences";
                this.iconRes = R.drawable.ic_geofences_tab;
                this.iconId = R.id.tab_geofences;
                this.defaultOrderIndex = 4;
                break;
            case VIDEOS:
                this.title = "Videos";
                this.iconRes = R.drawable.ic_vector_videos;
                this.iconId = R.id.tab_videos;
                this.defaultOrderIndex = 5;
                break;
            case SETUP:
                this.title = "Setup";
                this.iconRes = R.drawable.ic_vector_setup;
                this.iconId = R.id.tab_setup;
                this.defaultOrderIndex = 6;
                break;
            case MANAGER_DRIVER_MANAGEMENT:
                this.title = "Driver Mgmt";
                this.iconRes = R.drawable.ic_vector_user_management;
                this.iconId = R.id.tab_manager_driver_management;
                this.defaultOrderIndex = 7;
                break;
            case SELF_DRIVER_MANAGEMENT:
                this.title = "Driver Mgmt";
                this.iconRes = R.drawable.ic_vector_user_management;
                this.iconId = R.id.tab_self_driver_management;
                this.defaultOrderIndex = 8;
                break;
            case MAINTENANCE:
                this.title = "Maintenance";
                this.iconRes = R.drawable.ic_vector_maintenance;
                this.iconId = R.id.tab_maintenance;
                this.defaultOrderIndex = 9;
                break;
            case MESSAGING:
                this.title = "Messaging";
                this.iconRes = R.drawable.ic_vector_messaging;
                this.iconId = R.id.tab_messaging;
                this.defaultOrderIndex = 10;
                break;
            case DISPATCH:
                this.title = "Dispatch";
                this.iconRes = R.drawable.ic_vector_dispatch;
                this.iconId = R.id.tab_dispatch;
                this.defaultOrderIndex = 11;
                break;
            case MY_ACCOUNT:
                this.title = "My Account";
                this.iconRes = R.drawable.ic_vector_setup;
                this.iconId = R.id.tab_my_account;
                this.defaultOrderIndex = 12;
                break;
            // Reached only by TRACKERS, since every other constant has a case.
            default: throw new IllegalStateException("Unexpected value: " + screenKey);
        }
    }

    public static Intent createIntentForInitialActivity(Activity activity)
    {
        Intent intent;

        // A null result is treated as "no saved tab order", which selects the map screen below.
        ArrayList<PreferenceTabItem> savedTabs = new SharedPrefManager(activity).loadAllTabsFromPreferences(activity.getApplication());

        if(savedTabs == null)
        {
            intent = new Intent(activity, MapTabActivity.class);
        }
        else
        {
            // The saved list is used in its stored order without sorting here, and its first
            // element becomes the start screen. A non-null but empty list makes get(0) throw
            // IndexOutOfBoundsException.
            intent = createNavigationIntent(savedTabs.get(0).key, activity);
        }

        return intent;
    }

    /**
     * Handles the same keys as initAttrs, each mapped to its own Activity class.
     */
    public static Intent createNavigationIntent(PreferenceTabItem.TAB_ORDER_KEYS key, Activity activity)
    {
        Intent intent;
        switch (key)
        {
            case MAP:
                intent = new Intent(activity, MapTabActivity.class);
                break;
            case REPORTS:
                intent = new Intent(activity, ReportsTabActivity.class);
                break;
            case REPORT_CARD:
                intent = new Intent(activity, ReportCardTabActivity.class);
                break;
            case ALERTS:
                intent = new Intent(activity, AlertsTabActivity.class);
                break;
            case GEOFENCES:
                intent = new Intent(activity, GeofencesTabActivity.class);
                break;
            case VIDEOS:
                intent = new Intent(activity, VideosTabActivity.class);
                break;
            case SETUP:
                intent = new Intent(activity, SetupTabActivity.class);
                break;
            case MANAGER_DRIVER_MANAGEMENT:
                intent = new Intent(activity, DriverManagementTabActivity.class);
                break;
            case SELF_DRIVER_MANAGEMENT:
                intent = new Intent(activity, SelfDriverManagementTabActivity.class);
                break;
            case MAINTENANCE:
                intent = new Intent(activity, MaintenanceTabActivity.class);
                break;
            case MESSAGING:
                intent = new Intent(activity, MessagingTabActivity.class);
                break;
            case DISPATCH:
                intent = new Intent(activity, DispatchTabActivity.class);
                break;
            case MY_ACCOUNT:
                intent = new Intent(activity, MyAccountTabActivity.class);
                break;
            // Reached only by TRACKERS.
            default: throw new IllegalStateException("Key navigation not created for screen");
        }

        return intent;
    }

    /**
     * Declaration order differs from the default tab order: VIDEOS is declared before GEOFENCES
     * but defaults to position 5 versus 4. So ordinal() must not be used as a tab position.
     */
    public enum TAB_ORDER_KEYS
    {
        MAP("MAP_TAB_KEY"),
        REPORTS("REPORTS_TAB_KEY"),
        REPORT_CARD("REPORT_CARD_KEY"),
        ALERTS("ALERTS_TAB_KEY"),
        TRACKERS("TRACKERS_TAB_KE"),
        VIDEOS("VIDEOS_TAB_KEY"),
        GEOFENCES("GEOFENCES_TAB_KEY"),
        SETUP("SETUP_TAB_KEY"),
        MANAGER_DRIVER_MANAGEMENT("MANAGER_DRIVER_MANAGEMENT_TAB_KEY"),
        SELF_DRIVER_MANAGEMENT("SELF_DRIVER_MANAGEMENT_TAB_KEY"),
        MAINTENANCE("MAINTENANCE_TAB_KEY"),
        MESSAGING("MESSAGING_TAB_KEY"),
        DISPATCH("DISPATCH_TAB_KEY"),
        MY_ACCOUNT("MY_ACCOUNT_TAB_KEY");

        /**
         * Per-constant string, independent of name(). For example, REPORT_CARD carries
         * "REPORT_CARD_KEY" without the "_TAB" part the others have.
         */
        public final String stringKey;

        TAB_ORDER_KEYS(String string)
        {
            stringKey = string;
        }
    }

}
