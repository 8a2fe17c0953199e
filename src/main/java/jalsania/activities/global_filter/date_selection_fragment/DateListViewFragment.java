/*
 * A dialog fragment that lists the date range options of the current filter preset and opens a
 * range picker for the Custom option. onAttach runs first and settles the item listener, either
 * from newInstance or from the host activity. onCreateView then builds the adapter with that
 * listener and with this fragment as its custom listener. onActivityCreated binds the adapter to
 * the activity-scoped GlobalFilterViewModel, and every preset change pushes the selected option,
 * the option list and the custom title into it. A confirmed range writes its title and bounds to
 * the view model and reports Custom; a fixed choice clears the stored custom value.
 */
package jalsania.activities.global_filter.date_selection_fragment;

import jalsania.activities.logged_in_tabs._tab_generic.GlobalFilterViewModel;
import jalsania.database.entities.global_filter_preset.GlobalFilterPreset;
import jalsania.database.entities.global_filter_preset.fields.date_filter.DateFilterOptions;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class DateListViewFragment extends DialogFragment implements DateListViewAdapter.OnCustomDateRangeSelectedListener {

    private static final String BUNDLE_KEY = DateListViewFragment.class.getSimpleName();

    private RecyclerView recyclerView;
    private Toolbar toolbar;

    /**
     * Set to this fragment once the view exists and handed to the adapter, so taps on the Custom
     * row and on fixed rows come back here.
     */
    private DateListViewAdapter.OnCustomDateRangeSelectedListener mCustomDateListener;
    private OnDateListViewItemSelectedListener mListener;
    /**
     * A new adapter is created with each view; the observer and the picker callbacks write to
     * whichever one is current.
     */
    DateListViewAdapter dateAdapter;

    private GlobalFilterViewModel globalFilterViewModel;

    /**
     * The listener is kept; without one, the host is taken from the attached context in onAttach.
     */
    public static DateListViewFragment newInstance(OnDateListViewItemSelectedListener listener) {
        DateListViewFragment fragment = new DateListViewFragment();
        fragment.mListener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Assigned before the adapter is built below, because the adapter keeps the reference it
        // gets at construction.
        mCustomDateListener = this;
        View view = inflater.inflate(R.layout.a_new_fragment_date_range, container, false);

        toolbar = view.findViewById(R.id.global_filter_row_detail_toolbar_view);
        toolbar.setTitle("Date Range");
        toolbar.setNavigationOnClickListener(b -> close());
        // System back closes the list as well, before the back callbacks of the screen under it.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                close();
            }
        });

        recyclerView = view.findViewById(R.id.global_filter_date_list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // onAttach has already run, so mListener is either the listener from newInstance or the
        // host activity.
        dateAdapter = new DateListViewAdapter(mListener, mCustomDateListener);
        recyclerView.setAdapter(dateAdapter);

        return view;
    }



    /**
     * Pops the list's own back stack entry, the top one. A pop without its id would pop the
     * primary navigation fragment's (the map's drawers) first.
     */
    private void close() {
        FragmentManager manager = getParentFragmentManager();
        // Requires at least one back stack entry; with none, the index passed here is -1 and out
        // of range.
        manager.popBackStack(manager.getBackStackEntryAt(manager.getBackStackEntryCount() - 1).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        // Without a listener from newInstance the host activity must implement it, otherwise
        // attaching fails at once.
        if (mListener == null && context instanceof DateListViewFragment.OnDateListViewItemSelectedListener) {
            mListener = (DateListViewFragment.OnDateListViewItemSelectedListener) context;
        } else if (mListener == null) {
            throw new RuntimeException(context.toString() + " must implement OnDateListViewItemSelectedListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // The view model is scoped to the activity, so DriverFilterListViewFragment in the same
        // activity gets the same instance and the same preset.
        globalFilterViewModel  = ViewModelProviders.of(getActivity()).get(GlobalFilterViewModel.class);

        // The selected option is set before the list, so rows bound once the options arrive
        // already have something to compare with. Each setter redraws, which gives three redraws
        // per preset update.
        Observer<GlobalFilterPreset> dateFilterObserver = (selectedFilter) -> {
            dateAdapter.setSelectedOption(selectedFilter.dateFilter.selectedOption);
            dateAdapter.setAllOptions(selectedFilter.dateFilter.allDateOptions);
            dateAdapter.setCustomOption(selectedFilter.dateFilter.customDateTitle);
        };
        // Tied to the view lifecycle, so the observer goes away with the view. LiveData hands over
        // its current preset when observing starts, which fills the list as soon as the screen
        // opens.
        globalFilterViewModel.getCurrentlySelectedPresetFilter().observe(getViewLifecycleOwner(), dateFilterObserver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After this, a later onAttach takes the host activity, even when the listener first came
        // from newInstance.
        mListener = null;
    }

    @Override
    public void onCustomDateRangeSelectedListener() {

        Log.d("onCustomDateRangeSelectedListener", "Show Date Picker");

        // The range picker delivers its selection as a Pair of epoch milliseconds, first and last
        // day.
        MaterialDatePicker datePickerDialog = MaterialDatePicker.Builder.dateRangePicker()
                .setTheme(R.style.customCalendarTheme)
                .build();

        datePickerDialog.addOnPositiveButtonClickListener((MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>>) selection -> {

            // Abbreviated month name, two-digit day and four-digit year, in the default locale.
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");

            // The picker's days are UTC midnights; the range runs from the start of the first day
            // to the end of the last day in local time.
            Calendar beginDay = localDay(selection.first, 0, 0, 0);
            String formattedBeginDate = sdf.format(beginDay.getTime());

            Calendar endDay = localDay(selection.second, 23, 59, 59);
            String formattedEndDate = sdf.format(endDay.getTime());

            // The title appears under the Custom row at once, before the view model echoes it back
            // through the observer.
            String customTitle = formattedBeginDate + " - " + formattedEndDate;
            dateAdapter.setCustomOption(customTitle);
            // The bounds are epoch milliseconds: the begin day at local 00:00:00 and the end day
            // at 23:59:59, with zero milliseconds because localDay clears every field first.
            globalFilterViewModel.updateDateCustomValue(customTitle, beginDay.getTime().getTime(), endDay.getTime().getTime());

            // Custom is reported only after the view model holds the new bounds.
            mListener.onDateListViewItemSelectedListener(DateFilterOptions.DATE_RANGE_OPTION.Custom);
        });

        datePickerDialog.addOnNegativeButtonClickListener(v -> {

            // The redraw resets the Custom box, which the tap left checked, back to the stored
            // selected option. Cancel does the same.
            dateAdapter.notifyDataSetChanged();
        });

        datePickerDialog.addOnCancelListener(v -> {
            dateAdapter.notifyDataSetChanged();
        });

        // showNow adds the picker synchronously instead of scheduling the transaction.
        datePickerDialog.showNow(getParentFragmentManager(), "Date Range Picker");
    }

    private static Calendar localDay(long utcMillis, int hour, int minute, int second) {
        Calendar utcDay = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utcDay.setTimeInMillis(utcMillis);
        Calendar localDay = Calendar.getInstance();
        // clear() zeroes every field, milliseconds included, so the result carries exactly the
        // given hour, minute and second of that local day.
        localDay.clear();
        localDay.set(utcDay.get(Calendar.YEAR), utcDay.get(Calendar.MONTH), utcDay.get(Calendar.DATE), hour, minute, second);
        return localDay;
    }

    @Override
    public void onClearCustomDateValue() {
        // The adapter calls this when a fixed option is checked, before it notifies the item
        // listener.
        globalFilterViewModel.clearCustomDateValue();
    }

    /**
     * Receives the chosen option; for Custom, only after a range has been confirmed in the picker.
     */
    public interface OnDateListViewItemSelectedListener {
        void onDateListViewItemSelectedListener(DateFilterOptions.DATE_RANGE_OPTION selectedOption);
    }
}
