package jalsania.activities.logged_in_tabs.report_card;

import jalsania.activities.logged_in_tabs._tab_generic.TabActivity;

import com.agilissystems.R;

/**
 * The Report Card tab, shown to drivers in place of Reports.
 */
public class ReportCardTabActivity extends TabActivity {

    @Override
    public int navigationMenuItemId() {
        // Only the navigation item differs; the layout is the shared generic tab layout.
        return R.id.tab_report_card;
    }

    @Override
    public int contentViewLayoutResourceId() {
        return R.layout.activity_tab;
    }
}
