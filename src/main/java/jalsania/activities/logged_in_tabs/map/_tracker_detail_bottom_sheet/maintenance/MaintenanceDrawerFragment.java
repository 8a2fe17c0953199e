/*
 * Shows one tracker's maintenance reminders in a drawer and opens a usage-hours reminder's
 * completion form when its row is tapped. The tracker comes from the navigation arguments and the
 * list from a fragment-scoped MaintenanceViewModel. The list is fetched once when the fragment is
 * created, and again whenever a completion is reported through the saved-state handle of the back
 * stack entry current while the view is built. Leaving by the back button or the system back key
 * resets the shared map state to trackers before navigating up.
 */
package jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.maintenance;

import jalsania.activities.logged_in_tabs.map.MapMode;
import jalsania.activities.logged_in_tabs.map.MapStateViewModel;
import jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.maintenance.reminder_types.UsageHoursReminderDrawerFragmentArgs;
import jalsania.database.entities.maintenance_reminders.MaintenanceReminder;
import jalsania.database.entities.trackers.Tracker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;

/**
 * Drawer listing the tracker's maintenance reminders. A usage-hours reminder opens its completion
 * form, which answers under the "MaintenanceDrawerFragment" key; true lists the reminders again.
 */
public class MaintenanceDrawerFragment extends Fragment implements MaintenanceReminderAdapter.OnReminderSelectedListener {

    private Tracker tracker;
    private MaintenanceViewModel maintenanceViewModel;
    private MapStateViewModel mapStateViewModel;
    private MaintenanceReminderAdapter adapter;
    private NavController navController;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate so the tracker is available before any view is built.
        tracker = MaintenanceDrawerFragmentArgs.fromBundle(requireArguments()).getTracker();
        mapStateViewModel = ViewModelProviders.of(requireActivity()).get(MapStateViewModel.class);
        maintenanceViewModel = ViewModelProviders.of(this).get(MaintenanceViewModel.class);
        // Created here rather than in onCreateView, so it survives view recreation and is
        // reattached to each new RecyclerView.
        adapter = new MaintenanceReminderAdapter(this);
        // Fetched once per fragment instance. A recreated view picks up the list already loaded
        // through the LiveData observed below.
        maintenanceViewModel.fetchReminders(tracker.getDriverId());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_maintenance_drawer, container, false);
        navController = NavHostFragment.findNavController(this);
        ((TextView) view.findViewById(R.id.tracker_name)).setText(tracker.getTrackerName());
        ProgressBar loadingIndicator = view.findViewById(R.id.loading_indicator);
        TextView emptyTextView = view.findViewById(R.id.empty_view_textview);
        RecyclerView reminderList = view.findViewById(R.id.reminder_recycler_view);
        reminderList.setLayoutManager(new LinearLayoutManager(requireContext()));
        reminderList.setAdapter(adapter);

        ImageButton backButton = view.findViewById(R.id.back_button);
        backButton.setOnClickListener(v -> leaveDrawer());
        // Registered with the view lifecycle, so it is removed along with the view.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                leaveDrawer();
            }
        });

        maintenanceViewModel.getReminders().observe(getViewLifecycleOwner(), reminders -> {
            // Any emitted list ends the loading state, including an empty one, which shows the
            // empty message instead.
            loadingIndicator.setVisibility(View.GONE);
            emptyTextView.setVisibility(reminders.isEmpty() ? View.VISIBLE : View.GONE);
            adapter.setReminders(reminders);
        });

        // A completed reminder comes back as true: fetch the list again
        navController.getCurrentBackStackEntry().getSavedStateHandle().<Boolean>getLiveData("MaintenanceDrawerFragment")
                .observe(getViewLifecycleOwner(), completed -> {
                    // Boolean.TRUE.equals treats a null or unset value as not completed.
                    if (Boolean.TRUE.equals(completed)) {
                        // Reset to false before refetching, so the stored true is not acted on
                        // again when LiveData redelivers it to a new view.
                        navController.getCurrentBackStackEntry().getSavedStateHandle().set("MaintenanceDrawerFragment", false);
                        loadingIndicator.setVisibility(View.VISIBLE);
                        maintenanceViewModel.fetchReminders(tracker.getDriverId());
                    }
                });
        return view;
    }

    private void leaveDrawer() {
        mapStateViewModel.setCurrentState(MapMode.MAP_STATE.TRACKERS);
        navController.navigateUp();
    }

    @Override
    public void onReminderSelected(MaintenanceReminder reminder) {
        // Only usage-hours rows call this, because the adapter sets no click listener on other
        // rows. The reminder travels to the form inside the argument bundle.
        navController.navigate(R.id.action_maintenanceFragmentDrawer_to_usageHoursReminderDrawerFragment,
                new UsageHoursReminderDrawerFragmentArgs.Builder(reminder).build().toBundle());
    }
}
