package edu.torrilio.mobil.tetra.controller.elearning;

import android.net.Uri;

import com.android.volley.VolleyError;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.MAsyncTask;
import edu.torrilio.mobil.tetra.controller.Request;
import edu.torrilio.mobil.tetra.controller.aof.AofResult;
import edu.torrilio.mobil.tetra.controller.aof.AofResultType;
import edu.torrilio.mobil.tetra.core.model.PEQuestion;
import edu.torrilio.mobil.tetra.core.model.PracticeExam;
import edu.torrilio.mobil.tetra.ui.activity.SupportFragmentActivity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Creates a practice exam: asks the server for its questions, stores the exam and its questions
 * unsolved (no duration yet) and answers AOF_NEW_PRACTICE_EXAM with the unsolved exams of the
 * chapter or course. An empty unsolved list means the server had not enough questions.
 * <ul>
 * <li>course exam: GET aofApiBaseUrl + "examservice/newexam/{courseCode}?vizeFinal=..&questionCount=.."</li>
 * <li>past-questions exam (examType 1): GET aofCikmisSoruApiBaseUrl + "newexam/{courseCode}?vizeFinal=..&questionCount=.."</li>
 * <li>chapter exam: GET aofApiBaseUrl + "examservice/newchapterexam/{courseCode}/{chapterNumber}?questionCount=10"</li>
 * </ul>
 * Each answers a JSON array of questions, empty when there are not enough.
 */
public class NewPracticeExamController extends ELearningController {

    /**
     * The chapterId under which course exams (all chapters) are stored; PracticeExamMenuFragment
     * gets the same value from MaterialMenuFragment.
     */
    static final String ALL_CHAPTERS = "hepsi";
    /**
     * An examType of 1 selects the past-questions base URL, the AOF_CIKMIS_SORULAR header set and
     * setCikmisQuestion as the parser.
     */
    static final int CIKMIS_SORULAR = 1;
    /**
     * A chapter exam has 10 questions (10 minutes, 10 points a question).
     */
    static final int CHAPTER_QUESTION_COUNT = 10;

    /**
     * These fields carry the latest call's parameters to NewPracticeExamTask. Each call overwrites
     * them, so the answer is stored under whatever the most recent call set.
     */
    private String newChapterId;
    private String newCourseCode;
    private boolean newIsChapterExam;
    private int newExamType;
    private int newVizeFinal;

    public NewPracticeExamController(SupportFragmentActivity activity) {
        super(activity);
    }

    /**
     * A course exam over all chapters: vizeFinal 1 midterm, 2 final, 3 three-course; examType 1
     * takes past exam questions from the past-questions service.
     */
    public void getNewPracticeExamVizeFinal(String courseCode, int examType, int vizeFinal, int questionCount) {
        newChapterId = ALL_CHAPTERS;
        // Accents are stripped before the code is used in the URL and in the stored exam. The
        // other practice-exam controllers query with the same stripped form.
        newCourseCode = StringUtils.stripAccents(courseCode);
        newIsChapterExam = false;
        newExamType = examType;
        newVizeFinal = vizeFinal;

        // Example: vizeFinal 2 and questionCount 20 give "?vizeFinal=2&questionCount=20".
        String query = "?vizeFinal=" + vizeFinal + "&questionCount=" + questionCount;
        String servisUrl;
        if (examType == CIKMIS_SORULAR) {
            servisUrl = aofCikmisSoruApiBaseUrl + "newexam/" + Uri.encode(newCourseCode) + query;
        } else {
            servisUrl = aofApiBaseUrl + "examservice/newexam/" + Uri.encode(newCourseCode) + query;
        }
        request(servisUrl, examType == CIKMIS_SORULAR);
    }

    /**
     * A chapter exam of CHAPTER_QUESTION_COUNT questions, stored under chapterId.
     */
    public void getNewPracticeExam(String chapterId, String courseCode, boolean isChapterPracticeExam, String chapterNumber) {
        newChapterId = chapterId;
        newCourseCode = StringUtils.stripAccents(courseCode);
        newIsChapterExam = isChapterPracticeExam;
        // A chapter exam is stored with examType 0 and vizeFinal 0. Lists of chapter exams are
        // read with these same values.
        newExamType = 0;
        newVizeFinal = 0;

        String servisUrl = aofApiBaseUrl + "examservice/newchapterexam/" + Uri.encode(newCourseCode) + "/"
                + Uri.encode(chapterNumber) + "?questionCount=" + CHAPTER_QUESTION_COUNT;
        request(servisUrl, false);
    }

    /**
     * pastQuestions chooses both the header set and the question parser, so the two always match
     * the service that was called.
     */
    private void request(String servisUrl, final boolean pastQuestions) {
        new Request(getContext(), Request.RequestType.STRING_REQUEST, servisUrl) {
            @Override
            public void onError(VolleyError error, String message) {
                // 404 or 204: the service has no questions for this course or chapter, which the
                // caller shows as "not enough questions".
                if (error != null && error.networkResponse != null
                        && (error.networkResponse.statusCode == 404 || error.networkResponse.statusCode == 204)) {
                    // Nothing is stored on this path. The result is a SUCCESS typed
                    // AOF_NEW_PRACTICE_EXAM, with no unsolved list set by this controller.
                    AofResult result = new AofResult(ControllerResult.SUCCESS);
                    result.resultType = AofResultType.AOF_NEW_PRACTICE_EXAM;
                    NewPracticeExamController.this.onResult(result);
                } else {
                    super.onError(error, message);
                }
            }
        }.setHeaderInfo(pastQuestions ? Request.Service.AOF_CIKMIS_SORULAR : Request.Service.AOF)
                .setTask(new NewPracticeExamTask(pastQuestions))
                .start("Aof_New_Practice_Exam");
    }

    private class NewPracticeExamTask extends MAsyncTask {

        private final boolean pastQuestions;

        NewPracticeExamTask(boolean pastQuestions) {
            super(NewPracticeExamController.this);
            this.pastQuestions = pastQuestions;
        }

        @Override
        protected AofResult doInBackground(Object... params) {
            AofResult result;
            try {
                String body = (String) params[0];
                // A null or blank body counts as an empty array. That gives a SUCCESS with nothing
                // stored, the same as a 404 or 204.
                JSONArray questions = body == null || body.trim().isEmpty() ? new JSONArray() : new JSONArray(body);

                result = new AofResult(ControllerResult.SUCCESS);
                if (questions.length() > 0) {
                    final PracticeExam exam = new PracticeExam(newChapterId, newIsChapterExam, newExamType, newCourseCode, newVizeFinal);
                    exam.setSolved(false);
                    exam.setSent(false);
                    exam.setTotalQuestionNumber(questions.length());

                    // Parsed before anything is stored, so a bad payload stores nothing.
                    final ArrayList<PEQuestion> parsed = new ArrayList<>();
                    for (int i = 0; i < questions.length(); i++) {
                        JSONObject object = questions.getJSONObject(i);
                        if (pastQuestions) {
                            // The 1-based position is passed, so the third element gets 3.
                            setCikmisQuestion(exam, object, true, i + 1);
                        } else {
                            setQuestion(exam, object, true);
                        }
                        // The question is taken right after the set call for the same element.
                        parsed.add(getQuestion());
                    }

                    final Dao<PracticeExam, Integer> examDao = getDbHelper().getPExamDao();
                    final Dao<PEQuestion, Integer> questionDao = getDbHelper().getQuestionDao();
                    // The exam and its questions are created in one transaction. If any question
                    // insert fails, the exam row is rolled back as well, so an exam is never left
                    // stored without its questions.
                    TransactionManager.callInTransaction(getDbHelper().getConnectionSource(), new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            examDao.create(exam);
                            for (PEQuestion question : parsed) {
                                // The exam's generated id is set by create above, so each question
                                // is linked to the new row.
                                question.setPracticeExam(exam);
                                questionDao.create(question);
                            }
                            return null;
                        }
                    });

                    // The list is read back from the database. It holds every unsolved exam of
                    // this chapter, course and type, not only the one just made.
                    result.setUnsolvedPracticeExamList(getPracticeExamListFromDb(false, newChapterId, newIsChapterExam, newExamType, newCourseCode));
                }
                // With no questions the unsolved list stays empty.
            } catch (Exception e) {
                // A parse or database failure answers SERVER_ERROR with the system_error message.
                // It is still typed AOF_NEW_PRACTICE_EXAM below, so the caller can route it.
                setError(e);
                setErrorMessage(NewPracticeExamController.this.getContext().getString(R.string.system_error));
                result = new AofResult(ControllerResult.SERVER_ERROR);
            }
            result.resultType = AofResultType.AOF_NEW_PRACTICE_EXAM;
            aofResult = result;
            return result;
        }
    }
}
