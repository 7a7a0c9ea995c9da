/*
 * Checks QuizSheet's scoring on hand-built questions: q() sets the right option, the answer, the
 * technique and the doubt mark, and the tests read the right, wrong and blank counts, the score
 * percentages, the counts per doubt and technique, and the time text.
 */
package ir.quavedor.smart.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class QuizSheetTest {
    /** A question with its right option and technique, answered and marked doubtful as given. */
    static LoheQuestions q(int right, int answer, int teqnic, boolean shak) {
        // Only the last two arguments vary; every other field is left null or zero, and 60 is the
        // same for all.
        LoheQuestions q = new LoheQuestions(null, null, 0, null, 0, 0, null, null, 0, null, null, null, null, 60, right, teqnic);
        q.setAnsewer(answer);
        q.setShak(shak);
        return q;
    }

    static QuizSheet sheet(LoheQuestions... questions) {
        return new QuizSheet(Arrays.asList(questions), null);
    }

    @Test
    public void rightQuestionsCountsRightWrongAndBlank() {
        // no answer to a question whose right option is 0 counts as right
        QuizSheet s = sheet(q(1, 1, 0, false), q(2, 3, 0, false), q(4, 0, 0, false), q(0, 0, 0, false));
        // q(1,1) right, q(2,3) wrong, q(4,0) blank and q(0,0) right give 2 right, 1 wrong and 1
        // blank.
        assertArrayEquals(new Integer[] {2, 1, 1}, s.rightQuestions());
    }

    @Test
    public void persentQuestionsTakesAThirdOfARightForEachWrong() {
        List<LoheQuestions> questions = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            questions.add(q(1, i < 5 ? 1 : i < 7 ? 2 : 0, 0, false));
        }
        // 5 right, 2 wrong and 3 blank of 10: (5 - 2/3) / 10 is 43.3%, given as 43, and 5 of 10
        // right gives 50.
        assertArrayEquals(new float[] {43, 50}, new QuizSheet(questions, null).persentQuestions(), 0);
        // 1 right and 4 wrong of 5: (1 - 4/3) / 5 is -6.7%, given as -6, so the value is cut
        // toward zero rather than rounded; 1 of 5 right gives 20.
        assertArrayEquals(new float[] {-6, 20}, sheet(q(1, 1, 0, false), q(1, 2, 0, false), q(1, 2, 0, false),
                q(1, 2, 0, false), q(1, 2, 0, false)).persentQuestions(), 0);
        // A sheet without questions scores 0 and 0 rather than failing on the division.
        assertArrayEquals(new float[] {0, 0}, new QuizSheet().persentQuestions(), 0);
    }

    @Test
    public void shakZamanbarAndHardCountOnlyTheirQuestions() {
        QuizSheet s = sheet(q(1, 1, 1, true), q(1, 2, 2, true), q(1, 0, 1, true), q(1, 1, 2, false), q(1, 0, 2, false), q(1, 3, 0, false));
        // Of the three doubtful questions one is right, one wrong and one blank.
        assertArrayEquals(new Integer[] {1, 1, 1}, s.shak());
        // Technique 1 counts as time-consuming: one right and one blank among those, none wrong.
        assertArrayEquals(new Integer[] {1, 0, 1}, s.zamanbar());
        // Technique 2 counts as hard; the last question, technique 0 and not doubtful, falls in
        // none of the three.
        assertArrayEquals(new Integer[] {1, 1, 1}, s.hard());
    }

    @Test
    public void getTimeFormatGivesMinutesAndSeconds() {
        assertEquals("2دقیقه  و5 ثانیه", QuizSheet.getTimeFormat(125));
        assertEquals("45 ثانیه", QuizSheet.getTimeFormat(45));
        // Whole minutes end with a space and no seconds part, and under a minute shows the seconds
        // alone.
        assertEquals("2دقیقه ", QuizSheet.getTimeFormat(120));
    }
}
