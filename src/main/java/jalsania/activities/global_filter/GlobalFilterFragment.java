/*
 * Shows the global filter panel for the activity-scoped GlobalFilterViewModel. The selected preset
 * drives the section list, which the adapter flattens into header and row cells. A tap on a row
 * goes through the adapter to the interaction listener, which comes from newInstance or else from
 * the host activity in onAttach. The save and reset buttons act directly on the shared view model.
 * Their click handlers read globalFilterViewModel only when tapped, and by then onViewCreated has
 * set it.
 */
package jalsania.activities.global_filter;

import jalsania.activities.global_filter.view_model.GlobalFilterRow;
import jalsania.activities.logged_in_tabs._tab_generic.GlobalFilterViewModel;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;

/**
 * The global filter panel: the sections of the selected preset, each row showing its filter's
 * current choice; a row tap goes to the listener, which opens that filter's picker. It also saves
 * the current choice as a new preset and resets the filter.
 */
public class GlobalFilterFragment extends Fragment {

    /**
     * Set by newInstance or, failing that, by onAttach. The row-click lambda reads this field at
     * tap time, not when the adapter is built, so a listener set after onCreateView is still used.
     */
    private OnListFragmentInteractionListener mListener;
    private GlobalFilterListViewAdapter adapter;
    private GlobalFilterViewModel globalFilterViewModel;

    /**
     * The listener may be a fragment; when none is given the host activity is used.
     */
    public static GlobalFilterFragment newInstance(OnListFragmentInteractionListener listener) {
        GlobalFilterFragment fragment = new GlobalFilterFragment();
        fragment.mListener = listener;
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The null check keeps a listener given to newInstance from being replaced by the activity
        // when the fragment attaches.
        if (mListener == null && context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.global_filter_fragment_layout, container, false);

        Toolbar toolbar = view.findViewById(R.id.global_filter_toolbar_view);
        toolbar.setTitle("Global Filter");
        // The navigation icon pops this fragment off the parent fragment manager's back stack
        // instead of finishing the activity.
        toolbar.setNavigationOnClickListener(b -> getParentFragmentManager().popBackStack());

        RecyclerView recyclerView = view.findViewById(R.id.global_filter_list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Created here because onViewCreated runs after onCreateView. The sections observer
        // registered there calls adapter.setSections, so the adapter must already exist.
        adapter = new GlobalFilterListViewAdapter(row -> mListener.onListFragmentInteraction(row));
        recyclerView.setAdapter(adapter);

        Button savePresetButton = view.findViewById(R.id.global_filter_save_preset_button);
        savePresetButton.setOnClickListener(b -> showNewPresetDialog());

        Button resetButton = view.findViewById(R.id.global_filter_reset_button);
        // Reset only calls clearPresets; the list redraws through the LiveData observers
        // registered in onViewCreated, not here.
        resetButton.setOnClickListener(b -> globalFilterViewModel.clearPresets());

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to the activity, so this panel and the picker fragments share one instance and
        // the same selected preset.
        globalFilterViewModel = ViewModelProviders.of(requireActivity()).get(GlobalFilterViewModel.class);

        // Sections are rebuilt from every new selected preset.
        globalFilterViewModel.getCurrentlySelectedPresetFilter().observe(getViewLifecycleOwner(), preset -> {
            // A null preset is skipped, so the sections stay as they were until a real preset
            // arrives.
            if (preset != null) {
                globalFilterViewModel.updateSections(preset);
            }
        });
        // Both observers use the view lifecycle owner, so they stop when the view is destroyed
        // even while the fragment waits on the back stack.
        globalFilterViewModel.getSections().observe(getViewLifecycleOwner(), sections -> adapter.setSections(sections));
    }

    /**
     * Asks for a name and saves the current choice under it as the new selected preset.
     */
    private void showNewPresetDialog() {
        View dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.a_new_preset_new_dialog, null);
        EditText nameEditText = dialogView.findViewById(R.id.editText);

        new AlertDialog.Builder(requireContext())
                .setTitle("New Preset")
                .setView(dialogView)
                .setPositiveButton("Save", (dialog, which) -> {
                    // Trimmed, so blank names are rejected: "  Fleet " saves as "Fleet", while "
                    // " closes the dialog without creating a preset.
                    String presetName = nameEditText.getText().toString().trim();
                    if (!presetName.isEmpty()) {
                        globalFilterViewModel.createNewPreset(presetName);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Receives the tapped row so the host can open that row's filter picker.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(GlobalFilterRow item);
    }
}
