/*
 * Tests the by-topic quiz path: topics() opens the topics screen from the start screen, choose()
 * ticks topics, sets the level and count and taps start, and the tests check the refusals, the
 * QuizInfo fields set for the pre-quiz screen, and its table.
 */
package ir.quavedor.smart;

import static ir.quavedor.smart.PreQuizActivityTest.rows;
import static ir.quavedor.smart.PreQuizActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class TopicsActivityTest extends AppTest {
    static Activity topics() throws Exception {
        Activity splash = Robolectric.setupActivity(SplashActivity.class);
        splash.findViewById(R.id.topics).performClick();
        Activity topics = next(splash);
        // Runs what the new screen posted to the main looper before the test reads its views.
        idle();
        return topics;
    }

    /** Checks the topics at the given places, picks the level and the count, and taps the start button. */
    static void choose(Activity t, int level, String count, int... topics) {
        ViewGroup list = t.findViewById(R.id.topicList);
        // Topics are picked by their place among topicList's children, in layout order.
        for (int topic : topics) {
            ((CheckBox) list.getChildAt(topic)).setChecked(true);
        }
        ((Spinner) t.findViewById(R.id.level)).setSelection(level);
        ((EditText) t.findViewById(R.id.count)).setText(count);
        t.findViewById(R.id.start).performClick();
    }

    @Test
    public void refusesWithoutATopicOrACount() throws Exception {
        Activity t = topics();
        // The screen lists the course, its two topics, then the first level entry.
        assertTrue(Start.shown(t).startsWith("ریاضی - پایه دهم\nمعادله\nتابع\nهمه سطوح\n"));
        // Level and count are set but no topic is checked, so start is refused with a toast.
        choose(t, 0, "5");
        assertEquals("حداقل یک مبحث را انتخاب کنید.", ShadowToast.getTextOfLatestToast());
        // A topic is checked this time but the count is empty, so the count field gets an error
        // instead.
        choose(t, 0, "", 0);
        assertNotNull(((EditText) t.findViewById(R.id.count)).getError());
        // Neither refusal started another screen.
        assertNull(shadowOf(t).getNextStartedActivity());
    }

    @Test
    public void allTopicsOfTheCourseMakeOneRow() throws Exception {
        Activity t = topics();
        choose(t, 0, "5", 0, 1);
        // QuizInfo.quiz stays null on this path; the chosen course, topics and level go through
        // QuizInfo instead.
        assertNull(QuizInfo.quiz);
        assertEquals(1L, QuizInfo.course.getId().longValue());
        assertEquals(2, QuizInfo.topics.size());
        assertEquals(0, QuizInfo.level);
        Activity p = next(t);
        assertEquals("آزمون به تفکیک درس و مبحث", text(p, R.id.quizName));
        assertEquals("درس ریاضی - پایه دهم", text(p, R.id.description));
        List<String> rows = rows(p);
        assertEquals(1, rows.size());
        // Choosing every topic of the course gives one row for the course rather than one per
        // topic, and no total row.
        assertTrue(rows.get(0), rows.get(0).startsWith("ریاضی|5|4|"));
    }

    @Test
    public void someTopicsOfALevelMakeARowEachAndTheTotal() throws Exception {
        Activity t = topics();
        // Level 2 with only the second topic: the row shows 2 questions though 5 were asked for,
        // and the total row repeats the 2.
        choose(t, 2, "5", 1);
        assertEquals(2, QuizInfo.level);
        assertEquals(Arrays.asList("تابع|2|-|2دقیقه  و30 ثانیه", "جمع|2|4|2دقیقه  و30 ثانیه"), rows(next(t)));
    }

    @Test
    public void topicsWithoutQuestionsToastAndGoBack() throws Exception {
        Activity t = topics();
        // At level 2 the first topic has no questions, so the pre-quiz screen toasts and sends the
        // user back to the topics screen.
        choose(t, 2, "5", 0);
        Activity p = next(t);
        assertEquals("در مباحث انتخابی سوالی یافت نشد.", ShadowToast.getTextOfLatestToast());
        assertEquals(TopicsActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
    }
}
