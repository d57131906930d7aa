/*
 * Fetches the aof exams a user can take, and the assignment detail for one exam, from the exam
 * service, sending the AOF_EXAM header set. Each public method starts a Request whose response
 * goes to a parse task. That task builds an AofResult with either the exam list or an ExamDetail
 * made from the "Kimlik" and "Oturumlar" objects. When offline, the activity's onAPIFailure is
 * called right away with the noconnection message. Error responses whose status code is not -1,
 * 401 or 500 are reported with the noExamFound message.
 */
package edu.torrilio.mobil.tetra.controller.aof;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.MAsyncTask;
import edu.torrilio.mobil.tetra.controller.Request;
import edu.torrilio.mobil.tetra.core.model.Exam;
import edu.torrilio.mobil.tetra.core.model.ExamDetail;
import edu.torrilio.mobil.tetra.core.model.Kimlik;
import edu.torrilio.mobil.tetra.core.model.Oturum;
import edu.torrilio.mobil.tetra.core.model.Session;
import edu.torrilio.mobil.tetra.ui.activity.SupportFragmentActivity;
import edu.torrilio.mobil.tetra.ui.util.Connectivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AofExamController extends AofController {

    private final String AOF_EXAM_URL = AofController.aofExamInfoUrl + "uygun-sinavlari-getir";
    /**
     * The exam ID is appended to this path, e.g. "atama-getir/" + "42".
     */
    private final String AOF_EXAM_DETAIL_URL = AofController.aofExamInfoUrl + "atama-getir/";
    private ArrayList<Session> sessionList = new ArrayList<>();
    /**
     * A separate field from AofController.aofResult; the tasks in this class set and return this
     * one.
     */
    private AofResult aofResult;

    public AofExamController(SupportFragmentActivity activity) {
        super(activity);
    }

    public void getAofExam() {
        if (Connectivity.isConnected(getContext())) {
            Request request = new Request(getContext(), Request.RequestType.JSON_ARRAY_REQUEST, AOF_EXAM_URL) {
                @Override
                public void onError(VolleyError volleyError, String errorMessage) {
                    // A network response with a status such as 404 is shown as noExamFound. A
                    // status of -1, 401 or 500, a null error or a missing network response keeps
                    // the message passed in.
                    super.onError(volleyError, volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.statusCode != -1 && volleyError.networkResponse.statusCode != 401 && volleyError.networkResponse.statusCode != 500 ?
                            AofExamController.this.getContext().getString(R.string.noExamFound) : errorMessage);
                }
            };
            Request aofExamRequest = request.setTask(new ParseAofExamTask());
            aofExamRequest.setHeaderInfo(Request.Service.AOF_EXAM);
            aofExamRequest.start("Aof_Exam");

        } else {
            ((SupportFragmentActivity) getContext()).onAPIFailure(ControllerResult.SERVER_ERROR, getContext().getString(R.string.noconnection), false);
        }
    }

    public void getAofExamDetail(String URL_ID) {
        if (Connectivity.isConnected(getContext())) {
            // URL_ID is appended as given, with no encoding.
            String examDetailUrl = AOF_EXAM_DETAIL_URL + URL_ID;
            Request request = new Request(getContext(), Request.RequestType.JSON_OBJECT_REQUEST, examDetailUrl) {
                @Override
                public void onError(VolleyError volleyError, String errorMessage) {
                    super.onError(volleyError, volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.statusCode != -1 && volleyError.networkResponse.statusCode != 401 && volleyError.networkResponse.statusCode != 500 ?
                            AofExamController.this.getContext().getString(R.string.noExamFound) : errorMessage);
                }
            };
            Request aofExamDetailRequest = request.setTask(new ParseAofExamDetailTask());
            aofExamDetailRequest.setHeaderInfo(Request.Service.AOF_EXAM);
            aofExamDetailRequest.start("Aof_Exam_Detail");
        } else {
            ((SupportFragmentActivity) getContext()).onAPIFailure(ControllerResult.SERVER_ERROR, getContext().getString(R.string.noconnection), false);
        }
    }

    private class ParseAofExamTask extends MAsyncTask {
        private ParseAofExamTask() {
            super(AofExamController.this);
        }

        @Override
        protected AofResult doInBackground(Object... params) {
            try {
                JSONArray data = (JSONArray) params[0];
                // An empty array is reported as SPECIFIC with the noExamFound message rather than
                // as SUCCESS with an empty list.
                if (data.length() == 0) {
                    setErrorMessage(AofExamController.this.getContext().getString(R.string.noExamFound));
                    aofResult = new AofResult(ControllerResult.SPECIFIC);
                } else {
                    aofResult = new AofResult(ControllerResult.SUCCESS);
                    aofExamInfoList.clear();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jsonObject = data.getJSONObject(i);
                        // Each exam takes its name from "Ad" and its id from "ID"; if either key
                        // is missing, getString throws and the result becomes SERVER_ERROR.
                        Exam exam = new Exam(jsonObject.getString("Ad"), jsonObject.getString("ID"));
                        // Exams are appended to a list the controller keeps, which is emptied
                        // before each fetch.
                        aofExamInfoList.add(exam);
                    }
                    aofResult.setAofExamInfoList(aofExamInfoList);
                }
            } catch (Exception e) {
                setError(e);
                aofResult = new AofResult(ControllerResult.SERVER_ERROR);
            }
            return aofResult;
        }
    }

    private class ParseAofExamDetailTask extends MAsyncTask {
        private ParseAofExamDetailTask() {
            super(AofExamController.this);
        }

        @Override
        protected AofResult doInBackground(Object... params) {
            try {
                // Starts as SUCCESS and is replaced with SERVER_ERROR if any lookup or Gson
                // conversion below throws.
                aofResult = new AofResult(ControllerResult.SUCCESS);
                JSONObject data = (JSONObject) params[0];
                JSONObject kimlikObject = data.getJSONObject("Kimlik");
                // Gson maps the fields of the "Kimlik" JSON onto the Kimlik class by name.
                Kimlik kimlik = new Gson().fromJson(kimlikObject.toString(), Kimlik.class);
                JSONObject oturumObject = data.getJSONObject("Oturumlar");
                // Only the values under each key of "Oturumlar" are kept, in the iterator's order;
                // the key strings themselves are not stored in the detail.
                Iterator<String> dates = oturumObject.keys();
                // A local list, separate from the sessionList field of the same name.
                List<Oturum> sessionList = new ArrayList<>();
                while (dates.hasNext()) {
                    String key = dates.next().toString();
                    JSONObject dateSession = oturumObject.getJSONObject(key);
                    Oturum session = new Gson().fromJson(dateSession.toString(), Oturum.class);
                    sessionList.add(session);
                }
                aofResult.setExamDetail(new ExamDetail(kimlik, sessionList));
            } catch (Exception e) {
                setError(e);
                aofResult = new AofResult(ControllerResult.SERVER_ERROR);
            }
            return aofResult;
        }
    }
}
