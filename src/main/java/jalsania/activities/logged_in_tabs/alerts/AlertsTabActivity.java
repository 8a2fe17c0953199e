/*
 * The Alerts tab: gives TabActivity the tab_alerts navigation item to mark as current and the
 * shared activity_tab layout.
 */
package jalsania.activities.logged_in_tabs.alerts;

import jalsania.activities.logged_in_tabs._tab_generic.TabActivity;

import com.agilissystems.R;

/**
 * The Alerts tab.
 */
public class AlertsTabActivity extends TabActivity {

    @Override
    public int navigationMenuItemId() {
        return R.id.tab_alerts;
    }

    @Override
    public int contentViewLayoutResourceId() {
        return R.layout.activity_tab;
    }
}
