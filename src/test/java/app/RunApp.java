/*
 * Starts the app from its launcher activity under Robolectric with native graphics, then records
 * what each screen shows. Each screen's visible text goes to standard output, and a PNG of its
 * drawn window goes to target/. run drives the flow: it opens the launcher and, if the launcher
 * finishes during setup, logs in as player1 on the screen it started. It then clicks the transfer
 * and mine tabs on the home screen. open builds an activity from an intent's component class name,
 * show captures a screen, and collect gathers the text. The StandInRule field runs the local
 * server around run.
 */
package app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torlarex.lm.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Runs the app from its launcher against the server stand-in and prints what each screen shows
 * (PNG in target/). Not a test: mvn test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    /**
     * The rule clears the cached user data and starts the local server before run, and stops it
     * afterwards, so each launch begins logged out.
     */
    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void run() throws Exception {
        // Asks the package manager for the launcher entry declared by the app's own package, so
        // the flow starts where a user's tap would.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = open(launch);
        // A launcher that finishes during setup has started another activity. The code treats that
        // activity as the login screen, fills its two fields and submits.
        if (screen.isFinishing()) {
            screen = open(shadowOf(screen).getNextStartedActivity());
            ((EditText) screen.findViewById(R.id.et_login_account)).setText("player1");
            ((EditText) screen.findViewById(R.id.et_login_password)).setText("pass1234");
            screen.findViewById(R.id.btn_login_commit).performClick();
            // login keeps the login activity, so both the wait and the next-started lookup refer
            // to it while screen is reassigned.
            Activity login = screen;
            // Runs the main looper until the login request has answered and the login screen has
            // closed itself; the wait fails after 10 s.
            StandInRule.await(login::isFinishing);
            screen = open(shadowOf(login).getNextStartedActivity());
        }
        // Both tabs are clicked on the same home activity, and each capture is named after the
        // tab's resource entry name.
        for (int tab : new int[]{R.id.tv_home_tab_transfer, R.id.tv_home_tab_mine}) {
            screen.findViewById(tab).performClick();
            // With a condition that is already true, await skips its loop and idles the main
            // looper once, which runs the work the click posted.
            StandInRule.await(() -> true);
            // Real time passes here, which idling the looper does not do, so work on other threads
            // can move forward before show idles again.
            Thread.sleep(300);
            show(screen, screen.getResources().getResourceEntryName(tab));
        }
    }

    /**
     * Resolves the activity class by name from the intent's component, so the intent must name an
     * explicit component. The cast is unchecked because Class.forName returns Class<?>.
     */
    private Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup drives the activity through create, start and resume and makes it visible, so its
        // views are laid out before they are drawn.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Only screens that stay open are captured; a screen that finished during setup is passed
        // back without a picture.
        if (!activity.isFinishing()) {
            show(activity, type.getSimpleName());
        }
        return activity;
    }

    /**
     * Idles the looper first so posted updates reach the views. It then collects the text, draws
     * the window's root view into a bitmap and writes it as target/screen-<name>.png.
     */
    private static void show(Activity activity, String name) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        View root = activity.getWindow().getDecorView().getRootView();
        // The bitmap takes the root view's laid-out size; Bitmap.createBitmap throws if either
        // side is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The assertion fails the run if PNG compression reports failure.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("== " + name + " (" + png + ")\n" + texts);
    }

    /**
     * Walks the view tree depth-first, parents before children. A view that is not VISIBLE is
     * skipped together with its whole subtree. A TextView, including an EditText, adds its text,
     * or its hint in brackets when the text is empty. For example, an empty field with no hint
     * prints "[null]".
     */
    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            texts.append(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]").append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
