package jalsania.activities.global_filter.group_selection_fragment;

import jalsania.activities.logged_in_tabs._tab_generic.GlobalFilterViewModel;
import jalsania.database.entities.global_filter_preset.GlobalFilterPreset;
import jalsania.database.entities.tracker_group.TrackerGroup;
import jalsania.google_analytics.JalsaniaGAEventLogger;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;

import java.util.List;

/**
 *
 * A fragment representing a list of Items.
 * <p/>
 * activities containing this fragment MUST implement the {@link OnGroupItemSelectedListener}
 * interface.
 */
public class GroupFilterListViewFragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is detached.
     */
    private OnGroupItemSelectedListener mListener;
    private Toolbar toolbar;
    private GroupFilterListViewAdapter groupAdapter;
    private RecyclerView recyclerView;
    private GlobalFilterViewModel globalFilterViewModel;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public GroupFilterListViewFragment() {
    }

    /**
     * The listener argument is not stored; the listener actually used comes from the host activity
     * in onAttach.
     */
    public static GroupFilterListViewFragment newInstance(OnGroupItemSelectedListener listener) {
        return new GroupFilterListViewFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_row_item_list, container, false);

        // Handle the toolbar.
        toolbar = view.findViewById(R.id.global_filter_row_detail_toolbar_view);
        toolbar.setTitle("Groups");

        // Handle the list.
        recyclerView = view.findViewById(R.id.global_filter_row_detail_list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Create the adapter.
        JalsaniaGAEventLogger logger = new JalsaniaGAEventLogger(getActivity().getApplication());
        // The adapter is built after onAttach, so it gets the host activity as listener; it keeps
        // that reference even after onDetach clears the field.
        groupAdapter = new GroupFilterListViewAdapter(logger, mListener);
        recyclerView.setAdapter(groupAdapter);

        // Handle the view/list models.
        globalFilterViewModel = ViewModelProviders.of(getActivity()).get(GlobalFilterViewModel.class);

        // Make sure to redraw the view.
        Observer<List<TrackerGroup>> trackerGroupObserver = allGroups -> groupAdapter.setAllGroups(allGroups);
        // Observers are tied to the view lifecycle, so they stop when the view is destroyed and
        // are not added twice when the view is recreated.
        globalFilterViewModel.getAllTrackerGroups().observe(getViewLifecycleOwner(), trackerGroupObserver);

        // Observe the current filter, so that we change the view when the filter changes.
        Observer<GlobalFilterPreset> currentlySelectedFilterObserver = selectedFilter -> {
            // Set the selected options.
            groupAdapter.setSelectedOptions(selectedFilter.groupFilter.selectedGroupIds);
        };
        globalFilterViewModel.getCurrentlySelectedPresetFilter().observe(getViewLifecycleOwner(), currentlySelectedFilterObserver);

        // Add the click back nav click handler.
        toolbar.setNavigationOnClickListener(b -> {
            // Uses the back stack rather than dismiss because this fragment is a plain Fragment,
            // not a dialog.
            getActivity().getSupportFragmentManager().popBackStack();
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof GroupFilterListViewFragment.OnGroupItemSelectedListener) {
            mListener = (GroupFilterListViewFragment.OnGroupItemSelectedListener) context;
        } else {
            // Fails as soon as the fragment is attached, so a host that cannot receive selections
            // is caught at once.
            throw new ClassCastException(context.toString()
                    + " must implement OnGroupItemSelectedListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnGroupItemSelectedListener {
        void onGroupItemSelectedListener(List<Long> selectedOptions);
    }
}
