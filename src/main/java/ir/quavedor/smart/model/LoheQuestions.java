/*
 * Hand-written entity for a bank question, whose fields follow the columns declared in the
 * generator. It adds two in-memory fields for the user's answer and doubt mark, which the
 * constructor leaves at 0 and false. QuizActivity resets and sets those two for every question it
 * shows. getProvinceList parses the serialized province column into province ids.
 */
package ir.quavedor.smart.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A question of the bank. Its table and DAO are generated from src/main/greendao (skipped for this class);
 * ansewer (0 = none) and shak are the user's answer and doubt mark, kept in memory only.
 */
public class LoheQuestions implements Serializable {
    private Long id;
    private String text;
    private int dateOfQuestion;
    private Long loheKindOfQuestionId;
    private int tip;
    private int priod;
    private String province;
    private Long loheLessionId;
    private int myorder;
    private Long loheCourseId;
    private Long loheTopicsInCourseId;
    private Long loheLevelId;
    private Long loheBaseOfStudyId;
    private int timeOfQuestion;
    private int sAnswer;
    private int teqnic;
    private int ansewer;
    private boolean shak;

    /**
     * Takes the sixteen column values in the order the generator declares them; ansewer and shak
     * keep their defaults of 0 and false.
     */
    public LoheQuestions(Long id, String text, int dateOfQuestion, Long loheKindOfQuestionId, int tip, int priod, String province, Long loheLessionId, int myorder, Long loheCourseId, Long loheTopicsInCourseId, Long loheLevelId, Long loheBaseOfStudyId, int timeOfQuestion, int sAnswer, int teqnic) {
        this.id = id;
        this.text = text;
        this.dateOfQuestion = dateOfQuestion;
        this.loheKindOfQuestionId = loheKindOfQuestionId;
        this.tip = tip;
        this.priod = priod;
        this.province = province;
        this.loheLessionId = loheLessionId;
        this.myorder = myorder;
        this.loheCourseId = loheCourseId;
        this.loheTopicsInCourseId = loheTopicsInCourseId;
        this.loheLevelId = loheLevelId;
        this.loheBaseOfStudyId = loheBaseOfStudyId;
        this.timeOfQuestion = timeOfQuestion;
        this.sAnswer = sAnswer;
        this.teqnic = teqnic;
    }

    // the ids in the serialized province column, such as a:2:{i:0;i:3;i:1;i:5;}, other than provinceId
    public List<Long> getProvinceList(Long provinceId) {
        List<Long> ids = new ArrayList<>();
        Matcher m = Pattern.compile("i:\\d+;i:(\\d+);").matcher(province);
        while (m.find()) {
            Long id = Long.valueOf(m.group(1));
            // equals compares the Long values, while == would compare object references, which can
            // differ for equal ids outside the small-value cache. A null provinceId equals no id,
            // so every id is kept.
            if (!id.equals(provinceId)) {
                ids.add(id);
            }
        }
        return ids;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getDateOfQuestion() {
        return dateOfQuestion;
    }

    public void setDateOfQuestion(int dateOfQuestion) {
        this.dateOfQuestion = dateOfQuestion;
    }

    public Long getLoheKindOfQuestionId() {
        return loheKindOfQuestionId;
    }

    public void setLoheKindOfQuestionId(Long loheKindOfQuestionId) {
        this.loheKindOfQuestionId = loheKindOfQuestionId;
    }

    public int getTip() {
        return tip;
    }

    public void setTip(int tip) {
        this.tip = tip;
    }

    public int getPriod() {
        return priod;
    }

    public void setPriod(int priod) {
        this.priod = priod;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public Long getLoheLessionId() {
        return loheLessionId;
    }

    public void setLoheLessionId(Long loheLessionId) {
        this.loheLessionId = loheLessionId;
    }

    public int getMyorder() {
        return myorder;
    }

    public void setMyorder(int myorder) {
        this.myorder = myorder;
    }

    public Long getLoheCourseId() {
        return loheCourseId;
    }

    public void setLoheCourseId(Long loheCourseId) {
        this.loheCourseId = loheCourseId;
    }

    public Long getLoheTopicsInCourseId() {
        return loheTopicsInCourseId;
    }

    public void setLoheTopicsInCourseId(Long loheTopicsInCourseId) {
        this.loheTopicsInCourseId = loheTopicsInCourseId;
    }

    public Long getLoheLevelId() {
        return loheLevelId;
    }

    public void setLoheLevelId(Long loheLevelId) {
        this.loheLevelId = loheLevelId;
    }

    public Long getLoheBaseOfStudyId() {
        return loheBaseOfStudyId;
    }

    public void setLoheBaseOfStudyId(Long loheBaseOfStudyId) {
        this.loheBaseOfStudyId = loheBaseOfStudyId;
    }

    public int getTimeOfQuestion() {
        return timeOfQuestion;
    }

    public void setTimeOfQuestion(int timeOfQuestion) {
        this.timeOfQuestion = timeOfQuestion;
    }

    public int getSAnswer() {
        return sAnswer;
    }

    public void setSAnswer(int sAnswer) {
        this.sAnswer = sAnswer;
    }

    public int getTeqnic() {
        return teqnic;
    }

    public void setTeqnic(int teqnic) {
        this.teqnic = teqnic;
    }

    /**
     * 0 when no option is chosen, else the option 1 to 4 that QuizActivity stored.
     */
    public int getAnsewer() {
        return ansewer;
    }

    public void setAnsewer(int ansewer) {
        this.ansewer = ansewer;
    }

    public boolean isShak() {
        return shak;
    }

    /**
     * Set from the doubt check box in QuizActivity, and false after each reset.
     */
    public void setShak(boolean shak) {
        this.shak = shak;
    }
}
