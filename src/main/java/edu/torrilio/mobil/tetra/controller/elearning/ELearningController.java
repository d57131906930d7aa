/*
 * Keeps the app's local database tables for terms, courses, practice exams, questions, modules and
 * materials, using one DAO per table from the inherited database helper. It also turns service
 * JSON into practice questions. Database failures go to Crashlytics and are then reported in one
 * of two ways: some methods replace the shared aofResult with a SERVER_ERROR result, and others
 * call onAPIFailure on the activity given to the constructor. getUnsolvedPracticeExams copies its
 * arguments into fields that a background task reads later. The two question builders store their
 * output in the peQuestion field, which getQuestion returns, so a builder must run before
 * getQuestion.
 */
package edu.torrilio.mobil.tetra.controller.elearning;

import com.crashlytics.android.Crashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.ControllerTemplate;
import edu.torrilio.mobil.tetra.controller.MAsyncTask;
import edu.torrilio.mobil.tetra.controller.aof.AofResult;
import edu.torrilio.mobil.tetra.controller.aof.AofResultType;
import edu.torrilio.mobil.tetra.core.model.AofTerm;
import edu.torrilio.mobil.tetra.core.model.Course;
import edu.torrilio.mobil.tetra.core.model.Material;
import edu.torrilio.mobil.tetra.core.model.Module;
import edu.torrilio.mobil.tetra.core.model.PEQuestion;
import edu.torrilio.mobil.tetra.core.model.PracticeExam;
import edu.torrilio.mobil.tetra.core.model.UserManager;
import edu.torrilio.mobil.tetra.listener.AnadoluAPIListener;
import edu.torrilio.mobil.tetra.ui.activity.SupportFragmentActivity;

import java.sql.SQLException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ELearningController extends ControllerTemplate {

    UserManager userManager;
    /**
     * Read once in the constructor, so this instance keeps the id that was current when it was
     * built.
     */
    String userId;

    PracticeExam practiceExam;
    /**
     * Shared result slot. Several database methods replace it with a SERVER_ERROR result when they
     * fail, and the background task returns whatever it holds at the end.
     */
    AofResult aofResult;
    /**
     * Holds the last question built by setQuestion or setCikmisQuestion. It stays null until one
     * of them has run.
     */
    PEQuestion peQuestion;
    static String aofApiBaseUrl = "https://ets-ws.university.example/uniapi/";
    static String aofApiBaseUrlV2 = "https://otagws.university.example/";
    static String aofCikmisSoruApiBaseUrl = "https://examquestions-ws.university.example/api/Quiz/";
    private String courseCode;
    String chapterId;
    private int examType;
    private boolean isChapterPracticeExam;

    /**
     * The activity itself, which receives failure callbacks with a message from string resources.
     */
    AnadoluAPIListener anadoluAPIListener;
    /**
     * Built once, when the class is initialised, from the inherited getBaseUrl().
     */
    static final String aofBaseUrl = getBaseUrl() + "aof/";

    public ELearningController(SupportFragmentActivity activity) {
        super(activity);
        anadoluAPIListener = activity;
        userManager = new UserManager(getContext());
        userId = userManager.getUserId();
    }

    /**
     * Returns every stored term. On a failed query it returns an empty list instead of null and
     * records SERVER_ERROR in aofResult.
     */
    public ArrayList<AofTerm> getAofTermsFromDb() {
        ArrayList<AofTerm> listOfAofTerms = new ArrayList<>();

        try {
            Dao<AofTerm, Integer> aofTermDao = getDbHelper().getAofTermObjectDao();
            QueryBuilder<AofTerm, Integer> aofBuilder = aofTermDao.queryBuilder();

            listOfAofTerms = (ArrayList<AofTerm>) aofTermDao.query(aofBuilder.prepare());

        } catch (SQLException e) {
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
            aofResult = new AofResult(ControllerResult.SERVER_ERROR);
        }

        return listOfAofTerms;
    }

    /**
     * Courses are deleted before terms because the course filter is built from the rows the term
     * query still returns. If the terms went first, that list would be empty and no course would
     * match.
     */
    void deleteAofTermOnDb() {
        try {
            Dao<AofTerm, Integer> aofTermDao = getDbHelper().getAofTermObjectDao();
            Dao<Course, Integer> courseDao = getDbHelper().getCourseObjectDao();
            PreparedQuery<AofTerm> preparedQuery = aofTermDao.queryBuilder().prepare();
            DeleteBuilder<Course, Integer> deleteBuilder = courseDao.deleteBuilder();
            // Matches courses whose aofterm column points at any of the terms queried just above.
            deleteBuilder.where().in("aofterm", aofTermDao.query(preparedQuery));
            deleteBuilder.delete();

            DeleteBuilder<AofTerm, Integer> deleteBuilder1 = aofTermDao.deleteBuilder();
            // A delete builder with no where clause clears the whole term table.
            deleteBuilder1.delete();

        } catch (SQLException e) {
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
            aofResult = new AofResult(ControllerResult.SERVER_ERROR);
        }
    }


    /**
     * First deletes this chapter's unsolved exams that have a non-empty duration, then reads the
     * matching exams. When isSolved is false, only unsolved exams with an empty duration can be
     * left to return. Any SQLException, including one from the query, leaves the list empty and
     * sets aofResult to SERVER_ERROR.
     */
    protected ArrayList<PracticeExam> getPracticeExamListFromDb(boolean isSolved, String chapterId, boolean isChapterPracticeExam, int examType, String courseCode) {

        ArrayList<PracticeExam> practiceExams = new ArrayList<>();

        try {
            deleteUnsolvedExamOnDb(chapterId, isChapterPracticeExam, courseCode);
            Dao<PracticeExam, Integer> practiceExamDao = getDbHelper().getPExamDao();

            QueryBuilder<PracticeExam, Integer> queryBuilder = practiceExamDao.queryBuilder();
            queryBuilder.where().eq("chapterId", chapterId).and().eq("courseCode", courseCode).and().eq("issolved", isSolved).and().eq("examtype", examType);
            // With the descending id order, this keeps the three newest rows. For example, matches
            // with ids 4, 7, 9 and 12 return 12, 9 and 7.
            queryBuilder.limit(3);
            queryBuilder.orderBy("id", false);
            practiceExams = (ArrayList<PracticeExam>) practiceExamDao.query(queryBuilder.prepare());

        } catch (SQLException e) {
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
            aofResult = new AofResult(ControllerResult.SERVER_ERROR);
        }

        return practiceExams;
    }

    /**
     * Never returns null. If no row matches the chapter, course and id, or if any exception
     * occurs, the caller gets a new, empty PracticeExam.
     */
    public PracticeExam getPracticeExam(String chapterId, long examId, boolean isSolved, String courseCode) {
        PracticeExam exam = new PracticeExam();

        try {
            Dao<PracticeExam, Integer> practiceExamDao = getDbHelper().getPExamDao();

            QueryBuilder<PracticeExam, Integer> queryBuilder = practiceExamDao.queryBuilder();
            queryBuilder.where().eq("chapterId", chapterId).and().eq("courseCode", courseCode).and().eq("id", examId);
            ArrayList<PracticeExam> practiceExams = (ArrayList<PracticeExam>) practiceExamDao.query(queryBuilder.prepare());

            if (practiceExams != null && practiceExams.size() > 0) {
                exam = practiceExams.get(0);
            }

        } catch (Exception e) {
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
            e.printStackTrace();
            aofResult = new AofResult(ControllerResult.SERVER_ERROR);
        }

        return exam;
    }

    /**
     * The strings "true" and "false" are written as booleans, and any other string is written as
     * text. For example, ("issolved", "true") stores boolean true. A null value makes the switch
     * throw NullPointerException, which this catch does not handle.
     */
    public void updateFieldOnPExamDb(long id, String columnName, String value) {
        try {
            Dao<PracticeExam, Integer> pExamDao = getDbHelper().getPExamDao();
            UpdateBuilder<PracticeExam, Integer> updateBuilder = pExamDao.updateBuilder();

            switch (value) {
                case "true":
                    updateBuilder.updateColumnValue(columnName, true);
                    break;
                case "false":
                    updateBuilder.updateColumnValue(columnName, false);
                    break;
                default:
                    updateBuilder.updateColumnValue(columnName, value);
                    break;
            }

            // Every row with this id is updated.
            updateBuilder.where().eq("id", id);
            updateBuilder.update();
        } catch (SQLException e) {
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
            anadoluAPIListener.onAPIFailure(ControllerResult.SERVER_ERROR, getContext().getString(R.string.get_past_practice_exam_error_message), true);
        }
    }

    /**
     * Reloads the given object's fields from its row in the table.
     */
    public void refreshPExamOnDb(PracticeExam exam) {
        try {
            Dao<PracticeExam, Integer> pExamDao = getDbHelper().getPExamDao();
            pExamDao.refresh(exam);
        } catch (SQLException e) {
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
            anadoluAPIListener.onAPIFailure(ControllerResult.SERVER_ERROR, getContext().getString(R.string.get_past_practice_exam_error_message), true);
        }
    }

    public void refreshPEQuestionOnDb(PEQuestion question) {
        try {
            Dao<PEQuestion, Integer> pQuestionDao = getDbHelper().getQuestionDao();
            pQuestionDao.refresh(question);
        } catch (SQLException e) {
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
            anadoluAPIListener.onAPIFailure(ControllerResult.SERVER_ERROR, getContext().getString(R.string.get_past_practice_exam_error_message), true);
        }
    }

    /**
     * Writes the user's answer into each question row whose qId equals id.
     */
    public void updateFieldOnPEQuestionDb(int id, Object value) {
        try {
            Dao<PEQuestion, Integer> pQuestionDao = getDbHelper().getQuestionDao();
            UpdateBuilder<PEQuestion, Integer> updateBuilder = pQuestionDao.updateBuilder();
            updateBuilder.updateColumnValue("userAnswer", value);
            updateBuilder.where().eq("qId", id);
            updateBuilder.update();
        } catch (SQLException e) {
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
            anadoluAPIListener.onAPIFailure(ControllerResult.SERVER_ERROR, getContext().getString(R.string.get_past_practice_exam_error_message), true);
        }
    }


    /**
     * Removes questions before their exams because the question filter is worked out from the exam
     * query each time it runs. Deleting the exams first would leave no exam ids to match. Failures
     * are reported to the listener, not through aofResult.
     */
    private void deleteUnsolvedExamOnDb(String chapterId, boolean isChapterPracticeExam, String courseCode) {
        try {
            Dao<PracticeExam, Integer> examDao = getDbHelper().getPExamDao();
            Dao<PEQuestion, Integer> questionDao = getDbHelper().getQuestionDao();
            QueryBuilder<PracticeExam, Integer> queryBuilder = examDao.queryBuilder();

            // Unsolved exams for this chapter and course with a non-empty duration.
            queryBuilder.where().eq("issolved", false).and().eq("chapterId", chapterId).and().eq("courseCode", courseCode).and().ne("duration", "");
            PreparedQuery<PracticeExam> preparedQuery = queryBuilder.prepare();
            QueryBuilder<PEQuestion, Integer> questionBuilder = questionDao.queryBuilder();
            questionBuilder.where().in("examid", examDao.query(preparedQuery));
            questionBuilder.prepare();

            DeleteBuilder<PEQuestion, Integer> questionDeleteBuilder = questionDao.deleteBuilder();
            questionDeleteBuilder.where().in("examid", examDao.query(preparedQuery));
            questionDeleteBuilder.delete();

            DeleteBuilder<PracticeExam, Integer> deleteBuilder = examDao.deleteBuilder();


            // The exam delete matches on solved state, chapter and duration.
            deleteBuilder.where().eq("issolved", false).and().eq("chapterId", chapterId).and().ne("duration", "");
            deleteBuilder.delete();

        } catch (SQLException e) {
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
            anadoluAPIListener.onAPIFailure(ControllerResult.SERVER_ERROR, getContext().getString(R.string.get_past_practice_exam_error_message), true);
        }
    }

    /**
     * Same order as deleteUnsolvedExamOnDb, but it selects exams marked as sent for the chapter:
     * their questions are removed first, then the exams.
     */
    void deleteSolvedExamOnDb(String chapterId) {
        try {
            Dao<PracticeExam, Integer> examDao = getDbHelper().getPExamDao();
            Dao<PEQuestion, Integer> questionDao = getDbHelper().getQuestionDao();
            QueryBuilder<PracticeExam, Integer> queryBuilder = examDao.queryBuilder();

            queryBuilder.where().eq("issent", true).and().eq("chapterId", chapterId);
            PreparedQuery<PracticeExam> preparedQuery = queryBuilder.prepare();
            QueryBuilder<PEQuestion, Integer> questionBuilder = questionDao.queryBuilder();

            questionBuilder.where().in("examid", examDao.query(preparedQuery));
            questionBuilder.prepare();
            DeleteBuilder<PEQuestion, Integer> questionDeleteBuilder = questionDao.deleteBuilder();
            questionDeleteBuilder.where().in("examid", examDao.query(preparedQuery));
            questionDeleteBuilder.delete();

            DeleteBuilder<PracticeExam, Integer> deleteBuilder = examDao.deleteBuilder();
            deleteBuilder.where().eq("issent", true).and().eq("chapterId", chapterId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
            anadoluAPIListener.onAPIFailure(ControllerResult.SERVER_ERROR, getContext().getString(R.string.get_past_practice_exam_error_message), true);
        }
    }

    /**
     * Returns the exam with this id, or null when there is none. It also returns null after a
     * failure, once the listener has been told.
     */
    public PracticeExam selectFieldOnPExamDb(long id) {
        try {
            Dao<PracticeExam, Integer> pExamDao = getDbHelper().getPExamDao();
            QueryBuilder<PracticeExam, Integer> queryBuilder = pExamDao.queryBuilder();
            queryBuilder.where().eq("id", id);
            PreparedQuery<PracticeExam> preparedQuery = queryBuilder.prepare();
            // The prepared query runs a second time to fetch the row once a match is known to
            // exist.
            if (pExamDao.query(preparedQuery).size() != 0)
                return pExamDao.query(preparedQuery).get(0);
            return null;
        } catch (SQLException e) {
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
            anadoluAPIListener.onAPIFailure(ControllerResult.SERVER_ERROR, getContext().getString(R.string.get_past_practice_exam_error_message), true);
        }
        return null;
    }

    /**
     * Returns the question with this qId, or null when it is absent or the query fails.
     */
    public PEQuestion selectFieldOnPEQuestionDb(int id) {
        try {
            Dao<PEQuestion, Integer> pQuestionDao = getDbHelper().getQuestionDao();
            QueryBuilder<PEQuestion, Integer> queryBuilder = pQuestionDao.queryBuilder();
            queryBuilder.where().eq("qId", id);
            PreparedQuery<PEQuestion> preparedQuery = queryBuilder.prepare();

            if (pQuestionDao.query(preparedQuery).size() != 0)
                return pQuestionDao.query(preparedQuery).get(0);
            return null;
        } catch (SQLException e) {
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
            anadoluAPIListener.onAPIFailure(ControllerResult.SERVER_ERROR, getContext().getString(R.string.get_past_practice_exam_error_message), true);
        }
        return null;
    }

    /**
     * Fills peQuestion from one service object. newQuestion true starts with an empty user answer,
     * and false restores the saved answer from "Answer". A missing key throws JSONException to the
     * caller after peQuestion has already been replaced by the partly filled object.
     */
    void setQuestion(PracticeExam exam, JSONObject object, boolean newQuestion) throws JSONException {
        peQuestion = new PEQuestion(object.getInt("QuestionId"));
        peQuestion.setOrderNumber(object.getInt("QuestionNumber"));
        peQuestion.setQuestionText(object.getString("Text"));
        peQuestion.setaOption(object.getString("A"));
        peQuestion.setbOption(object.getString("B"));
        peQuestion.setcOption(object.getString("C"));
        peQuestion.setdOption(object.getString("D"));
        peQuestion.seteOption(object.getString("E"));
        peQuestion.setCorrectAnswer(object.getString("CorrectAnswer"));
        peQuestion.setPageNumber(object.getString("PageNumber"));
        peQuestion.setBookTitle(object.getString("Title"));
        peQuestion.setAnswerExplanation(object.getString("AnswerExplanation"));
        if (newQuestion) {
            peQuestion.setUserAnswer("");
        } else
            peQuestion.setUserAnswer(object.getString("Answer"));
    }

    /**
     * Reads lower-case keys. The order number comes from the caller, not from the JSON. Newlines
     * in the question text and options become spaces. The user answer always starts empty.
     */
    void setCikmisQuestion(PracticeExam exam, JSONObject object, boolean newQuestion, int orderNumber) throws JSONException {
        peQuestion = new PEQuestion(object.getInt("soruId"));
        peQuestion.setOrderNumber(orderNumber);
        String text = object.getString("soru").replace("\n", " ");
        peQuestion.setQuestionText(text);

        peQuestion.setaOption(object.getString("optionA").replace("\n", " "));
        peQuestion.setbOption(object.getString("optionB").replace("\n", " "));
        peQuestion.setcOption(object.getString("optionC").replace("\n", " "));
        peQuestion.setdOption(object.getString("optionD").replace("\n", " "));
        peQuestion.seteOption(object.getString("optionE").replace("\n", " "));
        peQuestion.setCorrectAnswer(object.getString("correctAnswer"));
        // Joins year and term with one space. For example, year "X" and term "Y" become "X Y".
        peQuestion.setYilDonem(object.getString("year") + " " + object.getString("term"));
        peQuestion.setUserAnswer("");
    }

    /**
     * Returns null if neither builder has run yet.
     */
    PEQuestion getQuestion() {
        return peQuestion;
    }


    /**
     * Stores its arguments in fields, then starts the task, which reads those fields when it runs.
     * A second call before the first task runs changes what that first task reads.
     */
    public void getUnsolvedPracticeExams(String chapterId, boolean isChapterPracticeExam, String courseCode, int examType) {
        this.chapterId = chapterId;
        this.isChapterPracticeExam = isChapterPracticeExam;
        this.courseCode = courseCode;
        this.examType = examType;
        new AofUnsolvedPracticeExamTask(this).execute();
    }

    private class AofUnsolvedPracticeExamTask extends MAsyncTask {

        public AofUnsolvedPracticeExamTask(ControllerTemplate controllerTemplate) {
            super(controllerTemplate);
        }

        /**
         * Runs on the task's worker thread and returns aofResult as its ControllerResult.
         */
        @Override
        protected ControllerResult doInBackground(Object... object) {
            try {
                // A fresh SUCCESS result replaces any earlier one. getPracticeExamListFromDb may
                // then replace it with SERVER_ERROR, and the object returned is whatever aofResult
                // holds after these steps.
                aofResult = new AofResult(ControllerResult.SUCCESS);
                aofResult.setUnsolvedPracticeExamList(getPracticeExamListFromDb(false, chapterId, isChapterPracticeExam, examType, courseCode));

                aofResult.resultType = AofResultType.AOF_UNSOLVED_PRACTICE_EXAM;
            } catch (Exception e) {
                setError(e);
                aofResult = new AofResult(ControllerResult.SERVER_ERROR);
            }
            return aofResult;
        }
    }

    /**
     * Sets the answerViewed flag on each question row with this qId.
     */
    public void updateAnswerViewedOnPEQuestionDb(int questionId, boolean answerViewed) {
        try {
            Dao<PEQuestion, Integer> pQuestionDao = getDbHelper().getQuestionDao();
            UpdateBuilder<PEQuestion, Integer> updateBuilder = pQuestionDao.updateBuilder();
            updateBuilder.updateColumnValue("answerViewed", answerViewed);
            updateBuilder.where().eq("qId", questionId);
            updateBuilder.update();
        } catch (SQLException e) {
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
            anadoluAPIListener.onAPIFailure(ControllerResult.SERVER_ERROR, getContext().getString(R.string.get_past_practice_exam_error_message), true);
        }
    }

    /**
     * Unlike getAofTermsFromDb, this returns null on failure, so callers must check for null as
     * well as for an empty list.
     */
    ArrayList<Module> getModulesFromDb(String courseCode) {
        ArrayList<Module> modules = null;

        try {
            Dao<Module, Integer> moduleDao = getDbHelper().getModuleObjectDao();
            QueryBuilder<Module, Integer> queryBuilder = moduleDao.queryBuilder();
            queryBuilder.where().eq("coursecode", courseCode);
            modules = (ArrayList<Module>) moduleDao.query(queryBuilder.prepare());

        } catch (SQLException e) {
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
            aofResult = new AofResult(ControllerResult.SERVER_ERROR);
        }

        return modules;
    }

    /**
     * Materials are deleted before modules because their filter is the list of this course's
     * modules. Deleting the modules first would leave that list empty.
     */
    void deleteModulesOnDb(String courseCode) {
        try {
            Dao<Module, Integer> moduleDao = getDbHelper().getModuleObjectDao();
            Dao<Material, Integer> materialDao = getDbHelper().getMaterialObjectDao();
            QueryBuilder<Module, Integer> queryBuilder = moduleDao.queryBuilder();
            queryBuilder.where().eq("coursecode", courseCode);
            PreparedQuery<Module> preparedQuery = queryBuilder.prepare();
            DeleteBuilder<Material, Integer> deleteBuilder = materialDao.deleteBuilder();
            deleteBuilder.where().in("module", moduleDao.query(preparedQuery));
            deleteBuilder.delete();

            DeleteBuilder<Module, Integer> moduleDeleteBuilder = moduleDao.deleteBuilder();
            moduleDeleteBuilder.where().eq("coursecode", courseCode);
            moduleDeleteBuilder.delete();

        } catch (SQLException e) {
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
            aofResult = new AofResult(ControllerResult.SERVER_ERROR);
        }
    }

}
