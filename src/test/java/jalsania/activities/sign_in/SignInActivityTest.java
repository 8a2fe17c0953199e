/*
 * Tests the sign-in screen by driving its views under Robolectric. Each test checks which activity
 * starts next and with which flags. It also checks what the credential repository and the
 * service-tier preferences hold afterwards, and which bottom-bar titles each role sees.
 * signInThroughScreen fills both fields, clicks the button and waits until either an activity
 * start is queued or the message view is visible. It then hands back the queued intent, or null if
 * no start was queued. The last test covers sign-out through UserService, which must clear the
 * stored credentials and return to sign-in.
 */
package jalsania.activities.sign_in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import jalsania.activities.logged_in_tabs.alerts.AlertsTabActivity;
import jalsania.activities.logged_in_tabs.map.MapTabActivity;
import jalsania.database.UserRole;
import jalsania.repositories.UserCredentialRepo;
import jalsania.testsupport.AppTestBase;
import jalsania.util.PrefUtil;
import jalsania.webservice._old_services.UserService;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.agilissystems.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SignInActivityTest extends AppTestBase {

    /**
     * Returns the intent of the activity the screen started, or null when the attempt ended with
     * the message view shown and nothing queued. The refusal test relies on that null.
     */
    private Intent signInThroughScreen(SignInActivity activity, String userName, String password) {
        ((EditText) activity.findViewById(R.id.sign_in_user_name)).setText(userName);
        ((EditText) activity.findViewById(R.id.sign_in_password)).setText(password);
        activity.findViewById(R.id.sign_in_button).performClick();
        // Waiting on either condition lets one helper serve both successful and refused sign-ins.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null
                || activity.findViewById(R.id.sign_in_message).getVisibility() == View.VISIBLE);
        // The peek inside the wait leaves the intent queued, and this get takes it off the queue
        // so the test can inspect it.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Collects the bottom-navigation titles in menu order, so the assertions check order as well
     * as content.
     */
    private static List<String> barTitles(Activity tab) {
        Menu menu = ((BottomNavigationView) tab.findViewById(R.id.nav_view)).getMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            titles.add(menu.getItem(i).getTitle().toString());
        }
        return titles;
    }

    @Test
    public void managerSignsInAndGetsTheMapWithTheManagersBar() throws Exception {
        SignInActivity activity = launch(SignInActivity.class);
        Intent next = signInThroughScreen(activity, "manager", "manager1");

        assertEquals(MapTabActivity.class.getName(), next.getComponent().getClassName());
        // Masking the flags with FLAG_ACTIVITY_CLEAR_TASK gives nonzero only when that flag was
        // set, meaning the sign-in screen is not left on the back stack.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
        UserCredentialRepo user = UserCredentialRepo.getInstance(application());
        assertEquals(UserRole.Manager, user.getLoggedInUserRole());
        assertEquals("Maria", user.getFirstName());
        assertEquals(Long.valueOf(500), user.getDriverId());
        assertEquals(Long.valueOf(1), user.getFleetId());
        assertTrue(user.isDispatchEnabled());
        assertNotNull(user.getToken());
        assertEquals("Plus", PrefUtil.getServiceTierSharedPreferences(application()).getString(PrefUtil.service_tier_value_key, null));

        // Launching the very intent the sign-in produced builds the map tab with the same extras
        // the real flow would pass.
        Activity map = launch(next);
        assertEquals(Arrays.asList("Map", "Reports", "Alerts", "Geofences", "More"), barTitles(map));
        assertTrue(((BottomNavigationView) map.findViewById(R.id.nav_view)).getMenu().findItem(R.id.tab_map).isChecked());
    }

    @Test
    public void driverSignsInAndGetsReportCardInTheBar() throws Exception {
        SignInActivity activity = launch(SignInActivity.class);
        Intent next = signInThroughScreen(activity, "driver", "driver1");

        assertEquals(MapTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(UserCredentialRepo.getInstance(application()).isDriver());
        // The driver's second tab is "Report Card" where the manager's is "Reports"; the other
        // titles match.
        assertEquals(Arrays.asList("Map", "Report Card", "Alerts", "Geofences", "More"), barTitles(launch(next)));
    }

    @Test
    public void refusedSignInSaysSoAndStays() {
        SignInActivity activity = launch(SignInActivity.class);
        Intent next = signInThroughScreen(activity, "manager", "wrong");

        // Null means the wait ended because the message became visible, not because an activity
        // was started.
        assertNull(next);
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.sign_in_refused),
                ((TextView) activity.findViewById(R.id.sign_in_message)).getText().toString());
        // A refused attempt must leave no token behind.
        assertNull(UserCredentialRepo.getInstance(application()).getToken());
    }

    @Test
    public void signOutForgetsTheUserAndReturnsToSignInWithTheBackStackCleared() throws Exception {
        signIn("driver");
        AlertsTabActivity tab = launch(AlertsTabActivity.class);

        // The sign-out intent is read from the application's shadow, not the tab's, so it is
        // caught whichever context started it.
        UserService.logoutPerson(application(), tab);

        Intent next = shadowOf(application()).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(UserCredentialRepo.getInstance(application()).getToken());
        assertNull(UserCredentialRepo.getInstance(application()).getLoggedInUserRole());
    }
}
