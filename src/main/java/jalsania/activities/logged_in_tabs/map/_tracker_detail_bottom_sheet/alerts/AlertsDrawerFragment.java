/*
 * Shows one tracker's alerts in a drawer. The tracker's name and id come from the navigation
 * arguments, the date range from the activity-wide preset filter, and the alerts from a
 * fragment-scoped AlertsViewModel. Each time the filter emits, the fragment shows the loading
 * indicator and asks for a new fetch. Each time the alert list emits, it hides the indicator,
 * toggles the empty message and hands the list to the adapter. The back button and the system back
 * key both reset the shared map state before leaving.
 */
package jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.alerts;

import jalsania.activities.logged_in_tabs._tab_generic.GlobalFilterViewModel;
import jalsania.activities.logged_in_tabs.map.MapMode;
import jalsania.activities.logged_in_tabs.map.MapStateViewModel;
import jalsania.util.TimeUtil;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Drawer listing the tracker's alerts in the selected preset's date range (by default the last 30
 * days).
 */
public class AlertsDrawerFragment extends Fragment {

    private AlertsViewModel alertsViewModel;
    private MapStateViewModel mapStateViewModel;
    private GlobalFilterViewModel globalFilterViewModel;
    private NavController navController;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Alerts are kept per fragment, while the map state and the filter come from the activity,
        // so other screens share the same objects.
        alertsViewModel = ViewModelProviders.of(this).get(AlertsViewModel.class);
        mapStateViewModel = ViewModelProviders.of(requireActivity()).get(MapStateViewModel.class);
        globalFilterViewModel = ViewModelProviders.of(requireActivity()).get(GlobalFilterViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alerts_drawer, container, false);
        AlertsDrawerFragmentArgs args = AlertsDrawerFragmentArgs.fromBundle(requireArguments());
        navController = NavHostFragment.findNavController(this);
        ((TextView) view.findViewById(R.id.tracker_name)).setText(args.getTrackerName());
        ProgressBar loadingIndicator = view.findViewById(R.id.loading_indicator);
        TextView emptyTextView = view.findViewById(R.id.empty_view_textview);
        RecyclerView alertList = view.findViewById(R.id.alert_recycler_view);
        AlertsAdapter adapter = new AlertsAdapter();
        alertList.setLayoutManager(new LinearLayoutManager(requireContext()));
        alertList.setAdapter(adapter);

        view.findViewById(R.id.back_button).setOnClickListener(v -> leaveDrawer());
        // Tied to the view's lifecycle, so the callback is dropped when the view is destroyed and
        // back presses go elsewhere again.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                leaveDrawer();
            }
        });

        globalFilterViewModel.getCurrentlySelectedPresetFilter().observe(getViewLifecycleOwner(), filter -> {
            // Without a selected preset, the range runs from TimeUtil.getStartDate(30) to the end
            // of today.
            long startDate = TimeUtil.getStartDate(30).getTime();
            long endDate = TimeUtil.getTodayEndDate().getTime();
            if (filter != null) {
                startDate = filter.dateFilter.getStartDateMillis();
                endDate = filter.dateFilter.getEndDateMillis();
            }
            // Shown before each fetch and hidden only when a list arrives, so a refetch after a
            // filter change shows the spinner again.
            loadingIndicator.setVisibility(View.VISIBLE);
            alertsViewModel.fetchAlerts(args.getDriverId(), startDate, endDate);
        });

        alertsViewModel.getAlerts().observe(getViewLifecycleOwner(), alerts -> {
            loadingIndicator.setVisibility(View.GONE);
            // An empty result shows the empty message instead of leaving a blank list.
            emptyTextView.setVisibility(alerts.isEmpty() ? View.VISIBLE : View.GONE);
            adapter.setAlerts(alerts);
        });
        return view;
    }

    private void leaveDrawer() {
        // The map state is reset before navigating up, so the map is back in tracker mode once
        // this drawer is gone.
        mapStateViewModel.setCurrentState(MapMode.MAP_STATE.TRACKERS);
        navController.navigateUp();
    }
}
