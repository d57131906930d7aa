/*
 * Loads the student's courses either from the local database or from the server and reports them
 * as an AofResult holding a list of AofTerm. getCourseListByStudent reads the database when
 * offline or when the stored cache time for entry 3 has not yet passed; otherwise it requests the
 * list, and ParseCourseListByStudent rewrites the stored term, its courses and the cache time.
 * getCourseListByCoordinator sends the same parser a different endpoint's reply and checks only
 * connectivity, not the cache time. Both database paths tag their result AOF_DEPARTMENT_COURSES.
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
import edu.torrilio.mobil.tetra.core.model.AofTerm;
import edu.torrilio.mobil.tetra.core.model.Course;
import edu.torrilio.mobil.tetra.core.model.ServiceCacheTime;
import edu.torrilio.mobil.tetra.ui.activity.SupportFragmentActivity;
import edu.torrilio.mobil.tetra.ui.util.Connectivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseListByStudentController extends ELearningController {

    private ArrayList<AofTerm> courseTermIdList;
    private AofResult aofResult;
    /**
     * Built once when the object is created, from getBaseUrl().
     */
    private String coordinatorCourseUrl = getBaseUrl() + "koordinatorDersGetir";

    public CourseListByStudentController(SupportFragmentActivity activity) {
        super(activity);
        courseTermIdList = new ArrayList<>();
    }

    public void getCourseListByStudent() {

        // The endpoint path ends with the locale string resource, so the reply language follows
        // the app's resources.
        String studentCourseUrl = aofBaseUrl + "ogrenciyegorederslistesinigetir/" + getContext().getString(R.string.local);

        ServiceCacheTime serviceCacheTime = getServiceCacheTimeFromDb(3);
        Date cacheTime = serviceCacheTime == null ? null : serviceCacheTime.getCacheTime();
        Date now = Calendar.getInstance().getTime();

        // Example: with a cache time of 10:05 and a current time of 10:00, now.after is false, so
        // the stored terms are returned without a request.
        if (!Connectivity.isConnected(getContext()) || (cacheTime != null && !now.after(cacheTime))) {
            ArrayList<AofTerm> list = getAofTermsFromDb();

            aofResult = new AofResult(ControllerResult.SUCCESS);
            aofResult.setCourseTermIdList(list);
            aofResult.resultType = AofResultType.AOF_DEPARTMENT_COURSES;
            onResult(aofResult);
        } else {
            new Request(getContext(),
                    Request.RequestType.JSON_OBJECT_REQUEST,
                    studentCourseUrl) {
                @Override
                public void onError(VolleyError volleyError, String error) {
                    // Any failure shows the course info error, except a 204 status, which shows
                    // the no-courses-taken text; this goes to the controller's onError rather than
                    // the request's.
                    String res = CourseListByStudentController.this.getContext().getString(R.string.courseinfoerror);
                    if (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 204)
                        res = CourseListByStudentController.this.getContext().getString(R.string.notFoundtheCourseTaken);
                    CourseListByStudentController.this.onError(res, false);
                }
            }.setTask(new ParseCourseListByStudent()).setHeaderInfo(Request.Service.MOBILE).start("Course_List_Student");
        }
    }

    /**
     * Online it always requests the coordinator list; offline it returns the stored terms without
     * checking any cache time.
     */
    public void getCourseListByCoordinator(){
        if (Connectivity.isConnected(getContext())) {
            new Request(getContext(),
                    Request.RequestType.JSON_OBJECT_REQUEST,
                    coordinatorCourseUrl) {
                @Override
                public void onError(VolleyError volleyError, String error) {
                    if (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 204)
                        error = CourseListByStudentController.this.getContext().getString(R.string.notFoundtheCourseTaken);
                    // A 204 status is relabelled with the no-courses-taken text, and then the
                    // request's own onError handles it.
                    super.onError(volleyError,error);
                }
            }.setTask(new ParseCourseListByStudent()).setHeaderInfo(Request.Service.MOBILE).start("Course_List_Student");
        } else {
            ArrayList<AofTerm> list = getAofTermsFromDb();

            aofResult = new AofResult(ControllerResult.SUCCESS);
            aofResult.setCourseTermIdList(list);
            aofResult.resultType = AofResultType.AOF_DEPARTMENT_COURSES;
            onResult(aofResult);
        }
    }
    /**
     * Shared by both fetch methods, so a coordinator fetch also replaces the stored terms and the
     * cache time of entry 3.
     */
    private class ParseCourseListByStudent extends MAsyncTask {

        ParseCourseListByStudent() {
            super(CourseListByStudentController.this);
        }

        @Override
        protected AofResult doInBackground(Object... params) {
            try {

                // The stored cache time and terms are deleted before parsing, so if parsing then
                // fails the database keeps none of the earlier list.
                deleteServiceCacheTimeFromDb(3);
                deleteAofTermOnDb();
                aofResult = new AofResult(ControllerResult.SUCCESS);
                courseTermIdList = new ArrayList<>();

                Dao<AofTerm, Integer> aofTermDao = CourseListByStudentController.this.getDbHelper().getAofTermObjectDao();

                JSONObject response;
                response = (JSONObject) params[0];
                // A reply without the DersOzet array throws here, and the catch turns it into a
                // SERVER_ERROR result.
                JSONArray courseArray = response.getJSONArray("DersOzet");

                //termin dersleri aynı DAO ya bağlı olduğundan collection'ı term DAO'sundan alıyoruz.
                ForeignCollection<Course> courses = aofTermDao.getEmptyForeignCollection("course");
                AofTerm theTerm = null;

                //Öğrencinin Lisans Derslerini al
                if (courseArray.length() > 0) {
                    theTerm = new AofTerm(CourseListByStudentController.this.getContext().getString(R.string.mycourse));
                    // courseTermIdList is a field and is renewed on each parse, so it holds only
                    // this fetch's terms.
                    courseTermIdList.add(theTerm);
                    //termi veritabanına kaydet
                    aofTermDao.createIfNotExists(theTerm);
                }

                if (theTerm != null) {
                    //Courselara courseAofTerm at ve veritabanına kaydet
                    for (int j = 0; j < courseArray.length(); j++) {
                        JSONObject o = courseArray.getJSONObject(j);
                        // Every course here is built with the AOF_DEPARTMENT_COURSES type.
                        Course c = new Course
                                .CourseBuilder(Course.AOF_DEPARTMENT_COURSES, o.getString("DersKodu"), o.getString("DersAdi"))
                                .build();
                        c.setAofTerm(theTerm);
                        // Each course is linked to the term in both directions and also added to
                        // the foreign collection from the term DAO.
                        theTerm.addCourse(c);
                        courses.add(c);
                    }
                }
                // params[1] holds the cache length in seconds: a value of 300 stores an expiry
                // five minutes from now, and without it no cache time is stored.
                if (params.length > 1 && params[1] != null) {
                    int requestCache = (int) params[1];
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.SECOND, requestCache);
                    addServiceCahceTimeDb(3, calendar.getTime());
                }
                aofResult.setCourseTermIdList(courseTermIdList);
            } catch (Exception e) {
                // The error is recorded through setError and the caller receives a SERVER_ERROR
                // result instead of the partial list.
                setError(e);
                aofResult = new AofResult(ControllerResult.SERVER_ERROR);
            }
            return aofResult;
        }
    }
}
