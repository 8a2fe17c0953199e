/*
 * Tab activity for the account screen that names its navigation menu item and shows the shared tab
 * layout.
 */
package jalsania.activities.logged_in_tabs.my_account;

import jalsania.activities.logged_in_tabs._tab_generic.TabActivity;

import com.agilissystems.R;

/**
 * The My Account tab.
 */
public class MyAccountTabActivity extends TabActivity {

    @Override
    public int navigationMenuItemId() {
        return R.id.tab_my_account;
    }

    @Override
    public int contentViewLayoutResourceId() {
        return R.layout.activity_tab;
    }
}
