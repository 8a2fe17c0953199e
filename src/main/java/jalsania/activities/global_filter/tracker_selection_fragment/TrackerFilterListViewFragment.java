/*
 * Shows a dialog with a toolbar, an all checkbox and a tracker list, kept in step with the current
 * preset of an activity-scoped GlobalFilterViewModel. onCreateView builds the views and the
 * adapter. onActivityCreated then subscribes three observers to the preset: they feed the
 * adapter's selected list and its full list, and they set the all box. Row toggles reach the host
 * activity straight from the adapter, while checking the all box asks the view model to select
 * every tracker.
 */
package jalsania.activities.global_filter.tracker_selection_fragment;

import jalsania.activities.logged_in_tabs._tab_generic.GlobalFilterViewModel;
import jalsania.database.entities.global_filter_preset.GlobalFilterPreset;
import jalsania.database.entities.trackers.Tracker;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;

import java.util.List;

public class TrackerFilterListViewFragment extends DialogFragment {

    private OnTrackerFilterItemSelectedListener mListener;
    private Toolbar toolbar;
    private TrackerFilterListViewAdapter trackerAdapter;
    private CheckBox allCheckbox;
    private GlobalFilterViewModel globalFilterViewModel;

    public TrackerFilterListViewFragment() {

    }

    public static TrackerFilterListViewFragment newInstance(OnTrackerFilterItemSelectedListener listener) {
        return new TrackerFilterListViewFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tracker_filter_fragment_layout, container, false);

        toolbar = view.findViewById(R.id.global_filter_row_detail_toolbar_view);
        toolbar.setTitle("Trackers");

        RecyclerView recyclerView = view.findViewById(R.id.global_filter_row_detail_list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // mListener is already set here because onAttach runs before onCreateView, and the adapter
        // calls it on every row toggle.
        trackerAdapter = new TrackerFilterListViewAdapter(mListener);
        recyclerView.setAdapter(trackerAdapter);

        allCheckbox = view.findViewById(R.id.all_checkbox);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Activity scope shares this view model and its preset with the other fragments of the
        // same activity.
        globalFilterViewModel = ViewModelProviders.of(getActivity()).get(GlobalFilterViewModel.class);


        // The selected list and the full list are observed through separate static wrappers of the
        // preset LiveData, and each observer drives only its own adapter setter.
        Observer<GlobalFilterPreset> selectedTrackerFilterObserver = globalFilterPreset -> trackerAdapter.setSelectedTrackers(globalFilterPreset.trackerFilter.getSelectedTrackers());
        // Bound to the view lifecycle owner, so the subscription ends when this fragment's view is
        // destroyed.
        GlobalFilterViewModel.distinctUntilChangedTrackerFilterSelectedItems(globalFilterViewModel.getCurrentlySelectedPresetFilter()).observe(getViewLifecycleOwner(), selectedTrackerFilterObserver);

        Observer<GlobalFilterPreset> allTrackerFilterObserver = globalFilterPreset -> trackerAdapter.setAllTrackers(globalFilterPreset.trackerFilter.getAllTrackers());
        GlobalFilterViewModel.distinctUntilChangedTrackerFilterAllItems(globalFilterViewModel.getCurrentlySelectedPresetFilter()).observe(getViewLifecycleOwner(), allTrackerFilterObserver);

        /**if all items are selected, "allCheckbox" is checked and disabled; else, it is unchecked and enabled*/
        Observer<GlobalFilterPreset> allCheckboxObserver = currentPreset -> {
            // Compares counts only: 5 selected of 5 checks and disables the box, and 3 of 5
            // unchecks and enables it. An empty list, 0 of 0, also counts as all selected.
            if (currentPreset.trackerFilter.getSelectedTrackers().size() == currentPreset.trackerFilter.getAllTrackers().size()) {
                // Once the listener below is attached, a change from unchecked to checked here
                // fires it too, which calls the view model's select-all.
                allCheckbox.setChecked(true);
                allCheckbox.setEnabled(false);
            } else {
                allCheckbox.setChecked(false);
                allCheckbox.setEnabled(true);
            }
        };
        globalFilterViewModel.getCurrentlySelectedPresetFilter().observe(getViewLifecycleOwner(), allCheckboxObserver);


        toolbar.setNavigationOnClickListener(v -> getParentFragmentManager().popBackStack());

        // Only checking acts. The box is then disabled, so the user cannot uncheck it until the
        // preset observer sees fewer selected than total and enables it again.
        allCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                globalFilterViewModel.selectAllTrackersInTrackerFilter();
                allCheckbox.setEnabled(false);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (OnTrackerFilterItemSelectedListener) context;
        } catch (ClassCastException e) {
            // The host must implement the listener, and a failed cast is rethrown with a message
            // naming the interface.
            throw new ClassCastException(context.toString() + " must implement OnTrackerFilterItemSelectedListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnTrackerFilterItemSelectedListener {
        /**
         * selectedData is the adapter's own selectedTrackers list, not a copy, and later taps keep
         * changing it.
         */
        void onTrackerFilterItemSelectedListener(List<Tracker> selectedData);
    }
}
