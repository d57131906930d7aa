package edu.torrilio.mobil.tetra.controller.academic;

import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.core.model.Course;
import edu.torrilio.mobil.tetra.core.model.Student;

import java.util.ArrayList;

/**
 * Status code plus the payload of an AcademicController call. Which list is filled depends on the
 * call: courses for getCourses, students for getStudents.
 */
public class AcademicResult extends ControllerResult {

    /**
     * Both lists start empty, so the unused one is never null unless a setter passes null.
     */
    private ArrayList<Course> courseListArray = new ArrayList<>();
    private ArrayList<Student> studentList = new ArrayList<>();

    AcademicResult(int statusCode) {
        super(statusCode);
    }

    public ArrayList<Student> getStudentList() {
        return studentList;
    }

    void setStudentList(ArrayList<Student> studentList) {
        this.studentList = studentList;
    }

    public ArrayList<Course> getCourseListArray() {
        return courseListArray;
    }

    void setCourseListArray(ArrayList<Course> courseListArray) {
        this.courseListArray = courseListArray;
    }
}
