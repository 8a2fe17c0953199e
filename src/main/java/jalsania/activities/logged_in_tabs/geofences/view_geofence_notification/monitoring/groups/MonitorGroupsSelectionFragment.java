/*
 * Lets the user choose which groups a geofence notification monitors, then saves that choice. The
 * selection screen reads the current settings from the activity-scoped GeofenceDefinitionViewModel
 * and starts a MultiSelectorAdapter from the saved group ids. It stores that adapter on
 * MonitorGroupsViewModel, which also supplies the groups through LiveData. A select-all switch and
 * row clicks keep each other in step through the MultiSelectDelegate callback and a guard flag.
 * The toolbar's first menu item writes the groups into the shared settings, saves them through the
 * view model and pops the back stack.
 */
package jalsania.activities.logged_in_tabs.geofences.view_geofence_notification.monitoring.groups;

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

public class MonitorGroupsSelectionFragment extends Fragment implements MultiSelectDelegate {

    MaterialToolbar toolbar;
    RecyclerView recyclerView;
    SwitchMaterial selectAllSwitch;
    private boolean settingAllSelectedProgrammatically = false;
    GeofenceDefinitionViewModel geofenceDefinitionViewModel;
    MonitorGroupsViewModel monitorGroupsViewModel;

    public static MonitorGroupsSelectionFragment getInstance() {
        return new MonitorGroupsSelectionFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        ConstraintLayout builderView = (ConstraintLayout) inflater.inflate(R.layout.fragment_multiselection_select_all, null);

        geofenceDefinitionViewModel = ViewModelProviders.of(requireActivity()).get(GeofenceDefinitionViewModel.class);
        monitorGroupsViewModel = ViewModelProviders.of(requireActivity()).get(MonitorGroupsViewModel.class);

        toolbar = builderView.findViewById(R.id.toolbar);
        toolbar.setTitle("Group Monitoring");
        toolbar.setNavigationOnClickListener(view -> {
            getParentFragmentManager().popBackStack();
        });
        // The save action. It rewrites the shared settings object in place with the group
        // selection, then sends it for update.
        toolbar.getMenu().getItem(0).setOnMenuItemClickListener(item -> {
            List<Long> selectedGroupIds = monitorGroupsViewModel.adapter.getSelectedIds();
            geofenceDefinitionViewModel.currentGeofenceNotificationSettings.setTrackers(null);
            // "Monitor all" follows the adapter's count comparison, so it is true whenever the
            // ticked count equals the number of listed groups.
            geofenceDefinitionViewModel.currentGeofenceNotificationSettings
                    .setMonitorAll(monitorGroupsViewModel.adapter.areAllSelected());
            geofenceDefinitionViewModel.currentGeofenceNotificationSettings
                    .setEntityType("GROUP");
            // The ticked group ids are stored even when "monitor all" is true. Trackers and
            // drivers are cleared because the entity type is now groups.
            geofenceDefinitionViewModel.currentGeofenceNotificationSettings
                    .setGroups(selectedGroupIds);
            geofenceDefinitionViewModel.currentGeofenceNotificationSettings
                    .setDrivers(null);
            monitorGroupsViewModel.updateGeofenceNotification(geofenceDefinitionViewModel.currentGeofenceNotificationSettings);
            getActivity().getSupportFragmentManager().popBackStack();
            return true;
        });
        recyclerView = builderView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider, null));
        recyclerView.addItemDecoration(dividerItemDecoration);

        // This may be null, in which case the adapter starts with an empty selection.
        List<Long> selectedIds = geofenceDefinitionViewModel.currentGeofenceNotificationSettings.getGroups();

        // The adapter is kept on the view model so the save handler reads the selection from the
        // same adapter the list shows.
        monitorGroupsViewModel.adapter = new MultiSelectorAdapter(MonitorGroupsSelectionFragment.this, selectedIds);
        recyclerView.setAdapter(monitorGroupsViewModel.adapter);

        selectAllSwitch = builderView.findViewById(R.id.select_all_switch);
        // The initial state is set before the listener is attached, so restoring it does not
        // select or clear anything.
        selectAllSwitch.setChecked(Boolean.TRUE.equals(geofenceDefinitionViewModel.currentGeofenceNotificationSettings.getMonitorAll()));
        selectAllSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked && !settingAllSelectedProgrammatically) {
                monitorGroupsViewModel.adapter.selectAll();
            } else if (!isChecked && !settingAllSelectedProgrammatically) {
                monitorGroupsViewModel.adapter.clearSelected();
            }
        });

        monitorGroupsViewModel.fetchGroups();
        // Each non-null emission only replaces the rows. The ticked ids stay as restored from the
        // settings, even if the switch is on.
        monitorGroupsViewModel.getGroups().observe(getViewLifecycleOwner(), groups -> {
            if (groups != null) {
                monitorGroupsViewModel.adapter.convertAndAddGroupsToAllOptions(groups);
            }
        });

        return builderView;
    }

    @Override
    public void userChangedSelection(boolean allSelected) {
        // The flag keeps the listener from acting on this change. Otherwise, unticking one of 3
        // fully selected groups would turn the switch off and clear the other two.
        settingAllSelectedProgrammatically = true;
        selectAllSwitch.setChecked(allSelected);
        settingAllSelectedProgrammatically = false;
    }

}
