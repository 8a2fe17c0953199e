/*
 * The Dispatch tab: gives TabActivity the tab_dispatch navigation item and the same activity_tab
 * layout that the Alerts tab uses.
 */
package jalsania.activities.logged_in_tabs.dispatch;

import jalsania.activities.logged_in_tabs._tab_generic.TabActivity;

import com.agilissystems.R;

/**
 * The Dispatch tab (dispatch users only).
 */
public class DispatchTabActivity extends TabActivity {

    @Override
    public int navigationMenuItemId() {
        return R.id.tab_dispatch;
    }

    @Override
    public int contentViewLayoutResourceId() {
        return R.layout.activity_tab;
    }
}
