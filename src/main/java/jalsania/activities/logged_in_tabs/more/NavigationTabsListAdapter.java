/*
 * Backs the overflow tab list with Android's one-line row layout; ArrayAdapter shows each
 * PreferenceTabItem's toString as the row text.
 */
package jalsania.activities.logged_in_tabs.more;

import jalsania.database.PreferenceTabItem;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Rows of the overflow tabs, each showing the tab's title.
 */
public class NavigationTabsListAdapter extends ArrayAdapter<PreferenceTabItem> {

    public NavigationTabsListAdapter(Context context, ArrayList<PreferenceTabItem> tabs) {
        super(context, android.R.layout.simple_list_item_1);
        // A null list leaves the adapter empty.
        if (tabs != null) {
            addAll(tabs);
        }
    }

    public void setTabs(ArrayList<PreferenceTabItem> tabs) {
        // Clears first so the rows are replaced, not appended.
        clear();
        addAll(tabs);
    }
}
