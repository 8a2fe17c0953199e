/*
 * Lets the user choose which users get push notifications for a geofence, using a multi-select
 * list with no select-all switch. The current app-alert ids from the activity-scoped
 * GeofenceDefinitionViewModel seed a MultiSelectorAdapter, which is kept on
 * PushNotificationUsersViewModel. Options are added when the drivers LiveData delivers a non-null
 * list, together with the person id from UserCredentialRepo. The save menu item writes the
 * selected ids into the settings' app alerts, sends the update through the view model and pops the
 * back stack.
 */
package jalsania.activities.logged_in_tabs.geofences.view_geofence_notification.notifications.push_notifications;

import jalsania.activities.logged_in_tabs.geofences.view_geofence_notification.GeofenceDefinitionViewModel;
import jalsania.activities.logged_in_tabs.geofences.view_geofence_notification.adapters.multiselector_adapter.MultiSelectDelegate;
import jalsania.activities.logged_in_tabs.geofences.view_geofence_notification.adapters.multiselector_adapter.MultiSelectorAdapter;
import jalsania.repositories.UserCredentialRepo;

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

import java.util.List;

public class PushNotificationUserSelectionFragment extends Fragment implements MultiSelectDelegate {

    RecyclerView recyclerView;
    MaterialToolbar toolbar;
    UserCredentialRepo userRepo;
    GeofenceDefinitionViewModel geofenceDefinitionViewModel;
    PushNotificationUsersViewModel pushNotificationUsersViewModel;

    public PushNotificationUserSelectionFragment() {
        // Required empty public constructor
    }

    public static PushNotificationUserSelectionFragment getInstance() {
        return new PushNotificationUserSelectionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ConstraintLayout rootView = (ConstraintLayout) inflater.inflate(R.layout.fragment_multiselection_no_select_all, null);
        geofenceDefinitionViewModel = ViewModelProviders.of(requireActivity()).get(GeofenceDefinitionViewModel.class);
        pushNotificationUsersViewModel = ViewModelProviders.of(requireActivity()).get(PushNotificationUsersViewModel.class);
        userRepo = UserCredentialRepo.getInstance(getActivity().getApplication());
        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setTitle("Push Notifications");
        toolbar.setNavigationOnClickListener(view ->
                getParentFragmentManager().popBackStack()
        );
        // Only the app alerts are replaced here; trackers, groups, drivers and the other settings
        // fields keep their current values.
        toolbar.getMenu().getItem(0).setOnMenuItemClickListener(menuItem -> {
            List<Long> selectedIds = pushNotificationUsersViewModel.adapter.getSelectedIds();
            geofenceDefinitionViewModel.currentGeofenceNotificationSettings.setAppAlerts(selectedIds);
            pushNotificationUsersViewModel.updateGeofenceNotification(geofenceDefinitionViewModel.currentGeofenceNotificationSettings);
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
        List<Long> currentSelections = geofenceDefinitionViewModel.currentGeofenceNotificationSettings.getAppAlerts();
        // Stored app-alert ids are preselected before any options exist, and this fragment is
        // passed as the selection delegate.
        pushNotificationUsersViewModel.adapter = new MultiSelectorAdapter(this, currentSelections);
        recyclerView.setAdapter(pushNotificationUsersViewModel.adapter);
        // The fetch only triggers loading; the options arrive through the observed LiveData, which
        // is tied to the view's lifecycle.
        pushNotificationUsersViewModel.fetchDrivers();
        pushNotificationUsersViewModel.getDrivers().observe(getViewLifecycleOwner(), drivers -> {
            if(drivers != null) {
                userRepo = UserCredentialRepo.getInstance(getActivity().getApplication());
                // The person id from the credential repository is passed to the adapter together
                // with the drivers each time a list arrives.
                pushNotificationUsersViewModel.adapter.convertAndAddAppAlertsToAllOptions(userRepo.getPersonId(), drivers);
            }

        });
        return rootView;
    }

    @Override
    public void userChangedSelection(boolean areAllSelected) {}
}
