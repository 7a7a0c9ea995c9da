/*
 * Checks that ActiveUtils.check refuses every stored activation that does not fit, and that the
 * about screen, shown after the start screen, names the demo state but never the stored serial.
 */
package ir.quavedor.smart;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LicenceTest extends AppTest {
    @Test
    public void refusesWithoutAMatchingActivation() {
        Context context = RuntimeEnvironment.getApplication();
        // Nothing has been written yet in this fresh application, so there is no activation to
        // accept.
        assertFalse(ActiveUtils.check(context));
        ActiveUtils.write("11345678901", "0123456789ABCDEF", context);
        assertFalse("not the app's prefix", ActiveUtils.check(context));
        ActiveUtils.write("29345678901", "0123456789ABCDEF", context);
        assertFalse("not this serial's code", ActiveUtils.check(context));
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "another device");
        assertFalse("stored on another device", ActiveUtils.check(context));
    }

    @Test
    public void aboutShowsTheVersionAndTheDemo() {
        ActiveUtils.write("29345678901", "0123456789ABCDEF", RuntimeEnvironment.getApplication());
        // The start screen is set up first so its licence check has already run, and set
        // QuizInfo.isDemo, before the about screen is built.
        Robolectric.setupActivity(SplashActivity.class);
        String shown = Start.shown(Robolectric.setupActivity(AboutActivity.class));
        assertTrue(shown, shown.contains("درباره نرم افزار\nآزمون هوشمند\nنسخه 9.0\nنسخه آزمایشی\n"));
        // The serial was just written to the stored activation, yet it must not reach the screen
        // text.
        assertFalse(shown.contains("29345678901"));
    }
}
