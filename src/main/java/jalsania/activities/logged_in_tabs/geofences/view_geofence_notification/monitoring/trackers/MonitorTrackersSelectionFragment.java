/*
 * Lets the user choose which trackers a geofence notification monitors, using a multi-select list
 * with a select-all switch. Both view models come from the activity, so the notification settings
 * on GeofenceDefinitionViewModel and the adapter kept on MonitorTrackersViewModel are shared with
 * other fragments of that activity. The list is seeded with the settings' current tracker ids, and
 * tracker options are added as the tracker LiveData delivers them. The save menu item writes the
 * selection back into the settings, sends the update through the view model and pops the back
 * stack. The adapter reports manual changes through userChangedSelection so the switch stays in
 * step.
 */
package jalsania.activities.logged_in_tabs.geofences.view_geofence_notification.monitoring.trackers;

import jalsania.activities.logged_in_tabs.geofences.view_geofence_notification.GeofenceDefinitionViewModel;
import jalsania.activities.logged_in_tabs.geofences.view_geofence_notification.adapters.multiselector_adapter.MultiSelectDelegate;
import jalsania.activities.logged_in_tabs.geofences.view_geofence_notification.adapters.multiselector_adapter.MultiSelectorAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class MonitorTrackersSelectionFragment extends Fragment implements MultiSelectDelegate {
    /**
     * Raised only while userChangedSelection moves the switch, so the switch listener skips
     * selectAll and clearSelected; without it, unticking a single row would turn the switch off
     * and the listener would then clear every selection.
     */
    private boolean settingAllSelectedProgrammatically = false;
    RecyclerView recyclerView;
    MaterialToolbar toolbar;
    SwitchMaterial selectAllSwitch;
    GeofenceDefinitionViewModel geofenceDefinitionViewModel;
    MonitorTrackersViewModel monitorTrackersViewModel;

    public MonitorTrackersSelectionFragment() {
        // Required empty public constructor
    }

    public static MonitorTrackersSelectionFragment getInstance() {
        return new MonitorTrackersSelectionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ConstraintLayout rootView = (ConstraintLayout) inflater.inflate(R.layout.fragment_multiselection_select_all, null);
        // Scoped to the activity, so this is the same instance the other geofence screens of that
        // activity read and write.
        geofenceDefinitionViewModel = ViewModelProviders.of(requireActivity()).get(GeofenceDefinitionViewModel.class);
        monitorTrackersViewModel = ViewModelProviders.of(requireActivity()).get(MonitorTrackersViewModel.class);
        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setTitle("Tracker Monitoring");
        toolbar.setNavigationOnClickListener(view ->
                getParentFragmentManager().popBackStack()
        );
        // Menu item 0 acts as save: it replaces trackers with the selected ids, sets monitorAll
        // from whether every option is selected, marks the entity type as VEHICLE and sets groups
        // and drivers to null, so saving here discards any group or driver selection held in these
        // settings.
        toolbar.getMenu().getItem(0).setOnMenuItemClickListener(menuItem -> {
            List<Long> selectedIds = monitorTrackersViewModel.adapter.getSelectedIds();
            geofenceDefinitionViewModel.currentGeofenceNotificationSettings.setTrackers(selectedIds);
            geofenceDefinitionViewModel.currentGeofenceNotificationSettings.setMonitorAll(monitorTrackersViewModel.adapter.areAllSelected());
            geofenceDefinitionViewModel.currentGeofenceNotificationSettings.setEntityType("VEHICLE");
            geofenceDefinitionViewModel.currentGeofenceNotificationSettings.setGroups(null);
            geofenceDefinitionViewModel.currentGeofenceNotificationSettings.setDrivers(null);
            monitorTrackersViewModel.updateGeofenceNotification(geofenceDefinitionViewModel.currentGeofenceNotificationSettings);
            getActivity().getSupportFragmentManager().popBackStack();
            return true;
        });
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                getContext(),
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider, null));
        recyclerView.addItemDecoration(dividerItemDecoration);
        // The stored tracker ids seed the adapter's selection before any tracker options have been
        // loaded.
        List<Long> currentSelections = geofenceDefinitionViewModel.currentGeofenceNotificationSettings.getTrackers();
        // A new adapter replaces the previous one each time the view is created, so selections
        // that were never saved do not survive a rebuilt view.
        monitorTrackersViewModel.adapter = new MultiSelectorAdapter(this, currentSelections);
        recyclerView.setAdapter(monitorTrackersViewModel.adapter);
        selectAllSwitch = rootView.findViewById(R.id.select_all_switch);
        // Boolean.TRUE.equals treats a null monitorAll as unchecked; this runs before the listener
        // is attached, so it does not trigger selectAll.
        selectAllSwitch.setChecked(Boolean.TRUE.equals(geofenceDefinitionViewModel.currentGeofenceNotificationSettings.getMonitorAll()));
        // When the flag is set, the change came from userChangedSelection and must not be turned
        // back into a bulk select or clear.
        selectAllSwitch.setOnCheckedChangeListener((buttonView, newStateIsChecked) -> {
            if (newStateIsChecked && !settingAllSelectedProgrammatically) {
                monitorTrackersViewModel.adapter.selectAll();
            } else if(!newStateIsChecked && !settingAllSelectedProgrammatically) {
                monitorTrackersViewModel.adapter.clearSelected();
            }
        });
        // The fetch only asks the repository to load and store trackers; the options arrive
        // through the observed LiveData, and null emissions are skipped. The observer is tied to
        // the view's lifecycle, so it stops when the view is destroyed.
        monitorTrackersViewModel.fetchTrackers();
        monitorTrackersViewModel.getTrackers().observe(getViewLifecycleOwner(), trackers -> {
            if(trackers != null) {
                monitorTrackersViewModel.adapter.convertAndAddTrackersToAllOptions(trackers);
            }

        });
        return rootView;
    }

    @Override
    public void userChangedSelection(boolean areAllSelected) {
        settingAllSelectedProgrammatically = true;
        selectAllSwitch.setChecked(areAllSelected);
        settingAllSelectedProgrammatically = false;
    }
}
