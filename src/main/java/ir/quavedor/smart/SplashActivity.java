/*
 * Entry screen with one button per stored quiz, plus buttons for topic mode, activation and about.
 * Picking a quiz walks a chain of dialogs chosen by its geo value. Each dialog stores its answer
 * in QuizInfo before the next one opens, and the last step starts PreQuizActivity. The screen also
 * refreshes QuizInfo.isDemo from the activation check every time it is created.
 */
package ir.quavedor.smart;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import ir.quavedor.smart.model.DaoSession;
import ir.quavedor.smart.model.LoheBaseOfStudy;
import ir.quavedor.smart.model.LoheLessionInQuiz;
import ir.quavedor.smart.model.LoheQuiz;
import ir.quavedor.smart.model.Province;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener {
    DaoSession daoSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forceRTLIfSupported();
        setContentView(R.layout.activity_splash);
        QuizInfo.isDemo = !ActiveUtils.check(this);
        // The shared session from App; the province and base dialogs load from it as well.
        daoSession = ((App) getApplication()).getDaoSession();

        LinearLayout quizzes = (LinearLayout) findViewById(R.id.quizzes);
        // Buttons follow loadAll order, and each closure holds its own quiz.
        for (final LoheQuiz quiz : daoSession.getLoheQuizDao().loadAll()) {
            Button button = new Button(this);
            button.setText(quiz.getName());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(quiz);
                }
            });
            quizzes.addView(button);
        }
        findViewById(R.id.topics).setOnClickListener(this);
        findViewById(R.id.activation).setOnClickListener(this);
        findViewById(R.id.about).setOnClickListener(this);

        ViewGroup vg = (ViewGroup) findViewById(android.R.id.content).getRootView();
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/BKoodak.ttf");
        QuizInfo.setAppFont(vg, tf, true);
    }

    @Override
    public void onClick(View v) {
        // Only the three views registered above use this listener; any id other than topics or
        // activation opens AboutActivity.
        Class<?> screen = v.getId() == R.id.topics ? TopicsActivity.class
                : v.getId() == R.id.activation ? ActivationActivity.class : AboutActivity.class;
        startActivity(new Intent(this, screen));
    }

    /**
     * Sets the chosen quiz, then asks only what its geo reads: the lesson for geo 1, 2 and 4, then the
     * province for geo 2 or the period for geo 4; the bases to mix for geo 5.
     */
    private void choose(final LoheQuiz quiz) {
        QuizInfo.quiz = quiz;
        // Resets the lesson so a pick from an earlier quiz doesn't carry over when the dialog is
        // skipped or the whole quiz is chosen.
        QuizInfo.lession = -1;
        // Geo 5 skips the lesson dialog, so QuizInfo.lession stays -1.
        if (quiz.getGeo() == 5) {
            askBases();
            return;
        }
        final List<LoheLessionInQuiz> lessions = quiz.getLessions();
        // Position 0 is the whole quiz, so lesson i sits at position i + 1.
        String[] names = new String[lessions.size() + 1];
        names[0] = "جامع";
        for (int i = 0; i < lessions.size(); i++) {
            names[i + 1] = lessions.get(i).getName();
        }
        new AlertDialog.Builder(this).setTitle("درس").setItems(names, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Example: position 2 stores the id of lessions.get(1); position 0 stores -1, the
                // whole-quiz marker.
                QuizInfo.lession = which == 0 ? -1 : lessions.get(which - 1).getId().intValue();
                // Geo values other than 2 and 4 start the next screen straight after the lesson.
                if (quiz.getGeo() == 2) {
                    askProvince();
                } else if (quiz.getGeo() == 4) {
                    askPriod();
                } else {
                    startActivity(new Intent(SplashActivity.this, PreQuizActivity.class));
                }
            }
        }).show();
    }

    private void askProvince() {
        // Dialog positions match list positions, so which indexes provinces directly.
        final List<Province> provinces = daoSession.getProvinceDao().loadAll();
        String[] names = new String[provinces.size()];
        for (int i = 0; i < provinces.size(); i++) {
            names[i] = provinces.get(i).getName();
        }
        new AlertDialog.Builder(this).setTitle("استان").setItems(names, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The whole Province entity is kept, not just its id.
                QuizInfo.province = provinces.get(which);
                startActivity(new Intent(SplashActivity.this, PreQuizActivity.class));
            }
        }).show();
    }

    private void askPriod() {
        new AlertDialog.Builder(this).setTitle("نوبت").setItems(QuizInfo.priodName, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Positions 0, 1 and 2 become periods 1, 2 and 3.
                QuizInfo.priod = which + 1;
                startActivity(new Intent(SplashActivity.this, PreQuizActivity.class));
            }
        }).show();
    }

    // the chosen bases share each lesson's questions equally
    private void askBases() {
        final List<LoheBaseOfStudy> bases = daoSession.getLoheBaseOfStudyDao().loadAll();
        // Starts with every box unchecked; the multi-choice listener mirrors each tick into this
        // array, which the confirm button reads.
        final boolean[] checked = new boolean[bases.size()];
        String[] names = new String[bases.size()];
        for (int i = 0; i < bases.size(); i++) {
            names[i] = bases.get(i).getName();
        }
        new AlertDialog.Builder(this).setTitle("پایه ها").setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The share is integer division: three chosen bases get 33 each, totalling
                        // 99, while two get 50 each.
                        int chosen = 0;
                        for (boolean c : checked) {
                            if (c) chosen++;
                        }
                        // Cleared so bases from an earlier choice don't stay in the map; insertion
                        // keeps loadAll order.
                        QuizInfo.baseMap.clear();
                        for (int i = 0; i < bases.size(); i++) {
                            if (checked[i]) {
                                QuizInfo.baseMap.put(bases.get(i).getId().intValue(), 100 / chosen);
                            }
                        }
                        startActivity(new Intent(SplashActivity.this, PreQuizActivity.class));
                    }
                }).show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context for Calligraphy so its font handling applies to this screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported() {
        // Layout direction exists only from API 17; older devices keep the default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }
}
