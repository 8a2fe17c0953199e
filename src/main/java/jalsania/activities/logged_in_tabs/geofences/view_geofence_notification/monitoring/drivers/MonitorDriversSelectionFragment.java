/*
 * Lets the user choose which drivers a geofence notification monitors, then saves that choice. The
 * fragment reads the current settings from an activity-scoped GeofenceDefinitionViewModel. It
 * seeds a MultiSelectorAdapter with the saved driver ids and keeps that adapter on
 * MonitorDriversViewModel. Drivers are loaded through LiveData into the adapter. A select-all
 * switch and the adapter's per-row clicks update each other, with a flag that stops the switch's
 * listener from acting when the adapter set it. The toolbar's first menu item writes the selection
 * into the shared settings, sends them to the view model and pops the back stack.
 */
package jalsania.activities.logged_in_tabs.geofences.view_geofence_notification.monitoring.drivers;

import jalsania.activities.logged_in_tabs.geofences.view_geofence_notification.GeofenceDefinitionViewModel;
import jalsania.activities.logged_in_tabs.geofences.view_geofence_notification.adapters.multiselector_adapter.MultiSelectDelegate;
import jalsania.activities.logged_in_tabs.geofences.view_geofence_notification.adapters.multiselector_adapter.MultiSelectorAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.List;

public class MonitorDriversSelectionFragment extends Fragment implements MultiSelectDelegate {


    MaterialToolbar toolbar;
    RecyclerView recyclerView;
    SwitchMaterial selectAllSwitch;
    /**
     * True only while userChangedSelection moves the switch, so the switch listener can ignore
     * that change.
     */
    private boolean settingAllSelectedProgrammatically = false;
    GeofenceDefinitionViewModel geofenceDefinitionViewModel;
    MonitorDriversViewModel monitorDriversViewModel;

    public static MonitorDriversSelectionFragment getInstance() {
        return new MonitorDriversSelectionFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        ConstraintLayout builderView = (ConstraintLayout) inflater.inflate(R.layout.fragment_multiselection_select_all, null);

        // Both view models are scoped to the activity, so the settings edited here are the same
        // object the calling screen holds.
        geofenceDefinitionViewModel = ViewModelProviders.of(requireActivity()).get(GeofenceDefinitionViewModel.class);
        monitorDriversViewModel = ViewModelProviders.of(requireActivity()).get(MonitorDriversViewModel.class);

        toolbar = builderView.findViewById(R.id.toolbar);
        toolbar.setTitle("Driver Monitoring");
        toolbar.setNavigationOnClickListener(view -> {
            getParentFragmentManager().popBackStack();
        });
        // The save action. It edits the shared settings object in place before handing it to the
        // view model.
        toolbar.getMenu().getItem(0).setOnMenuItemClickListener(item -> {
            List<Long> updatedSelectedIds = monitorDriversViewModel.adapter.getSelectedIds();
            geofenceDefinitionViewModel.currentGeofenceNotificationSettings.setTrackers(null);
            // When every listed driver is ticked, the settings record "monitor all" with no driver
            // list instead of the full list of ids.
            if (monitorDriversViewModel.adapter.areAllSelected()) {
                geofenceDefinitionViewModel.currentGeofenceNotificationSettings.setMonitorAll(true);
                geofenceDefinitionViewModel.currentGeofenceNotificationSettings.setDrivers(null);
            }
            else {
                geofenceDefinitionViewModel.currentGeofenceNotificationSettings.setMonitorAll(false);
                geofenceDefinitionViewModel.currentGeofenceNotificationSettings.setDrivers(updatedSelectedIds);
            }
            // Monitoring is switched to drivers, so the tracker and group lists are cleared,
            // whatever was there before.
            geofenceDefinitionViewModel.currentGeofenceNotificationSettings.setEntityType("DRIVER");
            geofenceDefinitionViewModel.currentGeofenceNotificationSettings.setGroups(null);
            monitorDriversViewModel.updateGeofenceNotification(geofenceDefinitionViewModel.currentGeofenceNotificationSettings);
            getActivity().getSupportFragmentManager().popBackStack();
            return true;
        });
        recyclerView = builderView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider, null));
        recyclerView.addItemDecoration(dividerItemDecoration);

        // May be null; the adapter then starts with an empty selection of its own, which the
        // monitor-all switch fills once the drivers are listed.
        List<Long> selectedIds = geofenceDefinitionViewModel.currentGeofenceNotificationSettings.getDrivers();

        // The adapter is kept on the view model so the save handler reads the selection from the
        // same adapter the list shows.
        monitorDriversViewModel.adapter = new MultiSelectorAdapter(MonitorDriversSelectionFragment.this, selectedIds);
        recyclerView.setAdapter(monitorDriversViewModel.adapter);

        selectAllSwitch = builderView.findViewById(R.id.select_all_switch);
        // The initial state is set before the listener is attached, so restoring "monitor all"
        // does not call selectAll on a list that is still empty.
        selectAllSwitch.setChecked(Boolean.TRUE.equals(geofenceDefinitionViewModel.currentGeofenceNotificationSettings.getMonitorAll()));
        selectAllSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked && !settingAllSelectedProgrammatically) {
                monitorDriversViewModel.adapter.selectAll();
            } else if (!isChecked && !settingAllSelectedProgrammatically) {
                monitorDriversViewModel.adapter.clearSelected();
            }
        });

        monitorDriversViewModel.fetchDrivers();
        // Each non-null emission replaces the rows. If the switch is on, for example because
        // settings saved as "monitor all" carried no driver ids, every loaded driver is then
        // ticked.
        monitorDriversViewModel.getDrivers().observe(getViewLifecycleOwner(), drivers -> {
            if (drivers != null) {
                monitorDriversViewModel.adapter.convertAndAddDriversToAllOptions(drivers);
                if (selectAllSwitch.isChecked()) {
                    monitorDriversViewModel.adapter.selectAll();
                }
            }
        });

        return builderView;
    }

    @Override
    public void userChangedSelection(boolean allSelected) {
        // Without the flag, a row click could wipe the selection. For example, with 3 drivers
        // ticked, unticking one gives false here. The switch turns off, and its listener would
        // call clearSelected and drop the other two.
        settingAllSelectedProgrammatically = true;
        selectAllSwitch.setChecked(allSelected);
        settingAllSelectedProgrammatically = false;
    }

}
