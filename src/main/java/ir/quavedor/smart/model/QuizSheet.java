/*
 * Holds one quiz's questions and display settings, and tallies results from them. The tally
 * methods walk the question list and compare getAnsewer with getSAnswer, where an answer of 0
 * means unanswered, filling slots for right, wrong and unanswered; shak, zamanbar and hard first
 * filter by a doubt flag or a getTeqnic value. persentQuestions builds on rightQuestions and
 * getSize. Nothing is cached: each call rescans the list as it currently stands.
 */
package ir.quavedor.smart.model;

import java.io.Serializable;
import java.util.List;

public class QuizSheet implements Serializable{
    private List<Integer> lid;
    private String name;
    private List<LoheQuestions> question;
    /**
     * Set only through setTime; no constructor fills it, and getTotalTime does not read it.
     */
    private Integer time;
    private boolean isArabic;
    private String direction;
    private String zarib;
    private LoheLessionInQuiz lessionInQuiz;

    /**
     * Each constructor fills only the fields it takes, leaving the rest null, or false for
     * isArabic, so isRtl or getTotalTime can then hit a null field.
     */
    public QuizSheet(List<LoheQuestions> question, LoheLessionInQuiz lessionInQuiz) {
        this.question = question;
        this.lessionInQuiz = lessionInQuiz;
    }

    public QuizSheet(String zarib, String name, List<LoheQuestions> question) {
        this.zarib = zarib;
        this.name = name;
        this.question = question;
    }

    public QuizSheet(List<Integer> lid, String zarib, boolean isArabic, String direction, String name, List<LoheQuestions> question) {
        this.lid = lid;
        this.name = name;
        this.question = question;
        this.zarib = zarib;
        this.isArabic = isArabic;
        this.direction = direction;
    }

    public boolean isArabic() {
        return isArabic;
    }

    public void setArabic(boolean arabic) {
        isArabic = arabic;
    }

    public LoheLessionInQuiz getLessionInQuiz() {
        return lessionInQuiz;
    }

    public void setLessionInQuiz(LoheLessionInQuiz lessionInQuiz) {
        this.lessionInQuiz = lessionInQuiz;
    }

    public QuizSheet() {
    }


    /**
     * Reads the same field as isArabic; setIsArabic and setArabic likewise write the same field.
     */
    public boolean isIsArabic() {
        return isArabic;
    }


    public List<Integer> getLid() {
        return lid;
    }

    public void setLid(List<Integer> lid) {
        this.lid = lid;
    }

    public void setIsArabic(boolean arabic) {
        isArabic = arabic;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getZarib() {
        return zarib;
    }

    public void setZarib(String zarib) {
        this.zarib = zarib;
    }

    /**
     * Sums getTimeOfQuestion over the list; unlike getSize there is no null check, so a null list
     * throws NullPointerException.
     */
    public Integer getTotalTime() {
        Integer totalTime = 0;
        for (LoheQuestions question:question) {
            totalTime = totalTime + question.getTimeOfQuestion();
        }
        return totalTime;
    }

    // Counts for questions marked as doubtful: {right, wrong, unanswered}
    public Integer[] shak() {
        // A question not marked doubtful touches no slot.
        Integer Entekhab[] = {0, 0, 0};
        for (LoheQuestions question : question) {
            if (question.isShak() && question.getAnsewer() != 0 && (question.getAnsewer() == question.getSAnswer())) {
                Entekhab[0]++;
            } else if (question.isShak() && question.getAnsewer() != 0 && (question.getAnsewer() != question.getSAnswer())) {
                Entekhab[1]++;
            } else if (question.isShak() && question.getAnsewer() == 0) {
                Entekhab[2]++;
            }
        }
        return Entekhab;

    }

    /**
     * Same three-slot tally as shak, limited to questions whose getTeqnic is 1.
     */
    public Integer[] zamanbar() {
        Integer Entekhab[] = {0, 0, 0};
        for (LoheQuestions question : question) {
            if (question.getTeqnic() == 1 && question.getAnsewer() != 0 && (question.getAnsewer() == question.getSAnswer())) {
                Entekhab[0]++;
            } else if (question.getTeqnic() == 1 && question.getAnsewer() != 0 && (question.getAnsewer() != question.getSAnswer())) {
                Entekhab[1]++;
            } else if (question.getTeqnic() == 1 && question.getAnsewer() == 0) {
                Entekhab[2]++;
            }
        }
        return Entekhab;

    }

    /**
     * Tally for getTeqnic 2; its first branch tests only equality with getSAnswer, without the
     * nonzero check of the other filtered tallies, so a 0 answer equal to getSAnswer lands in slot
     * 0.
     */
    public Integer[] hard() {
        Integer Entekhab[] = {0, 0, 0};
        for (LoheQuestions question : question) {
            if (question.getTeqnic() == 2
                    && question.getAnsewer() == question.getSAnswer()) {
                Entekhab[0]++;
            } else if (question.getTeqnic() == 2
                    && question.getAnsewer() != 0
                    && (question.getAnsewer() != question.getSAnswer())) {
                Entekhab[1]++;
            } else if (question.getTeqnic() == 2
                    && (question.getAnsewer() == 0)) {
                Entekhab[2]++;
            }
        }
        return Entekhab;

    }

    /**
     * Every question lands in exactly one slot; since equality is tested first, a 0 answer that
     * equals getSAnswer counts as right.
     */
    public Integer[] rightQuestions() {
        Integer Entekhab[] = {0, 0, 0};
        for (LoheQuestions question : question) {
            if (question.getAnsewer() == question.getSAnswer()) {
                Entekhab[0]++;
            } else if ((question.getAnsewer() != 0)
                    && (question.getAnsewer() != question.getSAnswer())) {
                Entekhab[1]++;
            } else if ((question.getAnsewer() == 0)) {
                Entekhab[2]++;
            }

        }
        return Entekhab;
    }

    // [0]: percentage with each wrong answer cancelling a third of a right one, [1]: plain percentage of right answers
    public float[] persentQuestions() {
        float Entekhab[] = {0, 0};
        // Skips the division on an empty or null list, leaving both values 0.
        if (getSize() > 0) {
            // Operands are Integer, so division truncates before widening to float: 10 questions
            // with 6 right and 3 wrong give (18-3)*100/30 = 50; 7 questions with 4 right and 2
            // wrong give 1000/21 = 47. Goes negative when wrongs exceed three times rights. Each
            // rightQuestions call rescans the list.
            Entekhab[0] = ((rightQuestions()[0] * 3) - rightQuestions()[1]) * 100 / (getSize() * 3);
            // Also truncated: 6 right of 10 gives 60.
            Entekhab[1] = rightQuestions()[0] * 100 / getSize();
        }
        return Entekhab;
    }

    /**
     * Splits seconds into minutes and seconds: 125 gives both parts joined by a conjunction, 120
     * minutes only, 45 seconds only, and 0 gives "0" with the minute label. A null argument throws
     * on unboxing.
     */
    public static String getTimeFormat(Integer time){
        int m = time / 60;
        int s = time % 60;
        if(s!=0){
            if(m!=0){
                return m+"دقیقه  "+ "و"+s+" ثانیه";
            }else {
                return s+" ثانیه";

            }
        }else {
            return m+"دقیقه ";
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<LoheQuestions> getQuestion() {
        return question;
    }

    /**
     * Treats a null list as empty, which the guard in persentQuestions relies on.
     */
    public Integer getSize() {
        if (question != null) {
            return question.size();
        } else {
            return 0;
        }
    }

    public void setQuestion(List<LoheQuestions> question) {
        this.question = question;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    /**
     * Upper-casing makes the match case-insensitive, so "rtl" also counts; a null direction throws
     * NullPointerException.
     */
    public boolean isRtl() {
        return direction.toUpperCase().equals("RTL");
    }
}
