/*
 * Shows the questions of every QuizInfo sheet as one form and writes each choice and doubt mark
 * straight onto its LoheQuestions. A countdown runs only when QuizInfo.limit is set. Finishing, by
 * button or by timer, replaces the form with one table per sheet, built from QuizSheet counts that
 * read the answers stored on the questions. The sheets must be filled before this activity starts.
 */
package ir.quavedor.smart;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import ir.quavedor.smart.model.LoheQuestions;
import ir.quavedor.smart.model.QuizSheet;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class QuizActivity extends AppCompatActivity {
    /**
     * Container for the question rows, later reused for the result tables.
     */
    LinearLayout questions;
    TextView timer;
    View finish;
    CountDownTimer countDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forceRTLIfSupported();
        setContentView(R.layout.activity_quiz);
        questions = (LinearLayout) findViewById(R.id.questions);
        timer = (TextView) findViewById(R.id.timer);
        finish = findViewById(R.id.finish);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResult();
            }
        });

        // Numbering runs on across sheets, so the second sheet continues where the first stopped.
        int number = 1;
        for (QuizSheet sheet : QuizInfo.sheets) {
            addTitle(sheet.getLessionInQuiz().getName());
            for (final LoheQuestions q : sheet.getQuestion()) {
                // the session keeps loaded questions, so a new quiz starts from no answer and no doubt
                q.setAnsewer(0);
                q.setShak(false);
                addTitle(number++ + ". " + q.getText());
                RadioGroup options = new RadioGroup(this);
                options.setOrientation(LinearLayout.HORIZONTAL);
                // Each option's id is its number 1 to 4, so the checked id passed to the listener
                // is the chosen option itself; 0 remains for no answer.
                for (int i = 1; i <= 4; i++) {
                    RadioButton option = new RadioButton(this);
                    option.setId(i);
                    option.setText(String.valueOf(i));
                    options.addView(option);
                }
                options.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        q.setAnsewer(checkedId);
                    }
                });
                CheckBox doubt = new CheckBox(this);
                doubt.setText("شک دارم");
                doubt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        q.setShak(isChecked);
                    }
                });
                // The check box sits in the same row. RadioGroup only ties its RadioButton
                // children together, so ticking doubt doesn't clear the chosen option.
                options.addView(doubt);
                questions.addView(options);
            }
        }

        // Without limit no countdown is created and countDown stays null, which both cancel calls
        // check for.
        if (QuizInfo.limit) {
            // topic mode has no quiz: its time is the sum of its questions' times
            int time = QuizInfo.quiz != null ? QuizInfo.quiz.getAllTime() : QuizInfo.totalTime();
            // Converts seconds to milliseconds in long arithmetic: an allTime of 1800 gives
            // 1,800,000 ms, and each tick shows the remaining whole seconds.
            countDown = new CountDownTimer(time * 1000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    timer.setText(QuizSheet.getTimeFormat((int) (millisUntilFinished / 1000)));
                }

                @Override
                public void onFinish() {
                    showResult();
                }
            }.start();
        }
        setFont();
    }

    private void addTitle(String text) {
        TextView title = new TextView(this);
        title.setText(text);
        questions.addView(title);
    }

    // per sheet: right, wrong and blank over all, doubtful, time-consuming and hard questions, then the percent
    private void showResult() {
        // Stops the countdown so it can't call showResult a second time or overwrite the heading
        // after the button was used.
        if (countDown != null) {
            countDown.cancel();
        }
        finish.setVisibility(View.GONE);
        timer.setText("نتیجه آزمون");
        // Only the views are removed; the answers stay on the questions that the QuizSheet counts
        // read.
        questions.removeAllViews();
        String[] titles = {"همه", "شک", "زمان بر", "سخت"};
        for (QuizSheet sheet : QuizInfo.sheets) {
            addTitle(sheet.getLessionInQuiz().getName());
            TableLayout table = new TableLayout(this);
            addRow(table, "", "صحیح", "غلط", "نزده");
            // Each row of counts is read as [right, wrong, blank] to match the header columns.
            Integer[][] counts = {sheet.rightQuestions(), sheet.shak(), sheet.zamanbar(), sheet.hard()};
            for (int i = 0; i < counts.length; i++) {
                addRow(table, titles[i], String.valueOf(counts[i][0]), String.valueOf(counts[i][1]), String.valueOf(counts[i][2]));
            }
            // Only the first value of persentQuestions is shown, rounded to a whole percent.
            addRow(table, "درصد", Math.round(sheet.persentQuestions()[0]) + "%", "", "");
            questions.addView(table);
        }
        // The new title and table views were created after the first setFont call, so they need
        // the font applied again.
        setFont();
    }

    private void addRow(TableLayout table, String... cells) {
        TableRow row = new TableRow(this);
        for (String cell : cells) {
            row.addView(QuizInfo.addText(cell, 0.25f, R.color.black, this));
        }
        row.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        table.addView(row);
    }

    private void setFont() {
        ViewGroup vg = (ViewGroup) findViewById(android.R.id.content).getRootView();
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/BKoodak.ttf");
        QuizInfo.setAppFont(vg, tf, true);
    }

    @Override
    protected void onDestroy() {
        if (countDown != null) {
            countDown.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back always opens a fresh SplashActivity and closes the quiz, dropping the form on
        // screen.
        startActivity(new Intent(this, SplashActivity.class));
        finish();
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
