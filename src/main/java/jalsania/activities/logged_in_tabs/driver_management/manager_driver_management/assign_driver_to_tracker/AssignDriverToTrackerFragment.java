/*
 * Screen for linking the driver chosen on the previous screen to a tracker, or for removing the
 * driver's current tracker. The chosen driver, the tracker adapter, the refetch listener and the
 * local vehicle-tracker selection live in a fragment-scoped AssignTrackerViewModel. The group
 * choice comes from the activity-scoped GlobalFilterViewModel, whose preset observer redraws both
 * quick-filter buttons and refetches trackers. Filter screens are added over android.R.id.content
 * with this fragment as their listener, and their callbacks write back into those view models.
 * Tracker taps arrive from TrackerAdapter in onTrackerSelected, which assigns at once or after a
 * confirmation dialog.
 */
package jalsania.activities.logged_in_tabs.driver_management.manager_driver_management.assign_driver_to_tracker;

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
import jalsania.activities.logged_in_tabs.driver_management.TrackerAdapter;
import jalsania.activities.logged_in_tabs.driver_management.TrackerSelectionListener;
import jalsania.activities.logged_in_tabs.driver_management.manager_driver_management.RefetchDriversListener;
import jalsania.activities.logged_in_tabs.driver_management.manager_driver_management.vehicle_tracker_filter.VehicleTrackerFilterFragment;
import jalsania.activities.logged_in_tabs.driver_management.manager_driver_management.vehicle_tracker_filter.VehicleTrackerFilterSelectionListener;
import jalsania.database.entities.global_filter_preset.GlobalFilterPreset;
import jalsania.database.entities.global_filter_preset.fields.AlertType;
import jalsania.database.entities.global_filter_preset.fields.date_filter.DateFilterOptions;
import jalsania.database.entities.trackers.Tracker;
import jalsania.webservice._old_services.models.DriverManagement.Drivers;
import jalsania.webservice._old_services.models.DriverPosition;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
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

public class AssignDriverToTrackerFragment extends Fragment implements
        TrackerSelectionListener,
        VehicleTrackerFilterSelectionListener,
        GlobalFilterFragment.OnListFragmentInteractionListener,
        PresetListViewFragment.OnPresetItemSelectedListener,
        DateListViewFragment.OnDateListViewItemSelectedListener,
        TrackerFilterListViewFragment.OnTrackerFilterItemSelectedListener,
        TrackerStatusFragment.OnTrackerStatusSelectedListener,
        TrackerTypeFragment.OnTrackerTypeSelectedListener,
        GroupFilterListViewFragment.OnGroupItemSelectedListener,
        AlertTypeListViewFragment.OnAlertTypeSelectedListener {

    /**
     * Holds state that has to outlive view recreation. onCreate must assign it before
     * onActivityCreated binds its adapter.
     */
    AssignTrackerViewModel vm;
    RecyclerView trackerRecyclerView;
    /**
     * Only the most recent dialog is kept, so that onPause can close it.
     */
    private AlertDialog warningDialog;
    GlobalFilterViewModel globalFilterViewModel;
    FloatingActionButton globalFilterButton;
    TextView selectedDriverNameTextView;
    TextView selectedTrackerNameTextView;
    ConstraintLayout unassignButton;
    MaterialToolbar toolbar;
    FrameLayout groupFilterBackgroundView;
    TextView groupFilterSelectedValueTextView;
    ImageView groupFilterIconImageView;
    TextView groupFilterTitleTextView;
    FrameLayout groupFilterButton;
    FrameLayout trackerFilterBackgroundView;
    ImageView trackerFilterIconImageView;
    TextView trackerFilterSelectedValueTextView;
    TextView trackerFilterTitleTextView;
    FrameLayout trackerFilterButton;
    /**
     * Local copy used by the unassign and tracker-selection checks; onCreate fills it from the
     * view model when the fragment is recreated.
     */
    Drivers selectedDriver;
    RefetchDriversListener listener;
    private static final String TAG = "AssignDriverToTrackerFragment";

    public AssignDriverToTrackerFragment(RefetchDriversListener listener, Drivers selectedDriver) {
        this.selectedDriver = selectedDriver;
        this.listener = listener;
    }

    /**
     * The framework recreates fragments through a public no-argument constructor, which leaves
     * both fields null.
     */
    public AssignDriverToTrackerFragment() {
    }

    public static AssignDriverToTrackerFragment newInstance(
            RefetchDriversListener listener, Drivers selectedDriver
    ) {
        return new AssignDriverToTrackerFragment(listener, selectedDriver);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the same instance comes back after a configuration change.
        vm = ViewModelProviders.of(this).get(AssignTrackerViewModel.class);
        // A new adapter is built on every create so that tracker taps reach the live fragment and
        // not a destroyed one.
        vm.trackerAdapter = new TrackerAdapter(this);
        // selectedDriver and listener only arrive through the two-argument constructor. After the
        // system recreates the fragment with the no-arg constructor, both are null. In that case
        // the view model keeps the values it already held, and the driver is read back from it;
        // when the process was killed the view model is new, and the driver comes from the saved
        // state. The listener is then the new host activity, which is the one that gave it.
        if (selectedDriver != null) {
            vm.setSelectedDriver(selectedDriver);
            vm.listener = this.listener;
        } else {
            if (vm.getSelectedDriverLiveData().getValue() == null) {
                vm.setSelectedDriver((Drivers) savedInstanceState.getSerializable("selectedDriver"));
            }
            selectedDriver = vm.getSelectedDriverLiveData().getValue();
            vm.listener = (RefetchDriversListener) getActivity();
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        View view = inflater.inflate(
                R.layout.user_management_assign_driver_to_tracker_fragment_layout,
                container,
                false
        );
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_previous_arrow_light);
        selectedDriverNameTextView = view.findViewById(R.id.selected_driver_name);
        selectedTrackerNameTextView = view.findViewById(R.id.selected_tracker_name);
        unassignButton = view.findViewById(R.id.unassign_button);
        trackerRecyclerView = view.findViewById(R.id.tracker_recyclerview);
        globalFilterButton = view.findViewById(R.id.global_filter_button);
        groupFilterBackgroundView = view.findViewById(R.id.group_quick_filter_background_view);
        groupFilterSelectedValueTextView = view.findViewById(R.id.group_quick_filter_selected_number);
        groupFilterIconImageView = view.findViewById(R.id.group_quick_filter_icon);
        groupFilterButton = view.findViewById(R.id.group_quick_filter_button);
        groupFilterTitleTextView = view.findViewById(R.id.group_quick_filter_title);
        trackerFilterBackgroundView = view.findViewById(R.id.tracker_quick_filter_background_view);
        trackerFilterButton = view.findViewById(R.id.tracker_quick_filter_button);
        trackerFilterIconImageView = view.findViewById(R.id.tracker_quick_filter_icon);
        trackerFilterSelectedValueTextView = view.findViewById(R.id.tracker_quick_filter_selected_value);
        trackerFilterTitleTextView = view.findViewById(R.id.tracker_quick_filter_title);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Activity scope lets other fragments of the same activity share the selected preset and
        // filter choices.
        globalFilterViewModel = ViewModelProviders.of(getActivity()).get(GlobalFilterViewModel.class);
        trackerRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider, null));
        trackerRecyclerView.addItemDecoration(dividerItemDecoration);
        // Uses the adapter that onCreate placed in the view model.
        trackerRecyclerView.setAdapter(vm.trackerAdapter);

        // Worked example: the group title is "All", the tracker selection is not all, and 3
        // trackers are chosen. The labels read "All" and "3". Only the tracker button gets the
        // highlighted style, and the global filter button is marked selected. The fetch is then
        // asked for all groups.
        Observer<GlobalFilterPreset> observePresetSelected = preset -> {
            if (preset != null) {
                List<Long> groupIds = preset.groupFilter.selectedGroupIds;
                String groupFilterSelectedPresetPrintout = preset.groupFilter.getQuickFilterTitle();
                // The all-groups case is detected by comparing the display title, so it depends on
                // getQuickFilterTitle returning exactly "All".
                boolean isAllGroupsSelected = groupFilterSelectedPresetPrintout.equals("All");

                groupFilterSelectedValueTextView.setText(groupFilterSelectedPresetPrintout);
                // The tracker selection is not part of the preset. It is re-read from the view
                // model so both buttons stay consistent whenever the preset changes.
                boolean areAllSelected = vm.areAllVehicleTrackersSelected;
                if (areAllSelected) {
                    trackerFilterSelectedValueTextView.setText("All");
                } else {
                    trackerFilterSelectedValueTextView.setText(String.valueOf(vm.selectedVehicleTrackerFilters.size()));
                }
                colorQuickFilter(isAllGroupsSelected,
                        groupFilterBackgroundView,
                        groupFilterIconImageView,
                        groupFilterSelectedValueTextView,
                        groupFilterTitleTextView
                );
                colorQuickFilter(areAllSelected,
                        trackerFilterBackgroundView,
                        trackerFilterIconImageView,
                        trackerFilterSelectedValueTextView,
                        trackerFilterTitleTextView
                );
                if (isAllGroupsSelected && areAllSelected) {
                    globalFilterButton.setSelected(false);
                } else {
                    globalFilterButton.setSelected(true);
                }

                // Only the group part of the preset is passed on. The tracker selection is already
                // held by the view model.
                vm.fetchTrackers(getContext(), isAllGroupsSelected, groupIds);
            }
        };
        // Bound to the view lifecycle, so the observer is removed with the view. LiveData gives
        // the current preset to the new observer at once, which fills the labels on every view
        // creation.
        globalFilterViewModel.getCurrentlySelectedPresetFilter().observe(getViewLifecycleOwner(), observePresetSelected);
        // The lambda parameter shadows the selectedDriver field, so the labels show the LiveData
        // value.
        Observer<Drivers> observeSelectedDriver = selectedDriver -> {
            if (selectedDriver != null) {
                selectedDriverNameTextView.setText(selectedDriver.getName());
                // The current tracker line is shown only when both a vehicle driver id and a
                // vehicle name are present.
                if (selectedDriver.getVehicleDriverId() != null && selectedDriver.getVehicleName() != null) {
                    selectedTrackerNameTextView.setText(selectedDriver.getVehicleName());
                    selectedTrackerNameTextView.setVisibility(View.VISIBLE);
                } else {
                    selectedTrackerNameTextView.setVisibility(View.GONE);
                }
            }
        };
        vm.getSelectedDriverLiveData().observe(getViewLifecycleOwner(), observeSelectedDriver);

        globalFilterButton.setOnClickListener(v -> {
                    GlobalFilterFragment menuFragment = GlobalFilterFragment.newInstance(this);
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    // The screen is added rather than replaced, so this fragment and its views
                    // stay underneath. Back pops just the filter.
                    transaction.add(android.R.id.content, menuFragment)
                            .addToBackStack(null)
                            .commit();
                }
        );

        groupFilterButton.setOnClickListener(view -> {
            // Opens the same list as the GROUPS row of the global filter. The choice returns
            // through onGroupItemSelectedListener.
            GroupFilterListViewFragment groupFilterListViewFragment = GroupFilterListViewFragment.newInstance(this);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.add(android.R.id.content, groupFilterListViewFragment)
                    .addToBackStack(null)
                    .commit();
        });

        trackerFilterButton.setOnClickListener(view -> {
            // The current tracker selection is passed in so the filter screen opens with it. The
            // result comes back through onVehicleTrackerFilterSelectedResult, also when both
            // screens are recreated: this screen is the filter's target.
            VehicleTrackerFilterFragment vehicleTrackerFilterFragment = VehicleTrackerFilterFragment.newInstance(this, vm.selectedVehicleTrackerFilters);
            vehicleTrackerFilterFragment.setTargetFragment(this, 0);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.add(android.R.id.content, vehicleTrackerFilterFragment)
                    .addToBackStack(null)
                    .commit();
        });

        toolbar.setNavigationOnClickListener(view -> {
            // vm.listener is set in onCreate. Drivers are refetched before popping back, so the
            // previous list shows the new assignment.
            vm.listener.onRefetchDrivers();
            getActivity().getSupportFragmentManager().popBackStack();
        });

        unassignButton.setOnClickListener(view -> {
            // Assumes selectedDriver is non-null. When the driver being unassigned matches
            // vm.getDriverId() (null for a user who is no driver), the user must confirm first,
            // because the message says it logs them out. Any other driver is unassigned at once.
            if (selectedDriver.getDriverId().equals(vm.getDriverId())) {
                showWarningMessage(
                        "You are unassigning " + vm.getSelectedDriverName() +
                                ". This will log you out and return you to the sign in screen.", selectedDriver.getDriverId(), true);
            } else {
                vm.unassignTracker(getContext());
            }
        });
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that onCreate reads back when the view model is new.
        outState.putSerializable("selectedDriver", vm.getSelectedDriverLiveData().getValue());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closing here drops a pending confirmation, for example on rotation, without running
        // assign or unassign. The user has to tap again.
        if (warningDialog != null) {
            warningDialog.dismiss();
        }
    }

    /**
     * The style is inverted: when every value is selected, the button is not marked selected and
     * uses the quick-filter foreground colour. When a restriction is active, the background is
     * marked selected and the text and icon turn white.
     */
    private void colorQuickFilter(Boolean areAllFilterValuesSelected, FrameLayout buttonBackgroundView, ImageView filterIcon, TextView selectedValueTextView, TextView filterTitleView) {
        int defaultColor = ContextCompat.getColor(getContext(), R.color.white);
        int filterSelectedForegroundColor = ContextCompat.getColor(getContext(), R.color.quick_filter_foreground_color);
        buttonBackgroundView.setSelected(!areAllFilterValuesSelected);
        if (areAllFilterValuesSelected) {
            selectedValueTextView.setTextColor(filterSelectedForegroundColor);
            filterTitleView.setTextColor(filterSelectedForegroundColor);
            filterIcon.setColorFilter(filterSelectedForegroundColor);
        } else {
            selectedValueTextView.setTextColor(defaultColor);
            filterTitleView.setTextColor(defaultColor);
            filterIcon.setColorFilter(defaultColor);
        }
    }

    /**
     * There are three cases. If the chosen driver has the same id as vm.getDriverId(), the user
     * must confirm, and the message warns of logout. If the tracker already has an app driver
     * (non-null and non-zero), the user must also confirm. Otherwise the tracker is assigned at
     * once. Worked example: an appDriverId of 0 counts as free.
     */
    @Override
    public void onTrackerSelected(DriverPosition tracker) {
        if (selectedDriver.getDriverId().equals(vm.getDriverId())) {
            showWarningMessage(
                    "You are assigning " + vm.getSelectedDriverName() + " to " + tracker.getVehicleName() +
                            ". This will log you out and return you to the sign in screen.", tracker.getVehicleDriverId(), false);
        } else if (tracker.getAppDriverId() != null && tracker.getAppDriverId() != 0) {
            // The id passed is the tracker's vehicle driver id, which the dialog hands to
            // assignTracker because unassign is false.
            showWarningMessage("You are assigning " + vm.getSelectedDriverName() + " to " + tracker.getVehicleName(), tracker.getVehicleDriverId(), false);
        } else {
            vm.assignTracker(getContext(), tracker.getVehicleDriverId());
        }
    }

    /**
     * The selection is stored in the view model first, so later preset changes redraw the same
     * label.
     */
    @Override
    public void onVehicleTrackerFilterSelectedResult(List<Tracker> selectedVehicleTrackers, Boolean areAllVehicleFilterTrackersSelected) {
        vm.areAllVehicleTrackersSelected = areAllVehicleFilterTrackersSelected;
        vm.selectedVehicleTrackerFilters = selectedVehicleTrackers;
        boolean areAllSelected = vm.areAllVehicleTrackersSelected;
        if (areAllSelected) {
            trackerFilterSelectedValueTextView.setText("All");
        } else {
            trackerFilterSelectedValueTextView.setText(String.valueOf(vm.selectedVehicleTrackerFilters.size()));
        }
        colorQuickFilter(areAllSelected, trackerFilterBackgroundView, trackerFilterIconImageView, trackerFilterSelectedValueTextView, trackerFilterTitleTextView);
        // Unlike the preset observer, this path calls refetchTrackers, which takes no group
        // arguments.
        vm.refetchTrackers(getContext());
    }

    /**
     * vehicleId is used only on the assign path. When unassign is true, OK calls unassignTracker,
     * and the id is not used.
     */
    private void showWarningMessage(String message, Long vehicleId, boolean unassign) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.JalsaniaModalTheme));
        builder.setMessage(message)
                .setTitle("Are you sure?")
                .setPositiveButton(R.string.ok, (dialog, id) -> {
                    if (unassign) {
                        // requireContext is read when OK is tapped, not when the dialog is built.
                        vm.unassignTracker(requireContext());
                    } else {
                        vm.assignTracker(requireContext(), vehicleId);
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog, id) -> {

                });
        warningDialog = builder.create();
        warningDialog.show();
    }

    @Override
    public void onListFragmentInteraction(GlobalFilterRow row) {
        // One transaction is opened for all rows. A filter type that matches no case leaves it
        // uncommitted, so nothing is shown.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Each case adds the list screen for that filter type, with this fragment as its listener,
        // and puts it on the back stack.
        switch (row.globalFilter.getFilterType()) {
            case PRESETS:
                transaction.add(android.R.id.content, PresetListViewFragment.newInstance(this))
                        .addToBackStack(null)
                        .commit();
                break;
            case DATE_RANGE:
                transaction.add(android.R.id.content, DateListViewFragment.newInstance(this))
                        .addToBackStack(null)
                        .commit();
                break;
            case TRACKERS:
                transaction.add(android.R.id.content, TrackerFilterListViewFragment.newInstance(this))
                        .addToBackStack(null)
                        .commit();
                break;
            case GROUPS:
                transaction.add(android.R.id.content, GroupFilterListViewFragment.newInstance(this))
                        .addToBackStack(null)
                        .commit();
                break;
            case TRACKER_TYPES:
                transaction.add(android.R.id.content, TrackerTypeFragment.newInstance(this))
                        .addToBackStack(null)
                        .commit();
                break;
            case TRACKER_STATUS:
                transaction.add(android.R.id.content, TrackerStatusFragment.newInstance(this))
                        .addToBackStack(null)
                        .commit();
                break;
            case ALERT_TYPE:
                transaction.add(android.R.id.content, AlertTypeListViewFragment.newInstance(this))
                        .addToBackStack(null)
                        .commit();
                break;
        }
    }

    @Override
    public void onPresetItemSelectedListener(GlobalFilterPreset newlySelectedPreset) {
        // Selecting a preset changes the observed current preset, which redraws the quick filters
        // and refetches trackers.
        globalFilterViewModel.selectNewPreset(newlySelectedPreset);
    }

    @Override
    public void onDateListViewItemSelectedListener(DateFilterOptions.DATE_RANGE_OPTION newlySelectedDateOption) {
        // The preset observer reads only the group filter, so date, status, type and alert choices
        // never change the arguments passed to fetchTrackers from this screen.
        globalFilterViewModel.updateDateSelected(newlySelectedDateOption);

    }

    @Override
    public void onTrackerFilterItemSelectedListener(List<Tracker> selectedTrackers) {
        globalFilterViewModel.updateTrackerSelectedOptions(selectedTrackers);

    }

    @Override
    public void onGroupItemSelectedListener(List<Long> selectedGroupIds) {
        // Trackers are refetched only if this update changes the current preset LiveData, because
        // that is the only global filter value observed here.
        globalFilterViewModel.updateGroupSelectedOptions(selectedGroupIds);
    }

    @Override
    public void onTrackerStatusSelectedListener(ArrayList<String> selectedTrackerStatuses) {
        globalFilterViewModel.updateTrackerStatusSelectedOptions(selectedTrackerStatuses);

    }

    @Override
    public void onTrackerTypeSelectedListener(ArrayList<String> selectedTrackerTypes) {
        globalFilterViewModel.updateDeviceTypeSelectedOptions(selectedTrackerTypes);

    }

    @Override
    public void onAlertTypeSelectedListener(List<AlertType> selectedAlertTypes) {
        globalFilterViewModel.updateAlertsSelectedOptions(selectedAlertTypes);
    }
}
