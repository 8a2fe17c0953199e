/*
 * Shows the selected tracker's details inside the map's bottom sheet and lets the user edit some
 * fields or jump to related screens. onCreate gets four view models scoped to the activity, so
 * this fragment shares the selected tracker, the map mode, the bottom-sheet data and the snapshot
 * connection with the activity and its other fragments. onCreateView inflates the layout, caches
 * every view in bindAllViews and only then calls setObservers, because the listeners and observers
 * capture those fields. Edit dialogs change the selected Tracker and pass it to the bottom-sheet
 * view model, and shortcut buttons set the map state before navigating.
 */
package jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.tracker_detail;

import jalsania.activities.logged_in_tabs._tab_generic.TrackerViewModel;
import jalsania.activities.logged_in_tabs.map.MapMode;
import jalsania.activities.logged_in_tabs.map.MapStateViewModel;
import jalsania.activities.logged_in_tabs.map.MapTabActivity;
import jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.SelectedTrackerBottomSheetViewModel;
import jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.camera.snapshot.SnapshotLiveViewModel;
import jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.camera.snapshot.SnapshotViewerFragment;
import jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.troubleshoot.TroubleShootBottomSheetDialog;
import jalsania.database.entities.cameras.Camera;
import jalsania.database.entities.tracker_group.TrackerGroup;
import jalsania.database.entities.trackers.TemperatureConditionUtil;
import jalsania.database.entities.trackers.Tracker;
import jalsania.google_analytics.JalsaniaGAEventLogger;
import jalsania.repositories.LinxupRepo;
import jalsania.repositories.UserCredentialRepo;
import jalsania.util.MapUtil;
import jalsania.util.PrefUtil;
import jalsania.webservice.authorized.camera.owl_snapshot.SnapshotWebServiceHandler;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;

import java.text.NumberFormat;
import java.util.List;
import java.util.Objects;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

/**
 * The fragment takes no arguments: all of its data comes from view models owned by the hosting
 * activity, and every observer is bound to the view lifecycle, so a new view re-subscribes from
 * scratch.
 */
public class TrackerDetailFragment extends Fragment {
    /**
     * Bottom-sheet view model: it supplies the display strings and visibility flags observed
     * below, and it is where every edit dialog sends the changed tracker through
     * updateTrackerDetails.
     */
    private SelectedTrackerBottomSheetViewModel vm;
    /**
     * Holds the selected tracker. Click handlers read its plain value with
     * getCurrentlySelectedTrackerNotLiveData, while the group name follows its LiveData through
     * switchMap.
     */
    private TrackerViewModel trackerViewModel;
    /**
     * Receives the MAP_STATE value set when the sheet closes and before each shortcut navigates.
     */
    private MapStateViewModel mapStateViewModel;
    /**
     * Drives the snapshot flow: connectToCamera starts a connection, and its connection and
     * snapshot status LiveData open and close the progress and error dialogs built in
     * setObservers.
     */
    private SnapshotLiveViewModel snapshotLiveViewModel;

    private ImageButton routeReplayButton;
    /**
     * Nav controller of the enclosing NavHostFragment, looked up in bindAllViews. Every shortcut
     * navigates from this destination with it.
     */
    private NavController navController;
    private ConstraintLayout trackerNameButton;
    private ConstraintLayout notesButton;
    private ConstraintLayout groupButton;
    private ConstraintLayout cameraButton;
    private ConstraintLayout vinButton;
    private ConstraintLayout odometerButton;
    private TextView trackerTitleTextView;
    private TextView trackerTitleBottomTextView;
    private TextView batteryTopTextView;
    private TextView speedDirectionTopTextView;
    private TextView speedDirectionBottomTextView;
    private TextView batteryBottomTextView;
    private ImageView fuelIcon;
    private TextView fuelTopTextView;
    private TextView fuelBottomTextView;
    /**
     * Lower row for fuel. It shares its slot with temperatureBottomField, and the two visibility
     * observers each hide the other row when their flag turns true.
     */
    private ConstraintLayout fuelBottomField;
    private ImageView temperatureIcon;
    private TextView temperatureTopTextView;
    private TextView temperatureBottomTextView;
    private ConstraintLayout temperatureBottomField;
    private TextView pingTimeTextView;
    private TextView driverNameBottomTextView;
    private TextView groupNameBottomTextView;
    private TextView vehicleMakeModelYearBottomTextView;
    private TextView cameraBottomTextView;
    private TextView odometerBottomTextView;
    private TextView addressTopTextView;
    private TextView addressBottomTextView;
    private ImageButton addressShareButton;
    private TextView vinNumberTextView;
    private TextView notesBottomTextView;
    private ImageButton troubleshootButton;
    private TextView troubleshootLabel;
    /**
     * Spacer between the troubleshoot and route replay buttons. It is hidden together with the
     * troubleshoot button so that no empty gap is left.
     */
    private View troubleshootAndRouteReplaySpacerView;
    private ImageButton geofencesButton;
    private TextView geofencesButtonText;
    private ImageButton videosButton;
    private TextView videosButtonText;
    private ImageButton milesReportButton;
    private TextView milesReportTextView;
    private TextView alertButtonTextView;
    private ImageButton alertButton;
    private ImageButton safetyReportButton;
    private TextView safetyReportTextView;
    private ImageButton idlesReportButton;
    private TextView idleReportsTextView;
    private ImageButton stopReportButton;
    private TextView stopReportsTextView;
    private ImageButton snapshotButton;
    private TextView snapshotTextView;
    private ImageButton maintenanceButton;
    private TextView maintenanceButtonTextView;
    private ImageButton closeDrawerButton;

    /**
     * No arguments are stored, so it is the same as the default constructor. The content depends
     * only on the shared view models.
     */
    public static TrackerDetailFragment newInstance() {
        return new TrackerDetailFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing requireActivity() as the scope returns the same instances that the other
        // fragments of this activity get, which is how the selected tracker and map state are
        // shared. It throws if the fragment is not attached.
        vm = ViewModelProviders.of(requireActivity()).get(SelectedTrackerBottomSheetViewModel.class);
        trackerViewModel = ViewModelProviders.of(requireActivity()).get(TrackerViewModel.class);
        mapStateViewModel = ViewModelProviders.of(requireActivity()).get(MapStateViewModel.class);
        snapshotLiveViewModel = ViewModelProviders.of(requireActivity()).get(SnapshotLiveViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_drawer_tracker_detail_layout, container, false);
        // Binding must come before setObservers, since every listener and observer there reads
        // these fields. Observers use getViewLifecycleOwner, so they end with this view and are
        // added afresh on the next onCreateView.
        bindAllViews(root);
        setObservers();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tier is read from preferences on every resume. When the key is missing, the empty
        // default matches no tier, so non-drivers then see the idling report.
        String serviceTierValue = PrefUtil.getServiceTierSharedPreferences(getActivity()).
                getString(PrefUtil.service_tier_value_key, "");
        UserCredentialRepo userCredentialRepo = UserCredentialRepo.getInstance(getActivity().getApplication());

        // Drivers lose the idling, miles, stops, safety, maintenance and alert shortcuts. The
        // geofence shortcut is decided separately below, and route replay, troubleshoot, videos
        // and snapshot are not touched here.
        boolean isDriver = userCredentialRepo.isDriver();
        if (isDriver) {
            idlesReportButton.setVisibility(GONE);
            idleReportsTextView.setVisibility(GONE);
            milesReportButton.setVisibility(GONE);
            milesReportTextView.setVisibility(GONE);
            stopReportsTextView.setVisibility(GONE);
            stopReportButton.setVisibility(GONE);
            safetyReportButton.setVisibility(GONE);
            safetyReportTextView.setVisibility(GONE);
            maintenanceButton.setVisibility(GONE);
            maintenanceButtonTextView.setVisibility(GONE);
            alertButton.setVisibility(GONE);
            alertButtonTextView.setVisibility(GONE);
        } else {
            // For non-drivers only the idling report depends on the tier. Every branch sets an
            // explicit visibility, so the result never depends on what an earlier resume left
            // behind.
            if (serviceTierValue.equals("LINXUP_AWARE")) {
                idleReportsTextView.setVisibility(GONE);
                idlesReportButton.setVisibility(GONE);
            } else {
                idleReportsTextView.setVisibility(VISIBLE);
                idlesReportButton.setVisibility(VISIBLE);
            }

            milesReportButton.setVisibility(VISIBLE);
            milesReportTextView.setVisibility(VISIBLE);
            stopReportsTextView.setVisibility(VISIBLE);
            stopReportButton.setVisibility(VISIBLE);
            safetyReportButton.setVisibility(VISIBLE);
            safetyReportTextView.setVisibility(VISIBLE);
            maintenanceButton.setVisibility(VISIBLE);
            maintenanceButtonTextView.setVisibility(VISIBLE);
            alertButton.setVisibility(VISIBLE);
            alertButtonTextView.setVisibility(VISIBLE);
        }

        // The geofence shortcut follows the credential flag alone, whatever the user's role.
        if (userCredentialRepo.getGeofencesDisabled()) {
            geofencesButton.setVisibility(GONE);
            geofencesButtonText.setVisibility(GONE);
        } else {
            geofencesButton.setVisibility(VISIBLE);
            geofencesButtonText.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change, the map padding is recomputed using the activity's map and
        // the selected tracker is redrawn. The cast requires the host to be a MapTabActivity; any
        // other host throws ClassCastException.
        MapUtil.updateMapPadding(getActivity(), ((MapTabActivity) getActivity()).map, true);
        trackerViewModel.redrawCurrentlySelectedTracker();
    }
    
    /** private methods **/
    private void bindAllViews(View root) {
        // Each id must exist in the inflated layout. A missing id leaves the field null, and the
        // later setOnClickListener or setVisibility call on it throws.
        routeReplayButton = root.findViewById(R.id.route_replay_icon);
        // Found from this fragment, so the fragment must sit inside a NavHostFragment.
        // findNavController throws IllegalStateException otherwise.
        navController = NavHostFragment.findNavController(this);
        trackerNameButton = root.findViewById(R.id.tracker_button);
        notesButton = root.findViewById(R.id.notes_button);
        groupButton = root.findViewById(R.id.group_button);
        cameraButton = root.findViewById(R.id.camera_button);
        vinButton = root.findViewById(R.id.vin_button);
        odometerButton = root.findViewById(R.id.odometer_button);
        trackerTitleTextView = root.findViewById(R.id.tracker_title_text_view);
        trackerTitleBottomTextView = root.findViewById(R.id.tracker_title_label_name);
        batteryTopTextView = root.findViewById(R.id.battery_text_view);
        speedDirectionTopTextView = root.findViewById(R.id.speed_direction_text_view);
        speedDirectionBottomTextView = root.findViewById(R.id.speed_title_label_name);
        batteryBottomTextView = root.findViewById(R.id.battery_title_text_view);
        fuelIcon = root.findViewById(R.id.fuel_icon);
        fuelTopTextView = root.findViewById(R.id.fuel_text_view);
        fuelBottomTextView = root.findViewById(R.id.fuel_title_label_name);
        fuelBottomField = root.findViewById(R.id.fuel_field);
        temperatureIcon = root.findViewById(R.id.temperature_icon);
        temperatureTopTextView = root.findViewById(R.id.temperature_top_text_view);
        temperatureBottomTextView = root.findViewById(R.id.temperature_bottom_text_view);
        temperatureBottomField = root.findViewById(R.id.temperature_field);
        pingTimeTextView = root.findViewById(R.id.ping_time_text_view);
        driverNameBottomTextView = root.findViewById(R.id.driver_title_label_name);
        groupNameBottomTextView = root.findViewById(R.id.group_title_label_name);
        vehicleMakeModelYearBottomTextView = root.findViewById(R.id.vehicle_make_model_year_label_name);
        cameraBottomTextView = root.findViewById(R.id.camera_title_label_name);
        odometerBottomTextView = root.findViewById(R.id.odometer_title_label_name);
        addressTopTextView = root.findViewById(R.id.address_text_view);
        addressBottomTextView = root.findViewById(R.id.address_title_label_name);
        addressShareButton = root.findViewById(R.id.address_share_button);
        vinNumberTextView = root.findViewById(R.id.vin_title_label_name);
        notesBottomTextView = root.findViewById(R.id.notes_title_label_name);
        troubleshootButton = root.findViewById(R.id.troubleshoot_icon);
        troubleshootLabel = root.findViewById(R.id.troubleshoot_label);
        troubleshootAndRouteReplaySpacerView = root.findViewById(R.id.troubleshoot_and_route_replay_spacer);
        geofencesButton = root.findViewById(R.id.geofences_icon);
        geofencesButtonText = root.findViewById(R.id.geofences_icon_text);
        videosButton = root.findViewById(R.id.videos_icon);
        videosButtonText = root.findViewById(R.id.videos_icon_text);
        milesReportButton = root.findViewById(R.id.miles_report_icon);
        milesReportTextView = root.findViewById(R.id.miles_report_icon_text);
        maintenanceButton = root.findViewById(R.id.maintenance_icon);
        maintenanceButtonTextView = root.findViewById(R.id.maintenance_icon_text);
        milesReportTextView = root.findViewById(R.id.miles_report_icon_text);
        alertButton = root.findViewById(R.id.alerts_icon);
        alertButtonTextView = root.findViewById(R.id.alerts_icon_text);
        safetyReportButton = root.findViewById(R.id.safety_report_icon);
        safetyReportTextView = root.findViewById(R.id.safety_report_icon_text);
        idlesReportButton = root.findViewById(R.id.idling_report_icon);
        idleReportsTextView = root.findViewById(R.id.idling_report_icon_text);
        stopReportButton = root.findViewById(R.id.stops_report_icon);
        stopReportsTextView = root.findViewById(R.id.stops_report_icon_text);
        snapshotButton = root.findViewById(R.id.snapshot_button);
        snapshotTextView = root.findViewById(R.id.snapshot_button_text);
        closeDrawerButton = root.findViewById(R.id.selected_tracker_bottom_sheet_close_button);
    }
    
    private void setObservers() {
        // One event logger is shared by the troubleshoot and shortcut listeners below. Each logs
        // only after its own navigation or dialog call.
        JalsaniaGAEventLogger jalsaniaGALogger = new JalsaniaGAEventLogger(requireActivity().getApplication());

        // switchMap swaps to a new group query each time the selected tracker changes and drops
        // the old one. Returning null for no tracker removes the source without adding another, so
        // no value is emitted and the old group name stays on screen.
        LiveData<TrackerGroup> trackerGroupLiveData = Transformations.switchMap(trackerViewModel.getCurrentlySelectedTracker(), tracker -> {
            if (tracker != null) {return vm.getTrackerGroupName(tracker.getGroupId());} else {return null;}
        });
        final Observer<TrackerGroup> groupObserver = trackerGroup -> {
            // A null group leaves the previous title in place rather than clearing the label.
            if (trackerGroup != null) {groupNameBottomTextView.setText(trackerGroup.title);}
        };
        trackerGroupLiveData.observe(getViewLifecycleOwner(),groupObserver);

        // Closing clears the selected tracker, puts the map back into TRACKERS mode and then hides
        // the sheet, in that order.
        closeDrawerButton.setOnClickListener(v -> {
            trackerViewModel.setCurrentlySelectedTracker(null);
            mapStateViewModel.setCurrentState(MapMode.MAP_STATE.TRACKERS);
            vm.setBottomSheetVisibility(false);
        });

        trackerNameButton.setOnClickListener(v -> {
            // The theme wrapper gives the dialog the app's modal style. The same pattern is used
            // by every edit dialog below.
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.JalsaniaModalTheme));
            builder.setTitle("Edit Tracker Name");

            // The null parent is intended because the dialog owns the view, which is why the lint
            // warning is suppressed.
            @SuppressLint("InflateParams") View base = getLayoutInflater().inflate(R.layout.a_new_preset_new_dialog, null);
            builder.setView(base);

            EditText editText = base.findViewById(R.id.editText);
            // The field is prefilled with the view model's editable name, not with the displayed
            // title.
            editText.setText(vm.getEditableTrackerName());

            builder.setPositiveButton("Save", (dialog, which) -> {
                String driverFullName = editText.getText().toString();
                // The tracker is read when Save is pressed, not when the dialog opened, so the
                // edit lands on whichever tracker is selected at that moment.
                Tracker tracker = trackerViewModel.getCurrentlySelectedTrackerNotLiveData();

                // The one entered string becomes the vehicle name and is also split into the
                // driver's first and last names.
                tracker.setVehicleName(driverFullName);
                // split the name and update the appropriate names
                String[] names = driverFullName.trim().split(" ", 2);
                // The limit of 2 yields at most two parts. "Ann Marie Lee" gives first "Ann" and
                // last "Marie Lee". "Ann" gives first "Ann" and an empty last name. Blank input
                // trims to "", which splits into a single "", so both names become empty through
                // case 1.
                switch(names.length) {
                    case 1:
                        tracker.setDriverFirstName(names[0]);
                        tracker.setDriverLastName("");
                        break;
                    case 2:
                        tracker.setDriverFirstName(names[0]);
                        tracker.setDriverLastName(names[1]);
                        break;
                    default:
                        tracker.setDriverFirstName("");
                        tracker.setDriverLastName("");
                        break;
                }
                // Nothing here writes to the labels after saving: they change only when the view
                // model's LiveData observed below emits.
                vm.updateTrackerDetails(tracker);
            });
            // A null listener means Cancel just dismisses the dialog without touching the tracker.
            builder.setNegativeButton("Cancel", null);
            builder.create().show();
        });

        notesButton.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.JalsaniaModalTheme));
            builder.setTitle("Edit Notes");

            @SuppressLint("InflateParams") View base = getLayoutInflater().inflate(R.layout.a_new_preset_new_dialog, null);
            builder.setView(base);

            EditText editText = base.findViewById(R.id.editText);
            // The notes dialog reuses the single-field layout of the name dialog and is prefilled
            // from the view model's editable note.
            editText.setText(vm.getEditableNote());

            builder.setPositiveButton("Save", (dialog, which) -> {
                String newNotes = editText.getText().toString();
                Tracker tracker = trackerViewModel.getCurrentlySelectedTrackerNotLiveData();

                // The note is stored exactly as typed, including an empty string, which clears it.
                tracker.setNotes(newNotes);
                vm.updateTrackerDetails(tracker);
            });
            builder.setNegativeButton("Cancel", null);
            builder.create().show();
        });

        groupButton.setOnClickListener(v -> {
            // Groups are read on click. An empty list shows a toast instead of opening a picker.
            List<TrackerGroup> groups = vm.getAllGroups();
            if (groups.size() == 0) {
                Toast.makeText(getContext(), "Not able to assign to any groups", Toast.LENGTH_LONG).show();
            } else {
                // Unlike the text dialogs, the tracker is captured when the picker opens, so Save
                // writes the group onto the tracker that was selected at open time.
                Tracker tracker = trackerViewModel.getCurrentlySelectedTrackerNotLiveData();

                // set up recycler view adapter for group list
                GroupListAdapter groupListAdapter = new GroupListAdapter();
                // The adapter starts from the tracker's current group, then receives the full list
                // to display.
                groupListAdapter.setSelectedOption(tracker.getGroupId());
                groupListAdapter.setAllGroups(groups);

                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.JalsaniaModalTheme));
                builder.setTitle("Select a Group");
                @SuppressLint("InflateParams") View base = getLayoutInflater().inflate(R.layout.a_new_group_single_selection_layout, null);
                builder.setView(base);

                // setup default divider decoration
                RecyclerView groupRecyclerView = base.findViewById(R.id.group_recycler_view);
                groupRecyclerView.setAdapter(groupListAdapter);
                groupRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                // The divider is drawn from a color resource. requireNonNull makes a failed lookup
                // throw at once instead of passing null on to setDrawable.
                DividerItemDecoration itemDecor = new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
                // get drawable
                itemDecor.setDrawable(Objects.requireNonNull(ResourcesCompat.getDrawable(getResources(), R.color.divider, null)));
                groupRecyclerView.addItemDecoration(itemDecor);

                builder.setPositiveButton("Save", (dialog, which) -> {
                    // Whatever group id the adapter holds at Save time is written straight onto
                    // the captured tracker and saved.
                    Long newGroupId = groupListAdapter.getSelectedGroupId();

                    tracker.setGroupId(newGroupId);
                    vm.updateTrackerDetails(tracker);
                });
                builder.setNegativeButton("Cancel", null);
                builder.create().show();
            }
        });

        cameraButton.setOnClickListener(v -> {
            // The tracker is captured at click time and used later by both the assigned-camera
            // lookup and Save.
            Tracker tracker = trackerViewModel.getCurrentlySelectedTrackerNotLiveData();

            CamerasListAdapter camerasListAdapter = new CamerasListAdapter();
            LinxupRepo mRepository = LinxupRepo.getInstance(getActivity().getApplication());
            // Cameras arrive through a callback that fills the same adapter the dialog's list
            // uses. With no cameras a toast appears, yet the dialog below is still built and
            // shown.
            mRepository.getAllCameras( cameras -> {
                if (cameras.size() == 0) {
                    Toast.makeText(getActivity(), "No cameras registered", Toast.LENGTH_LONG).show();
                } else {
                    camerasListAdapter.setAllCameras(cameras);
                    // The assigned camera is looked up by driver id only once a non-empty list has
                    // been set. A null result means no assignment, and nothing is preselected.
                    mRepository.fetchDatabaseForAssignedCamera(tracker.getDriverId(), assignedCamera -> {
                        if (assignedCamera != null) {
                            camerasListAdapter.setSelectedCamera(assignedCamera);
                        }
                    });
                }
            });

            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.JalsaniaModalTheme));
            builder.setTitle("Cameras");
            @SuppressLint("InflateParams") View base = getLayoutInflater().inflate(R.layout.a_new_group_single_selection_layout, null);
            builder.setView(base);

            // setup default divider decoration
            RecyclerView groupRecyclerView = base.findViewById(R.id.group_recycler_view);
            groupRecyclerView.setAdapter(camerasListAdapter);
            groupRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            DividerItemDecoration itemDecor = new DividerItemDecoration(getContext(), RecyclerView.VERTICAL);
            // get drawable
            itemDecor.setDrawable(requireContext().getDrawable(R.color.floating_menu_divider_color));
            groupRecyclerView.addItemDecoration(itemDecor);

            builder.setPositiveButton("Save", (dialog, which) -> {
                Camera newAssignedCamera = camerasListAdapter.getSelectedCamera();

                // The view model performs the assignment and gets the activity as context,
                // together with the captured tracker and the adapter's selected camera.
                vm.assignNewCameraToTracker(getActivity(), tracker, newAssignedCamera);
            });
            builder.setNegativeButton("Cancel", null);
            builder.create().show();
        });

        vinButton.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.JalsaniaModalTheme));
            builder.setTitle("Edit VIN");

            @SuppressLint("InflateParams") View base = getLayoutInflater().inflate(R.layout.a_new_preset_new_dialog, null);
            builder.setView(base);

            EditText editText = base.findViewById(R.id.editText);
            editText.setText(vm.getEditableVin());

            builder.setPositiveButton("Save", (dialog, which) -> {
                // The VIN is saved as typed. Only the odometer dialog below checks its input.
                String VIN = editText.getText().toString();
                Tracker tracker = trackerViewModel.getCurrentlySelectedTrackerNotLiveData();

                tracker.setVIN(VIN);
                vm.updateTrackerDetails(tracker);
            });
            builder.setNegativeButton("Cancel", null);
            builder.create().show();
        });

        odometerButton.setOnClickListener( v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.JalsaniaModalTheme));
            builder.setTitle("Edit Odometer");

            @SuppressLint("InflateParams") View base = getLayoutInflater().inflate(R.layout.a_new_preset_new_dialog, null);
            builder.setView(base);

            EditText editText = base.findViewById(R.id.editText);
            editText.setText(vm.getEditableOdometer());

            builder.setPositiveButton("Save", (dialog, which) -> {
                String odometerText = editText.getText().toString();
                Tracker tracker = trackerViewModel.getCurrentlySelectedTrackerNotLiveData();
                try {
                    // Parsing checks the input is numeric. Long.parseLong accepts a leading minus,
                    // so "-5" parses and is then refused by the range check. "1,000" and "12.5"
                    // throw NumberFormatException and get the numbers-only toast.
                    long odometerValue = Long.parseLong(odometerText);

                    // Both bounds are inclusive: 0 and 10000000 are saved, and 10000001 is refused
                    // with a toast and not saved.
                    if (odometerValue < 0 || odometerValue > 10000000) {
                        Toast.makeText(getActivity(), "Odometer must be between 0 and 10,000,000", Toast.LENGTH_LONG).show();
                    } else {
                        // The original text is stored, not the parsed long, so "007" is saved as
                        // "007".
                        tracker.setEstimatedOdometer(odometerText);
                        vm.updateTrackerDetails(tracker);

                    }
                } catch (NumberFormatException e) {
                    // On bad input nothing is saved, and the dialog closes anyway after the toast.
                    Toast.makeText(getActivity(), "Odometer must be numbers only", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                    if (e.getMessage() != null) {
                        Log.d("Error UpdateTrackerDetailForBackendAsync", e.getMessage());
                    } else {
                        Log.d("Error UpdateTrackerDetailForBackendAsync", "NumberFormat Exception");
                    }
                }
            });
            builder.setNegativeButton("Cancel", null);
            builder.create().show();
        });

        // LiveData Observers
        final Observer<String> vehicleNameObserver = trackerName -> {
            // The same name fills the header title and the row in the detail list. Several
            // observers below likewise write one value into a top and a bottom view.
            trackerTitleTextView.setText(trackerName);
            trackerTitleBottomTextView.setText(trackerName);
        };
        vm.getTrackerName().observe(getViewLifecycleOwner(), vehicleNameObserver);

        final Observer<String> speedAndDirectionObserver = speedDirection -> {
            speedDirectionTopTextView.setText(speedDirection);
            speedDirectionBottomTextView.setText(speedDirection);
        };
        vm.getSpeedAndDirection().observe(getViewLifecycleOwner(), speedAndDirectionObserver);

        final Observer<String> batteryObserver = battery -> {
            batteryTopTextView.setText(battery);
            batteryBottomTextView.setText(battery);
        };
        vm.getBattery().observe(getViewLifecycleOwner(), batteryObserver);

        final Observer<String> fuelObserver = fuel -> {
            fuelTopTextView.setText(fuel);
            fuelBottomTextView.setText(fuel);
        };
        vm.getFuel().observe(getViewLifecycleOwner(), fuelObserver);
        final Observer<Boolean> fuelIsShown = isFuelShown -> {
            // Fuel and temperature share the lower slot: whichever flag last turned true owns it.
            // For example, fuel true and then temperature true leaves the temperature row visible
            // and the fuel row gone. A false flag hides only the top reading and icon, and leaves
            // the lower rows as last set.
            if(isFuelShown) {
                fuelTopTextView.setVisibility(VISIBLE);
                fuelIcon.setVisibility(VISIBLE);
                fuelBottomField.setVisibility(VISIBLE);
                temperatureBottomField.setVisibility(View.GONE);
            } else {
                fuelTopTextView.setVisibility(View.GONE);
                fuelIcon.setVisibility(View.GONE);
            }
        };
        vm.isFuelShown().observe(getViewLifecycleOwner(), fuelIsShown);

        final Observer<String> temperatureObserver = temperature -> {
            temperatureTopTextView.setText(temperature);
            temperatureBottomTextView.setText(temperature);
        };
        vm.getTemperature().observe(getViewLifecycleOwner(), temperatureObserver);
        final Observer<Boolean> temperatureIsShown = isTemperatureShown -> {
            if(isTemperatureShown) {
                temperatureTopTextView.setVisibility(VISIBLE);
                temperatureIcon.setVisibility(VISIBLE);
                fuelBottomField.setVisibility(View.GONE);
                temperatureBottomField.setVisibility(View.VISIBLE);

            } else {
                temperatureTopTextView.setVisibility(View.GONE);
                temperatureIcon.setVisibility(View.GONE);
            }
        };
        vm.isTemperatureShown().observe(getViewLifecycleOwner(), temperatureIsShown);

        final Observer<TemperatureConditionUtil.TemperatureCondition> temperatureConditionObserver = temperatureCondition -> {
            // Only the top reading's text color follows the condition. The lower copy keeps its
            // layout color.
            switch(temperatureCondition) {
                case Hot:
                    temperatureTopTextView.setTextColor(getResources().getColor(R.color.alerts_red, null));
                    break;
                case Normal:
                    temperatureTopTextView.setTextColor(getResources().getColor(R.color.quick_filter_foreground_color, null));
                    break;
                case Cold:
                    temperatureTopTextView.setTextColor(getResources().getColor(R.color.temperature_cold, null));
                    break;
            }
        };
        vm.getTemperatureCondition().observe(getViewLifecycleOwner(), temperatureConditionObserver);

        // The last update time has only one view and is shown as the view model formats it.
        final Observer<String> lastTimeUpdatedObserver = lastTimeUpdated -> pingTimeTextView.setText(lastTimeUpdated);
        vm.getLastTimeUpdated().observe(getViewLifecycleOwner(), lastTimeUpdatedObserver);

        final Observer<String> driverNameObserver = driverName -> driverNameBottomTextView.setText(driverName);
        vm.getDriverName().observe(getViewLifecycleOwner(), driverNameObserver);

        final Observer<String> vehicleMakeModelYearObserver = makeModelYear -> vehicleMakeModelYearBottomTextView.setText(makeModelYear);
        vm.getVehicleMakeModelYear().observe(getViewLifecycleOwner(), vehicleMakeModelYearObserver);

        // An assigned camera turns on both the videos and snapshot buttons. Without one, the
        // snapshot button is hidden, and the videos decision is left to
        // checkIfVideosButtonShouldBeShown in the view model.
        final Observer<Camera> cameraObserver = camera -> {
            if (camera != null) {
                cameraBottomTextView.setText(camera.getSerialNumber());
                vm.setVideosButtonShown(true);
                vm.setSnapshotButtonShown(true);
            } else {
                cameraBottomTextView.setText("Unassigned");
                vm.setSnapshotButtonShown(false);
                vm.checkIfVideosButtonShouldBeShown();
            }
        };
        vm.getCurrentTrackerAssignedCamera().observe(getViewLifecycleOwner(), cameraObserver);

        // The default locale's grouping is used, so 123456 is shown as "123,456" in a US locale.
        final NumberFormat odometerNumberFormatter = NumberFormat.getInstance();
        odometerNumberFormatter.setGroupingUsed(true);
        final Observer<String> odometerObserver = odometerText -> {
            try {
                // Text that is not a whole number is shown as it is. For example, "12.5" stays
                // "12.5". A null value also throws NumberFormatException here and is shown as
                // "None".
                long longOdometer = Long.parseLong(odometerText);
                String formattedText = odometerNumberFormatter.format(longOdometer);
                odometerBottomTextView.setText(formattedText);
            } catch (Exception e) {
                if (odometerText != null) {
                    odometerBottomTextView.setText(odometerText);
                } else {
                    odometerBottomTextView.setText("None");
                }
            }
        };
        vm.getOdometer().observe(getViewLifecycleOwner(), odometerObserver);

        final Observer<String> addressObserver = address -> {
            addressTopTextView.setText(address);
            addressBottomTextView.setText(address);
        };
        vm.getAddress().observe(getViewLifecycleOwner(), addressObserver);

        addressShareButton.setOnClickListener(v -> {
            Tracker tracker = trackerViewModel.getCurrentlySelectedTrackerNotLiveData();
            // A zero latitude or longitude is treated as having no position, so no intent is
            // started and the tap does nothing visible.
            if (tracker != null && tracker.getLatitude() != null && tracker.getLatitude()!=0 && tracker.getLongitude() != null && tracker.getLongitude() !=0) {

                // The q parameter repeats the coordinates so that a pin is placed. For example,
                // latitude 40.1 and longitude -75.2 give "geo:40.1,-75.2?q=40.1,-75.2".
                String geoUri =
                    "geo:" + tracker.getLatitude() + "," + tracker.getLongitude() +
                    "?q=" + tracker.getLatitude() + "," + tracker.getLongitude();


                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse(geoUri));
                // The intent is limited to one app package. If no installed app matches it,
                // startActivity throws ActivityNotFoundException.
                intent.setPackage("com.google.android.apps.maps");
                startActivity(intent);
            }

        });

        final Observer<String> vinObserver = vin -> vinNumberTextView.setText(vin);
        vm.getVinNumber().observe(getViewLifecycleOwner(), vinObserver);

        final Observer<String> notesObserver = notes -> notesBottomTextView.setText(notes);
        vm.getNotes().observe(getViewLifecycleOwner(), notesObserver);

        troubleshootButton.setOnClickListener(v -> {
            Tracker selectedTracker = trackerViewModel.getCurrentlySelectedTrackerNotLiveData();
            if (selectedTracker != null) {
                // The troubleshoot sheet receives the tracker object and is shown on the
                // activity's fragment manager under a fixed tag. The event is logged after it is
                // shown.
                TroubleShootBottomSheetDialog troubleShootBottomSheetDialog = new TroubleShootBottomSheetDialog(selectedTracker);
                troubleShootBottomSheetDialog.show(getActivity().getSupportFragmentManager(),"troubleshoot bottom sheet");
                jalsaniaGALogger.logTroubleshootButtonSelected(selectedTracker);
            }
        });

        // The button, its label and the spacer are always shown or hidden together.
        final Observer<Boolean> troubleShootVisibility = isTroubleShootShown -> {
            if (isTroubleShootShown) {
                troubleshootButton.setVisibility(VISIBLE);
                troubleshootLabel.setVisibility(VISIBLE);
                troubleshootAndRouteReplaySpacerView.setVisibility(VISIBLE);
            } else {
                troubleshootButton.setVisibility(View.GONE);
                troubleshootLabel.setVisibility(View.GONE);
                troubleshootAndRouteReplaySpacerView.setVisibility(View.GONE);
            }
        };
        vm.getTroubleShootVisibility().observe(getViewLifecycleOwner(), troubleShootVisibility);

        routeReplayButton.setOnClickListener(v -> {
            // Every shortcut sets the map state first and then navigates. Route replay is the only
            // one that does so without checking for a selected tracker.
            mapStateViewModel.setCurrentState(MapMode.MAP_STATE.ROUTE_REPLAY);
            navController.navigate(R.id.action_tracker_detail_to_routeReplayFragment);
        });

        geofencesButton.setOnClickListener(v -> {
            Tracker tracker = trackerViewModel.getCurrentlySelectedTrackerNotLiveData();
            if (tracker != null) {
                mapStateViewModel.setCurrentState(MapMode.MAP_STATE.GEOFENCE);
                navController.navigate(R.id.action_tracker_detail_to_geofenceDrawerFragment);
                jalsaniaGALogger.logGeofenceShortcutSelected(tracker);
            }
        });

        videosButton.setOnClickListener(v -> {
            Tracker tracker = trackerViewModel.getCurrentlySelectedTrackerNotLiveData();
            if (tracker != null) {
                mapStateViewModel.setCurrentState(MapMode.MAP_STATE.VIDEOS);
                // The generated directions pass the whole tracker object as the argument to the
                // videos screen.
                navController.navigate(TrackerDetailFragmentDirections.actionTrackerDetailToVideosDrawerFragment(tracker));
                jalsaniaGALogger.logVideosShortcutSelected(tracker);
            }
        });

        final Observer<Boolean> videoButtonVisibility = isVideosButtonShown -> {
            if (isVideosButtonShown) {
                videosButton.setVisibility(VISIBLE);
                videosButtonText.setVisibility(VISIBLE);
            } else {
                videosButton.setVisibility(View.GONE);
                videosButtonText.setVisibility(View.GONE);
            }
        };
        vm.isVideosButtonShown().observe(getViewLifecycleOwner(), videoButtonVisibility);

        final Observer<Boolean> snapshotButtonVisibility = isSnapshotButtonShown -> {
            if (isSnapshotButtonShown) {
                snapshotButton.setVisibility(VISIBLE);
                snapshotTextView.setVisibility(VISIBLE);
            } else {
                snapshotButton.setVisibility(View.GONE);
                snapshotTextView.setVisibility(View.GONE);
            }
        };
        vm.isSnapshotButtonShown().observe(getViewLifecycleOwner(), snapshotButtonVisibility);

        alertButton.setOnClickListener(v -> {
            Tracker tracker = trackerViewModel.getCurrentlySelectedTrackerNotLiveData();
            if (tracker != null) {
                mapStateViewModel.setCurrentState(MapMode.MAP_STATE.ALERTS);
                // Alerts receive the driver id, tracker name and group id, rather than the tracker
                // object.
                TrackerDetailFragmentDirections.ActionTrackerDetailToAlertsDrawerFragment action =
                TrackerDetailFragmentDirections.actionTrackerDetailToAlertsDrawerFragment(tracker.getDriverId(),tracker.getTrackerName(), tracker.getGroupId());
                navController.navigate(action);
                jalsaniaGALogger.logAlertsShortcutSelected(tracker);
            }
        });

        maintenanceButton.setOnClickListener(v -> {
            Tracker tracker = trackerViewModel.getCurrentlySelectedTrackerNotLiveData();
            if (tracker != null) {
                mapStateViewModel.setCurrentState(MapMode.MAP_STATE.MAINTENANCE);
                navController.navigate(TrackerDetailFragmentDirections.actionTrackerDetailToMaintenanceFragmentDrawer(tracker));
                jalsaniaGALogger.logMaintenanceShortcutSelected(tracker);
            }
        });

        milesReportButton.setOnClickListener(v -> {
            Tracker tracker = trackerViewModel.getCurrentlySelectedTrackerNotLiveData();
            if (tracker != null) {
                // The four report shortcuts share the REPORTS state and differ only in
                // destination. Each passes the driver id and tracker name.
                mapStateViewModel.setCurrentState(MapMode.MAP_STATE.REPORTS);
                navController.navigate(TrackerDetailFragmentDirections.actionTrackerDetailToMilesTripReportDrawerFragment(tracker.getDriverId(),tracker.getTrackerName()));
                jalsaniaGALogger.logReportMilesShortcutSelected(tracker);
            }
        });

        safetyReportButton.setOnClickListener(v -> {
            Tracker tracker = trackerViewModel.getCurrentlySelectedTrackerNotLiveData();
            if (tracker != null) {
                mapStateViewModel.setCurrentState(MapMode.MAP_STATE.REPORTS);
                navController.navigate(TrackerDetailFragmentDirections.actionTrackerDetailToSafetyTripReportDrawerFragment
                        (tracker.getDriverId(), tracker.getTrackerName()));
                jalsaniaGALogger.logReportSafetyShortcutSelected(tracker);
            }
        });

        idlesReportButton.setOnClickListener(v -> {
            Tracker tracker = trackerViewModel.getCurrentlySelectedTrackerNotLiveData();
            if (tracker != null) {
                mapStateViewModel.setCurrentState(MapMode.MAP_STATE.REPORTS);
                navController.navigate(TrackerDetailFragmentDirections.actionTrackerDetailToIdleTripReportDrawerFragment
                        (tracker.getDriverId(), tracker.getTrackerName()));
                jalsaniaGALogger.logReportIdlingShortcutSelected(tracker);
            }
        });

        stopReportButton.setOnClickListener(v -> {
            Tracker tracker = trackerViewModel.getCurrentlySelectedTrackerNotLiveData();
            if (tracker != null) {
                mapStateViewModel.setCurrentState(MapMode.MAP_STATE.REPORTS);
                navController.navigate(TrackerDetailFragmentDirections.actionTrackerDetailToStopTripReportDrawerFragment
                        (tracker.getDriverId(), tracker.getTrackerName()));
                jalsaniaGALogger.logReportStopsShortcutSelected(tracker);
            }
        });

        /* ************ SNAPSHOT FEATURE AREA **************** */

        // Snapshot Related Dialogs
        ProgressDialog fetchingSnapshotDialog = new ProgressDialog(getActivity());
        // All snapshot dialogs are built once for each view and captured by the listeners below.
        // This one cannot be closed by back or an outside touch. Its Cancel button only dismisses
        // it, and later Connected or TimedOut statuses then find it hidden and do nothing.
        fetchingSnapshotDialog.setTitle("Connecting to camera");
        fetchingSnapshotDialog.setCanceledOnTouchOutside(false);
        fetchingSnapshotDialog.setIndeterminate(true);
        // The same drawable instance serves as the spinner for both progress dialogs.
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.orange_loading_indicator, null);
        fetchingSnapshotDialog.setIndeterminateDrawable(drawable);
        fetchingSnapshotDialog.setCancelable(false);
        fetchingSnapshotDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", (dialog, which) -> {
            fetchingSnapshotDialog.dismiss();
        });

        snapshotButton.setOnClickListener(v -> {
            Tracker tracker = trackerViewModel.getCurrentlySelectedTrackerNotLiveData();
            if (tracker != null) {
                LinxupRepo linxupRepo = LinxupRepo.getInstance(getActivity().getApplication());
                // The assigned camera is fetched again from the database on each tap rather than
                // taken from the observed camera. The connection is started with its serial
                // number, and then the progress dialog is shown.
                linxupRepo.fetchDatabaseForAssignedCamera(tracker.getDriverId(), assignedCamera -> {
                    if (assignedCamera != null) {
                        snapshotLiveViewModel.connectToCamera(assignedCamera.getSerialNumber());
                        fetchingSnapshotDialog.show();
                    } else {
                        Toast.makeText(getActivity(), "No camera assigned to tracker", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });

        // Shown only by a TimedOut status that arrives while the connecting dialog is still open.
        // An outside touch or Dismiss closes it.
        AlertDialog timedOutDialog = new AlertDialog.Builder(getActivity())
            .setTitle("Connection timed out")
            .setMessage("Please try again later.")
            .setNegativeButton("Dismiss", ((dialog, which) -> {
                dialog.dismiss();
            }))
            .create();
        timedOutDialog.setCanceledOnTouchOutside(true);

        // Shown when a Fetching status arrives while no connection dialog is open, which this code
        // treats as a switch to another camera.
        ProgressDialog changingCameraDialog = new ProgressDialog(getActivity());
        changingCameraDialog.setTitle("Switching cameras");
        changingCameraDialog.setCanceledOnTouchOutside(false);
        changingCameraDialog.setIndeterminate(true);
        changingCameraDialog.setIndeterminateDrawable(drawable);
        changingCameraDialog.setCancelable(false);

        // Shown only when a failure status arrives while the switching dialog is open.
        AlertDialog snapshotRequestFailedDialog = new AlertDialog.Builder(getActivity())
            .setTitle("Unable to Retrieve Snapshot")
            .setMessage("Please ensure that the camera is powered on and has cellular signal.")
            .setNegativeButton("Dismiss", ((dialog, which) -> {
                dialog.dismiss();
            }))
            .create();
        snapshotRequestFailedDialog.setCanceledOnTouchOutside(true);

        // These observers are tied to the view's lifecycle, so each view has one pair. The
        // isVisible check keeps another screen's snapshot activity from opening dialogs here.
        final Observer<SnapshotWebServiceHandler.ConnectionStatus> connectionStatusObserver = connectionStatus -> {
            // Only act when this fragment is visible
            if (connectionStatus != null && isVisible()) {
                // TimedOut counts only while the connecting dialog is showing, and then replaces
                // it with the timed-out dialog. A late timeout after Connected is ignored.
                switch (connectionStatus) {
                    case TimedOut:
                        // Close the fetchingSnapshotDialog if open and launch the timedOutDialog as well
                        if (fetchingSnapshotDialog.isShowing()) {
                            fetchingSnapshotDialog.dismiss();
                            timedOutDialog.show();
                        }
                        break;
                    case Connected:
                        // Connected opens the viewer only if this fragment started the connection
                        // and the user has not cancelled it.
                        if (fetchingSnapshotDialog.isShowing()) {
                            // Removes Dialog
                            fetchingSnapshotDialog.dismiss();

                            // launch snapshot fragment
                            FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            // A fragment tagged SnapshotFragment is removed, if there is one, in
                            // the same transaction that adds the viewer.
                            Fragment prevFragment = fragmentManager.findFragmentByTag("SnapshotFragment");
                            if (prevFragment != null) {
                                transaction.remove(prevFragment);
                            }
                            transaction.addToBackStack(null);

                            SnapshotViewerFragment snapshotViewerFragment = SnapshotViewerFragment.newInstance();
                            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            // The viewer is added over the activity's content root, so it covers
                            // the whole screen. Pressing back pops this transaction.
                            transaction.add(android.R.id.content, snapshotViewerFragment).addToBackStack(null).commit();
                        }
                        break;
                }
            }
        };
        // Registered on the view lifecycle, so each recreated view gets a fresh observer that sees
        // only its own dialogs.
        snapshotLiveViewModel.getConnectionStatus().observe(getViewLifecycleOwner(), connectionStatusObserver);

        final Observer<SnapshotWebServiceHandler.SnapshotStatus> snapshotStatusObserver = snapshotStatus -> {
            if (snapshotStatus != null && isVisible()) {
                switch(snapshotStatus) {
                    // Fetching while the connecting dialog is open is the first image of a new
                    // connection, so the switching dialog is hidden. Otherwise the fetch is taken
                    // as a camera change and the switching dialog appears.
                    case Fetching:
                        if (fetchingSnapshotDialog.isShowing()) {
                            changingCameraDialog.hide();
                        } else {
                            changingCameraDialog.show();
                        }
                        break;
                    // Both failure kinds are handled alike. If the connecting dialog was open at
                    // Fetching, the switching dialog stays hidden and no failure dialog appears.
                    case InsideFailed:
                    case OutsideFailed:
                        // Close the changingCameraDialog if open and launch the snapshotRequestFailedDialog as well
                        if (changingCameraDialog.isShowing()) {
                            changingCameraDialog.dismiss();
                            snapshotRequestFailedDialog.show();
                        }
                        break;
                    // Success only closes the switching dialog. Showing the image is left to
                    // whatever observes the snapshot view model elsewhere.
                    case Success:
                        if (changingCameraDialog.isShowing()) {
                            changingCameraDialog.dismiss();
                        }
                        break;
                }
            }
        };
        // The status observers run only while this fragment is visible. Statuses delivered while
        // it is hidden are skipped, not queued.
        snapshotLiveViewModel.getSnapshotStatus().observe(getViewLifecycleOwner(), snapshotStatusObserver);

        /* ************ SNAPSHOT FEATURE AREA END **************** */
    }
}
