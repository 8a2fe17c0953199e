/*
 * Shows a dialog listing service types from an activity-scoped ServiceTypeFilterViewModel, with an
 * All row above the list. onCreateView builds the views. onActivityCreated then puts a new
 * ServiceTypeAdapter on the view model and the list, wires the All row and observes whether its
 * checkmark shows. The view model keeps the adapter after the view is gone, so onDestroyView
 * detaches it from the list.
 */
package jalsania.activities.global_filter.maintenance_service_type_filter;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;

public class ServiceTypeFilterFragment extends DialogFragment {

    private RecyclerView recyclerView;
    private ConstraintLayout allButtonView;
    private ImageView allButtonCheckmarkView;

    public static ServiceTypeFilterFragment newInstance() {
        return new ServiceTypeFilterFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.service_type_filter_layout, container, false);

        // Handle the toolbar.
        Toolbar toolbar = view.findViewById(R.id.tool_bar);
        toolbar.setNavigationOnClickListener(b -> {
            dismiss();
        });

        recyclerView = view.findViewById(R.id.service_type_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Add the divider.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        // A null theme resolves the resource without theme attributes; a color resource comes back
        // as a ColorDrawable used as the divider.
        Drawable dividerDrawable = requireContext().getResources().getDrawable(R.color.divider, null);
        dividerItemDecoration.setDrawable(dividerDrawable);
        recyclerView.addItemDecoration(dividerItemDecoration);

        // Handle the all button.
        allButtonView = view.findViewById(R.id.all_button);
        allButtonCheckmarkView = view.findViewById(R.id.checkmark);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Scoped to the activity, so the same instance and its state outlive this dialog being
        // dismissed and reopened.
        ServiceTypeFilterViewModel model = ViewModelProviders.of(getActivity()).get(ServiceTypeFilterViewModel.class);

        // Each new view gets a fresh adapter, replacing any one an earlier view left on the view
        // model; the adapter is handed the model.
        model.adapter = new ServiceTypeAdapter(model);
        recyclerView.setAdapter(model.adapter);

         model.getCurrentFilterNoLiveData();

        // Handle the all button.
        allButtonView.setOnClickListener(i -> {
            ServiceTypeAdapter adapter = model.adapter;

            // Tapping All when everything is already selected does nothing; this row only ever
            // selects, never clears.
            if (!adapter.areAllItemsSelected()) {
                model.selectAll();
            }
        });

        // Observe the is all checkmark is visible and show / or hide depending on what comes back.
        Observer<Boolean> shouldShowAllCheckmark = isVisible -> {
            // LiveData can deliver null before a value is set; returning leaves the checkmark's
            // visibility as it is.
            if (isVisible == null) {
                return;
            }

            if (isVisible) {
                allButtonCheckmarkView.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so the hidden checkmark takes no space in the row.
                allButtonCheckmarkView.setVisibility(View.GONE);
            }
        };

        // Hook up the observers.
        model.getIsAllCheckmarkVisible().observe(getViewLifecycleOwner(), shouldShowAllCheckmark);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter outlives the view on the view model; this unregisters the list from it.
        recyclerView.setAdapter(null);
    }
}
