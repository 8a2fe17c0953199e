/*
 * Supplies the base tab activity with this tab's layout and menu item id. It wires one button to
 * show the service type filter as a dialog fragment under a fixed tag, so the fragment manager can
 * find that dialog again.
 */
package jalsania.activities.logged_in_tabs.maintenance;

import jalsania.activities.global_filter.maintenance_service_type_filter.ServiceTypeFilterFragment;
import jalsania.activities.logged_in_tabs._tab_generic.TabActivity;

import android.os.Bundle;

import com.agilissystems.R;

/**
 * The Maintenance tab. Its button opens the service type filter.
 */
public class MaintenanceTabActivity extends TabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.maintenance_service_type_button).setOnClickListener(v ->
                ServiceTypeFilterFragment.newInstance().show(getSupportFragmentManager(), "service_type_filter"));
    }

    @Override
    public int navigationMenuItemId() {
        return R.id.tab_maintenance;
    }

    @Override
    public int contentViewLayoutResourceId() {
        return R.layout.activity_maintenance_tab;
    }
}
