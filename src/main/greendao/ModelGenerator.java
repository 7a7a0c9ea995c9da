/*
 * Builds the greenDAO schema for the model package and writes the generated code into the folder
 * given as the first argument. Most entities get an id and a name through named. Each to-one link
 * gets a Long column named after the relation plus Id through toOne. The to-many lists
 * LoheQuiz.lessions and LoheCourse.topics are keyed by a Long column on the child entity.
 * LoheQuestions is declared only to describe its table and DAO, so its columns and their order
 * must match the hand-written class.
 */
import java.io.File;

import org.greenrobot.greendao.generator.DaoGenerator;
import org.greenrobot.greendao.generator.Entity;
import org.greenrobot.greendao.generator.Property;
import org.greenrobot.greendao.generator.Schema;

/** The app's greenDAO schema: generates the entities, DAOs, DaoMaster and DaoSession into args[0]. */
public class ModelGenerator {
    public static void main(String[] args) throws Exception {
        // Schema version 1; every entity and DAO goes into this Java package.
        Schema schema = new Schema(1, "ir.quavedor.smart.model");
        Entity province = named(schema, "Province");
        Entity lession = named(schema, "LoheLession");
        lession.addIntProperty("myorder").notNull();
        lession.addIntProperty("zarib").notNull();
        Entity level = named(schema, "LoheLevel");
        Entity topics = named(schema, "LoheTopics");
        Entity base = named(schema, "LoheBaseOfStudy");

        Entity quiz = named(schema, "LoheQuiz");
        quiz.addIntProperty("geo").notNull();
        quiz.addStringProperty("src");
        quiz.addStringProperty("descr");
        quiz.addIntProperty("beginYears").notNull();
        // A plain Long column with no relation, unlike the columns that toOne makes.
        quiz.addLongProperty("loheKindOfQuestionId");
        quiz.addIntProperty("allTime").notNull();
        quiz.addIntProperty("numbersQuestions").notNull();

        Entity lessionInQuiz = named(schema, "LoheLessionInQuiz");
        lessionInQuiz.addStringProperty("sublession");
        lessionInQuiz.addIntProperty("numbersQuestions").notNull();
        lessionInQuiz.addIntProperty("zarib").notNull();
        lessionInQuiz.addIntProperty("timeQuestions").notNull();
        toOne(lessionInQuiz, lession, "loheLession");
        toOne(lessionInQuiz, level, "level");
        Property quizId = lessionInQuiz.addLongProperty("loheQuizId").getProperty();
        // The loheQuizId column on LoheLessionInQuiz backs this list, which SplashActivity reads
        // as quiz.getLessions().
        quiz.addToMany(lessionInQuiz, quizId).setName("lessions");

        // LoheCourse and LoheTopicsInCourse are built without named, so they have no name column;
        // TopicsActivity labels a course by its lesson and base names instead.
        Entity course = schema.addEntity("LoheCourse");
        course.addIdProperty();
        toOne(course, lession, "loheLession");
        toOne(course, base, "base");
        Entity topicsInCourse = schema.addEntity("LoheTopicsInCourse");
        topicsInCourse.addIdProperty();
        toOne(topicsInCourse, topics, "loheTopics");
        Property courseId = topicsInCourse.addLongProperty("loheCourseId").getProperty();
        course.addToMany(topicsInCourse, courseId).setName("topics");

        // hand-written in src/main/java: the columns that PreQuizActivity's SQL names, plus the user's answer in memory
        Entity questions = schema.addEntity("LoheQuestions");
        // The DAO is still generated for this entity. The sixteen properties below must stay in
        // the order of the LoheQuestions constructor, which takes the same values in this
        // sequence.
        questions.setSkipGeneration(true);
        questions.addIdProperty();
        questions.addStringProperty("text");
        questions.addIntProperty("dateOfQuestion").notNull();
        // dbName drops the default _ID suffix, so the column is LOHE_KIND_OF_QUESTION rather than
        // LOHE_KIND_OF_QUESTION_ID; the other dbName calls do the same.
        questions.addLongProperty("loheKindOfQuestionId").dbName("LOHE_KIND_OF_QUESTION");
        questions.addIntProperty("tip").notNull();
        questions.addIntProperty("priod").notNull();
        questions.addStringProperty("province");
        questions.addLongProperty("loheLessionId").dbName("LOHE_LESSION");
        questions.addIntProperty("myorder").notNull();
        questions.addLongProperty("loheCourseId").dbName("LOHE_COURSE");
        questions.addLongProperty("loheTopicsInCourseId").dbName("LOHE_TOPICS_IN_COURSE");
        questions.addLongProperty("loheLevelId").dbName("LOHE_LEVEL");
        questions.addLongProperty("loheBaseOfStudyId").dbName("LOHE_BASE_OF_STUDY");
        questions.addIntProperty("timeOfQuestion").notNull();
        questions.addIntProperty("sAnswer").notNull();
        questions.addIntProperty("teqnic").notNull();

        // generateAll writes into this folder, so it is created first; args[0] must be given.
        new File(args[0]).mkdirs();
        new DaoGenerator().generateAll(schema, args[0]);
    }

    private static Entity named(Schema schema, String name) {
        Entity entity = schema.addEntity(name);
        entity.addIdProperty();
        entity.addStringProperty("name");
        return entity;
    }

    private static void toOne(Entity source, Entity target, String name) {
        // Example: toOne(course, base, "base") adds the Long column baseId and the relation getter
        // getBase on LoheCourse.
        source.addToOne(target, source.addLongProperty(name + "Id").getProperty(), name);
    }
}
