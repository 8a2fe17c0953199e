/*
 * Shows a form for completing one usage-hours maintenance reminder and sends the completion
 * through a fragment-scoped view model. The reminder arrives as a navigation argument in
 * onViewCreated and is handed to the view model. The view model's selected-reminder LiveData then
 * fills the title, tracker name, interval, usage-hours and odometer fields. The completion date
 * lives in a shared Calendar, and both the observer and the date picker copy it into the view
 * model's dateComplete. Tapping complete parses the form and calls completeReminder with this
 * fragment as the callback, and onFinishedCompleteMaintenanceReminder either returns to the
 * previous screen with a true result flag or keeps the form open for another try.
 */
package jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.maintenance.reminder_types;

import jalsania.activities.logged_in_tabs.maintenance.selected_reminder.CompleteReminderCallback;
import jalsania.activities.logged_in_tabs.maintenance.selected_reminder.usage_hours_based.UsageHoursReminderViewModel;
import jalsania.activities.logged_in_tabs.map.MapTabActivity;
import jalsania.database.entities.maintenance_reminders.MaintenanceReminder;
import jalsania.util.MapUtil;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.agilissystems.R;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class UsageHoursReminderDrawerFragment extends Fragment implements
        CompleteReminderCallback {

    /**
     * Formats the completion date as an abbreviated month, a two-digit day and a four-digit year,
     * in the default locale and time zone.
     */
    SimpleDateFormat dateformatter = new SimpleDateFormat("MMM dd, yyyy");
    /**
     * Holds the completion date shown on screen; it starts at the moment the fragment was created
     * and becomes local midnight of the picked day once the user chooses one.
     */
    Calendar calendar = Calendar.getInstance();

    private TextView completionDateSelectedTextView;

    private EditText estimatedUsageHoursTextView;
    private EditText costEditText;
    private EditText notesEditText;
    private EditText nextServiceUsageHoursEditTextView;
    private TextView reminderMilesTextView;
    private EditText currentOdometerEditText;

    private ConstraintLayout completionDateButton;

    private ImageButton backButton;
    private ProgressBar progressBar;
    private ExtendedFloatingActionButton completeReminderButton;
    private TextView titleTextView, trackerNameTextView;

    private UsageHoursReminderViewModel usageHoursReminderViewModel;
    private NavController navController;

    public static UsageHoursReminderDrawerFragment newInstance() {
        return new UsageHoursReminderDrawerFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the reminder and the chosen date live only as long as this
        // form; it is created here so it exists before onCreateView registers observers on it.
        usageHoursReminderViewModel = ViewModelProviders.of(this).get(UsageHoursReminderViewModel.class);
    }

    @Override
    public void onViewCreated(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the observer on the selected reminder is already registered
        // by the time the reminder from the navigation arguments reaches the view model.
        MaintenanceReminder selectedReminder = UsageHoursReminderDrawerFragmentArgs.fromBundle(getArguments()).getSelectedReminder();
        usageHoursReminderViewModel.setReminder(selectedReminder);
        usageHoursReminderViewModel.sawTheReminder();
    }

    @Override
    public void onConfigurationChanged(@androidx.annotation.NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the map padding for the new configuration; the cast requires the host
        // activity to be a MapTabActivity.
        MapUtil.updateMapPadding(getActivity(), ((MapTabActivity) getActivity()).map, true);
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_usage_hours_reminder_drawer, container, false);
        // Views are bound before setObservers because the listeners and the observer write
        // straight into these fields.
        setBindings(view);
        setObservers();
        return view;
    }

    private void setBindings(View rootView) {
        titleTextView = rootView.findViewById(R.id.title_text_view);
        trackerNameTextView = rootView.findViewById(R.id.tracker_name);

        backButton = rootView.findViewById(R.id.back_button);
        progressBar = rootView.findViewById(R.id.loading_indicator);

        completeReminderButton = rootView.findViewById(R.id.complete_button);
        reminderMilesTextView = rootView.findViewById(R.id.reminder_miles_text_view);

        completionDateButton = rootView.findViewById(R.id.completion_date_list_item);
        completionDateSelectedTextView = rootView.findViewById(R.id.completion_date_selected_text_view);

        currentOdometerEditText = rootView.findViewById(R.id.current_odometer_edit_text);
        estimatedUsageHoursTextView = rootView.findViewById(R.id.estimated_usage_hours_text_view);
        nextServiceUsageHoursEditTextView = rootView.findViewById(R.id.next_service_usage_hours_edit_text);
        costEditText = rootView.findViewById(R.id.cost_edit_text);
        notesEditText = rootView.findViewById(R.id.notes_edit_text);
    }

    private void setObservers() {
        // Looked up once here so the back button and the completion callback share one controller.
        navController = NavHostFragment.findNavController(this);

        backButton.setOnClickListener(view -> {
            // Leaves a false result under the MaintenanceDrawerFragment key on the previous back
            // stack entry, so the screen below can tell a plain exit from a completed reminder.
            navController.getPreviousBackStackEntry().getSavedStateHandle().set("MaintenanceDrawerFragment", false);
            navController.navigateUp();
        });

        final Observer<MaintenanceReminder> selectedReminderObserver = reminder -> {
            if (reminder != null) {
                titleTextView.setText(reminder.getServiceName());
                trackerNameTextView.setText(reminder.getDriverName());
                // An absent interval shows as an empty string rather than the text null.
                reminderMilesTextView.setText(reminder.getReminderUnits() != null ? String.valueOf(reminder.getReminderUnits()) : "");

                // Every emission resets the stored completion date to the calendar's current
                // value, so the view model and the label stay in step even if the reminder emits
                // again after a date was picked.
                usageHoursReminderViewModel.dateComplete = calendar.getTime();
                completionDateSelectedTextView.setText(dateformatter.format(calendar.getTime()));

                if (usageHoursReminderViewModel.reminder.getEstimatedUsageHours() != null) {
                    estimatedUsageHoursTextView.setText(String.valueOf(usageHoursReminderViewModel.reminder.getEstimatedUsageHours()));
                }
                // Next service is the interval added to the estimated usage hours, so an interval
                // of 250 and an estimate of 1200 pre-fill 1450; if either is null the field is
                // left untouched for the user to fill.
                if (usageHoursReminderViewModel.reminder.getReminderUnits() != null && usageHoursReminderViewModel.reminder.getEstimatedUsageHours() != null) {
                    nextServiceUsageHoursEditTextView.setText(String.valueOf(
                            usageHoursReminderViewModel.reminder.getReminderUnits() +
                                    usageHoursReminderViewModel.reminder.getEstimatedUsageHours()));
                }
                // The estimated mileage pre-fills the odometer field only when it is present.
                if (reminder.getEstimatedMileage() != null){
                    currentOdometerEditText.setText(String.valueOf(reminder.getEstimatedMileage()));
                }
            }
        };
        usageHoursReminderViewModel.getSelectedReminder().observe(getViewLifecycleOwner(), selectedReminderObserver);

        completionDateButton.setOnClickListener(view -> {
            // Disabled while the picker is open so repeated taps cannot open a second picker; the
            // dismiss listener below turns it back on.
            completionDateButton.setEnabled(false);
            MaterialDatePicker<Long> datePicker = MaterialDatePicker.Builder
                    .datePicker().setTheme(R.style.customCalendarTheme)
                    .setTitleText("Completion Date").build();
            datePicker.addOnPositiveButtonClickListener(selection -> {
                // The picker returns midnight UTC. The picked day's fields are set in local time,
                // so the formatted day matches the day the user picked, on either side of a
                // daylight-saving change.
                Calendar picked = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                picked.setTimeInMillis(selection);
                // Clearing first zeroes the hour, minute, second and millisecond fields, so the
                // stored date is local midnight of the picked day instead of keeping the time of
                // the earlier value.
                calendar.clear();
                calendar.set(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DATE));
                usageHoursReminderViewModel.dateComplete = calendar.getTime();

                completionDateSelectedTextView.setText(dateformatter.format(calendar.getTime()));
            });
            datePicker.showNow(getParentFragmentManager(), "Completion Date");
            datePicker.addOnDismissListener(dialog -> completionDateButton.setEnabled(true));
        });

        completeReminderButton.setOnClickListener(view -> {
            // An empty field is sent as null rather than 0. Non-empty text that is not a number,
            // such as a lone decimal point, is refused with a toast and nothing is sent.
            Double cost;
            Integer nextServiceUsageHours, estimatedUsageHours;
            // Notes are not trimmed, so text made only of spaces counts as non-empty and is sent
            // as typed.
            String notes = !notesEditText.getText().toString().isEmpty() ? notesEditText.getText().toString() : null;
            try {
                cost = !costEditText.getText().toString().isEmpty() ? Double.parseDouble(costEditText.getText().toString()) : null;
                nextServiceUsageHours = !nextServiceUsageHoursEditTextView.getText().toString().isEmpty() ? Integer.parseInt(nextServiceUsageHoursEditTextView.getText().toString()) : null;
                // Both usage-hour fields must parse as whole numbers, so text such as 1450.5 fails
                // here and takes the toast path like any other bad number.
                estimatedUsageHours = !estimatedUsageHoursTextView.getText().toString().isEmpty() ? Integer.parseInt(estimatedUsageHoursTextView.getText().toString()) : null;
            } catch (NumberFormatException e) {
                Toast.makeText(getActivity(), "Please enter valid numbers.", Toast.LENGTH_SHORT).show();
                return;
            }

            // The reminder id comes from the view model's reminder field, and the chosen date is
            // not an argument here; the view model already holds it in dateComplete from the
            // observer or the picker.
            usageHoursReminderViewModel.completeReminder(this,
                    usageHoursReminderViewModel.reminder.getReminderId(),
                    null,
                    cost,
                    estimatedUsageHours,
                    nextServiceUsageHours,
                    notes);
        });
    }

    @Override
    public void onFinishedCompleteMaintenanceReminder(Boolean isSuccess) {
        // A reply that comes after the user has left the form changes no screen.
        if (!isAdded()) {
            return;
        }
        // On success a true result is left under the same key the back button uses, and then the
        // form closes; on failure the form stays open with its entries so the user can retry.
        if (isSuccess) {
            navController.getPreviousBackStackEntry().getSavedStateHandle().set("MaintenanceDrawerFragment", true);
            Toast.makeText(getActivity(), "Completed Reminder", Toast.LENGTH_LONG).show();
            navController.navigateUp();
        } else {
            Toast.makeText(getActivity(), "Reminder failed to upload. Please try again.", Toast.LENGTH_SHORT).show();
        }
    }

}
