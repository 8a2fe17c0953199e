/*
 * Hosts the More tab and drives its single action bar button from the view model's list mode. Each
 * mode change rebuilds the options menu, so the button reads Done while editing and Edit
 * otherwise. A tap on the button flips the mode.
 */
package jalsania.activities.logged_in_tabs.more;

import jalsania.activities.logged_in_tabs._tab_generic.TabActivity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.lifecycle.ViewModelProviders;

import com.agilissystems.R;

/**
 * The More tab. It hosts MoreTabFragment; its action bar button switches between opening the
 * overflow tabs and reordering every tab.
 */
public class MoreTabActivity extends TabActivity {

    private MoreViewModel moreViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        moreViewModel = ViewModelProviders.of(this).get(MoreViewModel.class);
        // Observing the mode and invalidating the menu keeps the button's label in step, because
        // onCreateOptionsMenu runs again after every change.
        moreViewModel.getCurrentMode().observe(this, mode -> invalidateOptionsMenu());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Compares with ==, so any mode other than EDIT, null included, shows Edit.
        boolean editing = moreViewModel.getCurrentMode().getValue() == MoreViewModel.LIST_MODE.EDIT;
        menu.add(0, R.id.more_edit_mode, 0, editing ? R.string.more_done : R.string.more_edit)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.more_edit_mode) {
            // Flips between the two modes, e.g. EDIT becomes NAVIGATION; the observer above then
            // relabels the button.
            boolean editing = moreViewModel.getCurrentMode().getValue() == MoreViewModel.LIST_MODE.EDIT;
            moreViewModel.setCurrentMode(editing ? MoreViewModel.LIST_MODE.NAVIGATION : MoreViewModel.LIST_MODE.EDIT);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int navigationMenuItemId() {
        return R.id.tab_more;
    }

    @Override
    public int contentViewLayoutResourceId() {
        return R.layout.activity_more_tab;
    }
}
