/*
 * Drives the app once, headless, to look at its screens. start launches the activity the manifest
 * marks as launcher, and show prints the visible texts through the recursive printTexts, then
 * draws the window's decor view into a bitmap saved as a PNG. When a user name is given, the
 * sign-in form is filled and submitted. The test then waits until either another activity is
 * requested or the sign-in message appears, and the result is shown the same way.
 */
package jalsania;

import static org.robolectric.Shadows.shadowOf;

import jalsania.testsupport.AppTestBase;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.agilissystems.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the program: the backend stand-in, then the launcher activity under Robolectric (there
 * is no window here). Prints the texts on screen (the parts of views that are within it) and writes a PNG of it to target/start/.
 * With -Dstart.user=NAME -Dstart.password=PASSWORD it also signs in on the screen and shows the
 * first tab. Run: mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launcher = application().getPackageManager().getLaunchIntentForPackage(application().getPackageName());
        Activity activity = launch(launcher);
        show(activity);

        String user = System.getProperty("start.user");
        if (user != null) {
            ((EditText) activity.findViewById(R.id.sign_in_user_name)).setText(user);
            ((EditText) activity.findViewById(R.id.sign_in_password)).setText(System.getProperty("start.password", ""));
            activity.findViewById(R.id.sign_in_button).performClick();
            // peek leaves the started intent in place so the next line can still take it; a
            // visible sign-in message ends the wait when sign-in fails.
            waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null
                    || activity.findViewById(R.id.sign_in_message).getVisibility() == View.VISIBLE);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // With no started activity, the sign-in screen, now with its message, is shown a
            // second time, and its PNG overwrites the first because both use the activity's name.
            show(next == null ? activity : launch(next));
        }
    }

    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        printTexts(root);

        // The config's 360×640 dp at xhdpi (2 px per dp) gives a 720×1280 px screen; a decor view
        // that has not been laid out has width 0, which createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start", activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that isn't VISIBLE hides its whole subtree, so its children are skipped as well.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // getGlobalVisibleRect is false for a view lying wholly off the screen or clipped away,
        // which keeps such texts out of the printout.
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
            TextView text = (TextView) view;
            // An empty field prints its hint in parentheses, so a blank field with hint Name
            // prints (Name); with neither text nor hint, nothing is printed.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() == null ? "" : "(" + text.getHint() + ")";
            if (!shown.isEmpty()) {
                System.out.println(view.getClass().getSimpleName() + ": " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
