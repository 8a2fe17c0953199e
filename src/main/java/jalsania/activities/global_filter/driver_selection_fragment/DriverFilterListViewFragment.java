/*
 * A dialog fragment for choosing the drivers of the current filter preset, with a driver list and
 * an all checkbox. The adapter gets the host activity as its listener, which onAttach demands, and
 * reports each toggle there. This fragment itself only reads the activity-scoped
 * GlobalFilterViewModel and calls selectAllDriversInDriverFilter. Two distinct-until-changed
 * streams feed the adapter the selected list and the full list. A third observer on the whole
 * preset keeps the all box checked and disabled while both lists have equal size.
 */
package jalsania.activities.global_filter.driver_selection_fragment;

import jalsania.activities.logged_in_tabs._tab_generic.GlobalFilterViewModel;
import jalsania.database.entities.global_filter_preset.GlobalFilterPreset;
import jalsania.database.entities.trackers.Tracker;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;

import java.util.List;

public class DriverFilterListViewFragment extends DialogFragment {

    private OnDriverFilterItemSelectedListener mListener;

    private DriverFilterListViewAdapter driverAdapter;

    private Toolbar toolbar;
    private CheckBox allCheckbox;

    private GlobalFilterViewModel globalFilterViewModel;

    public static DriverFilterListViewFragment newInstance() {
        return new DriverFilterListViewFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tracker_filter_fragment_layout, container, false);
        this.toolbar = view.findViewById(R.id.global_filter_row_detail_toolbar_view);
        toolbar.setTitle("Drivers");

        RecyclerView listView = view.findViewById(R.id.global_filter_row_detail_list_view);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));

        // onAttach has already run, so mListener here is the host activity.
        driverAdapter = new DriverFilterListViewAdapter(mListener);
        listView.setAdapter(driverAdapter);

        allCheckbox = view.findViewById(R.id.all_checkbox);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // The same activity-scoped instance the date fragment uses, so both screens edit one
        // preset.
        globalFilterViewModel  =
              ViewModelProviders.of(getActivity()).get(GlobalFilterViewModel.class);

        //Only react when the selected drivers actually change, not on every preset update
        GlobalFilterViewModel.distinctUntilChangedDriverFilterSelectedItems(
                globalFilterViewModel.getCurrentlySelectedPresetFilter())
                .observe(getViewLifecycleOwner(), (filter) -> {

                    //Update checkboxes
                    driverAdapter.setSelectedDrivers(filter.driverFilter.getSelectedDrivers());
                });

        // Fires only when the full driver list changes; it then replaces the adapter's rows.
        GlobalFilterViewModel.distinctUntilChangedDriverFilterAllItems(
                globalFilterViewModel.getCurrentlySelectedPresetFilter())
                .observe(getViewLifecycleOwner(), (filter) -> {

                    //Update checkboxes
                    driverAdapter.setAllDrivers(filter.driverFilter.getAllDrivers());
                });

        // Equal sizes mean every driver is selected, and the box is checked and disabled so it
        // cannot be unchecked. Unequal sizes uncheck it and re-enable it so it can be checked
        // again.
        Observer<GlobalFilterPreset> allDriversSelectedObserver = (selectedFilter) -> {

            if (selectedFilter.driverFilter.getSelectedDrivers().size() ==
                    selectedFilter.driverFilter.getAllDrivers().size()) {

                allCheckbox.setChecked(true);
                allCheckbox.setEnabled(false);
            }
            else {

                allCheckbox.setChecked(false);
                allCheckbox.setEnabled(true);
            }
        };
        globalFilterViewModel.getCurrentlySelectedPresetFilter().observe(getViewLifecycleOwner(), allDriversSelectedObserver);

        // Pops the top back stack entry; the pop runs asynchronously.
        toolbar.setNavigationOnClickListener(b -> getParentFragmentManager().popBackStack());

        allCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {

            //Only care if this is set to "true"
            if (isChecked) {

                //Disable right away; the observer re-enables it once not all drivers are selected
                globalFilterViewModel.selectAllDriversInDriverFilter();
                allCheckbox.setEnabled(false);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, because this fragment has no other way to
        // receive one.
        if (context instanceof OnDriverFilterItemSelectedListener) {
            mListener = (OnDriverFilterItemSelectedListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnDriverFilterItemSelectedListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only this field is cleared; the adapter keeps the reference it was given at creation.
        mListener = null;
    }

    /**
     * Receives the adapter's own selected list after every toggle, the same list the adapter goes
     * on changing.
     */
    public interface OnDriverFilterItemSelectedListener {
        void onDriverFilterItemSelectedListener(List<Tracker> selectedTrackers);
    }
}
