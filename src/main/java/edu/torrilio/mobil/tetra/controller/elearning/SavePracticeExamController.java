/*
 * Uploads a locally stored practice exam's answers and totals, then marks the local copy as sent
 * and solved. savePracticeExam loads the exam by id, builds the JSON body into the pExamObj field
 * and posts it. The background task later reads both that field and the inherited practiceExam to
 * update the database, so neither should be replaced between the post and the task. The stored
 * counts and score are copied from the body that was sent.
 */
package edu.torrilio.mobil.tetra.controller.elearning;

import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.j256.ormlite.dao.Dao;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.MAsyncTask;
import edu.torrilio.mobil.tetra.controller.Request;
import edu.torrilio.mobil.tetra.controller.aof.AofResult;
import edu.torrilio.mobil.tetra.controller.aof.AofResultType;
import edu.torrilio.mobil.tetra.core.model.PEQuestion;
import edu.torrilio.mobil.tetra.core.model.PracticeExam;
import edu.torrilio.mobil.tetra.ui.activity.SupportFragmentActivity;

import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SavePracticeExamController extends ELearningController {

    /**
     * Keeps the request body as a field so the background task can copy the sent counts and score
     * back into the exam.
     */
    JSONObject pExamObj;

    public SavePracticeExamController(SupportFragmentActivity context) {
        super(context);
    }

    public void savePracticeExam(long practiceExamId) {
        pExamObj = new JSONObject();


        // practiceExam is an inherited field. It is set here, and the task reads it again after
        // the response.
        practiceExam = selectFieldOnPExamDb(practiceExamId);

        // With no stored exam, the listener gets a failure with the save-error text and no request
        // is sent.
        if (practiceExam == null) {
            anadoluAPIListener.onAPIFailure(ControllerResult.SERVER_ERROR, getContext().getString(R.string.saveexamerror), true);
            return;
        }
        // Copies the exam's question collection into a list for indexed access.
        ArrayList<PEQuestion> questions = new ArrayList<>(practiceExam.getQuestions());

        try {

            JSONArray questionsArray = new JSONArray();

            for (int i = 0; i < questions.size(); i++) {
                JSONObject questionObject = new JSONObject();
                // Each question becomes an object holding its id and the user's answer.
                questionObject.put("QuestionId", questions.get(i).getQuestionId());
                questionObject.put("Answer", questions.get(i).getUserAnswer());
                questionsArray.put(questionObject);
            }


            pExamObj.put("CourseCode", practiceExam.getCourseCode());
            pExamObj.put("Chapters", practiceExam.getChapterId());
            pExamObj.put("ExamId", practiceExamId);
            pExamObj.put("Duration", practiceExam.getDuration());
            // TotalQuestionCount is the number of questions copied above.
            pExamObj.put("TotalQuestionCount", questions.size());
            pExamObj.put("RightCount", practiceExam.getRightNumber());
            pExamObj.put("WrongCount", practiceExam.getWrongNumber());
            pExamObj.put("EmptyCount", practiceExam.getEmptyNumber());
            pExamObj.put("Score", practiceExam.getSuccesPoint());
            pExamObj.put("Questions", questionsArray);


        } catch (JSONException e) {

            // A JSON failure is only logged, and the request is still sent with whatever fields
            // were added before it.
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
        }


        String servisUrl = aofApiBaseUrl + "examservice/saveresult";


        new Request(getContext(), Request.RequestType.STRING_REQUEST, servisUrl) {

            @Override
            public void onError(VolleyError error, String message) {
                // Request errors are reported with the save-error text in place of the incoming
                // message.
                super.onError(error, SavePracticeExamController.this.getContext().getString(R.string.saveexamerror));
            }


        }.
                setMethodType(Request.MethodType.POST).
                setBodyContentType("application/json; charset=utf-8").
                setBody(pExamObj.toString().getBytes(Charset.forName("UTF-8"))).
                setTask(new SavePracticeExamTask()).
                start("Aof_Save_Practice_Exam");


    }


    /**
     * Runs after the post returns and receives the response string as its first argument.
     */
    class SavePracticeExamTask extends MAsyncTask {


        SavePracticeExamTask() {
            super(SavePracticeExamController.this);
        }

        @Override
        protected ControllerResult doInBackground(Object... req) {
            try {
                String jsonStr = (String) req[0];

                aofResult = new AofResult(ControllerResult.SUCCESS);

                if (jsonStr != null || pExamObj != null) {

                    //DB Object Init
                    Dao<PracticeExam, Integer> peDao = getDbHelper().getPExamDao();

                    // Sets the flags and counts on the in-memory exam from the body that was sent.
                    practiceExam.setSent(true);
                    practiceExam.setSolved(true);
                    practiceExam.setEmptyNumber(pExamObj.getInt("EmptyCount"));
                    practiceExam.setRightNumber(pExamObj.getInt("RightCount"));
                    practiceExam.setSuccesPoint(pExamObj.getDouble("Score"));
                    practiceExam.setWrongNumber(pExamObj.getInt("WrongCount"));
                    practiceExam.setTotalQuestionNumber(pExamObj.getInt("TotalQuestionCount"));



                    // The score and sent flag are also written to the database by column name.
                    // refresh then reloads the exam from its stored row, so the returned object
                    // matches the database.
                    updateFieldOnPExamDb(practiceExam.getId(), "successpoint", pExamObj.getString("Score"));
                    updateFieldOnPExamDb(practiceExam.getId(), "issent", "true");

                    peDao.refresh(practiceExam);


                    aofResult.setPracticeExam(practiceExam);
                    // Tags the result as coming from an exam save.
                    aofResult.resultType = AofResultType.AOF_SAVE_EXAM;


                }

            } catch (Exception e) {
                this.setError(e);
                this.setErrorMessage(SavePracticeExamController.this.getContext().getString(R.string.saveexamerror));
                // Any failure, such as a missing key or a database error, yields a SPECIFIC result
                // that carries the save-error message.
                aofResult = new AofResult(ControllerResult.SPECIFIC);

            }

            return aofResult;
        }

    }
}
