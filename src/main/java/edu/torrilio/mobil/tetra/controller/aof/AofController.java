/*
 * Base class for the aof controllers, holding shared local-database helpers and state. One pair of
 * methods reads and deletes stored courses, with a query filter chosen by course type, and also
 * removes the exams or grades linked to those courses. The other pair reads and deletes the stored
 * aof years together with their terms. Every SQL failure is logged to Crashlytics and sets
 * aofResult to SERVER_ERROR. The list fields and aofResult are package-visible, so subclasses such
 * as AofExamController fill them and hand them on in their results.
 */
package edu.torrilio.mobil.tetra.controller.aof;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.ControllerTemplate;
import edu.torrilio.mobil.tetra.core.model.Course;
import edu.torrilio.mobil.tetra.core.model.Exam;
import edu.torrilio.mobil.tetra.core.model.Grade;
import edu.torrilio.mobil.tetra.core.model.Term;
import edu.torrilio.mobil.tetra.core.model.UserManager;
import edu.torrilio.mobil.tetra.core.model.Year;

import java.sql.SQLException;
import java.util.ArrayList;

public class AofController extends ControllerTemplate {

    AofResult aofResult;
    UserManager userManager;

    ArrayList<Year> termsListArray = new ArrayList<Year>();
    ArrayList<Course> aofCoursesList = new ArrayList<Course>();
    ArrayList<Exam> aofExamInfoList = new ArrayList<Exam>();

    /**
     * Both URLs come from getBaseUrl(); aofExamInfoUrl is the root of the exam endpoints used by
     * AofExamController.
     */
    static final String aofBaseUrl = getBaseUrl() + "aof/";
    static String aofExamInfoUrl = getBaseUrl() + "sinav/";

    /**
     * Package-private, so only classes in this package, such as the subclasses, can create one.
     */
    AofController(Context context) {
        super(context);
        userManager = new UserManager(getContext());
    }

    //COURSES
    public ArrayList<Course> getCoursesFromDb(int type, String year, String term) {
        try {
            Dao<Course, Integer> coursesDao = getDbHelper().getCourseObjectDao();
            QueryBuilder<Course, Integer> builder = coursesDao.queryBuilder();
            // AOF_EXAM_UNIT courses are filtered by type only, year-system grade courses by type
            // and year, and every other type by type, term and year.
            if (type == Course.AOF_EXAM_UNIT) {
                builder.where().eq("type", type);
            } else if (type == Course.AOF_GRADES_YEAR_SYSTEM) {
                builder.where().eq("type", type).and().eq("year", year);
            } else {
                builder.where().eq("type", type).and().eq("term", term).and().eq("year", year);
            }

            PreparedQuery<Course> coursesQuery = builder.prepare();
            // Returns null rather than an empty list on SQLException, so callers must handle null.
            return (ArrayList<Course>) coursesDao.query(coursesQuery);
        } catch (SQLException e) {
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
            aofResult = new AofResult(ControllerResult.SERVER_ERROR);
            return null;
        }
    }

    void deleteCoursesOnDb(int type, String year, String term) {
        try {
            Dao<Course, Integer> coursesObjectDao = getDbHelper().getCourseObjectDao();
            Dao<Exam, Integer> examsObjectDao = getDbHelper().getExamsObjectDao();
            QueryBuilder<Course, Integer> coursesBuilder = coursesObjectDao.queryBuilder();
            // The filter here is chosen differently from getCoursesFromDb: only AOF_GRADES adds
            // term and year, and any type other than the two grade types is matched by type alone.
            if (type == Course.AOF_GRADES) {
                coursesBuilder.where().eq("type", type).and().eq("term", term).and().eq("year", year);
            } else if (type == Course.AOF_GRADES_YEAR_SYSTEM) {
                coursesBuilder.where().eq("type", type).and().eq("year", year);
            } else {
                coursesBuilder.where().eq("type", type);
            }

            PreparedQuery<Course> coursesQuery = coursesBuilder.prepare();
            // Child rows are deleted first because the IN list is built by running coursesQuery
            // against the course rows that still exist.
            if (type == Course.AOF_EXAM_UNIT) {
                DeleteBuilder<Exam, Integer> delete = examsObjectDao.deleteBuilder();
                delete.where().in("course", coursesObjectDao.query(coursesQuery));
                delete.delete();
            }
            // Both grade types remove their linked grades; the query runs again here, so it sees
            // the same courses as long as they have not yet been deleted.
            if (type == Course.AOF_GRADES || type == Course.AOF_GRADES_YEAR_SYSTEM) {
                Dao<Grade, Integer> gradesObjectDao = getDbHelper().getGradeObjectDao();
                DeleteBuilder<Grade, Integer> deleteGrades = gradesObjectDao.deleteBuilder();
                deleteGrades.where().in("course", coursesObjectDao.query(coursesQuery));
                deleteGrades.delete();
            }
            // The WHERE clause for deleting courses repeats the filter of coursesBuilder, so the
            // rows removed are the same ones whose children were cleared above.
            DeleteBuilder<Course, Integer> deleteCourses = coursesObjectDao.deleteBuilder();
            if (type == Course.AOF_GRADES) {
                deleteCourses.where().eq("type", type).and().eq("term", term).and().eq("year", year);
            } else if (type == Course.AOF_GRADES_YEAR_SYSTEM) {
                deleteCourses.where().eq("type", type).and().eq("year", year);
            } else {
                deleteCourses.where().eq("type", type);
            }
            deleteCourses.delete();

        } catch (SQLException e) {
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
            aofResult = new AofResult(ControllerResult.SERVER_ERROR);
        }
    }


    //YEARS
    public ArrayList<Year> getYearsFromDb() {
        try {
            Dao<Year, Integer> yearsDao = getDbHelper().getYearObjectDao();
            QueryBuilder<Year, Integer> builder = yearsDao.queryBuilder();
            // Only years stored with type Year.AOF are returned; null is returned on SQLException.
            builder.where().eq("type", Year.AOF);
            PreparedQuery<Year> yearQuery = builder.prepare();
            return (ArrayList<Year>) yearsDao.query(yearQuery);
        } catch (SQLException e) {
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
            aofResult = new AofResult(ControllerResult.SERVER_ERROR);
            return null;
        }
    }

    void deleteYearOnDb() {
        try {
            Dao<Year, Integer> yearsObjectDao = getDbHelper().getYearObjectDao();
            Dao<Term, Integer> termsObjectDao = getDbHelper().getTermObjectDao();
            QueryBuilder<Year, Integer> yearsBuilder = yearsObjectDao.queryBuilder();
            yearsBuilder.where().eq("type", Year.AOF);
            PreparedQuery<Year> yearsQuery = yearsBuilder.prepare();
            // Terms are removed before their years for the same reason as above: the IN list needs
            // the year rows to still be present.
            DeleteBuilder<Term, Integer> deleteTerms = termsObjectDao.deleteBuilder();
            deleteTerms.where().in("year", yearsObjectDao.query(yearsQuery));
            deleteTerms.delete();
            DeleteBuilder<Year, Integer> deleteYears = yearsObjectDao.deleteBuilder();
            deleteYears.where().eq("type", Year.AOF);
            deleteYears.delete();
        } catch (SQLException e) {
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
            aofResult = new AofResult(ControllerResult.SERVER_ERROR);
        }
    }


}
