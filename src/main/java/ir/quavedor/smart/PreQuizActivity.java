/*
 * Prepares a quiz before it starts. It builds the shared QuizInfo.sheets list from greenDAO
 * queries, shows a heading and a summary table, and on the floating button starts QuizActivity
 * with or without a time limit. All inputs arrive through static QuizInfo fields: quiz, lession,
 * priod, province, course, topics, level, count and baseMap. When QuizInfo.quiz is set, sheets
 * come from the quiz's lessons; otherwise one sheet is drawn at random from the selected course
 * topics. createList runs from onCreate on the main thread, so each runOnUiThread block in it runs
 * at once, in written order, and the header block runs before the sheets are filled.
 */
package ir.quavedor.smart;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import ir.quavedor.smart.model.DaoSession;
import ir.quavedor.smart.model.LoheLessionInQuiz;
import ir.quavedor.smart.model.LoheQuestions;
import ir.quavedor.smart.model.LoheTopicsInCourse;
import ir.quavedor.smart.model.QuizSheet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.WhereCondition;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Handles its own floating-button clicks through View.OnClickListener.
 */
public class PreQuizActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Taken from App in onCreate; every query in this class goes through it.
     */
    DaoSession daoSession;
    TextView nameQuiz, descr, src, descr2;
    LinearLayout content;
    TableLayout tabel;
    /**
     * Reused for each query built in createList, so it holds only the most recently built one.
     */
    Query<LoheQuestions> query;
    FloatingActionButton fab;
    /**
     * Shown while createList builds the screen and hidden by the last block of createList.
     */
    TextView loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Flips the window's decor view to right-to-left before the layout is inflated.
        forceRTLIfSupported();
        setContentView(R.layout.activity_pre_quiz);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        daoSession = ((App) getApplication()).getDaoSession();


        nameQuiz = (TextView) findViewById(R.id.quizName);
        descr = (TextView) findViewById(R.id.description);
        src = (TextView) findViewById(R.id.src);
        descr2 = (TextView) findViewById(R.id.descr);

        content = (LinearLayout) findViewById(R.id.content);
        loading = (TextView) findViewById(R.id.loading);
        loading.setVisibility(View.VISIBLE);
        tabel = (TableLayout) findViewById(R.id.resQuiz);
        fab = (FloatingActionButton) findViewById(R.id.floatingActionButton);
        fab.setOnClickListener(this);
        // Runs synchronously, so the loading text, table and content are all settled before
        // onCreate returns.
        createList();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


    }


    /**
     * Rebuilds QuizInfo.sheets and the summary table. The quiz path picks questions per lesson by
     * quiz filters, or by base shares for geo value 5. The topic path draws one random sheet from
     * the chosen topics.
     */
    private void createList() {
        // QuizInfo.sheets is static, so clearing it first keeps sheets from an earlier visit out
        // of this screen's table and totals.
        QuizInfo.sheets.clear();
        if (QuizInfo.quiz != null) {
            // Fills the heading and description from the quiz. It runs before any sheet is added,
            // so it cannot use sheet sizes.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    nameQuiz.setText(QuizInfo.quiz.getName());
                    // For geo value 1, the description is either a fixed label when
                    // QuizInfo.lession is -1 or a prefix plus the lesson's name, loaded by that
                    // id.
                    if (QuizInfo.quiz.getGeo() == 1) {
                        String lession = QuizInfo.lession == -1 ? "جامع" : "درس " + daoSession.getLoheLessionInQuizDao().loadDeep(Long.valueOf(QuizInfo.lession)).getName();
                        descr.setText(lession);
                    } else if (QuizInfo.quiz.getGeo() == 4) {

                        // Raising priod to at least 1 keeps priodName[priod - 1] in range, for
                        // example 0 becomes 1 and picks priodName[0]. The raised value is also the
                        // one createQueryByQuiz filters on later.
                        if (QuizInfo.priod < 1) {
                            QuizInfo.priod = 1;
                        }
                        String lession = QuizInfo.lession == -1 ? "جامع" : "درس " + daoSession.getLoheLessionInQuizDao().loadDeep(Long.valueOf(QuizInfo.lession)).getName();
                        lession = lession + " - " + QuizInfo.priodName[QuizInfo.priod - 1];
                        descr.setText(lession);
                    } else if (QuizInfo.quiz.getGeo() == 2) {
                        // For geo value 2, one question matching the first lesson's filter is
                        // fetched to read its province list. If no question matches, the
                        // description is left as it was.
                        if (QuizInfo.quiz.getLessions() != null && !QuizInfo.quiz.getLessions().isEmpty()) {
                            LoheLessionInQuiz lessionInQuiz = QuizInfo.quiz.getLessions().get(0);
                            // offset 0 and limit 1 let unique() see at most one row, the lowest
                            // myorder one.
                            query = daoSession.getLoheQuestionsDao().queryBuilder().where(new WhereCondition.StringCondition(
                                    createQueryByQuiz(lessionInQuiz.getSublession()))
                            )
                                    .offset(0)
                                    .limit(1)
                                    .build();

                            LoheQuestions q = query.unique();
                            if (q != null) {
                                // The text from getSameProvince is appended directly after the
                                // current province's name, before the lesson label.
                                String province = QuizInfo.getSameProvince(q.getProvinceList(QuizInfo.province.getId()), daoSession);
                                String lession = QuizInfo.lession == -1 ? "جامع" : "درس " + daoSession.getLoheLessionInQuizDao().loadDeep(Long.valueOf(QuizInfo.lession)).getName();
                                String pro = "استان " + QuizInfo.province.getName();
                                pro = pro + province;
                                pro = pro + " - " + lession;
                                descr.setText(pro);


                            }

                        }
                    }
                    // Source and extra description appear only for the whole quiz. Null, empty and
                    // the literal text "null" are all skipped.
                    if (QuizInfo.lession == -1) {
                        if (QuizInfo.quiz.getSrc() != null && !QuizInfo.quiz.getSrc().isEmpty() && !QuizInfo.quiz.getSrc().equals("null"))
                            src.setText("منابع آزمون: " + QuizInfo.quiz.getSrc());
                        if (QuizInfo.quiz.getDescr() != null && !QuizInfo.quiz.getDescr().isEmpty() && !QuizInfo.quiz.getDescr().equals("null"))
                            descr2.setText(QuizInfo.quiz.getDescr());

                    }

                }

            });
            // Every geo value except 5 selects questions with createQueryByQuiz. Value 5 draws
            // random questions per study base through createQueryByCustom.
            if (QuizInfo.quiz.getGeo() != 5) {

                // With lession -1, each quiz lesson that has matching questions gets one sheet,
                // capped at the lesson's question count. Lessons with none add no sheet.
                if (QuizInfo.lession == -1) {
                    for (LoheLessionInQuiz lessionInQuiz : QuizInfo.quiz.getLessions()) {
                        query = daoSession.getLoheQuestionsDao().queryBuilder().where(new WhereCondition.StringCondition(
                                createQueryByQuiz(lessionInQuiz.getSublession())
                        ))
                                .build();
                        if (!query.list().isEmpty()) {
                            if (lessionInQuiz.getNumbersQuestions() < query.list().size()) {
                                // The query ends in ORDER BY myorder, so the cap keeps the
                                // lowest-ordered questions. For example, 25 found with a count of
                                // 10 keeps the first 10.
                                QuizInfo.sheets.add(new QuizSheet(query.list().subList(0, lessionInQuiz.getNumbersQuestions()), lessionInQuiz));
                            } else {
                                QuizInfo.sheets.add(new QuizSheet(query.list(), lessionInQuiz));
                            }
                        }
                    }
                } else {
                    // A single lesson, matched by id through getLession. Unlike the loop above,
                    // its sheet is added even when the query returns nothing.
                    LoheLessionInQuiz lession = getLession();
                    query = daoSession.getLoheQuestionsDao().queryBuilder().where(new WhereCondition.StringCondition(
                            createQueryByQuiz(lession.getSublession())
                    ))
                            .build();


                    if (lession.getNumbersQuestions() < query.list().size()) {
                        QuizInfo.sheets.add(new QuizSheet(query.list().subList(0, lession.getNumbersQuestions()), lession));
                    } else {
                        QuizInfo.sheets.add(new QuizSheet(query.list(), lession));
                    }
                }
            } else {
                List<LoheLessionInQuiz> lessions = QuizInfo.quiz.getLessions();
                // Sorts the list returned by getLessions() by each lesson's myorder, so sheets and
                // table rows follow that order. Lessons with the same myorder keep their order.
                Collections.sort(lessions, new Comparator<LoheLessionInQuiz>() {
                    @Override
                    public int compare(LoheLessionInQuiz o1, LoheLessionInQuiz o2) {
                        return Integer.compare(o1.getLoheLession().getMyorder(), o2.getLoheLession().getMyorder());
                    }


                });
                // Lessons whose random draw comes back empty are left out of the sheets and the
                // table.
                for (LoheLessionInQuiz lession : lessions) {

                    List<LoheQuestions> questionses = createQueryByCustom(lession);
                    if (!questionses.isEmpty()) {
                        QuizInfo.sheets.add(new QuizSheet(questionses, lession));
                    }


                }
            }
            // Draws the table after all sheets exist, so the sizes and totals reflect what was
            // actually selected.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // For geo value 5, the stored quiz time and question count are overwritten
                    // with QuizInfo's totals. The summary row and later screens then see the drawn
                    // values.
                    if (QuizInfo.quiz.getGeo() == 5) {
                        QuizInfo.quiz.setAllTime(QuizInfo.totalTime());
                        QuizInfo.quiz.setNumbersQuestions(QuizInfo.totalSize());
                    }
                    // One row per sheet: lesson name, question count, zarib and time. The column
                    // weights 0.4, 0.2, 0.2 and 0.2 add up to 1.
                    for (QuizSheet sheet : QuizInfo.sheets) {
                        TableRow row = new TableRow(getApplicationContext());
                        row.addView(QuizInfo.addText(sheet.getLessionInQuiz().getName(), 0.4f, R.color.black, PreQuizActivity.this));
                        row.addView(QuizInfo.addText(String.valueOf(sheet.getQuestion().size()), 0.2f, R.color.black, PreQuizActivity.this));
                        row.addView(QuizInfo.addText(String.valueOf(sheet.getLessionInQuiz().getZarib()), 0.2f, R.color.black, PreQuizActivity.this));
                        // Geo value 5 shows the sheet's own total time; other quizzes show the
                        // lesson's configured getTimeQuestions.
                        if (QuizInfo.quiz.getGeo() == 5) {
                            row.addView(QuizInfo.addText(QuizSheet.getTimeFormat(sheet.getTotalTime()), 0.2f, R.color.black, PreQuizActivity.this));
                        } else
                            row.addView(QuizInfo.addText(QuizSheet.getTimeFormat(sheet.getLessionInQuiz().getTimeQuestions()), 0.2f, R.color.black, PreQuizActivity.this));
                        row.setGravity(Gravity.CENTER);
                        row.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                        row.setLayoutParams(new TableLayout.LayoutParams(
                                TableRow.LayoutParams.FILL_PARENT,
                                TableRow.LayoutParams.FILL_PARENT));
                        tabel.addView(row);
                    }
                    // The summary row appears only for the whole quiz. It has no zarib, and its
                    // time comes from getAllTime, which geo value 5 has just set.
                    if (QuizInfo.lession == -1) {
                        TableRow row = new TableRow(getApplicationContext());
                        row.addView(QuizInfo.addText("جمع", 0.4f, R.color.black, PreQuizActivity.this));
                        row.addView(QuizInfo.addText(String.valueOf(QuizInfo.totalSize()), 0.2f, R.color.black, PreQuizActivity.this));
                        row.addView(QuizInfo.addText("-", 0.2f, R.color.black, PreQuizActivity.this));
                        row.addView(QuizInfo.addText(QuizSheet.getTimeFormat(QuizInfo.quiz.getAllTime()), 0.2f, R.color.black, PreQuizActivity.this));
                        row.setGravity(Gravity.CENTER);
                        row.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                        row.setLayoutParams(new TableLayout.LayoutParams(
                                TableRow.LayoutParams.FILL_PARENT,
                                TableRow.LayoutParams.FILL_PARENT));
                        tabel.addView(row);
                    }
                }
            });


        } else {

            // Topic path, used when no quiz is set. Questions come from createQueryTopics, already
            // in random order.
            query = daoSession.getLoheQuestionsDao().queryBuilder().where(new WhereCondition.StringCondition(
                    createQueryTopics()
            ))
                    .build();


            // A lesson entry built in memory from the course's lesson, not loaded from the
            // database. Its question count is QuizInfo.count, and it becomes the only sheet.
            final LoheLessionInQuiz myTopic = new LoheLessionInQuiz();
            myTopic.setLoheLession(QuizInfo.course.getLoheLession());
            myTopic.setName(QuizInfo.course.getLoheLession().getName());
            myTopic.setNumbersQuestions(QuizInfo.count);

            List<LoheQuestions> questions = query.list();
            // Shuffled once more in Java before the cap, so the kept questions are a random
            // subset.
            Collections.shuffle(questions);
            // With no question found, this screen goes back to TopicsActivity and builds nothing.
            if (questions.size() == 0) {
                Toast.makeText(this, "در مباحث انتخابی سوالی یافت نشد.", Toast.LENGTH_LONG).show();
                startActivity(new Intent(this, TopicsActivity.class));
                finish();
                return;
            }
            // For example, with count 20, 35 found keeps 20 and 12 found keeps all 12.
            if (questions.size() > QuizInfo.count) {
                QuizInfo.sheets.add(new QuizSheet(questions.subList(0, QuizInfo.count), myTopic));
            } else QuizInfo.sheets.add(new QuizSheet(questions, myTopic));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    nameQuiz.setText("آزمون به تفکیک درس و مبحث");
                    descr.setText("درس " + QuizInfo.course.getLoheLession().getName() + " - " + QuizInfo.base.getName());
                    // When every course topic is selected, one row stands for the whole course.
                    // Otherwise there is one row per selected topic, followed by a total row.
                    if (QuizInfo.topics.size() == QuizInfo.course.getTopics().size()) {
                        TableRow row = new TableRow(getApplicationContext());
                        row.addView(QuizInfo.addText(
                                myTopic.getName(), 0.4f, R.color.black, PreQuizActivity.this));
                        row.addView(QuizInfo.addText(String.valueOf(QuizInfo.totalSize()), 0.2f, R.color.black, PreQuizActivity.this));
                        row.addView(QuizInfo.addText(String.valueOf(myTopic.getLoheLession().getZarib()), 0.2f, R.color.black, PreQuizActivity.this));
                        row.addView(QuizInfo.addText(QuizSheet.getTimeFormat(QuizInfo.totalTime()), 0.2f, R.color.black, PreQuizActivity.this));
                        row.setGravity(Gravity.CENTER);
                        row.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                        row.setLayoutParams(new TableLayout.LayoutParams(
                                TableRow.LayoutParams.FILL_PARENT,
                                TableRow.LayoutParams.FILL_PARENT));
                        tabel.addView(row);

                    } else {
                        // one row per selected topic that has questions in the sheets
                        for (LoheTopicsInCourse topicsInCourse : QuizInfo.topics) {
                            // Counts drawn questions belonging to this topic and sums their times.
                            // For example, two questions of 30 and 45 give size 2 and time 75.
                            // Objects.equals compares the boxed ids by value.
                            int size = 0, time = 0;
                            for (QuizSheet sheet : QuizInfo.sheets) {
                                for (LoheQuestions q : sheet.getQuestion()) {
                                    if (Objects.equals(q.getLoheTopicsInCourseId(), topicsInCourse.getId())) {
                                        size++;
                                        time = time + q.getTimeOfQuestion();
                                    }
                                }
                            }
                            // Selected topics with no drawn question get no row.
                            if (size > 0) {
                                TableRow row = new TableRow(getApplicationContext());
                                row.addView(QuizInfo.addText(
                                        topicsInCourse.getLoheTopics().getName(), 0.4f, R.color.black, PreQuizActivity.this));
                                row.addView(QuizInfo.addText(String.valueOf(size), 0.2f, R.color.black, PreQuizActivity.this));
                                row.addView(QuizInfo.addText("-", 0.2f, R.color.black, PreQuizActivity.this));
                                row.addView(QuizInfo.addText(QuizSheet.getTimeFormat(time), 0.2f, R.color.black, PreQuizActivity.this));
                                row.setGravity(Gravity.CENTER);
                                row.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                                row.setLayoutParams(new TableLayout.LayoutParams(
                                        TableRow.LayoutParams.FILL_PARENT,
                                        TableRow.LayoutParams.FILL_PARENT));
                                tabel.addView(row);
                            }
                        }
                        // Total row across all topics. Its zarib comes from the course's lesson,
                        // because there is only one sheet.
                        TableRow row = new TableRow(getApplicationContext());
                        row.addView(QuizInfo.addText(
                                "جمع", 0.4f, R.color.black, PreQuizActivity.this));
                        row.addView(QuizInfo.addText(String.valueOf(QuizInfo.totalSize()), 0.2f, R.color.black, PreQuizActivity.this));
                        row.addView(QuizInfo.addText(String.valueOf(myTopic.getLoheLession().getZarib()), 0.2f, R.color.black, PreQuizActivity.this));
                        row.addView(QuizInfo.addText(QuizSheet.getTimeFormat(QuizInfo.totalTime()), 0.2f, R.color.black, PreQuizActivity.this));
                        row.setGravity(Gravity.CENTER);
                        row.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                        row.setLayoutParams(new TableLayout.LayoutParams(
                                TableRow.LayoutParams.FILL_PARENT,
                                TableRow.LayoutParams.FILL_PARENT));
                        tabel.addView(row);
                    }
                }

            });

        }
        // Reveals the screen after either path has filled it. It also applies the BKoodak asset
        // font to every view under the root.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fab.setVisibility(View.VISIBLE);
                content.setVisibility(View.VISIBLE);
                loading.setVisibility(View.INVISIBLE);

                ViewGroup vg = (ViewGroup) findViewById(android.R.id.content).getRootView();
                Typeface customFontBold = Typeface.createFromAsset(getAssets(), "fonts/BKoodak.ttf");
                QuizInfo.setAppFont(vg, customFontBold, true);

            }
        });
    }


    /**
     * Sums the sizes of all sheets. With zero questions it only shows a toast. Otherwise a dialog
     * records the time-limit choice in QuizInfo.limit and starts QuizActivity with CLEAR_TOP and
     * CLEAR_TASK.
     */
    @Override
    public void onClick(View v) {

        int qSize = 0;
        for (QuizSheet sheet : QuizInfo.sheets) {
            qSize = qSize + sheet.getSize();
        }
        if (qSize <= 0) {
            Toast.makeText(getApplicationContext(), "در بخش انتخابی سوالی وجود ندارد.", Toast.LENGTH_LONG).show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(R.layout.dialog)
                    .setPositiveButton("با محدودیت زمانی", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The choice is stored before the intent is sent, so QuizActivity can
                            // read it when it starts.
                            QuizInfo.limit = true;
                            Intent myIntent = new Intent(PreQuizActivity.this, QuizActivity.class);
                            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(myIntent);

                        }
                    })
                    .setNegativeButton("بدون محدودیت زمانی", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            QuizInfo.limit = false;
                            Intent myIntent = new Intent(PreQuizActivity.this, QuizActivity.class);
                            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(myIntent);

                        }
                    });

            builder.create().show();
        }
    }

    /**
     * Wraps the base context with Calligraphy so that views inflated by this activity go through
     * its font handling.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Linear search over the quiz lessons for the one whose id equals QuizInfo.lession. It returns
     * null when none matches.
     */
    public LoheLessionInQuiz getLession() {
        for (LoheLessionInQuiz lession : QuizInfo.quiz.getLessions()) {
            if (lession.getId() == QuizInfo.lession) {
                return lession;
            }
        }
        return null;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Builds the raw WHERE text for a StringCondition. It filters on the quiz's year, question
     * kind and tip equal to geo, adds priod for geo value 4 and the province match for geo value
     * 2, then limits to the given lessons. For example, "3,7" gives lohe_lession IN (3,7), "5"
     * gives lohe_lession =5, and null or empty adds no lesson filter.
     */
    private String createQueryByQuiz(String sublessions) {
        StringBuilder builder = new StringBuilder();
        builder.append("date_of_question =" + QuizInfo.quiz.getBeginYears() + " ");
        builder.append(" and lohe_kind_of_question =" + QuizInfo.quiz.getLoheKindOfQuestionId() + " ");
        builder.append(" and tip =" + QuizInfo.quiz.getGeo() + " ");
        if (QuizInfo.quiz.getGeo() == 4) {
            builder.append(" and priod =" + QuizInfo.priod + " ");
        } else if (QuizInfo.quiz.getGeo() == 2) {
            // province column holds a serialized array; match the province id at any of its first positions
            builder.append(" and ( province LIKE '%{i:0;i:%;i:1;i:" + QuizInfo.province.getId() + ";%' or province LIKE '%{i:0;i:%;i:1;i:%;i:2;i:" + QuizInfo.province.getId() + ";%' or province LIKE '%{i:0;i:%;i:1;i:%;i:2;i:%;i:3;i:" + QuizInfo.province.getId() + ";%' or province LIKE '%{i:0;i:%;i:1;i:%;i:2;i:%;i:3;i:%;i:4;i:" + QuizInfo.province.getId() + ";%' or province LIKE '%{i:0;i:%;i:1;i:%;i:2;i:%;i:3;i:%;i:4;i:%;i:5;i:" + QuizInfo.province.getId() + ";%' or province LIKE '%{i:0;i:" + QuizInfo.province.getId() + ";%')");
        }
        if (sublessions != null && !sublessions.isEmpty()) {
            if (sublessions.contains(",")) {
                builder.append(" and lohe_lession IN (" + sublessions + ") ");

            } else
                builder.append(" and lohe_lession =" + sublessions + " ");
        }
        // The ORDER BY is carried inside the condition text, so it has to stay the last clause of
        // this string.
        return builder.append("  ORDER BY myorder")
                .toString();
    }

    /**
     * The WHERE text for the topic path. If every course topic is selected it filters by course
     * id; otherwise by the selected topic ids. A level above 0 adds a level filter, and rows come
     * back in random order.
     */
    private String createQueryTopics() {
        StringBuilder sql = new StringBuilder();
        if (QuizInfo.topics.size() == QuizInfo.course.getTopics().size()) {
            sql.append(" lohe_course = " + QuizInfo.course.getId() + " ");
        } else {
            // Each id is added with a leading comma, which substring(1) drops, so topics 4 and 9
            // give ",4,9" and then "4,9". This expects at least one selected topic.
            String ids = "";
            for (LoheTopicsInCourse topicsInCourse : QuizInfo.topics) {
                ids = ids + "," + topicsInCourse.getId();
            }
            sql.append(" lohe_topics_in_course IN (" + ids.substring(1) + ") ");
        }
        if (QuizInfo.level > 0) {
            sql.append(" and lohe_level = " + QuizInfo.level + " ");
        }
        return sql.append("  ORDER BY RANDOM()").toString();
    }

    /**
     * Splits the lesson's question count across QuizInfo.baseMap, whose values are percentage
     * shares. Each base with a positive share gets a random draw of that base, lesson and optional
     * level, limited to its part. For example, 10 questions with a first share of 30 gives
     * 30*10/100 = 3, and the last entry gets 10 minus the questions already fetched.
     */
    private List<LoheQuestions> createQueryByCustom(LoheLessionInQuiz lession) {
        List<LoheQuestions> questionses = new ArrayList<>();
        // Counts every map entry, including zero shares. The remainder rule therefore applies to
        // the last key in iteration order, and only if that key's share is positive.
        int i = 1;
        for (Integer base : QuizInfo.baseMap.keySet()) {
            int share = QuizInfo.baseMap.get(base);
            if (share > 0) {
                // the last base gets whatever remains of the lesson's question count
                int size = i == QuizInfo.baseMap.size() ? (lession.getNumbersQuestions() - questionses.size()) : (int) Math.ceil(share * (lession.getNumbersQuestions()) / 100);
                StringBuilder builder = new StringBuilder()
                        .append(" lohe_base_of_study=" + base + " ");
                // A level id of 0 means any level, so no level filter is added.
                if (lession.getLevel().getId() > 0L)
                    builder.append(" and lohe_level=" + lession.getLevel().getId() + " ");
                builder.append(" and lohe_lession =" + lession.getLoheLession().getId() + " ")
                        .append(" ORDER BY RANDOM() ");
                questionses.addAll(daoSession.getLoheQuestionsDao().queryBuilder().where(new WhereCondition.StringCondition(
                        builder.toString()
                ))
                        .limit(size)
                        .build().list());
            }
            i++;
        }
        // Mixes the per-base batches together instead of leaving them grouped by base.
        Collections.shuffle(questionses);
        return questionses;
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow closes this screen. The item is still passed on to the
        // superclass.
        if (id == android.R.id.home) {

            finish();
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * setLayoutDirection exists only from API 17 on. The version check guards older devices, and
     * the annotation tells lint about that guard.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }
}
