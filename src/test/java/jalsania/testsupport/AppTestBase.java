package jalsania.testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import jalsania.activities.logged_in_tabs._tab_generic.TabRepository;
import jalsania.database.LinxupDatabase;
import jalsania.repositories.LinxupRepo;
import jalsania.repositories.UserCredentialRepo;
import jalsania.webservice.WebServiceSettings;
import jalsania.webservice._old_services.UserService;
import jalsania.webservice._old_services.models.user.SignedInUser;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Base of the app's tests: each test gets a fresh backend stand-in (stubs/backend, data of
 * fleet.json) on a free port, WebServiceSettings pointing at it, and the app's process-wide
 * singletons reset (Robolectric gives each test a new Application, but static fields live on).
 *
 * <pre>
 * public class MyJobTest extends AppTestBase {
 *     &#64;Test public void job() {
 *         signIn("manager");                                   // or "driver", "limited", "nogeofences"
 *         GeofencesTabActivity activity = launch(GeofencesTabActivity.class);
 *         waitFor(() -> list.getAdapter().getItemCount() > 0); // idles the main looper while waiting
 *         Intent next = shadowOf(activity).getNextStartedActivity();
 *     }
 * }
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Replaced for every test by startBackend and stopped by stopBackend, so no test sees
     * another's data.
     */
    protected BackendServer backend;
    /**
     * Every controller made through launched(...), so that stopBackend can destroy each activity.
     */
    private final List<ActivityController<?>> launched = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        // Runs before anything is built, so that the repositories and database of this test are
        // made for this test's Application.
        resetSingletons();
        // Port 0 lets the system pick a free port, so runs that overlap do not clash.
        backend = BackendServer.start(0);
        WebServiceSettings.baseUrl = backend.baseUrl();
        WebServiceSettings.cameraBaseUrl = backend.baseUrl() + "camera/";
    }

    @After
    public void stopBackend() {
        // the screens end with the test, so no late database or network answer reaches them
        for (ActivityController<?> controller : launched) {
            controller.destroy();
        }
        // The backend stops only after the screens are gone, so none of them calls it after it
        // stops.
        backend.stop();
    }

    protected static Application application() {
        return ApplicationProvider.getApplicationContext();
    }

    /** Signs in a user of fleet.json through the backend and stores it, as the sign-in screen does. */
    protected SignedInUser signIn(String userName) throws Exception {
        // Stays null when no user of fleet.json has that name, and the sign-in then goes ahead
        // with a null password. If a name repeats, the last entry's password wins.
        String password = null;
        for (JsonElement user : backend.array("users")) {
            if (user.getAsJsonObject().get("userName").getAsString().equals(userName)) {
                password = user.getAsJsonObject().get("password").getAsString();
            }
        }
        SignedInUser user = UserService.signIn(application(), userName, password);
        // Stored as the sign-in screen stores it, so activities launched later start signed in.
        UserCredentialRepo.getInstance(application()).storeSignedInUser(user);
        return user;
    }

    /** Creates, starts and resumes the activity, then runs what its start posted. */
    protected <A extends Activity> A launch(Class<A> activityClass) {
        // setup() takes the activity through create, start and resume. idle() then runs what those
        // steps posted to the main looper.
        A activity = launched(Robolectric.buildActivity(activityClass).setup());
        idle();
        return activity;
    }

    /** Launches the activity that an intent (e.g. from getNextStartedActivity) names. */
    @SuppressWarnings("unchecked")
    protected <A extends Activity> A launch(Intent intent) throws ClassNotFoundException {
        // The intent must name its activity class explicitly. An intent with no component fails
        // here.
        Class<A> activityClass = (Class<A>) Class.forName(intent.getComponent().getClassName());
        A activity = launched(Robolectric.buildActivity(activityClass, intent).setup());
        idle();
        return activity;
    }

    /** Keeps the controller, so that the activity is destroyed when the test ends. */
    protected <A extends Activity> A launched(ActivityController<A> controller) {
        launched.add(controller);
        return controller.get();
    }

    /** Saves the activity's state, ends it as a killed process would, and launches it again from that state. */
    @SuppressWarnings("unchecked")
    protected <A extends Activity> A restoredAfterProcessDeath(ActivityController<A> controller) {
        Bundle state = new Bundle();
        // The state is saved after pause and before stop, as when the system kills a stopped
        // activity's process.
        controller.pause().saveInstanceState(state).stop().destroy();
        // The destroyed activity still gives its class and intent, which the new activity is built
        // from.
        A activity = controller.get();
        A restored = launched(Robolectric.buildActivity((Class<A>) activity.getClass(), activity.getIntent()).setup(state));
        idle();
        return restored;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper until the condition holds (background work, network), at most 10 s. A
     * view that is not there yet (a NullPointerException) counts as not holding.
     */
    protected static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 10);
    }

    /** As waitFor(condition), at most the seconds given. */
    protected static void waitFor(BooleanSupplier condition, int seconds) {
        // Widened to long before multiplying. For example, 10 seconds gives an end 10000 ms from
        // now.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            idle();
            // Only the current attempt's exception is kept. It is thrown on timeout, so a view
            // that never appeared shows its own stack trace.
            NullPointerException notYet = null;
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (NullPointerException e) {
                notYet = e;
            }
            // Checked after the condition, so the condition is tried at least once, even with 0
            // seconds.
            if (System.currentTimeMillis() > end) {
                if (notYet != null) {
                    throw notYet;
                }
                fail("Timed out waiting for a condition");
            }
            try {
                // The pause gives background threads and the backend time to get on between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Rethrown unchecked, so that waitFor declares no checked exception.
                throw new RuntimeException(e);
            }
        }
    }

    private static void resetSingletons() throws Exception {
        // The view-model factory keeps the Application of the first test, and with it that test's
        // database.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        // Only a static field whose type is the class itself is cleared. The order matters:
        // LinxupRepo comes before LinxupDatabase, so its executors have finished before the
        // database is closed.
        for (Class<?> singleton : new Class<?>[]{UserCredentialRepo.class, TabRepository.class, LinxupRepo.class, LinxupDatabase.class}) {
            for (Field field : singleton.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == singleton) {
                    field.setAccessible(true);
                    Object instance = field.get(null);
                    // shutdown() lets the queued tasks run. The wait is at most 5 s for each
                    // executor, and its result is not checked.
                    if (instance instanceof LinxupRepo) {
                        // an earlier test's writes finish before its database is closed below
                        for (Field executor : LinxupRepo.class.getDeclaredFields()) {
                            if (executor.getType() == ExecutorService.class) {
                                executor.setAccessible(true);
                                ((ExecutorService) executor.get(instance)).shutdown();
                                ((ExecutorService) executor.get(instance)).awaitTermination(5, TimeUnit.SECONDS);
                            }
                        }
                    }
                    if (instance instanceof LinxupDatabase) {
                        ((LinxupDatabase) instance).close();
                    }
                    // Cleared, so that this test does not reach the earlier test's instance
                    // through this field.
                    field.set(null, null);
                }
            }
        }
    }
}
