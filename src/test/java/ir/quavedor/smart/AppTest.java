/*
 * Base for the screen tests: before each test it prepares the app through Start.host(), and
 * subclasses then drive screens with these static helpers. chooseQuiz opens the start screen and
 * taps a quiz, pick and press work the newest dialog, and next builds the screen an activity asked
 * for. Every tapping helper ends with idle(), so handlers posted to the main looper have run
 * before the test looks at the result.
 */
package ir.quavedor.smart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** The steps a user takes, from the start screen on the stand-in question bank. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Runs before every test, since each test starts with a fresh application whose database and
     * device settings must be set up again.
     */
    @Before
    public void host() throws Exception {
        Start.host();
    }

    /** The start screen with the quiz button at the given place tapped. */
    static Activity chooseQuiz(int quiz) {
        Activity splash = Robolectric.setupActivity(SplashActivity.class);
        ((ViewGroup) splash.findViewById(R.id.quizzes)).getChildAt(quiz).performClick();
        return splash;
    }

    /** Taps the item at the given place in the open dialog's list. */
    static void pick(int item) {
        // The index goes in as both position and id, with no row view.
        dialog().getListView().performItemClick(null, item, item);
        idle();
    }

    static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    static AlertDialog dialog() {
        // The cast fails if the newest dialog is not a support AlertDialog, and with no dialog
        // shown yet the helpers that use this throw on null.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Starts the screen that the given one asked for. */
    static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Resolving the class by name and building it with the same intent lets the new screen see
        // the extras the caller put in; if nothing was started, this throws on null.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits a few seconds at most for what the server's replies bring to the main looper. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of 50 ms, about five seconds, ending early once done reports true;
        // each round runs what other threads have posted to the main looper meanwhile.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }
}
