/*
 * Sets up a topic quiz: the user picks a course, any of its topics, one level or all levels, and a
 * question count. The topic check boxes are rebuilt whenever the course spinner changes, and each
 * carries its LoheTopicsInCourse as a tag. The start button checks the input, writes the choices
 * into QuizInfo with quiz cleared to mark topic mode, and opens PreQuizActivity.
 */
package ir.quavedor.smart;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import ir.quavedor.smart.model.DaoSession;
import ir.quavedor.smart.model.LoheCourse;
import ir.quavedor.smart.model.LoheLevel;
import ir.quavedor.smart.model.LoheTopicsInCourse;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class TopicsActivity extends AppCompatActivity implements View.OnClickListener {
    Spinner course;
    Spinner level;
    LinearLayout topicList;
    EditText count;
    /**
     * Kept in spinner order, so a spinner position indexes these lists; levels is offset by one
     * because of the all-levels item.
     */
    private List<LoheCourse> courses;
    private List<LoheLevel> levels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forceRTLIfSupported();
        setContentView(R.layout.activity_topics);
        course = (Spinner) findViewById(R.id.course);
        level = (Spinner) findViewById(R.id.level);
        topicList = (LinearLayout) findViewById(R.id.topicList);
        count = (EditText) findViewById(R.id.count);
        findViewById(R.id.start).setOnClickListener(this);

        DaoSession daoSession = ((App) getApplication()).getDaoSession();
        courses = daoSession.getLoheCourseDao().loadAll();
        List<String> courseNames = new ArrayList<>();
        for (LoheCourse c : courses) {
            // LoheCourse has no name column, so its label joins the lesson and base names.
            courseNames.add(c.getLoheLession().getName() + " - " + c.getBase().getName());
        }
        course.setAdapter(adapter(courseNames));
        // A Spinner also reports its first selection once it is laid out, so the topics of the
        // first course appear without a tap.
        course.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // one check box per topic of the chosen course
                topicList.removeAllViews();
                // Old boxes are removed first, so only the current course's topics can be chosen.
                for (LoheTopicsInCourse topic : courses.get(position).getTopics()) {
                    CheckBox box = new CheckBox(TopicsActivity.this);
                    box.setText(topic.getLoheTopics().getName());
                    // The tag lets onClick collect the chosen topics without matching positions
                    // back to the list.
                    box.setTag(topic);
                    topicList.addView(box);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        levels = daoSession.getLoheLevelDao().loadAll();
        List<String> levelNames = new ArrayList<>();
        levelNames.add("همه سطوح");
        for (LoheLevel l : levels) {
            levelNames.add(l.getName());
        }
        level.setAdapter(adapter(levelNames));

        ViewGroup vg = (ViewGroup) findViewById(android.R.id.content).getRootView();
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/BKoodak.ttf");
        QuizInfo.setAppFont(vg, tf, true);
    }

    /**
     * Both the closed spinner and its drop-down use the spinner_item layout.
     */
    private ArrayAdapter<String> adapter(List<String> names) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_item, names);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        return adapter;
    }

    @Override
    public void onClick(View v) {
        List<LoheTopicsInCourse> chosen = new ArrayList<>();
        for (int i = 0; i < topicList.getChildCount(); i++) {
            CheckBox box = (CheckBox) topicList.getChildAt(i);
            if (box.isChecked()) {
                chosen.add((LoheTopicsInCourse) box.getTag());
            }
        }
        // With no topic chosen, a toast is shown and the method stops before QuizInfo changes.
        if (chosen.isEmpty()) {
            Toast.makeText(this, "حداقل یک مبحث را انتخاب کنید.", Toast.LENGTH_LONG).show();
            return;
        }
        // The count field must not be empty, since its text is parsed as an int below.
        if (TextUtils.isEmpty(count.getText())) {
            count.setError("تعداد سوالات را وارد کنید.");
            return;
        }
        // A null quiz marks topic mode, which QuizActivity times with QuizInfo.totalTime.
        QuizInfo.quiz = null;
        QuizInfo.course = courses.get(course.getSelectedItemPosition());
        QuizInfo.topics = chosen;
        QuizInfo.base = QuizInfo.course.getBase();
        // the first item stands for all levels
        QuizInfo.level = level.getSelectedItemPosition() == 0 ? 0 : levels.get(level.getSelectedItemPosition() - 1).getId().intValue();
        QuizInfo.count = Integer.parseInt(count.getText().toString());
        startActivity(new Intent(this, PreQuizActivity.class));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }
}
