/*
 * Checks the start screen: its four quiz buttons and their titles, the licence check it runs when
 * created, and which screen each of its other three buttons opens.
 */
package ir.quavedor.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends AppTest {
    @Test
    public void listsTheQuizzesRunsTheLicenceCheckAndLeadsToEachScreen() {
        // Cleared first so that finding it true proves the start screen's own check set it.
        QuizInfo.isDemo = false;
        Activity splash = Robolectric.setupActivity(SplashActivity.class);
        assertTrue(QuizInfo.isDemo);
        assertEquals(4, ((ViewGroup) splash.findViewById(R.id.quizzes)).getChildCount());
        assertTrue(Start.shown(splash).startsWith("آزمون سراسری ۱۴۰۰\nآزمون استانی ۱۴۰۱\nامتحان نهایی ۱۴۰۲\nآزمون ترکیبی\n"));

        int[] buttons = {R.id.topics, R.id.activation, R.id.about};
        Class<?>[] screens = {TopicsActivity.class, ActivationActivity.class, AboutActivity.class};
        // getNextStartedActivity takes each click's intent off the queue, so every pass sees only
        // its own.
        for (int i = 0; i < buttons.length; i++) {
            splash.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
