package jalsania.activities.logged_in_tabs.setup;

import jalsania.activities.logged_in_tabs._tab_generic.TabActivity;

import com.agilissystems.R;

/**
 * The Setup tab. The tab list never offers it.
 */
public class SetupTabActivity extends TabActivity {

    /**
     * The menu item id is what marks this as the Setup tab; the layout is the same nav host the
     * Videos tab uses.
     */
    @Override
    public int navigationMenuItemId() {
        return R.id.tab_setup;
    }

    @Override
    public int contentViewLayoutResourceId() {
        return R.layout.activity_tab_nav_host;
    }
}
