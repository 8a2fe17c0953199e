/*
 * Shows vehicle trackers with a checkbox per row plus an all-trackers checkbox. When the toolbar
 * navigation button is pressed, it reports the chosen trackers and whether all are chosen to a
 * listener, then pops the back stack. onCreate links the fragment to its view model, which keeps
 * the starting selection across recreation. onCreateView builds the adapter and seeds that
 * selection, and onActivityCreated wires the checkbox and observes the tracker list that fills the
 * adapter.
 */
package jalsania.activities.logged_in_tabs.driver_management.manager_driver_management.vehicle_tracker_filter;

import jalsania.database.entities.trackers.Tracker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;

import java.util.ArrayList;
import java.util.List;

public class VehicleTrackerFilterFragment extends Fragment implements VehicleTrackerFilterAdapterSelectionListener {

    private VehicleTrackerFilterAdapter trackerAdapter;

    private VehicleTrackerFilterViewModel vm;

    private Toolbar toolbar;
    private CheckBox allCheckbox;

    private VehicleTrackerFilterSelectionListener listener;
    private List<Tracker> initialSelectedTrackers;

    public VehicleTrackerFilterFragment(VehicleTrackerFilterSelectionListener listener, List<Tracker> initialSelectedTrackers) {
        this.listener = listener;
        this.initialSelectedTrackers = initialSelectedTrackers;
    }

    /**
     * Used by the system when it recreates the fragment; listener and selection stay null here and
     * are restored in onCreate.
     */
    public VehicleTrackerFilterFragment() {
    }

    public static VehicleTrackerFilterFragment newInstance(VehicleTrackerFilterSelectionListener listener, List<Tracker> initialSelectedTrackers) {
        return new VehicleTrackerFilterFragment(listener, initialSelectedTrackers);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vm = ViewModelProviders.of(this).get(VehicleTrackerFilterViewModel.class);
        // After the system recreates this fragment with no arguments, the view model still holds
        // the selection, and the listener is the new instance of the screen that opened it: its
        // target fragment when a fragment opened it, else the host activity.
        if (listener != null) {
            // Fresh start through newInstance: the view model stores the passed selection so a
            // recreated instance can read it back.
            vm.initialSelectedTrackers = initialSelectedTrackers;
        } else {
            listener = (VehicleTrackerFilterSelectionListener) (getTargetFragment() != null ? getTargetFragment() : getActivity());
            initialSelectedTrackers = vm.initialSelectedTrackers;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tracker_filter_fragment_layout, container, false);

        // Toolbar
        toolbar = view.findViewById(R.id.global_filter_row_detail_toolbar_view);
        toolbar.setTitle("Vehicle Trackers");

        // Set up the RecyclerView
        RecyclerView rv = view.findViewById(R.id.global_filter_row_detail_list_view);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        trackerAdapter = new VehicleTrackerFilterAdapter(this);

        // Divider between rows
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider, null));
        rv.addItemDecoration(dividerItemDecoration);

        // Seeding the selection before any trackers arrive makes the observer keep it instead of
        // selecting everything.
        if (initialSelectedTrackers != null) {
            trackerAdapter.setSelectedTrackers(initialSelectedTrackers);
        }
        rv.setAdapter(trackerAdapter);

        // "All trackers" checkbox
        allCheckbox = view.findViewById(R.id.all_checkbox);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // All checkbox listener

        allCheckbox.setOnCheckedChangeListener((compoundButton, selectAllTrackers) -> {

            // Handle select all trackers selection

            if (selectAllTrackers) trackerAdapter.selectAll();
            // Disabled while checked, so a tap cannot uncheck it. Unchecking comes from
            // onTrackerSelectionChanged when a row is deselected, and that call re-enables the box
            // through this same listener.
            allCheckbox.setEnabled(!selectAllTrackers);
        });

        // Viewmodel observers

        Observer<List> trackersObserver = newTrackers -> {

            // From Webservice and local VM for Drivers
            // From local VM for managers

            if (newTrackers != null) {

                // Only the first non-null list fills the adapter; later emissions do not replace
                // it. Example: a starting selection [T1] with trackers [T1, T2, T3] leaves the box
                // unchecked and enabled. With no starting selection, all three become selected and
                // the box is checked and disabled.
                if (trackerAdapter.getAllTrackers().isEmpty())
                    trackerAdapter.setAllTrackers(newTrackers);

                if (trackerAdapter.getSelectedTrackers().isEmpty())
                    trackerAdapter.setSelectedTrackers(new ArrayList<>(newTrackers));

                allCheckbox.setChecked(trackerAdapter.areAllItemsSelected());
                allCheckbox.setEnabled(!trackerAdapter.areAllItemsSelected());
            }
        };

        // Bound to the view lifecycle, so a rebuilt view does not pile up observers.
        vm.getVehicleTrackers().observe(getViewLifecycleOwner(), trackersObserver);

        // Toolbar listener

        toolbar.setNavigationOnClickListener(view -> {
            // The result is delivered before the fragment leaves the back stack.
            listener.onVehicleTrackerFilterSelectedResult(trackerAdapter.getSelectedTrackers(), trackerAdapter.areAllItemsSelected());
            getActivity().getSupportFragmentManager().popBackStack();
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the opening screen so the detached fragment no longer holds it.
        listener = null;
    }

    @Override
    public void onTrackerSelectionChanged(Boolean allTrackersSelected) {
        allCheckbox.setChecked(allTrackersSelected);
    }
}
