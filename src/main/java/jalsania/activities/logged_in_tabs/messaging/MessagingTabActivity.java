/*
 * Tab activity for messaging that names its navigation menu item and uses the shared tab layout.
 */
package jalsania.activities.logged_in_tabs.messaging;

import jalsania.activities.logged_in_tabs._tab_generic.TabActivity;

import com.agilissystems.R;

/**
 * The Messaging tab (dispatch users only).
 */
public class MessagingTabActivity extends TabActivity {

    @Override
    public int navigationMenuItemId() {
        return R.id.tab_messaging;
    }

    @Override
    public int contentViewLayoutResourceId() {
        return R.layout.activity_tab;
    }
}
