package jalsania.activities.logged_in_tabs.videos;

import jalsania.activities.logged_in_tabs._tab_generic.TabActivity;

import com.agilissystems.R;

/**
 * The Videos tab. The tab list never offers it.
 */
public class VideosTabActivity extends TabActivity {

    /**
     * The menu item id is what marks this as the Videos tab; the layout is the same nav host the
     * Setup tab uses.
     */
    @Override
    public int navigationMenuItemId() {
        return R.id.tab_videos;
    }

    @Override
    public int contentViewLayoutResourceId() {
        return R.layout.activity_tab_nav_host;
    }
}
