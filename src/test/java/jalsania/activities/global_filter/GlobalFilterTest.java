/*
 * Drives the global filter through its host tabs as a signed-in manager. open launches a tab and
 * keeps it in the activity field that every helper reads, then waits until the backend's six
 * trackers reach the selected preset. Pickers open as fragments over the tab, so top takes the
 * view of the last listed fragment, row and checkBox find a list row by its title, and toolbarBack
 * leaves a picker. After each action the tests poll with waitFor until the preset or the pills
 * show the change, instead of asserting at once.
 */
package jalsania.activities.global_filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import jalsania.activities.global_filter.maintenance_service_type_filter.ServiceTypeFilterFragment;
import jalsania.activities.logged_in_tabs._tab_generic.TabActivity;
import jalsania.activities.logged_in_tabs.driver_management.manager_driver_management.DriverManagementTabActivity;
import jalsania.activities.logged_in_tabs.geofences.GeofencesTabActivity;
import jalsania.activities.logged_in_tabs.maintenance.MaintenanceTabActivity;
import jalsania.database.entities.global_filter_preset.GlobalFilterPreset;
import jalsania.google_analytics.JalsaniaGAEventLogger;
import jalsania.database.entities.global_filter_preset.fields.date_filter.DateFilter;
import jalsania.database.entities.global_filter_preset.fields.date_filter.DateFilterOptions.DATE_RANGE_OPTION;
import jalsania.testsupport.AppTestBase;
import jalsania.util.TimeUtil;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * The global filter's jobs through the screens that host it: each picker changes the selected
 * preset and the host's pills, presets are saved, picked and reset, and the date rules hold.
 */
public class GlobalFilterTest extends AppTestBase {

    /**
     * Set by open, so each test must call open before any helper that reads the screen or the
     * preset.
     */
    private TabActivity activity;

    /**
     * Signs in before launching so that the tab starts with the manager's backend data; the
     * returned tab is the same object as activity, typed as the host class.
     */
    private <A extends TabActivity> A open(Class<A> host) throws Exception {
        signIn("manager");
        A tab = launch(host);
        activity = tab;
        // The trackers and groups reach the preset from the backend.
        waitFor(() -> preset() != null && preset().trackerFilter.getAllTrackers().size() == 6);
        return tab;
    }

    /**
     * Null until the view model's LiveData first holds a preset, which is why open's wait checks
     * for null before reading the trackers.
     */
    private GlobalFilterPreset preset() {
        return activity.globalFilterViewModel.getCurrentlySelectedPresetFilter().getValue();
    }

    /**
     * Relies on the picker being the last fragment the manager lists; requireView throws if that
     * fragment has no view yet.
     */
    private View top() {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1).requireView();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Casts without a check, so the id must name a TextView on the activity.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lays out a picker's list and returns the row whose title is the text. */
    private static View row(View root, String title) {
        RecyclerView list = findList(root);
        // A RecyclerView creates child views only during layout, so it is measured and laid out at
        // 1080 by 10000 px, tall enough to bind every row of these short lists; rows beyond that
        // height would not be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Pickers use different row layouts, so each row is tried with all four title ids, and
            // the first exact text match wins.
            for (int id : new int[]{R.id.option_title_text_view, R.id.custom_title, R.id.global_filter_cell_title, R.id.service_type_title}) {
                TextView titleView = row.findViewById(id);
                if (titleView != null && titleView.getText().toString().equals(title)) {
                    return row;
                }
            }
        }
        // fail throws, so the return below is never reached.
        fail("No row " + title);
        return null;
    }

    /**
     * Searches depth-first in child order and returns the first RecyclerView, or null when the
     * subtree has none.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /** Taps the checkbox of a picker's row. */
    private void check(String title) {
        // Clicks the checkbox itself, not the row, so whatever the picker does on a checkbox click
        // is what changes the preset.
        checkBox(title).performClick();
        idle();
    }

    private CheckBox checkBox(String title) {
        // Looks only inside the row the title matched; a row without this checkbox id yields null,
        // and check then fails with a NullPointerException.
        return row(top(), title).findViewById(R.id.checkbox_row_detail_option);
    }

    /**
     * Clicks every ImageButton directly inside the first toolbar of the top view, which includes
     * its navigation button; a top view without a toolbar throws NullPointerException.
     */
    private void toolbarBack() {
        Toolbar toolbar = findToolbar(top());
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        idle();
    }

    private static Toolbar findToolbar(View view) {
        if (view instanceof Toolbar) {
            return (Toolbar) view;
        }
        // The instanceof test sits in the loop condition, so a leaf view runs no iteration and the
        // method returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Toolbar toolbar = findToolbar(((ViewGroup) view).getChildAt(i));
            if (toolbar != null) {
                return toolbar;
            }
        }
        return null;
    }

    @Test
    public void groupTrackerAndDatePillsChangeThePresetAndThePills() throws Exception {
        open(GeofencesTabActivity.class);
        // With no group selected the pill reads All, and the filter button stays unselected while
        // the preset holds its defaults.
        assertEquals("All", text(R.id.group_quick_filter_selected_number));
        assertFalse(activity.findViewById(R.id.global_filter_button).isSelected());

        click(R.id.group_quick_filter_button);
        // Waits for the group list to hold its four rows before any row is looked up.
        waitFor(() -> findList(top()).getAdapter().getItemCount() == 4);
        check("South Yard");
        // The pickers edit the shown preset's lists in place, so the stored one is awaited.
        waitFor(() -> text(R.id.group_quick_filter_selected_number).equals("1"));
        assertEquals(Collections.singletonList(2L), preset().groupFilter.selectedGroupIds);
        // Picking the group logs an analytics event whose message ends with the group's id, 2.
        assertTrue(ShadowLog.getLogsForTag(JalsaniaGAEventLogger.TAG).stream().anyMatch(log -> log.msg.endsWith("Show Group / 2")));
        // The view model follows the trackers of the selected groups.
        waitFor(() -> activity.globalFilterViewModel.getTrackersFilteredByGroupsNoLiveData().size() == 2);
        assertEquals(Collections.singletonList(2L), activity.globalFilterViewModel.getCurrentFilter().groupFilter.selectedGroupIds);
        assertTrue(activity.findViewById(R.id.group_quick_filter_background_view).isSelected());
        assertTrue(activity.findViewById(R.id.global_filter_button).isSelected());
        // Leaves the group picker so that the tab's tracker pill can be clicked.
        toolbarBack();

        click(R.id.tracker_quick_filter_button);
        check("Dan Fisher");
        waitFor(() -> text(R.id.tracker_quick_filter_selected_value).equals("1"));
        // The checked tracker has driver id 1001, which becomes the only selected tracker.
        assertEquals(1001L, (long) preset().trackerFilter.getSelectedTrackers().get(0).getDriverId());
        toolbarBack();

        click(R.id.date_range_quick_filter_button);
        check("Last 7 Days");
        // The date picker stores an enum option, and the pill shows that option's label.
        waitFor(() -> preset().dateFilter.selectedOption == DATE_RANGE_OPTION.Last_7_Days);
        assertEquals("Last 7 Days", text(R.id.date_quick_filter_selected_date));
        assertTrue(activity.findViewById(R.id.date_range_quick_filter_background_view).isSelected());

        // The toolbar's back closes the picker and leaves no back-stack entry behind.
        toolbarBack();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void panelRowsOpenTypeStatusAndAlertPickers() throws Exception {
        open(GeofencesTabActivity.class);
        click(R.id.global_filter_button);

        row(top(), "Tracker Type").performClick();
        idle();
        check("Asset");
        // The type picker stores the option's display name, here Asset, not a code.
        waitFor(() -> preset().deviceTypeFilter.getSelectedOptions().equals(Collections.singletonList("Asset")));
        toolbarBack();

        row(top(), "Tracker Status").performClick();
        idle();
        check("Moving");
        check("Idling");
        // Arrays.asList equality depends on order, so the selection keeps the order of the taps:
        // Moving, then Idling.
        waitFor(() -> preset().trackerStatusFilter.getSelectedOptions().equals(Arrays.asList("Moving", "Idling")));
        toolbarBack();

        row(top(), "Alert Type").performClick();
        idle();
        check("Collision");
        // The alert picker shows Collision, but the preset stores the alert type code COLLISION.
        waitFor(() -> preset().alertTypeFilter.getSelectedAlertTypeCodes().equals(Collections.singletonList("COLLISION")));
        toolbarBack();

        // The panel shows each filter's current choice.
        assertEquals("Asset", ((TextView) row(top(), "Tracker Type").findViewById(R.id.global_filter_cell_value)).getText().toString());
        // With two options the panel shows a count instead of names, while a single choice shows
        // its name.
        assertEquals("2 Selected", ((TextView) row(top(), "Tracker Status").findViewById(R.id.global_filter_cell_value)).getText().toString());
        assertEquals("Collision", ((TextView) row(top(), "Alert Type").findViewById(R.id.global_filter_cell_value)).getText().toString());
    }

    @Test
    public void presetsAreSavedPickedAndReset() throws Exception {
        open(GeofencesTabActivity.class);
        click(R.id.global_filter_button);

        // Saving opens an AlertDialog; ShadowDialog hands back the latest one so that its text
        // field and positive button can be used.
        activity.findViewById(R.id.global_filter_save_preset_button).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText("Weekly");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Saving makes the new preset the selected one, so the selected title becomes Weekly.
        waitFor(() -> "Weekly".equals(preset().title));
        // The date changes after saving, on the selected preset, and the later picks show that
        // Weekly kept this Last 7 Days.
        activity.globalFilterViewModel.updateDateSelected(DATE_RANGE_OPTION.Last_7_Days);
        waitFor(() -> preset().dateFilter.selectedOption == DATE_RANGE_OPTION.Last_7_Days);
        assertEquals("Weekly", ((TextView) row(top(), "Saved Presets").findViewById(R.id.global_filter_cell_value)).getText().toString());

        row(top(), "Saved Presets").performClick();
        // Checking the row of the selected preset does nothing, so each pick waits for the list
        // to show the last one.
        waitFor(() -> findList(top()).getAdapter().getItemCount() == 2 && !checkBox("None").isChecked());
        check("None");
        waitFor(() -> "None".equals(preset().title) && !checkBox("Weekly").isChecked());
        // Switching to None brings back its Last 30 Days range on the date pill.
        assertEquals("Last 30 Days", text(R.id.date_quick_filter_selected_date));
        check("Weekly");
        waitFor(() -> "Weekly".equals(preset().title));
        assertEquals("Last 7 Days", text(R.id.date_quick_filter_selected_date));
        toolbarBack();

        // Reset restores the default filter values in the selected preset: the date returns to
        // Last 30 Days, the title stays Weekly, and the filter button is no longer selected.
        activity.findViewById(R.id.global_filter_reset_button).performClick();
        waitFor(() -> preset().dateFilter.selectedOption == DATE_RANGE_OPTION.Last_30_Days);
        assertEquals("Weekly", preset().title);
        assertFalse(activity.findViewById(R.id.global_filter_button).isSelected());
    }

    @Test
    public void driverPillChangesThePresetAndThePill() throws Exception {
        open(DriverManagementTabActivity.class);
        click(R.id.driver_quick_filter_button);
        check("Sam Ortiz");
        waitFor(() -> text(R.id.driver_quick_filter_selected_value).equals("1"));
        // The checked driver's app driver id is 502, and it becomes the only selected one.
        assertEquals(Collections.singletonList(502L), preset().driverFilter.getSelectedAppDriverIds());
        assertTrue(activity.findViewById(R.id.global_filter_button).isSelected());
    }

    @Test
    public void maintenanceTabPicksServiceTypes() throws Exception {
        open(MaintenanceTabActivity.class);
        click(R.id.maintenance_service_type_button);
        // The service type picker is added under this tag, not on the back stack list used by top.
        Fragment picker = activity.getSupportFragmentManager().findFragmentByTag("service_type_filter");
        assertTrue(picker instanceof ServiceTypeFilterFragment);
        View view = picker.requireView();
        // The checkmark shows while every service type is selected, as at the start.
        assertEquals(View.VISIBLE, view.findViewById(R.id.checkmark).getVisibility());

        row(view, "Brakes").performClick();
        // Tapping a row unselects that type, so five types drop to four, and the checkmark
        // disappears.
        waitFor(() -> preset().serviceTypeFilter.getSelectedServiceTypeOptions().size() == 4);
        assertEquals(View.GONE, view.findViewById(R.id.checkmark).getVisibility());

        view.findViewById(R.id.all_button).performClick();
        // The all button selects all five types again and brings the checkmark back.
        waitFor(() -> preset().serviceTypeFilter.getSelectedServiceTypeOptions().size() == 5);
        assertEquals(View.VISIBLE, view.findViewById(R.id.checkmark).getVisibility());
    }

    @Test
    public void fixedDateOptionsRunFromTheFirstDayToTheEndOfTheLast() {
        ZoneId zone = ZoneId.systemDefault();
        LocalDate today = LocalDate.now(zone);
        // Each pair is {days back for the start, days back for the end}, and the end is one
        // millisecond before the next midnight. For Yesterday {1,1}, the start is yesterday 00:00
        // and the end is today 00:00 minus 1 ms, i.e. yesterday 23:59:59.999. For Last 7 Days
        // {7,0}, the start is 00:00 seven days before today and the end is today 23:59:59.999.
        int[][] days = {{0, 0}, {1, 1}, {7, 0}, {30, 0}, {90, 0}};
        DATE_RANGE_OPTION[] options = {DATE_RANGE_OPTION.Today, DATE_RANGE_OPTION.Yesterday,
                DATE_RANGE_OPTION.Last_7_Days, DATE_RANGE_OPTION.Last_30_Days, DATE_RANGE_OPTION.Last_90_Days};
        DateFilter filter = new DateFilter();
        for (int i = 0; i < options.length; i++) {
            filter.selectedOption = options[i];
            // Midnights are taken in the system default zone, so the expected values and the
            // filter count days the same way.
            assertEquals(options[i].name(), today.minusDays(days[i][0]).atStartOfDay(zone).toInstant().toEpochMilli(), (long) filter.getStartDateMillis());
            assertEquals(options[i].name(), today.minusDays(days[i][1] - 1).atStartOfDay(zone).toInstant().toEpochMilli() - 1, (long) filter.getEndDateMillis());
        }
        // The default range is the one the screens fall back to without a preset.
        filter.selectedOption = DATE_RANGE_OPTION.Last_30_Days;
        // Last 30 Days must match TimeUtil's start and end helpers, so changing either side breaks
        // this check.
        assertEquals(TimeUtil.getStartDate(30).getTime(), (long) filter.getStartDateMillis());
        assertEquals(TimeUtil.getTodayEndDate().getTime(), (long) filter.getEndDateMillis());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void customRangeEastOfUtcKeepsThePickedDays() throws Exception {
        // The default zone is JVM-wide, so it is saved here and restored in finally for the other
        // tests.
        TimeZone defaultZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            open(GeofencesTabActivity.class);
            click(R.id.date_range_quick_filter_button);
            check("Custom");
            MaterialDatePicker<Pair<Long, Long>> picker = (MaterialDatePicker<Pair<Long, Long>>)
                    activity.getSupportFragmentManager().findFragmentByTag("Date Range Picker");
            // The picker hands over the picked days as UTC midnights.
            Field listeners = MaterialDatePicker.class.getDeclaredField("onPositiveButtonClickListeners");
            listeners.setAccessible(true);
            // These are the UTC midnights of the first and last picked day; Tokyo is UTC+9, so
            // each is 09:00 of the same day there, and the days must survive that offset.
            Pair<Long, Long> selection = Pair.create(
                    LocalDate.of(2026, 3, 3).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli(),
                    LocalDate.of(2026, 3, 7).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli());
            for (Object listener : (Set<Object>) listeners.get(picker)) {
                ((MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>>) listener).onPositiveButtonClick(selection);
            }

            // Custom may be set before the range arrives, so the wait also requires a nonzero end.
            waitFor(() -> preset().dateFilter.selectedOption == DATE_RANGE_OPTION.Custom && preset().dateFilter.getEndDateMillis() != 0);
            ZoneId tokyo = ZoneId.of("Asia/Tokyo");
            // The start is local midnight of the first picked day in Tokyo, nine hours before the
            // UTC midnight handed in.
            assertEquals(LocalDate.of(2026, 3, 3).atStartOfDay(tokyo).toInstant().toEpochMilli(), (long) preset().dateFilter.getStartDateMillis());
            // The end is one second, not one millisecond, before the Tokyo midnight after the last
            // picked day, i.e. 23:59:59 on that day.
            assertEquals(LocalDate.of(2026, 3, 8).atStartOfDay(tokyo).toInstant().toEpochMilli() - 1000, (long) preset().dateFilter.getEndDateMillis());
            // The pill shows both picked days, inclusive, in the local zone.
            assertEquals("Mar 03, 2026 - Mar 07, 2026", text(R.id.date_quick_filter_selected_date));
        } finally {
            TimeZone.setDefault(defaultZone);
        }
    }
}
