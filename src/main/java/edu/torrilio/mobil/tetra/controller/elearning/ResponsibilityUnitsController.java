/*
 * Builds, for each of the student's courses, the midterm and final chapter lists that the server
 * reports for it. The public entry first asks a course-list controller for the student's terms. It
 * gathers every term's courses into the shared field and their codes into a comma-separated query,
 * then calls the private overload, which requests the chapters endpoint. The response string goes
 * to the background task, which reads that same field, so the field has to be filled before the
 * request starts. The task yields one ResponsibilityChapters per stored course and attaches any
 * chapter arrays whose code matches that course's accent-stripped code.
 */
package edu.torrilio.mobil.tetra.controller.elearning;

import com.android.volley.VolleyError;

import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.MAsyncTask;
import edu.torrilio.mobil.tetra.controller.Request;
import edu.torrilio.mobil.tetra.controller.aof.AofResult;
import edu.torrilio.mobil.tetra.core.model.AofTerm;
import edu.torrilio.mobil.tetra.core.model.Course;
import edu.torrilio.mobil.tetra.core.model.ResponsibilityChapters;
import edu.torrilio.mobil.tetra.ui.activity.SupportFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ResponsibilityUnitsController extends ELearningController {

    /**
     * Holds the courses from the latest course-list result. It is replaced on each result, and the
     * background task reads it to decide which records to emit and in what order.
     */
    ArrayList<Course> courses;

    public ResponsibilityUnitsController(SupportFragmentActivity context) {
        super(context);
        courses = new ArrayList<>();
    }

    /**
     * Starts the two-step load. The chain continues only inside the course-list callback, so no
     * chapter request is made until that callback runs.
     */
    public void getResponsibilityUnits() {

        new CourseListByStudentController((SupportFragmentActivity) getContext()) {

            @Override
            public void onResult(ControllerResult result) {

                AofResult aofResultCourseTerm = (AofResult) result;

                // This local list of codes shadows the field of the same name, which is reached
                // through ResponsibilityUnitsController.this.
                ArrayList<String> courses = new ArrayList<>();
                // The field is reset rather than appended to, so repeated calls do not carry
                // courses over from an earlier result.
                ResponsibilityUnitsController.this.courses = new ArrayList<>();

                for (AofTerm term : aofResultCourseTerm.getCourseTermIdList()) {
                    // Each term's courses are added to the field, so the background task matches
                    // against courses from all terms; their codes also go into the query string.
                    List<Course> termCourses = term.getDersler();


                    // A term whose course list is null adds nothing to either list.
                    if (termCourses != null) {
                        ResponsibilityUnitsController.this.courses.addAll(termCourses);
                        for (Course course : termCourses) {
                            courses.add(course.getCourseCode());
                        }
                    }

                }

                // Example: codes ABC101 and DEF102 give "[ABC101, DEF102]" from toString. Accents
                // are then stripped, and the substring drops the brackets to give "ABC101,
                // DEF102". The replace yields "ABC101,DEF102". With no courses, "[]" becomes an
                // empty string.
                String coursesWithBrackets = courses.toString();
                String coursesWithoutAccent = StringUtils.stripAccents(coursesWithBrackets);
                coursesWithoutAccent = coursesWithoutAccent.substring(1, coursesWithoutAccent.length() - 1);
                String coursesWithoutEmptySpace = coursesWithoutAccent.replace(", ", ",");

                ResponsibilityUnitsController.this.getResponsibilityUnits(coursesWithoutEmptySpace);

            }
        }.getCourseListByStudent();


    }

    /**
     * Requests the chapter entries for the given comma-separated codes, which are appended
     * directly to the URL.
     */
    private void getResponsibilityUnits(String courses) {

        String servisUrl = aofApiBaseUrl + "getresponsibilitychapters2?courses=" + courses;

        new Request(getContext(), Request.RequestType.STRING_REQUEST, servisUrl) {

            @Override
            public void onError(VolleyError error, String message) {
                super.onError(error, message);
            }

        }.setTask(new ResponsibilityChaptersTask()).start("Responsibility_Chapters");

    }

    /**
     * Turns the raw response string, passed as the first argument, into an AofResult that holds
     * one chapter record per stored course.
     */
    private class ResponsibilityChaptersTask extends MAsyncTask {

        ResponsibilityChaptersTask() {
            super(ResponsibilityUnitsController.this);
        }

        @Override
        protected AofResult doInBackground(Object... req) {
            try {
                // The result starts as SUCCESS, so the early return below keeps it with no chapter
                // list attached.
                aofResult = new AofResult(ControllerResult.SUCCESS);

                // The response is a bare array; wrap it so it can be parsed as an object
                String jsonStr = "{\"data\":" + req[0] + "}";

                //JSON Parse and Object Init
                JSONObject jsonObj = new JSONObject(jsonStr);

                JSONArray data = jsonObj.getJSONArray("data");
                ArrayList<ResponsibilityChapters> responsibilityChapters = new ArrayList<>();

                // An empty array or a null course field returns success without a chapter list.
                if (data == null || data.length() <= 0 || courses == null) {
                    return aofResult;
                }

                // The outer loop runs over stored courses and the inner loop over every entry.
                // Each course gets a record even when no entry matches, and its chapter lists are
                // then left unset.
                for (int i = 0; i < courses.size(); i++) {
                    String courseCode = courses.get(i).getCourseCode();
                    ResponsibilityChapters responsibilityChapter = new ResponsibilityChapters();
                    responsibilityChapter.setCourseName(courses.get(i).getCourseName());
                    responsibilityChapter.setCourseCode(courseCode);

                    for (int j = 0; j < data.length(); j++) {
                        JSONObject jo = data.getJSONObject(j);
                        // An entry matches when its UrlCode equals the course code after accents
                        // are stripped, the same change applied to the codes sent in the query. A
                        // course can take one entry per VizeFinal value, and a later entry with
                        // the same value overwrites the earlier list.
                        if (jo.getString("UrlCode").equals(StringUtils.stripAccents(courseCode))) {
                            // VizeFinal "1" fills the midterm chapters and "2" fills the final
                            // chapters. Any other value is ignored.
                            if (jo.getString("VizeFinal").equals("1")) {
                                JSONArray jsonArray = jo.getJSONArray("Chapters");
                                List<Integer> midtermChapters = new ArrayList<>();
                                for (int k = 0; k < jsonArray.length(); k++) {
                                    // Each chapter element is cast to Integer. An element of
                                    // another type throws and sends the whole parse to the catch
                                    // below.
                                    midtermChapters.add((Integer) jsonArray.get(k));
                                }
                                responsibilityChapter.setMidtermChapters(midtermChapters);
                            } else if (jo.getString("VizeFinal").equals("2")) {
                                JSONArray jsonArray = jo.getJSONArray("Chapters");
                                List<Integer> finalChapters = new ArrayList<>();
                                for (int k = 0; k < jsonArray.length(); k++) {
                                    finalChapters.add((Integer) jsonArray.get(k));
                                }
                                responsibilityChapter.setFinalChapters(finalChapters);
                            }

                        }
                    }
                    responsibilityChapters.add(responsibilityChapter);
                }

                aofResult.setCourseResponsibilityChaptersList(responsibilityChapters);


            } catch (Exception e) {
                // Any parse failure, including a missing key, records the exception and replaces
                // the result with SERVER_ERROR, which drops any partial list.
                this.setError(e);
                aofResult = new AofResult(ControllerResult.SERVER_ERROR);
            }
            return aofResult;
        }

    }

}
