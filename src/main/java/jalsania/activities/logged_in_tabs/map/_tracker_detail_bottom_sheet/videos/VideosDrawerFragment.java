/*
 * Drawer that reads a Tracker from its navigation arguments, shows its name, and asks the
 * repository for the camera assigned to the tracker's driver id. It fills in the camera's serial
 * number when the callback arrives. Back, from the system or the on-screen button, sets the
 * activity-scoped map state to TRACKERS and navigates up.
 */
package jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.videos;

import jalsania.activities.logged_in_tabs.map.MapMode;
import jalsania.activities.logged_in_tabs.map.MapStateViewModel;
import jalsania.database.entities.trackers.Tracker;
import jalsania.repositories.LinxupRepo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.agilissystems.R;

/**
 * Drawer for the tracker's videos: its name and the camera assigned to it, or "Unassigned".
 */
public class VideosDrawerFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_videos_drawer, container, false);
        Tracker tracker = VideosDrawerFragmentArgs.fromBundle(requireArguments()).getTracker();
        MapStateViewModel mapStateViewModel = ViewModelProviders.of(requireActivity()).get(MapStateViewModel.class);
        NavController navController = NavHostFragment.findNavController(this);

        ((TextView) view.findViewById(R.id.tracker_name)).setText(tracker.getTrackerName());
        TextView cameraTextView = view.findViewById(R.id.camera_text_view);
        LinxupRepo.getInstance(requireActivity().getApplication()).fetchDatabaseForAssignedCamera(tracker.getDriverId(), camera -> {
            // The callback can arrive after the fragment is gone; the isAdded check skips updating
            // a view that is no longer shown.
            if (isAdded()) {
                cameraTextView.setText(camera != null ? camera.getSerialNumber() : "Unassigned");
            }
        });

        OnBackPressedCallback back = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // The map state is reset before navigating up so the previous destination already
                // sees TRACKERS.
                mapStateViewModel.setCurrentState(MapMode.MAP_STATE.TRACKERS);
                navController.navigateUp();
            }
        };
        view.findViewById(R.id.back_button).setOnClickListener(v -> back.handleOnBackPressed());
        // Registered with the view's lifecycle, so the callback stops intercepting Back once the
        // view is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), back);
        return view;
    }
}
