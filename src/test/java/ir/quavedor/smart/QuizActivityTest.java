/*
 * Runs the whole geo 1 quiz screen: quiz() walks from the start screen through the pre-quiz screen
 * and the time-limit question, then the tests answer options, finish and read the per-lesson
 * result tables, or let the countdown run out. Questions and tables are found as direct children
 * of R.id.questions by their type.
 */
package ir.quavedor.smart;

import static ir.quavedor.smart.PreQuizActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class QuizActivityTest extends AppTest {
    /** The whole geo 1 quiz, started with the given button of the time-limit question. */
    static Activity quiz(int button) throws Exception {
        Activity preQuiz = PreQuizActivityTest.preQuiz(0, 0);
        preQuiz.findViewById(R.id.floatingActionButton).performClick();
        // The negative button starts without a countdown and the positive with one, which
        // theCountdownEndsTheQuiz relies on.
        press(button);
        return next(preQuiz);
    }

    static <T> List<T> children(Activity quiz, Class<T> type) {
        List<T> found = new ArrayList<>();
        ViewGroup questions = quiz.findViewById(R.id.questions);
        for (int i = 0; i < questions.getChildCount(); i++) {
            // Only direct children are checked, so a view nested inside another child is not
            // found.
            if (type.isInstance(questions.getChildAt(i))) {
                found.add(type.cast(questions.getChildAt(i)));
            }
        }
        return found;
    }

    @Test
    public void takesTheQuizAndShowsItsResult() throws Exception {
        Activity q = quiz(DialogInterface.BUTTON_NEGATIVE);
        // math: question 2 (right option 1, time-consuming) and question 1 (right option 2); physics: question 4
        List<RadioGroup> options = children(q, RadioGroup.class);
        // One RadioGroup per question: two for math and one for physics.
        assertEquals(3, options.size());
        ((RadioButton) options.get(0).getChildAt(0)).setChecked(true);
        ((CheckBox) options.get(0).getChildAt(4)).setChecked(true);
        ((RadioButton) options.get(1).getChildAt(2)).setChecked(true);
        // Option 1 of the first group answers it right, its fifth child marks it doubtful, and
        // option 3 of the second group answers wrong, while physics stays blank; finish then puts
        // one result table per lesson in the same container.
        q.findViewById(R.id.finish).performClick();

        List<TableLayout> tables = children(q, TableLayout.class);
        // Math has 1 right and 1 wrong of 2, so (1 - 1/3) / 2 is about 0.33, shown as 33%; the
        // doubtful and time-consuming rows count only the right one.
        assertEquals(Arrays.asList("|صحیح|غلط|نزده", "همه|1|1|0", "شک|1|0|0", "زمان بر|1|0|0", "سخت|0|0|0", "درصد|33%||"),
                rows(tables.get(0)));
        assertEquals(Arrays.asList("|صحیح|غلط|نزده", "همه|0|0|1", "شک|0|0|0", "زمان بر|0|0|0", "سخت|0|0|0", "درصد|0%||"),
                rows(tables.get(1)));
        // Back from the result leads to the start screen.
        q.onBackPressed();
        assertEquals(SplashActivity.class.getName(), shadowOf(q).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCountdownEndsTheQuiz() throws Exception {
        Activity q = quiz(DialogInterface.BUTTON_POSITIVE);
        TextView timer = q.findViewById(R.id.timer);
        // The geo 1 quiz allows 5 minutes, 300 seconds, so after 290 the finish button is still
        // shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(290));
        assertEquals(View.VISIBLE, q.findViewById(R.id.finish).getVisibility());
        // Twenty more seconds pass the 300-second mark, after which the timer shows the result
        // title and the finish button is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("نتیجه آزمون", timer.getText().toString());
        assertEquals(View.GONE, q.findViewById(R.id.finish).getVisibility());
    }
}
