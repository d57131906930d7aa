/*
 * Loads a lecturer's academic course offerings, and the students enrolled in one offering, from
 * the server when the device is online and from the local ORMLite cache when it is not. Online,
 * getCourses and getStudents send a request whose response text goes to a background task. That
 * task first wipes the matching cached rows, then rebuilds the list and writes each parsed row
 * back to the database. Offline, the cached rows are queried and passed straight to onResult. The
 * list fields and academicResult are shared by these methods and the tasks, which clear or replace
 * them on each run.
 */
package edu.torrilio.mobil.tetra.controller.academic;

import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.ControllerTemplate;
import edu.torrilio.mobil.tetra.controller.MAsyncTask;
import edu.torrilio.mobil.tetra.controller.Request;
import edu.torrilio.mobil.tetra.core.model.Course;
import edu.torrilio.mobil.tetra.core.model.Grade;
import edu.torrilio.mobil.tetra.core.model.Student;
import edu.torrilio.mobil.tetra.core.model.UserManager;
import edu.torrilio.mobil.tetra.ui.activity.SupportFragmentActivity;
import edu.torrilio.mobil.tetra.ui.util.Connectivity;

import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A controller is bound to the single courseId given at construction; the student calls and the
 * student cache deletes use it, while the course calls do not.
 */
public class AcademicController extends ControllerTemplate {

    /**
     * Reused across loads: the courses task clears and refills it, while the offline path replaces
     * it with the cache query's result.
     */
    private ArrayList<Course> courseList = new ArrayList<>();
    private ArrayList<Student> studentList = new ArrayList<>();
    /**
     * Each path assigns a fresh instance before filling it, and the catch blocks of the cache
     * helpers overwrite it with a SERVER_ERROR one.
     */
    private AcademicResult academicResult;
    /**
     * Field initializers run after super(activity) returns and before the constructor body, so
     * userId holds the stored id until the demo check below.
     */
    private UserManager userManager = new UserManager(getContext());
    private String userId = userManager.getUserId();
    private String courseId;
    /**
     * Static, so the base URL is read once when the class is initialized and shared by every
     * controller; both request URLs build on it.
     */
    private static final String courseOffering = getBaseUrl() + "orgun/courseOffering";

    public AcademicController(SupportFragmentActivity activity, String courseId) {
        super(activity);
        this.courseId = courseId;
        // In demo mode the stored user id is replaced with the id from
        // akademikPersonel().getDemoId().
        if (userManager.isDemo()) {
            this.userId = userManager.akademikPersonel().getDemoId();
        }
    }

    /**
     * Connectivity is checked once per call. Online, the result arrives later through
     * ParseAcademicCoursesTask; offline, onResult runs before this method returns.
     */
    public void getCourses() {
        if (Connectivity.isConnected(getContext())) {
            String url = courseOffering;
            new Request(getContext(), Request.RequestType.STRING_REQUEST, url) {
                @Override
                public void onError(VolleyError volleyError, String message) {
                    // 204 means the lecturer has no course offerings
                    if (volleyError != null && volleyError.networkResponse != null
                            && volleyError.networkResponse.statusCode == 204) {
                        // Only an error that has a network response with status 204 gets the
                        // localized not-found message; any other error, including one with no
                        // response, keeps the message passed in.
                        super.onError(volleyError, AcademicController.this.getContext().getString(R.string.notFoundtheCourseTaken));
                    } else {
                        super.onError(volleyError, message);
                    }
                }
            }
                    .setTask(new ParseAcademicCoursesTask())
                    .setHeaderInfo(Request.Service.FORMAL)
                    .start("Academic_Student");
        } else {
            // getCoursesFromDb returns null when its query throws, so on that failure courseList
            // and the result's course list are null.
            courseList = getCoursesFromDb();
            academicResult = new AcademicResult(ControllerResult.SUCCESS);
            academicResult.setCourseListArray(courseList);
            onResult(academicResult);
        }
    }

    /**
     * Has the same shape as getCourses, but the request is scoped to this controller's courseId,
     * which is URL-encoded into the path, and the response goes to ParseAcademicStudentsTask.
     */
    public void getStudents() {
        if (Connectivity.isConnected(getContext())) {
            // If encoding fails, encodedCourseId stays null and the URL ends in "/enrollment/null".
            // The 500 result set in the catch is not reported; the request is still sent.
            String encodedCourseId = null;
            try {
                encodedCourseId = URLEncoder.encode(courseId, "utf-8");
                // URLEncoder uses form encoding, so "MAT 101" becomes "MAT+101"; this turns it
                // into "MAT%20101" for the path. A literal plus in the id was already encoded as
                // "%2B", so it is not touched.
                encodedCourseId = encodedCourseId.replaceAll("\\+", "%20");
            } catch (Exception e) {
                Crashlytics.logException(e);
                Crashlytics.setString("Exception", "AnadoluException");
                academicResult = new AcademicResult(ControllerResult.SERVER_ERROR);
            }
            String url = courseOffering + "/enrollment/" + encodedCourseId;
            new Request(getContext(), Request.RequestType.STRING_REQUEST, url) {
                @Override
                public void onError(VolleyError volleyError, String message) {
                    if (volleyError != null && volleyError.networkResponse != null
                            && volleyError.networkResponse.statusCode == 204) {
                        // Uses the same 204 handling as getCourses, with the same not-found
                        // message.
                        super.onError(volleyError, AcademicController.this.getContext().getString(R.string.notFoundtheCourseTaken));
                    } else {
                        super.onError(volleyError, message);
                    }
                }
            }
                    .setTask(new ParseAcademicStudentsTask())
                    .setHeaderInfo(Request.Service.FORMAL)
                    .start("Academic_Student");
        } else {
            // Offline, the course's cached students are returned.
            academicResult = new AcademicResult(ControllerResult.SUCCESS);
            academicResult.setStudentList(getStudentsFromDb());
            onResult(academicResult);
        }
    }

    /**
     * Returns the cached courses of type ACADEMIC, the rows that ParseAcademicCoursesTask writes;
     * ACADEMIC_STUDENT rows from the students task are excluded. On SQLException it logs the
     * error, sets a SERVER_ERROR result and returns null.
     */
    public ArrayList<Course> getCoursesFromDb() {
        try {
            Dao<Course, Integer> courseObjectDao = getDbHelper().getCourseObjectDao();
            QueryBuilder<Course, Integer> courseQueryBuilder = courseObjectDao.queryBuilder();
            courseQueryBuilder.where().eq("type", Course.ACADEMIC);
            return (ArrayList<Course>) courseObjectDao.query(courseQueryBuilder.prepare());
        } catch (SQLException e) {
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
            academicResult = new AcademicResult(ControllerResult.SERVER_ERROR);
        }
        return null;
    }

    /**
     * Returns the cached students whose courseId column matches this controller's courseId;
     * returns null on SQLException.
     */
    public ArrayList<Student> getStudentsFromDb() {
        try {
            Dao<Student, Integer> studentObjectDao = getDbHelper().getStudentObjectDao();
            QueryBuilder<Student, Integer> studentQueryBuilder = studentObjectDao.queryBuilder();
            studentQueryBuilder.where().eq("courseId", courseId);
            return (ArrayList<Student>) studentObjectDao.query(studentQueryBuilder.prepare());
        } catch (SQLException e) {
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
            academicResult = new AcademicResult(ControllerResult.SERVER_ERROR);
        }
        return null;
    }

    /**
     * Clears this offering's cache in dependency order: first the grades of the students' courses,
     * then those courses, then the students. Each step finds its rows through rows that are
     * deleted after it, so changing the order would leave grades or courses that no later query
     * can reach.
     */
    private void deleteStudentsFromDb() {
        try {
            Dao<Course, Integer> courseObjectDao = getDbHelper().getCourseObjectDao();
            Dao<Student, Integer> studentObjectDao = getDbHelper().getStudentObjectDao();
            QueryBuilder<Student, Integer> studentBuilder = studentObjectDao.queryBuilder();
            studentBuilder.where().eq("courseId", courseId);
            PreparedQuery<Student> studentPreparedQuery = studentBuilder.prepare();

            QueryBuilder<Course, Integer> courseObjectQueryBuilder = courseObjectDao.queryBuilder();
            // The student query runs again at each use instead of being cached, so it sees the
            // table as it is at that moment.
            courseObjectQueryBuilder.where().in("student", studentObjectDao.query(studentPreparedQuery));
            PreparedQuery<Course> coursePreparedQuery = courseObjectQueryBuilder.prepare();

            DeleteBuilder<Grade, Integer> deleteBuilder = getDbHelper().getGradeObjectDao().deleteBuilder();
            deleteBuilder.where().in("course", courseObjectDao.query(coursePreparedQuery));
            deleteBuilder.delete();

            DeleteBuilder<Course, Integer> courseDeleter = courseObjectDao.deleteBuilder();
            // The students still exist at this point, so this second run of the student query
            // finds the same courses whose grades were just removed.
            courseDeleter.where().in("student", studentObjectDao.query(studentPreparedQuery));
            courseDeleter.delete();

            DeleteBuilder<Student, Integer> studentDeleter = studentObjectDao.deleteBuilder();
            studentDeleter.where().eq("courseId", courseId);
            studentDeleter.delete();
        } catch (SQLException e) {
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
            academicResult = new AcademicResult(ControllerResult.SERVER_ERROR);
        }
    }

    /**
     * Removes the grades of ACADEMIC courses, then the courses themselves; the grades go first
     * because they are found through those courses. Students and ACADEMIC_STUDENT courses are left
     * in place.
     */
    private void deleteCoursesOnDb() {
        try {
            Dao<Course, Integer> courseObjectDao = getDbHelper().getCourseObjectDao();
            QueryBuilder<Course, Integer> courseObjectQueryBuilder = courseObjectDao.queryBuilder();
            courseObjectQueryBuilder.where().eq("type", Course.ACADEMIC);
            PreparedQuery<Course> coursePreparedQuery = courseObjectQueryBuilder.prepare();

            DeleteBuilder<Grade, Integer> deleteBuilder = getDbHelper().getGradeObjectDao().deleteBuilder();
            deleteBuilder.where().in("course", courseObjectDao.query(coursePreparedQuery));
            deleteBuilder.delete();

            DeleteBuilder<Course, Integer> courseDeleter = courseObjectDao.deleteBuilder();
            courseDeleter.where().eq("type", Course.ACADEMIC);
            courseDeleter.delete();

        } catch (SQLException e) {
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
            academicResult = new AcademicResult(ControllerResult.SERVER_ERROR);
        }
    }

    private class ParseAcademicCoursesTask extends MAsyncTask {

        private ParseAcademicCoursesTask() {
            super(AcademicController.this);
        }

        @Override
        protected AcademicResult doInBackground(Object... params) {
            String responseString = (String) params[0];

            try {
                // Runs before parsing so the cache holds only this response's courses. It catches
                // its own SQL failures, so parsing goes on even if the wipe failed.
                deleteCoursesOnDb();
                Dao<Course, Integer> courseObjectDao = getDbHelper().getCourseObjectDao();
                academicResult = new AcademicResult(ControllerResult.SUCCESS);
                // Each array element must have id, courseName.shortName,
                // courseName.englishShortName, courseCode, courseGroup.groupName, credit.credit
                // and both integer session counts; any missing key throws, and the task then
                // reports SERVER_ERROR.
                JSONArray jsonArray = new JSONArray(responseString);
                courseList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject courseObject = jsonArray.getJSONObject(i);
                    String coId = courseObject.getString("id");
                    JSONObject courseNameObject = courseObject.getJSONObject("courseName");
                    String coName = courseNameObject.getString("shortName");
                    String engName = courseNameObject.getString("englishShortName");
                    String coCode = courseObject.getString("courseCode");
                    JSONObject courseGroupObject = courseObject.getJSONObject("courseGroup");
                    String groupName = courseGroupObject.getString("groupName");
                    JSONObject creditObject = courseObject.getJSONObject("credit");
                    String credit = creditObject.getString("credit");
                    int thSesCount = courseObject.getInt("theoreticalSessionCount");
                    int practicalSesCount = courseObject.getInt("practicalSessionCount");
                    Course course = new Course.CourseBuilder(Course.ACADEMIC, coCode, coName)
                            .courseId(coId)
                            .engCourseName(engName)
                            .groupName(groupName)
                            .credit(credit)
                            .theoreticalSessionCount(thSesCount)
                            .practicalSessionCount(practicalSesCount)
                            .build();
                    courseList.add(course);
                    // Each course is cached as soon as it is parsed, so if a later element fails,
                    // the earlier rows and list entries remain.
                    courseObjectDao.createIfNotExists(course);
                }
            } catch (Exception e) {
                setError(e);
                academicResult = new AcademicResult(ControllerResult.SERVER_ERROR);
            }

            // Runs on both paths, so an error result still carries the courses parsed before the
            // failure.
            academicResult.setCourseListArray(courseList);
            return academicResult;
        }
    }

    private class ParseAcademicStudentsTask extends MAsyncTask {

        ParseAcademicStudentsTask() {
            super(AcademicController.this);
        }

        @Override
        protected AcademicResult doInBackground(Object... params) {
            String responseString = (String) params[0];
            try {
                // Wipes this courseId's cached students, courses and grades first, so a reload
                // replaces the rows instead of adding to them.
                deleteStudentsFromDb();
                Dao<Student, Integer> studentObjectDao = getDbHelper().getStudentObjectDao();
                Dao<Course, Integer> courseObjectDao = getDbHelper().getCourseObjectDao();
                academicResult = new AcademicResult(ControllerResult.SUCCESS);
                JSONArray jsonArray = new JSONArray(responseString);
                // This clears studentList so students from earlier loads on the same controller
                // are not repeated.
                studentList.clear();
                // These detached foreign collections serve as insert handles: adding a Course or
                // Grade to one creates its row through the matching DAO. They belong to no
                // particular student or course; setStudent and setCourse supply the links.
                ForeignCollection<Course> studentForeignCollection = studentObjectDao.getEmptyForeignCollection("course");
                ForeignCollection<Grade> courseForeignCollection = courseObjectDao.getEmptyForeignCollection("grade");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject courseObject = jsonArray.getJSONObject(i);
                    String studentFirstName = courseObject.getString("studentFirstName");
                    String studentLastName = courseObject.getString("studentLastName");
                    Student student = new Student(studentFirstName, studentLastName, courseId);
                    // The student is stored before its course is added, so the course row points
                    // at a saved student.
                    studentObjectDao.createIfNotExists(student);

                    String courseCode = courseObject.getString("courseCode");
                    JSONObject nameObject = courseObject.getJSONObject("courseName");
                    String courseName = nameObject.getString("name");
                    Course course = new Course.CourseBuilder(Course.ACADEMIC_STUDENT, courseCode, courseName).build();
                    course.setStudent(student);
                    // The course row is created here, before its grades, which refer to it through
                    // setCourse.
                    studentForeignCollection.add(course);
                    JSONObject evaluationObject = courseObject.getJSONObject("evaluation");
                    JSONArray gradeArray = evaluationObject.getJSONArray("examGrades");

                    for (int k = 0; k < gradeArray.length(); k++) {
                        // Null entries in examGrades are skipped, so an array of three entries
                        // with one null gives two exam grades.
                        if (!gradeArray.isNull(k)) {
                            JSONObject gradeObject = gradeArray.getJSONObject(k);
                            String gradeName = gradeObject.getString("examTypeName");
                            String gradeValue = (gradeObject.getString("grade").equals("null")) ? "" : gradeObject.getString("grade");
                            Grade grade = new Grade.GradeBuilder(gradeName, gradeValue).build();
                            grade.setCourse(course);
                            courseForeignCollection.add(grade);
                            course.addGrade(grade);
                        }
                    }
                    // Each course also gets a letter grade, labelled with the localized
                    // lettergrade string and added after the exam grades; with two exam grades the
                    // course ends up with three.
                    JSONObject letterGradeObject = evaluationObject.getJSONObject("letterGrade");
                    String letterGrade = letterGradeObject.getString("grade");
                    Grade grade = new Grade.GradeBuilder(getContext().getString(R.string.lettergrade), letterGrade).build();
                    grade.setCourse(course);
                    courseForeignCollection.add(grade);
                    course.addGrade(grade);
                    // addCourse and addGrade fill the in-memory objects returned to the caller;
                    // the cached rows come from the collection adds above.
                    student.addCourse(course);
                    studentList.add(student);
                }
            } catch (Exception e) {
                setError(e);
                academicResult = new AcademicResult(ControllerResult.SERVER_ERROR);
            }

            // As in the courses task, an error result keeps the students parsed before the
            // failure.
            academicResult.setStudentList(studentList);
            return academicResult;
        }
    }
}
