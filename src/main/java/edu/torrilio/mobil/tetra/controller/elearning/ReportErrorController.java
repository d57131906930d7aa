package edu.torrilio.mobil.tetra.controller.elearning;

import com.android.volley.VolleyError;

import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.MAsyncTask;
import edu.torrilio.mobil.tetra.controller.Request;
import edu.torrilio.mobil.tetra.controller.aof.AofResult;
import edu.torrilio.mobil.tetra.core.model.QuestionFeedback;
import edu.torrilio.mobil.tetra.ui.activity.SupportFragmentActivity;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports a wrong practice-exam question:
 * POST aofApiBaseUrl + "examservice/reportquestion" with the JSON body
 * {"question_id": int, "feedback_text": string}. Any 2xx answer is a success and reaches onResult
 * as a 200 AofResult; a failure is shown through the activity as other requests' failures are.
 */
public class ReportErrorController extends ELearningController {

    public ReportErrorController(SupportFragmentActivity activity) {
        super(activity);
    }

    /**
     * Builds the body before anything is sent; a null feedback text goes out as an empty string,
     * so feedback_text is always present. If the body cannot be built, the error goes through
     * onError and no request is made.
     */
    public void reportQuestionError(QuestionFeedback feedback) {
        JSONObject body = new JSONObject();
        try {
            body.put("question_id", feedback.getQuestion_id());
            body.put("feedback_text", feedback.getFeedback_text() == null ? "" : feedback.getFeedback_text());
        } catch (JSONException e) {
            onError(e.getMessage(), false);
            return;
        }

        String servisUrl = aofApiBaseUrl + "examservice/reportquestion";

        // A string request with the JSON as its raw body: Request sends setJsonRequest only for
        // JSON_OBJECT_REQUEST, and the answer need not be JSON.
        new Request(getContext(), Request.RequestType.STRING_REQUEST, servisUrl) {
            @Override
            public void onError(VolleyError error, String message) {
                super.onError(error, message);
            }
        }.setMethodType(Request.MethodType.POST)
                .setHeaderInfo(Request.Service.AOF)
                .setBodyContentType("application/json; charset=utf-8")
                .setBody(body.toString().getBytes(Charset.forName("UTF-8")))
                .setTask(new ReportErrorTask())
                .start("Aof_Report_Question_Error");
    }

    private class ReportErrorTask extends MAsyncTask {

        ReportErrorTask() {
            super(ReportErrorController.this);
        }

        /**
         * The answer body is never read: reaching this task means the request succeeded, so the
         * result is always SUCCESS.
         */
        @Override
        protected ControllerResult doInBackground(Object... params) {
            aofResult = new AofResult(ControllerResult.SUCCESS);
            return aofResult;
        }
    }
}
