/*
 * Shows the device type options of the current global filter preset as a list dialog. onCreateView
 * inflates the layout and sets up the toolbar and RecyclerView. onActivityCreated then creates the
 * adapter, attaches it, and subscribes it to the activity-scoped view model's preset, so that the
 * preset's selected device types are pushed to it. The adapter receives the host as
 * OnTrackerTypeSelectedListener, and onAttach requires the host to implement that interface.
 */
package jalsania.activities.global_filter.tracker_type_fragment;

import jalsania.activities.logged_in_tabs._tab_generic.GlobalFilterViewModel;
import jalsania.database.entities.global_filter_preset.GlobalFilterPreset;
import jalsania.google_analytics.JalsaniaGAEventLogger;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;

import java.util.ArrayList;

public class TrackerTypeFragment extends DialogFragment {

    private OnTrackerTypeSelectedListener mListener;
    private Toolbar toolbar;
    private TrackerTypeListViewAdapter trackerTypeAdapter;
    private RecyclerView recyclerView;
    private GlobalFilterViewModel globalFilterViewModel;

    public TrackerTypeFragment() {

    }

    public static TrackerTypeFragment newInstance(OnTrackerTypeSelectedListener listener) {
        return new TrackerTypeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_row_item_list, container, false);

        toolbar = view.findViewById(R.id.global_filter_row_detail_toolbar_view);
        toolbar.setTitle("Tracker Type");

        recyclerView = view.findViewById(R.id.global_filter_row_detail_list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created here, not in onCreateView, because it needs the activity's Application for the
        // analytics logger. mListener is already set because onAttach runs first.
        trackerTypeAdapter = new TrackerTypeListViewAdapter(new JalsaniaGAEventLogger(getActivity().getApplication()), mListener);
        recyclerView.setAdapter(trackerTypeAdapter);

        globalFilterViewModel = ViewModelProviders.of(getActivity()).get(GlobalFilterViewModel.class);

        // Reads the preset's deviceTypeFilter and runs on each preset emission while the view
        // lifecycle is active.
        Observer<GlobalFilterPreset> deviceTypeFilterObserver = globalFilterPreset -> trackerTypeAdapter.setSelectedOptions(globalFilterPreset.deviceTypeFilter.getSelectedOptions());
        globalFilterViewModel.getCurrentlySelectedPresetFilter().observe(getViewLifecycleOwner(), deviceTypeFilterObserver);

        // The navigation icon closes this screen by popping the parent fragment manager's back
        // stack.
        toolbar.setNavigationOnClickListener(v -> getParentFragmentManager().popBackStack());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the listener fails here with a ClassCastException
            // naming the interface.
            mListener = (OnTrackerTypeSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnTrackerTypeSelectedListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment stops referencing the activity after detach.
        mListener = null;
    }

    public interface OnTrackerTypeSelectedListener {
        void onTrackerTypeSelectedListener(ArrayList<String> selectedData);
    }
}
