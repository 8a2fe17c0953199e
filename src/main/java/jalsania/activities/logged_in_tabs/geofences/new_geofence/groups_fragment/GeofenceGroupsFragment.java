/*
 * Shows a screen for picking a geofence group, with a button to create a new one. onAttach moves
 * the values the fragment was built with into the view model. onCreateView builds the list from
 * the view model, filling it from the saved bundle if the view model is empty, and then starts a
 * server fetch whose groups are added to the names. Each pick is stored as the view model's
 * selection and passed to the listener. onSaveInstanceState writes the names and the selection
 * under the keys that onCreateView reads back.
 */
package jalsania.activities.logged_in_tabs.geofences.new_geofence.groups_fragment;

import jalsania.database.entities.geofences.GeofenceGroup;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class GeofenceGroupsFragment extends Fragment {


    GroupSelectedListener listener;
    String initiallySelectedGroup;
    ArrayList<String> geofenceOptionNames;

    GeofenceGroupViewModel vm;

    MaterialToolbar toolbar;
    RecyclerView groupsRecyclerView;
    FloatingActionButton addButton;
    ProgressBar progressBar;

    /**
     * The values are held only in fields, not in an arguments bundle, so they are lost when the
     * system recreates the fragment; the view model and the saved state cover that case.
     */
    public static GeofenceGroupsFragment getInstance(GroupSelectedListener listener, String initiallySelectedGroup, ArrayList<String> geofenceOptionNames) {

        return new GeofenceGroupsFragment(listener, initiallySelectedGroup, geofenceOptionNames);
    }

    /**
     * The system uses this constructor when it recreates the fragment, and leaves all three fields
     * null.
     */
    public GeofenceGroupsFragment() {
    }

    public GeofenceGroupsFragment(GroupSelectedListener listener, String initiallySelectedGroup, ArrayList<String> geofenceOptionNames) {
        this.listener = listener;
        this.initiallySelectedGroup = initiallySelectedGroup;
        this.geofenceOptionNames = geofenceOptionNames;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Values are only copied into the view model when they are non-null, so a recreated
        // fragment with empty fields does not erase what the view model already holds. Its
        // listener is then the new host activity, which is the one that gave the listener.
        vm = ViewModelProviders.of(this).get(GeofenceGroupViewModel.class);

        if (initiallySelectedGroup != null) {
            vm.setInitiallySelectedGroup(initiallySelectedGroup);
        }

        if (listener != null) {
            vm.setListener(listener);
        } else {
            // If the host activity doesn't implement GroupSelectedListener, this cast throws
            // ClassCastException.
            vm.setListener((GroupSelectedListener) context);
        }

        if (geofenceOptionNames != null) {
            vm.setGeofenceOptionNames(geofenceOptionNames);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ConstraintLayout constraintLayout = (ConstraintLayout) inflater.inflate(R.layout.fragment_geofence_group, null);

        toolbar = constraintLayout.findViewById(R.id.toolbar);
        // The back arrow only pops the back stack; it adds no selection of its own.
        toolbar.setNavigationOnClickListener(v -> getParentFragmentManager().popBackStack());

        groupsRecyclerView = constraintLayout.findViewById(R.id.groups_recycler_view);
        groupsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.divider, null));
        groupsRecyclerView.addItemDecoration(decoration);

        // After the process was killed the view model is new: the saved state holds its values.
        if (vm.getGeofenceOptionNames() == null) {
            // This branch needs a saved bundle, so a first creation must be given non-null names
            // or this call throws on the null bundle.
            vm.setGeofenceOptionNames(savedInstanceState.getStringArrayList("geofenceOptionNames"));
            vm.setInitiallySelectedGroup(savedInstanceState.getString("selectedGroup"));
        }
        // The adapter is built from view-model state, not the fragment fields, because only the
        // view model's state is kept across recreation. Each pick is kept there too.
        vm.adapter = new GeofenceGroupsAdapter(groupName -> {
            // The pick is stored before the outer listener runs, so saved state and a rebuilt
            // adapter both show it as checked.
            vm.setInitiallySelectedGroup(groupName);
            // The listener is read when the pick happens, so after recreation picks reach the host
            // that onAttach set most recently.
            vm.getListener().groupSelected(groupName);
        }, vm.getInitiallySelectedGroup(), vm.getGeofenceOptionNames());
        groupsRecyclerView.setAdapter(vm.adapter);

        addButton = constraintLayout.findViewById(R.id.add_new_group_button);
        addButton.setOnClickListener(v -> {

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.JalsaniaThemeGeofence));

            alertDialog.setTitle("New Geofence Group");
            View dialogView = getLayoutInflater().inflate(R.layout.a_new_preset_new_dialog, null);
            alertDialog.setView(dialogView);

            final EditText editText = dialogView.findViewById(R.id.editText);
            alertDialog.setPositiveButton("Save", (dialog, which) -> {
                // The text is used as typed, so an empty entry adds a blank row and selects it.
                String groupName = editText.getText().toString();
                // Going through the adapter puts the name at the top of the shared list and
                // selects it. The wrapper listener then also records it as the view model's
                // selection.
                vm.adapter.addAndSelectGroupName(groupName);
            });
            alertDialog.setNegativeButton("Cancel", null);
            alertDialog.create().show();
        });

        progressBar = constraintLayout.findViewById(R.id.progress_bar);
        // The server's groups join the names the screen was given.
        vm.fetchAndStoreGeofenceGroups();
        vm.getGeofenceGroups().observe(getViewLifecycleOwner(), groups -> {
            // Names already listed are skipped, so repeated LiveData emissions add nothing twice.
            // For example, names [A, B] with server groups B and C become [A, B, C].
            for (GeofenceGroup group : groups) {
                if (!vm.getGeofenceOptionNames().contains(group.getGroupName())) {
                    vm.getGeofenceOptionNames().add(group.getGroupName());
                }
            }
            // The bar is hidden on the first emission, even if it holds no groups.
            progressBar.setVisibility(View.GONE);
            vm.adapter.notifyDataSetChanged();
        });

        return constraintLayout;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // This is the view model's list, so it includes names added from the dialog and from the
        // server.
        outState.putStringArrayList("geofenceOptionNames", vm.getGeofenceOptionNames());
        outState.putString("selectedGroup", vm.getInitiallySelectedGroup());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter outlives the view on the view model; this unregisters the list from it.
        groupsRecyclerView.setAdapter(null);
    }
}
