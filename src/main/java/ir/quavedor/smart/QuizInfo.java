/*
 * Holds the quiz choices as static fields shared between activities. SplashActivity and
 * TopicsActivity write them, and QuizActivity reads the sheets, limit and quiz. Values persist
 * until they are overwritten, so each path resets what it depends on. The class also holds view
 * helpers that every screen uses for table cells and the app font.
 */
package ir.quavedor.smart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import ir.quavedor.smart.model.DaoSession;
import ir.quavedor.smart.model.LoheBaseOfStudy;
import ir.quavedor.smart.model.LoheCourse;
import ir.quavedor.smart.model.LoheQuiz;
import ir.quavedor.smart.model.LoheTopicsInCourse;
import ir.quavedor.smart.model.Province;
import ir.quavedor.smart.model.QuizSheet;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QuizInfo {
    /**
     * Recomputed from ActiveUtils.check each time SplashActivity is created.
     */
    public static boolean isDemo = true;
    /**
     * When true, QuizActivity runs a countdown.
     */
    public static boolean limit;
    public static LoheQuiz quiz;
    // -1 for the whole quiz, else the id of one LoheLessionInQuiz
    public static int lession = -1;
    /**
     * A 1-based index into priodName; askPriod stores the picked position plus one.
     */
    public static int priod = 1;
    public static String[] priodName = {"خرداد", "شهریور", "دی"};
    public static Province province;
    // base of study id -> its share of each lesson's questions in percent
    public static Map<Integer, Integer> baseMap = new LinkedHashMap<>();
    public static LoheCourse course;
    public static List<LoheTopicsInCourse> topics = new ArrayList<>();
    public static LoheBaseOfStudy base;
    // 0 for all levels
    public static int level;
    public static int count;
    /**
     * One sheet per lesson; QuizActivity lists, times and scores them in this order.
     */
    public static List<QuizSheet> sheets = new ArrayList<>();

    /**
     * Sums the sheets' times in seconds, which is the countdown length when no quiz is set. Sheets
     * of 600 and 900 give 1500; no sheets give 0.
     */
    public static int totalTime() {
        int time = 0;
        for (QuizSheet sheet : sheets) {
            time = time + sheet.getTotalTime();
        }
        return time;
    }

    public static int totalSize() {
        int size = 0;
        for (QuizSheet sheet : sheets) {
            size = size + sheet.getSize();
        }
        return size;
    }

    // a table cell: text in the given colour on white, with a small margin so the row's background shows as grid lines
    public static View addText(String text, float weight, int color, Context context) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(ContextCompat.getColor(context, color));
        textView.setBackgroundColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(4, 8, 4, 8);
        TableRow.LayoutParams params = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, weight);
        params.setMargins(1, 1, 1, 1);
        textView.setLayoutParams(params);
        return textView;
    }

    /**
     * TextView also matches its subclasses such as Button, EditText and CheckBox; without
     * recursive, only direct children change.
     */
    public static void setAppFont(ViewGroup viewGroup, Typeface typeface, boolean recursive) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            } else if (recursive && child instanceof ViewGroup) {
                setAppFont((ViewGroup) child, typeface, true);
            }
        }
    }

    // " و name" for each of the given provinces
    public static String getSameProvince(List<Long> ids, DaoSession daoSession) {
        StringBuilder names = new StringBuilder();
        for (Long id : ids) {
            names.append(" و ").append(daoSession.getProvinceDao().load(id).getName());
        }
        return names.toString();
    }
}
