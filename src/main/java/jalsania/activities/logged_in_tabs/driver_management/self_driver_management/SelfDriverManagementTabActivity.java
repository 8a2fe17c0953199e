/*
 * Hosts the self-assignment tab. It wires the views to AssignMyTrackerViewModel and to the shared
 * GlobalFilterViewModel, and turns the current filter preset into a tracker fetch. Each preset
 * change recolors the group and tracker quick-filter chips and calls fetchTrackers with the
 * preset's group ids. The vehicle-tracker chip keeps its own selection in the view model and
 * triggers refetchTrackers. Tapping a tracker asks for confirmation and then calls assignTracker,
 * and the unassign button calls unassignTracker; both end in logout on success. The other listener
 * methods open sub-filter panels or forward their choices to GlobalFilterViewModel.
 */
package jalsania.activities.logged_in_tabs.driver_management.self_driver_management;

import jalsania.activities.global_filter.GlobalFilterFragment;
import jalsania.activities.global_filter.alert_type_fragment.AlertTypeListViewFragment;
import jalsania.activities.global_filter.date_selection_fragment.DateListViewFragment;
import jalsania.activities.global_filter.group_selection_fragment.GroupFilterListViewFragment;
import jalsania.activities.global_filter.preset_selection_fragment.PresetListViewFragment;
import jalsania.activities.global_filter.tracker_selection_fragment.TrackerFilterListViewFragment;
import jalsania.activities.global_filter.tracker_status_selection_fragment.TrackerStatusFragment;
import jalsania.activities.global_filter.tracker_type_fragment.TrackerTypeFragment;
import jalsania.activities.global_filter.view_model.GlobalFilterRow;
import jalsania.activities.logged_in_tabs._tab_generic.GlobalFilterViewModel;
import jalsania.activities.logged_in_tabs._tab_generic.TabActivity;
import jalsania.activities.logged_in_tabs.driver_management.TrackerAdapter;
import jalsania.activities.logged_in_tabs.driver_management.TrackerSelectionListener;
import jalsania.activities.logged_in_tabs.driver_management.manager_driver_management.vehicle_tracker_filter.VehicleTrackerFilterFragment;
import jalsania.activities.logged_in_tabs.driver_management.manager_driver_management.vehicle_tracker_filter.VehicleTrackerFilterSelectionListener;
import jalsania.database.entities.global_filter_preset.GlobalFilterPreset;
import jalsania.database.entities.global_filter_preset.fields.AlertType;
import jalsania.database.entities.global_filter_preset.fields.date_filter.DateFilterOptions;
import jalsania.database.entities.trackers.Tracker;
import jalsania.repositories.UserCredentialRepo;
import jalsania.webservice._old_services.models.DriverPosition;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class SelfDriverManagementTabActivity extends TabActivity
        implements
        TrackerSelectionListener,
        VehicleTrackerFilterSelectionListener,
        GlobalFilterFragment.OnListFragmentInteractionListener,
        PresetListViewFragment.OnPresetItemSelectedListener,
        DateListViewFragment.OnDateListViewItemSelectedListener,
        TrackerFilterListViewFragment.OnTrackerFilterItemSelectedListener,
        TrackerStatusFragment.OnTrackerStatusSelectedListener,
        TrackerTypeFragment.OnTrackerTypeSelectedListener,
        GroupFilterListViewFragment.OnGroupItemSelectedListener,
        AlertTypeListViewFragment.OnAlertTypeSelectedListener

{

    /**
     * Obtained through ViewModelProviders, so the same instance survives configuration changes,
     * and its filters and stored group ids outlive a recreated activity.
     */
    AssignMyTrackerViewModel vm;
    GlobalFilterViewModel globalFilterViewModel;
    UserCredentialRepo userRepo;

    MaterialToolbar toolbar;
    TextView selectedDriverNameTextView;
    TextView selectedTrackerNameTextView;
    RecyclerView trackerRecyclerView;
    FloatingActionButton globalFilterButton;
    ConstraintLayout unassignButton;

    FrameLayout groupFilterBackgroundView;
    TextView groupFilterSelectedValueTextView;
    ImageView groupFilterIconImageView;
    TextView groupFilterTitleTextView;
    FrameLayout groupFilterButton;

    FrameLayout trackerFilterBackgroundView;
    ImageView trackerFilterIconImageView;
    TextView trackerFilterTitleTextView;
    TextView trackerFilterSelectedValueTextView;
    FrameLayout trackerFilterButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        vm = ViewModelProviders.of(this).get(AssignMyTrackerViewModel.class);
        userRepo = UserCredentialRepo.getInstance(getApplication());

        // The adapter is created here and stored on the view model, whose fetch task fills it; it
        // must exist before any fetch finishes. This activity is handed to it, and
        // onTrackerSelected below is the activity's TrackerSelectionListener callback.
        vm.trackerAdapter = new TrackerAdapter(this);
        toolbar = findViewById(R.id.toolbar);
        selectedDriverNameTextView = findViewById(R.id.selected_driver_name);
        selectedTrackerNameTextView = findViewById(R.id.selected_tracker_name);
        unassignButton = findViewById(R.id.unassign_button);
        trackerRecyclerView = findViewById(R.id.tracker_recyclerview);
        globalFilterButton = findViewById(R.id.global_filter_button);

        groupFilterBackgroundView = findViewById(R.id.group_quick_filter_background_view);
        groupFilterSelectedValueTextView = findViewById(R.id.group_quick_filter_selected_number);
        groupFilterIconImageView = findViewById(R.id.group_quick_filter_icon);
        groupFilterButton = findViewById(R.id.group_quick_filter_button);
        groupFilterTitleTextView = findViewById(R.id.group_quick_filter_title);

        trackerFilterBackgroundView = findViewById(R.id.tracker_quick_filter_background_view);
        trackerFilterButton = findViewById(R.id.tracker_quick_filter_button);
        trackerFilterIconImageView = findViewById(R.id.tracker_quick_filter_icon);
        trackerFilterSelectedValueTextView = findViewById(R.id.tracker_quick_filter_selected_value);
        trackerFilterTitleTextView = findViewById(R.id.tracker_quick_filter_title);

        globalFilterViewModel = ViewModelProviders.of(this).get(GlobalFilterViewModel.class);

        trackerRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // add custom divider programmatically
        DividerItemDecoration itemDecor = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecor.setDrawable(getResources().getDrawable(R.drawable.divider, null));
        trackerRecyclerView.addItemDecoration(itemDecor);

        trackerRecyclerView.setAdapter(vm.trackerAdapter);

        // Runs for every non-null preset the global filter publishes; a null preset leaves both
        // the chips and the list unchanged.
        Observer<GlobalFilterPreset> observer = currentPreset -> {
            if (currentPreset != null) {
                List<Long> groupIds = currentPreset.groupFilter.selectedGroupIds;
                String filterTitle = currentPreset.groupFilter.getQuickFilterTitle();
                // The group chip counts as unfiltered only when the quick-filter title is exactly
                // "All"; any other title narrows the fetch to groupIds.
                boolean areAllGroupsSelected = filterTitle.equals("All");
                groupFilterSelectedValueTextView.setText(filterTitle);

                // The tracker chip is not part of the preset; its state comes from the view model,
                // where onVehicleTrackerFilterSelectedResult stores it.
                boolean areAllTrackersSelected = vm.areAllVehicleTrackersSelected;
                if (areAllTrackersSelected) {
                    trackerFilterSelectedValueTextView.setText("All");
                } else {
                    trackerFilterSelectedValueTextView.setText(String.valueOf(vm.selectedVehicleTrackerFilters.size()));
                }

                colorQuickFilter(areAllGroupsSelected, groupFilterBackgroundView, groupFilterIconImageView, groupFilterSelectedValueTextView, groupFilterTitleTextView);
                colorQuickFilter(areAllTrackersSelected, trackerFilterBackgroundView, trackerFilterIconImageView, trackerFilterSelectedValueTextView, trackerFilterTitleTextView);

                // The floating filter button shows as selected whenever either chip narrows the
                // list, and as unselected only when both are "All".
                if(areAllGroupsSelected && areAllTrackersSelected){
                    globalFilterButton.setSelected(false);
                } else {
                    globalFilterButton.setSelected(true);
                }

                // Also stores the group choice in the view model, so later refetches after a
                // tracker-filter change or a failed assignment reuse it.
                vm.fetchTrackers(this, areAllGroupsSelected, groupIds);
            }
        };

        // Bound to this activity's lifecycle; if a preset is already held, LiveData delivers it
        // once the activity starts, which triggers the first fetch.
        globalFilterViewModel.getCurrentlySelectedPresetFilter().observe(this, observer);

        // Fed by setMyVehicle, that is, by the user's own position found after a fetch.
        Observer<DriverPosition> vehicleObserver = selectedVehicle -> {
            if (selectedVehicle != null) {
                if(selectedVehicle.getVehicleName() != null){
                    selectedTrackerNameTextView.setText(selectedVehicle.getVehicleName());
                    selectedTrackerNameTextView.setVisibility(View.VISIBLE);
                } else {
                    selectedTrackerNameTextView.setVisibility(View.GONE);
                }
                // A driver name is shown only for a non-null, non-zero app driver id; otherwise
                // the view is hidden.
                if(selectedVehicle.getAppDriverId() != null && selectedVehicle.getAppDriverId() != 0) {
                    selectedDriverNameTextView.setText(selectedVehicle.getAppDriverName());
                    selectedDriverNameTextView.setVisibility(View.VISIBLE);
                } else {
                    selectedDriverNameTextView.setVisibility(View.GONE);
                }
            } else {
                // With no vehicle, the tracker name view ends up hidden and the driver name view
                // keeps its previous state.
                selectedTrackerNameTextView.setText(userRepo.getFirstName() + " " + userRepo.getLastName());
                selectedTrackerNameTextView.setVisibility(View.GONE);
            }
    };

        vm.getSelectedVehicleLiveData().observe(this, vehicleObserver);
        globalFilterButton.setOnClickListener(b -> {
            GlobalFilterFragment dialogFragment = GlobalFilterFragment.newInstance(this);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Added over android.R.id.content with a back stack entry, so Back removes the panel;
            // every filter panel in this class opens this way.
            ft.add(android.R.id.content, dialogFragment).addToBackStack(null).commit();
        });

        groupFilterButton.setOnClickListener(groupButton -> {
            // Opens the group panel directly, skipping the global filter list; the choice comes
            // back through onGroupItemSelectedListener.
            GroupFilterListViewFragment dialogFragment = GroupFilterListViewFragment.newInstance(this);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.add(android.R.id.content, dialogFragment).addToBackStack(null).commit();
        });

        trackerFilterButton.setOnClickListener(trackerButton -> {
            // Receives the current selection so the panel opens with it, and returns the result
            // through onVehicleTrackerFilterSelectedResult.
            VehicleTrackerFilterFragment dialogFragment = VehicleTrackerFilterFragment.newInstance(this, vm.selectedVehicleTrackerFilters);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.add(android.R.id.content, dialogFragment).addToBackStack(null).commit();
        });

        unassignButton.setOnClickListener((view -> {
            // Runs with no confirmation dialog; on success the view model logs the user out.
            vm.unassignTracker(this);
        }));
    }

    /**
     * Used for both chips. Not all selected means a selected background and white content; all
     * selected means content in the quick filter foreground color.
     */
    private void colorQuickFilter(Boolean areAllSelected, FrameLayout buttonBackgroundView, ImageView filterIcon, TextView selectedValueTextView, TextView filterTitleView) {
        int white = ContextCompat.getColor(this, R.color.white);
        int foregroundColor = ContextCompat.getColor(this, R.color.quick_filter_foreground_color);

        // The background's selected state marks a narrowed filter and is paired with the content
        // colors set below.
        buttonBackgroundView.setSelected(!areAllSelected);

        if(areAllSelected){
            selectedValueTextView.setTextColor(foregroundColor);
            filterTitleView.setTextColor(foregroundColor);
            filterIcon.setColorFilter(foregroundColor);
        } else {
            selectedValueTextView.setTextColor(white);
            filterTitleView.setTextColor(white);
            filterIcon.setColorFilter(white);
        }
    }

    @Override
    public int contentViewLayoutResourceId() {
        return R.layout.activity_tab_self_assign_driver_to_tracker_layout;
    }

    @Override
    public int navigationMenuItemId() {
        return R.id.tab_self_driver_management;
    }

    @Override
    public void onTrackerSelected(DriverPosition tracker) {
        // Tapping the tracker already assigned to this user does nothing.
        if(tracker.getAppDriverId() != null && tracker.getAppDriverId().equals(userRepo.getDriverId())){
            return;
        }

        String firstName = userRepo.getFirstName();
        String lastName = userRepo.getLastName();

        String message = "You are assigning ";

        // Empty name parts are skipped, so with an empty last name the message reads "You are
        // assigning <first name> to <vehicle name>. This will log you out ...".
        if(!firstName.isEmpty()){
            message = message.concat(firstName + " ");
        }

        if(!lastName.isEmpty()){
            message = message.concat(lastName + " ");
        }

        message = message.concat("to " + tracker.getVehicleName()+ ". ");

        message = message.concat("This will log you out and return you to the sign in screen.");

        // The tracker's vehicle driver id is what gets sent as the vehicle id when the user
        // confirms.
        showWarningMessage(message, tracker.getVehicleDriverId());
    }

    @Override
    public void onVehicleTrackerFilterSelectedResult(List<Tracker> selectedVehicleTrackers, Boolean areAllSelected) {
        // Stored on the view model so the next fetch, and any refetch after a failed assignment,
        // applies the same tracker filter.
        vm.areAllVehicleTrackersSelected = areAllSelected;
        vm.selectedVehicleTrackerFilters = selectedVehicleTrackers;

        boolean areAllTrackersSelected = vm.areAllVehicleTrackersSelected;
        if (areAllTrackersSelected) {
            trackerFilterSelectedValueTextView.setText("All");
        } else {
            trackerFilterSelectedValueTextView.setText(String.valueOf(vm.selectedVehicleTrackerFilters.size()));
        }

        colorQuickFilter(areAllTrackersSelected, trackerFilterBackgroundView, trackerFilterIconImageView, trackerFilterSelectedValueTextView, trackerFilterTitleTextView);

        // Reuses the group selection from the last observed preset, and does nothing if no preset
        // has arrived yet.
        vm.refetchTrackers(this);
    }

    private void showWarningMessage(String message, Long vehicleId){
        // The themed wrapper gives the dialog the modal style without changing the activity's own
        // theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.JalsaniaModalTheme));
        builder.setMessage(message)
                .setTitle("Are you sure?")
                .setPositiveButton(R.string.ok, (dialog, id) -> {
                    // Only OK starts the assignment; Cancel just closes the dialog.
                    vm.assignTracker(this, vehicleId);
                })
                .setNegativeButton(R.string.cancel, (dialog, id) -> {
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onListFragmentInteraction(GlobalFilterRow item) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Each panel gets this activity as its listener, so the user's choice returns through one
        // of the callbacks below; a filter type not listed here opens nothing.
        switch (item.globalFilter.getFilterType()){
            case PRESETS:
                ft.add(android.R.id.content, PresetListViewFragment.newInstance(this)).addToBackStack(null).commit();
                break;
            case DATE_RANGE:
                ft.add(android.R.id.content, DateListViewFragment.newInstance(this)).addToBackStack(null).commit();
                break;
            case TRACKERS:
                ft.add(android.R.id.content, TrackerFilterListViewFragment.newInstance(this)).addToBackStack(null).commit();
                break;
            case GROUPS:
                ft.add(android.R.id.content, GroupFilterListViewFragment.newInstance(this)).addToBackStack(null).commit();
                break;
            case TRACKER_TYPES:
                ft.add(android.R.id.content, TrackerTypeFragment.newInstance(this)).addToBackStack(null).commit();
                break;
            case TRACKER_STATUS:
                ft.add(android.R.id.content, TrackerStatusFragment.newInstance(this)).addToBackStack(null).commit();
                break;
            case ALERT_TYPE:
                ft.add(android.R.id.content, AlertTypeListViewFragment.newInstance(this)).addToBackStack(null).commit();
                break;
        }
    }

    @Override
    public void onPresetItemSelectedListener(GlobalFilterPreset newlySelectedPreset) {
        // This and the callbacks below only forward to the shared GlobalFilterViewModel; anything
        // it then publishes as the current preset reaches the observer in onCreate and starts a
        // fetch.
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
}
