/*
 * Drives the pre-quiz screen for each kind of quiz and compares its title, description, source
 * line and summary table with what the loaded question bank gives. preQuiz reaches the screen the
 * way a user does, tapping a quiz and picking dialog items in order, while geo5LastBaseGetsTheRest
 * sets the shared QuizInfo fields directly to control the order the bases go in. Rows are compared
 * as cell texts joined by "|", the last row being the total.
 */
package ir.quavedor.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import ir.quavedor.smart.model.LoheQuestions;
import ir.quavedor.smart.model.QuizSheet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PreQuizActivityTest extends AppTest {
    /** The table's rows, their cells joined by "|". */
    static List<String> rows(Activity preQuiz) {
        // Reads the table the pre-quiz screen fills, R.id.resQuiz, so callers need only the
        // activity.
        return rows((TableLayout) preQuiz.findViewById(R.id.resQuiz));
    }

    static List<String> rows(TableLayout table) {
        List<String> rows = new ArrayList<>();
        for (int r = 0; r < table.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) table.getChildAt(r);
            StringBuilder cells = new StringBuilder();
            for (int c = 0; c < row.getChildCount(); c++) {
                // Each cell must be a TextView; the separator goes before every cell but the
                // first, so cells "a" and "b" give "a|b".
                cells.append(c > 0 ? "|" : "").append(((TextView) row.getChildAt(c)).getText());
            }
            rows.add(cells.toString());
        }
        return rows;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The pre-quiz screen of the quiz at the given place, with the given items picked in the dialogs. */
    static Activity preQuiz(int quiz, int... items) throws Exception {
        Activity splash = chooseQuiz(quiz);
        for (int item : items) {
            // Each item is picked in the newest dialog at that moment, so a second item answers
            // whatever dialog the first pick opened.
            pick(item);
        }
        // The start screen, not a dialog, started the pre-quiz screen, so its intent is the one
        // followed.
        return next(splash);
    }

    @Test
    public void geo1WholeQuiz() throws Exception {
        Activity p = preQuiz(0, 0);
        assertEquals("آزمون سراسری ۱۴۰۰", text(p, R.id.quizName));
        assertEquals("جامع", text(p, R.id.description));
        assertEquals("منابع آزمون: کتاب درسی", text(p, R.id.src));
        // The total row adds up the lesson rows: 2 + 1 = 3 questions and 3 + 2 = 5 minutes, with
        // "-" in its third cell.
        assertEquals(Arrays.asList("ریاضی|2|4|3دقیقه ", "فیزیک|1|3|2دقیقه ", "جمع|3|-|5دقیقه "), rows(p));
    }

    @Test
    public void oneLesson() throws Exception {
        // Item 2 of the first dialog picks a single lesson, so only its row is shown and no total
        // row follows.
        Activity p = preQuiz(0, 2);
        assertEquals("درس فیزیک", text(p, R.id.description));
        // Unlike the whole quiz in geo1WholeQuiz, this choice leaves the source line empty.
        assertEquals("", text(p, R.id.src));
        assertEquals(Arrays.asList("فیزیک|1|3|2دقیقه "), rows(p));
    }

    @Test
    public void geo2NamesTheProvinceAndTheOthersOfItsQuestion() throws Exception {
        // Quiz 1 opens two dialogs in turn, and item 0 is taken in each.
        Activity p = preQuiz(1, 0, 0);
        assertEquals("استان تهران و اصفهان - جامع", text(p, R.id.description));
        assertEquals("", text(p, R.id.src));
        assertEquals(Arrays.asList("ریاضی|2|4|4دقیقه ", "جمع|2|-|4دقیقه "), rows(p));
    }

    @Test
    public void geo4ReadsThePeriod() throws Exception {
        Activity p = preQuiz(2, 0, 0);
        assertEquals("جامع - خرداد", text(p, R.id.description));
        assertEquals(Arrays.asList("ریاضی و فیزیک|2|2|3دقیقه ", "جمع|2|-|3دقیقه "), rows(p));
    }

    @Test
    public void geo5MixesTheChosenBasesInLessonOrder() throws Exception {
        Activity splash = chooseQuiz(3);
        // Items 0 and 1 are both checked before the positive button closes the dialog, so two
        // bases are chosen.
        pick(0);
        pick(1);
        press(DialogInterface.BUTTON_POSITIVE);
        // The chosen bases reach the next screen through the static QuizInfo.baseMap, each given
        // 50.
        assertEquals("{1=50, 2=50}", QuizInfo.baseMap.toString());
        Activity p = next(splash);
        // Physics comes first with 2 questions and math second with 3, totalling 5; only the time
        // cells go unchecked.
        List<String> rows = rows(p);
        // the questions, hence the times, are picked at random
        assertTrue(rows.toString(), rows.get(0).startsWith("فیزیک|2|3|") && rows.get(1).startsWith("ریاضی|3|4|")
                && rows.get(2).startsWith("جمع|5|-|"));
    }

    @Test
    public void geo5LastBaseGetsTheRest() {
        App app = (App) RuntimeEnvironment.getApplication();
        // Loads quiz 4 straight from the DAO instead of through the dialogs, so the test decides
        // the order the bases enter the map.
        QuizInfo.quiz = app.getDaoSession().getLoheQuizDao().load(4L);
        QuizInfo.lession = -1;
        // The map is static, so it is emptied before the test's own entries go in.
        QuizInfo.baseMap.clear();
        QuizInfo.baseMap.put(2, 50);
        QuizInfo.baseMap.put(1, 50);
        Robolectric.setupActivity(PreQuizActivity.class);
        // Index 1 is the math sheet, as the mixed quiz lists physics first.
        QuizSheet math = QuizInfo.sheets.get(1);
        int fromBase2 = 0;
        for (LoheQuestions q : math.getQuestion()) {
            // Counts the math questions whose base id is 2.
            fromBase2 += q.getLoheBaseOfStudyId() == 2 ? 1 : 0;
        }
        // of 4: base 2 has 2 to give but only 1 question, base 1 comes last and fills the other 3
        assertEquals(4, math.getSize().intValue());
        assertEquals(1, fromBase2);
    }

    @Test
    public void startToastsWithoutQuestionsElseAsksForTheTimeLimit() throws Exception {
        // Quiz 2 with items 0 and 2 yields no questions, so the only row is a total of 0.
        Activity p = preQuiz(2, 0, 2);
        assertEquals(Arrays.asList("جمع|0|-|3دقیقه "), rows(p));
        // With nothing to ask, the start button shows a toast rather than the time-limit question.
        p.findViewById(R.id.floatingActionButton).performClick();
        assertEquals("در بخش انتخابی سوالی وجود ندارد.", ShadowToast.getTextOfLatestToast());

        p = preQuiz(0, 0);
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE};
        // Each pass taps start again and answers the new dialog; getNextStartedActivity removes
        // the intent it returns, so the second pass sees only its own start of QuizActivity.
        for (int button : buttons) {
            p.findViewById(R.id.floatingActionButton).performClick();
            press(button);
            // The positive button turns the time limit on and the negative one leaves it off, and
            // either way the quiz screen is started.
            assertEquals(button == DialogInterface.BUTTON_POSITIVE, QuizInfo.limit);
            assertEquals(QuizActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
