package jalsania.activities.global_filter.preset_selection_fragment;

import jalsania.activities.logged_in_tabs._tab_generic.GlobalFilterViewModel;
import jalsania.database.entities.global_filter_preset.GlobalFilterPreset;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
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
 * activities containing this fragment MUST implement the {@link OnPresetItemSelectedListener}
 * interface.
 */
public class PresetListViewFragment extends DialogFragment {

    /**
     * Taken from the host activity in onAttach and set to null in onDetach.
     */
    private OnPresetItemSelectedListener mListener;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private GlobalFilterViewModel globalFilterViewModel;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public PresetListViewFragment() {
    }

    /**
     * The argument is ignored; the host activity given to onAttach is the listener actually used.
     */
    public static PresetListViewFragment newInstance(OnPresetItemSelectedListener listener) {
        return new PresetListViewFragment();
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
        toolbar.setTitle("Saved Presets");
        toolbar.setNavigationOnClickListener(b -> {
            getParentFragmentManager().popBackStack();
        });

        recyclerView = view.findViewById(R.id.global_filter_row_detail_list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        globalFilterViewModel = ViewModelProviders.of(getActivity()).get(GlobalFilterViewModel.class);
        Observer<List<GlobalFilterPreset>> presetsObserver = filters -> {
                // A new adapter is made on every change to the preset list, which also resets the
                // scroll position of the list.
                PresetListViewAdapter presetAdapter = new PresetListViewAdapter(filters, mListener);
                recyclerView.setAdapter(presetAdapter);
            };

        // Bound to the view lifecycle so that rebuilding the dialog's view does not add a second
        // observer.
        globalFilterViewModel.getAllPresets().observe(getViewLifecycleOwner(), presetsObserver);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnPresetItemSelectedListener) {
            mListener = (OnPresetItemSelectedListener) context;
        } else {
            // Attaching to a host that does not implement the interface fails at once rather than
            // on the first click.
            throw new ClassCastException(context.toString()
                    + " must implement OnPresetItemSelectedListener");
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
    public interface OnPresetItemSelectedListener {
        void onPresetItemSelectedListener(GlobalFilterPreset preset);
    }
}
