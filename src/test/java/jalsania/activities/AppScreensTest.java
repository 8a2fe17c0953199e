package jalsania.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import jalsania.activities.logged_in_tabs.map.MapTabActivity;
import jalsania.database.entities.geofences.Geofence;
import jalsania.testsupport.AppTestBase;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import androidx.navigation.NavAction;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;

import com.agilissystems.R;
import com.google.gson.Gson;

import org.junit.Test;

import java.lang.reflect.Field;

/** Issue 3: every screen of the manifest opens with its layout; the sheet's graph holds every action. */
public class AppScreensTest extends AppTestBase {

    @Test
    public void everyActivityOfTheManifestOpensWithItsLayout() throws Exception {
        signIn("manager");
        Geofence geofence = new Gson().fromJson(backend.data().getAsJsonObject("geofencing")
                .getAsJsonArray("geofences").get(0), Geofence.class);
        ActivityInfo[] activities = application().getPackageManager()
                .getPackageInfo(application().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // The count pins the manifest: adding or removing an activity fails here until the number
        // is changed.
        assertEquals(19, activities.length);
        for (ActivityInfo info : activities) {
            // One intent fits every screen; a screen that reads none of these extras simply
            // doesn't use them.
            Intent intent = new Intent().setClassName(application(), info.name)
                    .putExtra("geofence", geofence)
                    .putExtra("driverId", 1001L)
                    .putExtra("trackerName", "Truck 12");
            Activity activity = launch(intent);
            ViewGroup content = activity.findViewById(android.R.id.content);
            // The activity's class name is the assertion message, so a failure names the screen.
            assertTrue(info.name, content.getChildCount() > 0);
        }
    }

    @Test
    public void theSheetsGraphHasADestinationForEveryAction() throws Exception {
        signIn("manager");
        MapTabActivity activity = launch(MapTabActivity.class);
        NavHostFragment host = null;
        // If several NavHostFragments were listed, the last one would be used.
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NavHostFragment) {
                host = (NavHostFragment) fragment;
            }
        }
        assertNotNull(host);
        NavGraph graph = host.getNavController().getGraph();
        int actions = 0;
        for (Field field : R.id.class.getFields()) {
            if (!field.getName().startsWith("action_") || !field.getName().contains("_to_")) {
                continue;
            }
            // For a field action_a_to_b this yields a; the source must itself be an R.id field,
            // else getField throws and the test errors.
            String from = field.getName().substring("action_".length()).split("_to_")[0];
            NavDestination source = graph.findNode(R.id.class.getField(from).getInt(null));
            assertNotNull(field.getName(), source);
            NavAction action = source.getAction(field.getInt(null));
            assertNotNull(field.getName(), action);
            assertNotNull(field.getName(), graph.findNode(action.getDestinationId()));
            actions++;
        }
        // Eleven ids match the action_ and _to_ pattern, so any new action id changes this count.
        assertEquals(11, actions);
    }
}
