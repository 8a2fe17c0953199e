/*
 * Shows the tracker status options of the current global filter preset as a list dialog.
 * onCreateView only inflates the layout and sets up the toolbar and RecyclerView.
 * onActivityCreated then creates the adapter, attaches it, and subscribes it to the
 * activity-scoped view model's preset, so that the preset's selected status options are pushed to
 * it. The adapter receives the host as OnTrackerStatusSelectedListener, and onAttach requires the
 * host to implement that interface.
 */
package jalsania.activities.global_filter.tracker_status_selection_fragment;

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

public class TrackerStatusFragment extends DialogFragment {

    private OnTrackerStatusSelectedListener mListener;
    private Toolbar toolbar;
    private TrackerStatusListViewAdapter trackerStatusAdapter;
    private RecyclerView recyclerView;
    private GlobalFilterViewModel globalFilterViewModel;

    public TrackerStatusFragment() {

    }

    public static TrackerStatusFragment newInstance(OnTrackerStatusSelectedListener listener) {
        return new TrackerStatusFragment();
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
        toolbar.setTitle("Tracker Status");

        recyclerView = view.findViewById(R.id.global_filter_row_detail_list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created here rather than in onCreateView because it needs the activity's Application for
        // the analytics logger. mListener is already set, since onAttach comes first.
        trackerStatusAdapter = new TrackerStatusListViewAdapter(new JalsaniaGAEventLogger(getActivity().getApplication()), mListener);
        recyclerView.setAdapter(trackerStatusAdapter);

        globalFilterViewModel = ViewModelProviders.of(getActivity()).get(GlobalFilterViewModel.class);

        // Runs on each emission of the current preset, not only when the status options change,
        // and stops with the view's lifecycle.
        Observer<GlobalFilterPreset> trackerStatusFilterObserver = globalFilterPreset -> trackerStatusAdapter.setSelectedOptions(globalFilterPreset.trackerStatusFilter.getSelectedOptions());
        globalFilterViewModel.getCurrentlySelectedPresetFilter().observe(getViewLifecycleOwner(), trackerStatusFilterObserver);

        // The navigation icon closes this screen by popping the parent fragment manager's back
        // stack.
        toolbar.setNavigationOnClickListener(v -> getParentFragmentManager().popBackStack());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement the listener, or attaching fails with a
            // ClassCastException naming the interface.
            mListener = (OnTrackerStatusSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnTrackerStatusSelectedListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment does not keep the activity after detach.
        mListener = null;
    }

    public interface OnTrackerStatusSelectedListener {
        void onTrackerStatusSelectedListener(ArrayList<String> selectedData);
    }
}
