/*
 * Shows the driver list in a RecyclerView and lets filter choices narrow it. The quick-filter
 * buttons and the floating filter button stack selection fragments over the screen. Each fragment
 * reports its choice through one of the listener callbacks here, and the callback hands it to
 * globalFilterViewModel. When that view model's current preset changes, the observer recolours the
 * two quick filters and asks DriverViewModel to fetch drivers for the chosen groups and drivers.
 * Tapping a driver opens AssignDriverToTrackerFragment, and onRefetchDrivers reloads the list
 * using the last filter.
 */
package jalsania.activities.logged_in_tabs.driver_management.manager_driver_management;

import jalsania.activities.global_filter.GlobalFilterFragment;
import jalsania.activities.global_filter.alert_type_fragment.AlertTypeListViewFragment;
import jalsania.activities.global_filter.date_selection_fragment.DateListViewFragment;
import jalsania.activities.global_filter.driver_selection_fragment.DriverFilterListViewFragment;
import jalsania.activities.global_filter.group_selection_fragment.GroupFilterListViewFragment;
import jalsania.activities.global_filter.preset_selection_fragment.PresetListViewFragment;
import jalsania.activities.global_filter.tracker_selection_fragment.TrackerFilterListViewFragment;
import jalsania.activities.global_filter.tracker_status_selection_fragment.TrackerStatusFragment;
import jalsania.activities.global_filter.tracker_type_fragment.TrackerTypeFragment;
import jalsania.activities.global_filter.view_model.GlobalFilterRow;
import jalsania.activities.logged_in_tabs._tab_generic.TabActivity;
import jalsania.activities.logged_in_tabs.driver_management.manager_driver_management.assign_driver_to_tracker.AssignDriverToTrackerFragment;
import jalsania.database.entities.global_filter_preset.GlobalFilterPreset;
import jalsania.database.entities.global_filter_preset.fields.AlertType;
import jalsania.database.entities.global_filter_preset.fields.DriverFilter;
import jalsania.database.entities.global_filter_preset.fields.date_filter.DateFilterOptions;
import jalsania.database.entities.trackers.Tracker;
import jalsania.repositories.UserCredentialRepo;
import jalsania.webservice._old_services.models.DriverManagement.Drivers;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class DriverManagementTabActivity extends TabActivity implements DriverSelectionListener, RefetchDriversListener,
        GlobalFilterFragment.OnListFragmentInteractionListener,
        PresetListViewFragment.OnPresetItemSelectedListener,
        DateListViewFragment.OnDateListViewItemSelectedListener,
        TrackerFilterListViewFragment.OnTrackerFilterItemSelectedListener,
        TrackerStatusFragment.OnTrackerStatusSelectedListener,
        TrackerTypeFragment.OnTrackerTypeSelectedListener,
        GroupFilterListViewFragment.OnGroupItemSelectedListener,
        AlertTypeListViewFragment.OnAlertTypeSelectedListener,
        DriverFilterListViewFragment.OnDriverFilterItemSelectedListener
{
    /**
     * Taken from ViewModelProviders in onCreate, so it is scoped to this activity and holds both
     * the list adapter and the filter last used for a fetch.
     */
    DriverViewModel vm;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        vm = ViewModelProviders.of(this).get(DriverViewModel.class);
        // The adapter is rebuilt on every onCreate and stored on the view model, because the fetch
        // task there pushes results into it; the adapter gets this activity as its constructor
        // argument.
        vm.driverAdapter = new DriverAdapter(this);
        RecyclerView recyclerView = findViewById(R.id.driver_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.divider, null));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(vm.driverAdapter);

        FloatingActionButton globalFilterButton = findViewById(R.id.global_filter_button);
        // Overlay fragments are added over android.R.id.content and put on the back stack, so Back
        // removes the overlay and shows the list again.
        globalFilterButton.setOnClickListener(b -> {
            Fragment newFragment = GlobalFilterFragment.newInstance(this);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.add(android.R.id.content, newFragment).addToBackStack(null).commit();
        });

        FrameLayout groupBackgroundView = findViewById(R.id.group_quick_filter_background_view);
        TextView groupSelectedNumberView = findViewById(R.id.group_quick_filter_selected_number);
        ImageView groupFilterIcon = findViewById(R.id.group_quick_filter_icon);

        FrameLayout groupFilterButton = findViewById(R.id.group_quick_filter_button);
        groupFilterButton.setOnClickListener(v -> {
            Fragment newFragment = GroupFilterListViewFragment.newInstance(this);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.add(android.R.id.content, newFragment).addToBackStack(null).commit();
        });

        TextView groupFilterTitle = findViewById(R.id.group_quick_filter_title);

        FrameLayout driverBackgroundView = findViewById(R.id.driver_quick_filter_background_view);

        FrameLayout driverFilterButton = findViewById(R.id.driver_quick_filter_button);
        driverFilterButton.setOnClickListener(v -> {
            // Unlike the global and group filter fragments, this fragment's newInstance takes no
            // reference to this activity.
            Fragment newFragment = DriverFilterListViewFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.add(android.R.id.content, newFragment).addToBackStack(null).commit();
        });
        ImageView driverFilterIcon = findViewById(R.id.driver_quick_filter_icon);
        TextView driverSelectedValue = findViewById(R.id.driver_quick_filter_selected_value);
        TextView driverFilterTitle = findViewById(R.id.driver_quick_filter_title);

        // Fires on each change of the current preset; a null preset is ignored, so the list and
        // the quick filters keep their last state.
        Observer<GlobalFilterPreset> observer = (GlobalFilterPreset newPresetFilter) -> {
            if (newPresetFilter != null){
                // Group ids are passed on even when every group is selected, because the fetch
                // task ignores them whenever its all-groups flag is true.
                List<Long> fetchGroupIds = newPresetFilter.groupFilter.selectedGroupIds;
                String groupSelectedValue = newPresetFilter.groupFilter.getQuickFilterTitle();
                // The group quick filter counts as unfiltered only when its title is exactly
                // "All"; any other title marks it as active.
                boolean isGroupAllSelected = groupSelectedValue.equals("All");
                groupSelectedNumberView.setText(groupSelectedValue);

                DriverFilter driverFilter = newPresetFilter.driverFilter;
                // The id list stays empty when no driver is selected or every driver is, and in
                // those cases the fetch does no driver filtering.
                List<Long> fetchDriverIds = new ArrayList<>();
                if (!driverFilter.getSelectedDrivers().isEmpty() && !driverFilter.areAllDriversSelected()) {
                    fetchDriverIds = driverFilter.getSelectedAppDriverIds();
                }

                String driverFilterText = newPresetFilter.driverFilter.getQuickFilterTitle();
                // A "None" title is treated like "All", so the fetch then skips driver filtering
                // and shows every driver that passes the group filter, not zero drivers.
                boolean isDriverAllSelected = driverFilterText.equals("All") || driverFilterText.equals("None");
                driverSelectedValue.setText(driverFilterText);

                colorQuickFilter(isGroupAllSelected, groupBackgroundView, groupFilterIcon, groupSelectedNumberView, groupFilterTitle);
                colorQuickFilter(isDriverAllSelected, driverBackgroundView, driverFilterIcon, driverSelectedValue, driverFilterTitle);

                // The floating button appears selected whenever either quick filter narrows the
                // list; for example, all groups with two chosen drivers marks it selected.
                if (isGroupAllSelected && isDriverAllSelected)
                    globalFilterButton.setSelected(false);
                else
                    globalFilterButton.setSelected(true);

                // Every preset change starts a new background fetch, and the view model also
                // stores these arguments so that onRefetchDrivers can repeat the fetch.
                vm.fetchDriversWithFilter(this, isGroupAllSelected, fetchGroupIds, isDriverAllSelected, fetchDriverIds);
            }
        };

        // Only non-driver users observe the preset, so for a driver login this class never calls
        // fetchDriversWithFilter, and refetchDrivers does nothing because the view model's
        // groupIds is still null.
        UserCredentialRepo userCredentialRepo = UserCredentialRepo.getInstance(getApplication());
        if (!userCredentialRepo.isDriver())
            globalFilterViewModel.getCurrentlySelectedPresetFilter().observe(this, observer);
    }

    /**
     * Draws a quick filter in one of two styles: an unfiltered one keeps an unselected background
     * with foreground-coloured text and icon, and an active one gets a selected background with
     * white text and icon.
     */
    private void colorQuickFilter(Boolean isAllSelected, FrameLayout buttonBackgroundView, ImageView filterIcon, TextView selectedValueTextView, TextView filterTitleView) {
        int white = ContextCompat.getColor(this, R.color.white);
        int foregroundColor = ContextCompat.getColor(this, R.color.quick_filter_foreground_color);
        // The selected state is what the background drawable can use to show the active look, so
        // it is the inverse of isAllSelected.
        buttonBackgroundView.setSelected(!isAllSelected);
        if (isAllSelected) {
            selectedValueTextView.setTextColor(foregroundColor);
            filterTitleView.setTextColor(foregroundColor);
            filterIcon.setColorFilter(foregroundColor);
        } else {
            selectedValueTextView.setTextColor(white);
            filterTitleView.setTextColor(white);
            filterIcon.setColorFilter(white);
        }
    }

    /**
     * Adds the assignment fragment inside R.id.content_view instead of the whole window content,
     * passing this activity and the tapped driver; Back pops it.
     */
    @Override
    public void onDriverSelected(Drivers model)
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.add(R.id.content_view, AssignDriverToTrackerFragment.newInstance(this, model)).addToBackStack(null).commit();
    }

    /**
     * Repeats the fetch with the filter stored in the view model, so it reflects the last preset
     * the observer saw.
     */
    @Override
    public void onRefetchDrivers()
    {
        vm.refetchDrivers(this);
    }

    @Override
    public void onListFragmentInteraction(GlobalFilterRow item) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        switch (item.globalFilter.getFilterType()) {
            case PRESETS:
                transaction.add(android.R.id.content, PresetListViewFragment.newInstance(this)).addToBackStack(null).commit();
                break;
            case DATE_RANGE:
                transaction.add(android.R.id.content, DateListViewFragment.newInstance(this)).addToBackStack(null).commit();
                break;
            case TRACKERS:
                transaction.add(android.R.id.content, TrackerFilterListViewFragment.newInstance(this)).addToBackStack(null).commit();
                break;
            case GROUPS:
                transaction.add(android.R.id.content, GroupFilterListViewFragment.newInstance(this)).addToBackStack(null).commit();
                break;
            case TRACKER_TYPES:
                transaction.add(android.R.id.content, TrackerTypeFragment.newInstance(this)).addToBackStack(null).commit();
                break;
            case TRACKER_STATUS:
                transaction.add(android.R.id.content, TrackerStatusFragment.newInstance(this)).addToBackStack(null).commit();
                break;
            case ALERT_TYPE:
                transaction.add(android.R.id.content, AlertTypeListViewFragment.newInstance(this)).addToBackStack(null).commit();
                break;
        }
    }

    /**
     * This and the callbacks below it only pass each fragment's choice to globalFilterViewModel; a
     * resulting change of the current preset reaches the list through the observer set up in
     * onCreate.
     */
    @Override
    public void onPresetItemSelectedListener(GlobalFilterPreset newlySelectedPreset) {
        globalFilterViewModel.selectNewPreset(newlySelectedPreset);
    }

    @Override
    public void onDateListViewItemSelectedListener(DateFilterOptions.DATE_RANGE_OPTION newlySelectedDateOption) {
        globalFilterViewModel.updateDateSelected(newlySelectedDateOption);
    }

    @Override
    public void onTrackerFilterItemSelectedListener(List<Tracker> selectedTrackers) {
        globalFilterViewModel.updateTrackerSelectedOptions(selectedTrackers);
    }

    @Override
    public void onGroupItemSelectedListener(List<Long> selectedGroupIds) {
        globalFilterViewModel.updateGroupSelectedOptions(selectedGroupIds);
    }

    @Override
    public void onTrackerStatusSelectedListener(ArrayList<String> selected) {
        globalFilterViewModel.updateTrackerStatusSelectedOptions(selected);
    }

    @Override
    public void onTrackerTypeSelectedListener(ArrayList<String> selected) {
        globalFilterViewModel.updateDeviceTypeSelectedOptions(selected);
    }

    @Override
    public void onAlertTypeSelectedListener(List<AlertType> selectedAlertTypes) {
        globalFilterViewModel.updateAlertsSelectedOptions(selectedAlertTypes);
    }

    /**
     * Driver filter choices arrive as Tracker objects, the same element type the tracker filter
     * callback receives.
     */
    @Override
    public void onDriverFilterItemSelectedListener(List<Tracker> selectedTrackers) {
        globalFilterViewModel.updateDriverSelectedOptions(selectedTrackers);
    }

    @Override
    public int contentViewLayoutResourceId()
    {
        // The views looked up in onCreate, such as driver_recyclerview and the quick-filter views,
        // must exist in this layout.
        return R.layout.activity_user_management_tab;
    }

    @Override
    public int navigationMenuItemId()
    {
        return R.id.tab_manager_driver_management;
    }
}
