package edu.torrilio.mobil.tetra.controller.elearning;

import android.net.Uri;

import com.android.volley.VolleyError;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.MAsyncTask;
import edu.torrilio.mobil.tetra.controller.Request;
import edu.torrilio.mobil.tetra.controller.aof.AofResult;
import edu.torrilio.mobil.tetra.controller.aof.AofResultType;
import edu.torrilio.mobil.tetra.core.model.PEQuestion;
import edu.torrilio.mobil.tetra.core.model.PracticeExam;
import edu.torrilio.mobil.tetra.ui.activity.SupportFragmentActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the user's solved exams of a chapter (or course) with their questions and the answers
 * given, and stores the questions under the matching exam rows, so a solved exam can be reviewed.
 * Exams solved on this device that the server does not know keep their stored questions.
 * Answers AOF_PAST_PRACTICE_EXAM_DETAIL with the solved exams.
 * <p>
 * GET aofApiBaseUrl + "examservice/resultdetails/{courseCode}?chapterId={chapterId}&examType={examType}"
 * answers a JSON array of the objects of "examservice/results" each with "Questions": an array
 * of questions (QuestionId, QuestionNumber, Text, A..E, CorrectAnswer, PageNumber, Title,
 * AnswerExplanation, or for past questions soruId, soru, optionA..optionE, correctAnswer, year,
 * term) plus "Answer", the user's answer ("" when left empty).
 */
public class PastPracticeExamDetailController extends ELearningController {

    /**
     * These fields hold the latest call's parameters, which the task and localResult read.
     */
    private String detailChapterId;
    private String detailCourseCode;
    private boolean detailIsChapterExam;
    private int detailExamType;

    public PastPracticeExamDetailController(SupportFragmentActivity activity) {
        super(activity);
    }

    public void getPastPracticeExamDetail(String chapterId, boolean isChapterPracticeExam, String courseCode, int examType) {
        detailChapterId = chapterId;
        detailCourseCode = StringUtils.stripAccents(courseCode);
        detailIsChapterExam = isChapterPracticeExam;
        detailExamType = examType;

        String servisUrl = aofApiBaseUrl + "examservice/resultdetails/" + Uri.encode(detailCourseCode)
                + "?chapterId=" + Uri.encode(detailChapterId) + "&examType=" + detailExamType;

        new Request(getContext(), Request.RequestType.STRING_REQUEST, servisUrl) {
            @Override
            public void onError(VolleyError error, String message) {
                // This controller's own message replaces the one given. The locally stored solved
                // exams are then still sent through onResult.
                super.onError(error, PastPracticeExamDetailController.this.getContext().getString(R.string.notloadingquestions));
                // The questions stored on this device are still shown.
                PastPracticeExamDetailController.this.onResult(localResult());
            }
        }.setHeaderInfo(Request.Service.AOF)
                .setTask(new PastPracticeExamDetailTask())
                .start("Aof_Past_Practice_Exam_Detail");
    }

    private AofResult localResult() {
        AofResult result = new AofResult(ControllerResult.SUCCESS);
        try {
            result.setPastPracticeExamList(PastPracticeExamController.getSolvedExamsFromDb(getDbHelper(), detailChapterId, detailCourseCode, detailExamType));
        } catch (SQLException e) {
            result = new AofResult(ControllerResult.PARSE_ERROR);
        }
        result.resultType = AofResultType.AOF_PAST_PRACTICE_EXAM_DETAIL;
        aofResult = result;
        return result;
    }

    private class PastPracticeExamDetailTask extends MAsyncTask {

        PastPracticeExamDetailTask() {
            super(PastPracticeExamDetailController.this);
        }

        @Override
        protected AofResult doInBackground(Object... params) {
            AofResult result;
            try {
                final JSONArray exams = new JSONArray((String) params[0]);
                final Dao<PEQuestion, Integer> questionDao = getDbHelper().getQuestionDao();

                // All exam and question writes of the response share one transaction. A failure
                // anywhere rolls back everything stored from it and answers PARSE_ERROR.
                TransactionManager.callInTransaction(getDbHelper().getConnectionSource(), new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        for (int i = 0; i < exams.length(); i++) {
                            JSONObject object = exams.getJSONObject(i);
                            PracticeExam exam = PastPracticeExamController.storeSolvedExam(getDbHelper(), object,
                                    detailChapterId, detailCourseCode, detailIsChapterExam, detailExamType);

                            JSONArray questions = object.optJSONArray("Questions");
                            // Without questions the exam row is still stored or updated, and its
                            // stored questions are kept.
                            if (questions == null || questions.length() == 0) {
                                continue;
                            }
                            ArrayList<PEQuestion> parsed = new ArrayList<>();
                            for (int j = 0; j < questions.length(); j++) {
                                // All questions are parsed before any delete, so a bad question
                                // throws while the old ones are still in place.
                                parsed.add(parseAnsweredQuestion(exam, questions.getJSONObject(j), j + 1));
                            }

                            // The server's questions replace the stored ones of this exam.
                            DeleteBuilder<PEQuestion, Integer> deleteBuilder = questionDao.deleteBuilder();
                            // Only this exam's questions are deleted, keyed by its local id.
                            // Questions of exams the server omitted stay untouched.
                            deleteBuilder.where().eq(PEQuestion.EXAMID, exam.getId());
                            deleteBuilder.delete();
                            for (PEQuestion question : parsed) {
                                question.setPracticeExam(exam);
                                questionDao.create(question);
                            }
                        }
                        return null;
                    }
                });

                result = new AofResult(ControllerResult.SUCCESS);
                // The list is read after the transaction has committed, so it reflects the stored
                // answer.
                result.setPastPracticeExamList(PastPracticeExamController.getSolvedExamsFromDb(getDbHelper(), detailChapterId, detailCourseCode, detailExamType));
            } catch (Exception e) {
                setError(e);
                result = new AofResult(ControllerResult.PARSE_ERROR);
            }
            result.resultType = AofResultType.AOF_PAST_PRACTICE_EXAM_DETAIL;
            aofResult = result;
            return result;
        }
    }

    /**
     * A question in either format, with the user's "Answer" ("" when absent or null).
     */
    private PEQuestion parseAnsweredQuestion(PracticeExam exam, JSONObject object, int orderNumber) throws org.json.JSONException {
        // A key that holds JSON null counts as no answer.
        boolean hasAnswer = object.has("Answer") && !object.isNull("Answer");
        // A QuestionId key selects setQuestion; any other object is read as a past question.
        if (object.has("QuestionId")) {
            setQuestion(exam, object, !hasAnswer);
        } else {
            setCikmisQuestion(exam, object, true, orderNumber);
            if (hasAnswer) {
                // The answer is set after parsing, so the parser cannot overwrite it. An empty
                // string is kept as it is.
                getQuestion().setUserAnswer(object.getString("Answer"));
            }
        }
        return getQuestion();
    }
}
