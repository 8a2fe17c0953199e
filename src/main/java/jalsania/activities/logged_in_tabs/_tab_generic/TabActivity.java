/*
 * Base for every logged-in tab screen: it fills the bottom navigation bar from the saved tab order
 * and opens the matching tab activity when an item is tapped. In onCreate the tab list is loaded
 * through TabViewModel before the layout is inflated. An observer then rebuilds the menu from the
 * first four tabs plus a fixed More item, and checks the item given by the subclass's
 * navigationMenuItemId. Taps are routed to onNavigationItemSelected rather than to a
 * NavController, so each tab is its own activity.
 */
package jalsania.activities.logged_in_tabs._tab_generic;

import jalsania.activities.logged_in_tabs.alerts.AlertsTabActivity;
import jalsania.activities.logged_in_tabs.dispatch.DispatchTabActivity;
import jalsania.activities.logged_in_tabs.driver_management.manager_driver_management.DriverManagementTabActivity;
import jalsania.activities.logged_in_tabs.driver_management.self_driver_management.SelfDriverManagementTabActivity;
import jalsania.activities.logged_in_tabs.geofences.GeofencesTabActivity;
import jalsania.activities.logged_in_tabs.maintenance.MaintenanceTabActivity;
import jalsania.activities.logged_in_tabs.map.MapTabActivity;
import jalsania.activities.logged_in_tabs.messaging.MessagingTabActivity;
import jalsania.activities.logged_in_tabs.more.MoreTabActivity;
import jalsania.activities.logged_in_tabs.my_account.MyAccountTabActivity;
import jalsania.activities.logged_in_tabs.report_card.ReportCardTabActivity;
import jalsania.activities.logged_in_tabs.reports.ReportsTabActivity;
import jalsania.activities.logged_in_tabs.setup.SetupTabActivity;
import jalsania.activities.logged_in_tabs.videos.VideosTabActivity;
import jalsania.database.PreferenceTabItem;
import jalsania.google_analytics.JalsaniaGAEventLogger;
import jalsania.google_analytics.JalsaniaGAValues;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import com.agilissystems.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.List;

/*
    This class is what keeps the bottom tab navigation consistent
    We do this so that we can be on different activities and have
    the same top level tab show as selected
 */
public abstract class TabActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {
    /**
     * Found in the subclass layout under R.id.nav_view, so every layout returned by
     * contentViewLayoutResourceId must contain that view.
     */
    protected BottomNavigationView bottomNavigationView;
    /**
     * Created in onCreate, so it is null until then; onNavigationItemSelected uses it to record
     * each tab switch.
     */
    private JalsaniaGAEventLogger logger;
    /**
     * Public so subclasses and their fragments can share the filter view model scoped to this
     * activity.
     */
    public GlobalFilterViewModel globalFilterViewModel;
    public TabViewModel tabViewModel;

    /**
     * The menu id of the tab this screen belongs to; it is compared against each tab's iconId,
     * which the menu uses as the item id.
     */
    public abstract int navigationMenuItemId();

    /**
     * Layout passed to setContentView; it must include R.id.nav_view, and for subclasses outside
     * the instanceof list below, R.id.nav_host_fragment.
     */
    public abstract int contentViewLayoutResourceId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tabs load before the layout, whose fragments (the More tab's lists) read them.
        tabViewModel = ViewModelProviders.of(this).get(TabViewModel.class);
        tabViewModel.loadFromPreferences(this.getApplication());
        setContentView(contentViewLayoutResourceId());

        bottomNavigationView = findViewById(R.id.nav_view);
        logger = new JalsaniaGAEventLogger(this.getApplication());

        globalFilterViewModel = ViewModelProviders.of(this).get(GlobalFilterViewModel.class);

        // Runs on every change to the top four tabs, rebuilding the whole menu rather than
        // patching it.
        Observer<List<PreferenceTabItem>> fourTabObserver = preferenceTabItems -> {
            Menu menu = bottomNavigationView.getMenu();

            menu.clear();
            for (PreferenceTabItem prefItem : preferenceTabItems) {
                // The tab's iconId becomes the menu item id that onNavigationItemSelected switches
                // on, and orderIndex sets its position in the bar.
                menu.add(Menu.NONE, prefItem.iconId, prefItem.orderIndex, prefItem.title).setIcon(prefItem.iconRes);
            }

            //Overflow tab (More tab)
            menu.add(Menu.NONE, R.id.tab_more, 999, "More").setIcon(R.drawable.ic_vector_more);

            // If this screen's tab is not among the first four, findItem returns null, so More
            // (order 999, after indices 0 to 3) is checked instead.
            MenuItem selectedNavigationMenuItem = menu.findItem(navigationMenuItemId());
            if (selectedNavigationMenuItem != null) {
                selectedNavigationMenuItem.setChecked(true);
            } else {
                //If not present then it must be in overflow
                menu.findItem(R.id.tab_more).setChecked(true);
            }
        };

        // The observer gets the loaded tab list when the activity starts, and each later change.
        tabViewModel.getTopFourTabs().observe(this, fourTabObserver);

        // The activities listed here get a bare NavController that is not tied to a nav host; all
        // other subclasses must host R.id.nav_host_fragment or findNavController throws.
        if (!(this instanceof MapTabActivity)
                && !(this instanceof AlertsTabActivity)
                && !(this instanceof ReportsTabActivity)
                && !(this instanceof ReportCardTabActivity)
                && !(this instanceof MaintenanceTabActivity)
                && !(this instanceof MessagingTabActivity)
                && !(this instanceof DispatchTabActivity)
                && !(this instanceof DriverManagementTabActivity)
                && !(this instanceof MyAccountTabActivity)
                && !(this instanceof SelfDriverManagementTabActivity)
                && !(this instanceof GeofencesTabActivity)) {
            NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);

            if (getActionBar() != null) {
                NavigationUI.setupActionBarWithNavController(this, navController);
            }

            // setupWithNavController installs its own item listener on the bar; the next line
            // replaces it, so taps reach onNavigationItemSelected instead of the NavController.
            NavigationUI.setupWithNavController(bottomNavigationView, navController);
            bottomNavigationView.setOnNavigationItemSelectedListener(this);
        } else {
            NavController navController = new NavController(this);
            if (getActionBar() != null) {

                NavigationUI.setupActionBarWithNavController(this, navController);
            }

            NavigationUI.setupWithNavController(bottomNavigationView, navController);
            bottomNavigationView.setOnNavigationItemSelectedListener(this);
        }
    }

    /**
     * Maps the tapped item id to its tab activity, logs an analytics event for it, and starts that
     * activity.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Intent intent = null;
        switch (item.getItemId()) {
            case R.id.tab_map:
                intent = new Intent(this, MapTabActivity.class);
                logger.logNavigatedTo(JalsaniaGAValues.EventLabelType.navBarMap);
                break;
            case R.id.tab_alerts:
                intent = new Intent(this, AlertsTabActivity.class);
                logger.logNavigatedTo(JalsaniaGAValues.EventLabelType.navBarAlerts);
                break;
            case R.id.tab_geofences:
                intent = new Intent(this, GeofencesTabActivity.class);
                logger.logNavigatedTo(JalsaniaGAValues.EventLabelType.navBarGeofences);
                break;
            case R.id.tab_reports:
                intent = new Intent(this, ReportsTabActivity.class);
                logger.logNavigatedTo(JalsaniaGAValues.EventLabelType.navBarReports);
                break;
            case R.id.tab_report_card:
                intent = new Intent(this, ReportCardTabActivity.class);
                logger.logNavigatedTo(JalsaniaGAValues.EventLabelType.reportCard);
                break;
            case R.id.tab_maintenance:
                intent = new Intent(this, MaintenanceTabActivity.class);
                logger.logNavigatedTo(JalsaniaGAValues.EventLabelType.navBarMaintenance);
                break;
            case R.id.tab_setup:
                intent = new Intent(this, SetupTabActivity.class);
                logger.logNavigatedTo(JalsaniaGAValues.EventLabelType.navBarSetup);
                break;
            case R.id.tab_more:
                intent = new Intent(this, MoreTabActivity.class);
                logger.logNavigatedTo(JalsaniaGAValues.EventLabelType.navMore);
                break;
            case R.id.tab_messaging:
                intent = new Intent(this, MessagingTabActivity.class);
                logger.logNavigatedTo(JalsaniaGAValues.EventLabelType.navBarMessaging);
                break;
            case R.id.tab_dispatch:
                intent = new Intent(this, DispatchTabActivity.class);
                logger.logNavigatedTo(JalsaniaGAValues.EventLabelType.navBarDispatch);
                break;
            case R.id.tab_my_account:
                intent = new Intent(this, MyAccountTabActivity.class);
                logger.logNavigatedTo(JalsaniaGAValues.EventLabelType.navBarMyAccount);
                break;
            case R.id.tab_manager_driver_management:
                intent = new Intent(this, DriverManagementTabActivity.class);
                logger.logNavigatedTo(JalsaniaGAValues.EventLabelType.navDriverManagement);
                break;
            case R.id.tab_videos:
                intent = new Intent(this, VideosTabActivity.class);
                logger.logNavigatedTo(JalsaniaGAValues.EventLabelType.navVideos);
                break;
            case R.id.tab_self_driver_management:
                intent = new Intent(this, SelfDriverManagementTabActivity.class);
                logger.logNavigatedTo(JalsaniaGAValues.EventLabelType.navDriverManagement);
                break;
        }

        if (intent != null) {
            // REORDER_TO_FRONT brings an existing instance of the tab forward instead of stacking
            // a new copy, and SINGLE_TOP avoids a new instance when the tab is already on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        } else {
            // Any id without a case, such as an item added to the menu without a matching entry
            // here, fails loudly rather than being ignored.
            throw new IllegalStateException("Unexpected value: " + item.getItemId());
        }
        // Returning false stops the bar from marking the tapped item itself; the checked item
        // comes from the menu each tab activity builds in onCreate.
        return false;
    }
}
