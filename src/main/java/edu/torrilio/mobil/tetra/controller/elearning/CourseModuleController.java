/*
 * Fetches the chapter list of one course, stores each chapter as a Module with its Materials in
 * the local database and returns the modules in an AofResult; offline it returns the modules
 * stored for that course. getAofCourseModule strips accents from the code and saves it in
 * courseCode, which AofCourseModuleTask later reads to key the deletion, the module ids and each
 * module's course. The parse result is tagged AOF_COURSE_MODULE whether it succeeds or fails.
 */
package edu.torrilio.mobil.tetra.controller.elearning;

import com.android.volley.VolleyError;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.ForeignCollection;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.MAsyncTask;
import edu.torrilio.mobil.tetra.controller.Request;
import edu.torrilio.mobil.tetra.controller.aof.AofResult;
import edu.torrilio.mobil.tetra.controller.aof.AofResultType;
import edu.torrilio.mobil.tetra.core.model.Material;
import edu.torrilio.mobil.tetra.core.model.Module;
import edu.torrilio.mobil.tetra.ui.activity.SupportFragmentActivity;
import edu.torrilio.mobil.tetra.ui.util.Connectivity;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class CourseModuleController extends ELearningController {

    private ArrayList<Module> aofCourseModuleList;
    /**
     * Set by getAofCourseModule and read by AofCourseModuleTask, so it must be set before the task
     * runs.
     */
    String courseCode;

    protected CourseModuleController(SupportFragmentActivity activity) {
        super(activity);
        aofCourseModuleList = new ArrayList<>();
    }

    public void getAofCourseModule(String cc) {
        // The accent-free code is used both in the URL and as the database key, so a code such as
        // "TÜR101" is stored and looked up as "TUR101".
        cc = StringUtils.stripAccents(cc);
        courseCode = cc;
        String courseModuleUrl = aofApiBaseUrl + "courseservice/getchapters/" + cc;

        if (Connectivity.isConnected(getContext())) {


            Request r = new Request(getContext(),
                    Request.RequestType.STRING_REQUEST,
                    courseModuleUrl) {
                @Override
                public void onError(VolleyError volleyError, String error) {
                    // Only a 404 is replaced with the generic system error text; other failures
                    // keep their own message.
                    if (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 404) {
                        error = CourseModuleController.this.getContext().getString(R.string.system_error);
                    }
                    super.onError(volleyError,error);
                }
            };
            r.setTask(new AofCourseModuleTask())
                    .setHeaderInfo(Request.Service.AOF)
                    .start("Aof_Course_Module");
        } else {
            // The offline result carries the stored modules but no resultType.
            ArrayList<Module> list = getModulesFromDb(cc);
            aofResult = new AofResult(ControllerResult.SUCCESS);
            aofResult.setModuleList(list);
            onResult(aofResult);
        }
    }

    private class AofCourseModuleTask extends MAsyncTask {

        AofCourseModuleTask() {
            super(CourseModuleController.this);
        }
        @Override
        protected AofResult doInBackground(Object... params) {
            try {
                String responseJson = (String) params[0];
                // Stored modules for this course are removed first, so a failed parse leaves none
                // of the earlier ones.
                deleteModulesOnDb(courseCode);
                aofResult = new AofResult(ControllerResult.SUCCESS);
                aofCourseModuleList = new ArrayList<>();

                Dao<Module, Integer> aofModuleDao = CourseModuleController.this.getDbHelper().getModuleObjectDao();
                Module module;
                Material material;

                JSONArray courseModules = new JSONArray(responseJson);
                ForeignCollection<Material> courseMaterial = aofModuleDao.getEmptyForeignCollection("material");

                for (int i = 0; i < courseModules.length(); i++) {
                    JSONObject o = courseModules.getJSONObject(i);
                    //QuestionCount null gelebiliyor
                    module = new Module(courseCode + o.getString("ChapterNumber"), o.getString("Name"), o.getInt("ChapterNumber"), o.isNull("QuestionCount")?0:o.getInt("QuestionCount"), courseCode);
                    // createIfNotExists skips a module whose id is already stored.
                    aofModuleDao.createIfNotExists(module);
                    //materialGelmezse boş geçiyoruz.
                    if (!o.isNull("Materials")) {
                        JSONArray materials = o.getJSONArray("Materials");
                        for (int j = 0; j < materials.length(); j++) {
                            JSONObject mat = materials.getJSONObject(j);

                            material = new Material(
                                    mat.getInt("MaterialId"),
                                    mat.getString("Version"),
                                    mat.getInt("Size"),
                                    mat.getString("Name"),
                                    mat.getString("Type"),
                                    mat.getString("Link"),
                                    mat.get("MaterialOrder").equals(null) ? 0 : mat.getInt("MaterialOrder"),
                                    mat.getString("FileExtension")
                            );
                            material.setModule(module);
                            courseMaterial.add(material);
                            module.addMaterial(material);
                        }
                    }
                    // aofCourseModuleList is recreated on each call, so it holds only this
                    // course's modules.
                    aofCourseModuleList.add(module);
                }
                aofResult.setModuleList(aofCourseModuleList);
            } catch (Exception e) {
                setError(e);
                aofResult = new AofResult(ControllerResult.SERVER_ERROR);
            }
            // Set after the try so that an error result also carries the module result type.
            aofResult.resultType = AofResultType.AOF_COURSE_MODULE;
            return aofResult;
        }
    }
}
