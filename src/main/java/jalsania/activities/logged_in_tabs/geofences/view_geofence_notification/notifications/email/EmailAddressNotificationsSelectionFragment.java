/*
 * Edits the list of email addresses that receive a geofence notification. The current addresses
 * from the activity-scoped GeofenceDefinitionViewModel seed an AddAndRemoveStringAdapter, which is
 * kept on EmailNotificationViewModel. The add button checks the typed text with isEmailValid
 * before adding it to the adapter. The save menu item copies the adapter's options into the
 * settings, sends them to the view model for update and pops the back stack.
 */
package jalsania.activities.logged_in_tabs.geofences.view_geofence_notification.notifications.email;

import jalsania.activities.logged_in_tabs.geofences.view_geofence_notification.GeofenceDefinitionViewModel;
import jalsania.activities.logged_in_tabs.geofences.view_geofence_notification.adapters.add_and_remove_adapter.AddAndRemoveStringAdapter;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmailAddressNotificationsSelectionFragment extends Fragment {

    RecyclerView recyclerView;
    MaterialToolbar toolbar;
    SwitchMaterial selectAllSwitch;
    GeofenceDefinitionViewModel geofenceDefinitionViewModel;
    EmailNotificationViewModel emailNotificationViewModel;

    public EmailAddressNotificationsSelectionFragment() {
        // Required empty public constructor
    }

    public static EmailAddressNotificationsSelectionFragment getInstance() {
        return new EmailAddressNotificationsSelectionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ConstraintLayout rootView = (ConstraintLayout) inflater.inflate(R.layout.fragment_add_and_delete_list, null);
        geofenceDefinitionViewModel = ViewModelProviders.of(requireActivity()).get(GeofenceDefinitionViewModel.class);
        emailNotificationViewModel = ViewModelProviders.of(requireActivity()).get(EmailNotificationViewModel.class);
        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setTitle("Email Notifications");
        toolbar.setNavigationOnClickListener(view ->
                getParentFragmentManager().popBackStack()
        );
        // The adapter's full option list replaces the stored email alerts, so the saved list is
        // whatever the adapter holds at save time.
        toolbar.getMenu().getItem(0).setOnMenuItemClickListener(menuItem -> {
            geofenceDefinitionViewModel.currentGeofenceNotificationSettings.setEmailAlerts(emailNotificationViewModel.adapter.getAllOptions());
            emailNotificationViewModel.updateGeofenceNotification(geofenceDefinitionViewModel.currentGeofenceNotificationSettings);
            getActivity().getSupportFragmentManager().popBackStack();
            return true;
        });
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                getContext(),
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider, null));
        recyclerView.addItemDecoration(dividerItemDecoration);
        List<String> emailAddresses = geofenceDefinitionViewModel.currentGeofenceNotificationSettings.getEmailAlerts();
        // A new adapter is built from the stored addresses each time the view is created, so
        // additions that were never saved are lost when the view is rebuilt.
        emailNotificationViewModel.adapter = new AddAndRemoveStringAdapter(emailAddresses);
        recyclerView.setAdapter(emailNotificationViewModel.adapter);
        EditText editText = rootView.findViewById(R.id.new_option_edit_text);
        editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        editText.setHint("New email address");
        MaterialButton button = rootView.findViewById(R.id.add_button);
        button.setOnClickListener(v -> {
            String emailAddress = editText.getText().toString();
            // Empty input and invalid input get different messages. The text is not trimmed, so a
            // leading or trailing space makes isEmailValid return false.
            if(emailAddress.length() > 0) {
                if (isEmailValid(emailAddress)) {
                    // Only after a successful add is the keyboard hidden and the field cleared; on
                    // failure the text stays so it can be corrected.
                    emailNotificationViewModel.adapter.addOption(emailAddress);
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    editText.setText("");
                } else {
                    Toast.makeText(getContext(), "Not a valid email address", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getContext(), "Please enter an email address", Toast.LENGTH_LONG).show();
            }
        });
        return rootView;
    }

    public static boolean isEmailValid(String email) {
        String regex = "^[\\w\\.+-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
        Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(email);
        return m.matches();
    }
}
