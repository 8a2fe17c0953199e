/*
 * Shows the alert type picker: a toolbar with a back action over a list bound by
 * AlertTypeListViewAdapter. The adapter gets the listener that onAttach took from the host
 * activity. The activity-scoped GlobalFilterViewModel feeds the adapter the selected preset's
 * alert type filter each time the preset changes. A host that does not implement the listener
 * makes onAttach throw a ClassCastException.
 */
package jalsania.activities.global_filter.alert_type_fragment;

import jalsania.activities.logged_in_tabs._tab_generic.GlobalFilterViewModel;
import jalsania.database.entities.global_filter_preset.fields.AlertType;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;

import java.util.List;

/**
 * Lists the alert types of the selected preset; activities containing this fragment MUST
 * implement {@link OnAlertTypeSelectedListener}.
 */
public class AlertTypeListViewFragment extends DialogFragment {

    private OnAlertTypeSelectedListener mListener;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private AlertTypeListViewAdapter alertTypeAdapter;

    /**
     * As with the other pickers, the listener used is the host activity given to onAttach.
     */
    public static AlertTypeListViewFragment newInstance(OnAlertTypeSelectedListener listener) {
        return new AlertTypeListViewFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_row_item_list, container, false);

        toolbar = view.findViewById(R.id.global_filter_row_detail_toolbar_view);
        toolbar.setTitle("Alert Type");
        // Back pops the parent fragment manager's back stack, as on the global filter panel.
        toolbar.setNavigationOnClickListener(b -> getParentFragmentManager().popBackStack());

        recyclerView = view.findViewById(R.id.global_filter_row_detail_list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // mListener is already set here, because onAttach always runs before onCreateView.
        alertTypeAdapter = new AlertTypeListViewAdapter(mListener);
        recyclerView.setAdapter(alertTypeAdapter);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The same activity-scoped instance as the global filter panel, so both see one selected
        // preset.
        GlobalFilterViewModel globalFilterViewModel = ViewModelProviders.of(requireActivity()).get(GlobalFilterViewModel.class);
        globalFilterViewModel.getCurrentlySelectedPresetFilter().observe(getViewLifecycleOwner(), preset -> {
            // A null preset is ignored; the list stays empty until a preset arrives, since the
            // adapter starts with no options.
            if (preset != null) {
                alertTypeAdapter.setAlertTypeFilter(preset.alertTypeFilter);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnAlertTypeSelectedListener) {
            mListener = (OnAlertTypeSelectedListener) context;
        } else {
            throw new ClassCastException(context.toString() + " must implement OnAlertTypeSelectedListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only this field is cleared; the adapter keeps the listener it was given in onCreateView.
        mListener = null;
    }

    public interface OnAlertTypeSelectedListener {
        void onAlertTypeSelectedListener(List<AlertType> selectedAlertTypes);
    }
}
