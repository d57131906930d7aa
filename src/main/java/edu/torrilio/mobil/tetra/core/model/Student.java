/*
 * ORMLite entity for a student in the student table, with Course rows attached as an eagerly
 * loaded foreign collection. courseList is a separate in-memory list that addCourse fills and
 * ORMLite does not store. toString gives the display name made from the first and last names.
 */
package edu.torrilio.mobil.tetra.core.model;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

@DatabaseTable(tableName = "student")
public class Student implements Serializable {

    private static final String COURSE = "course";

    public static final String COURSEID = "courseId";

    @DatabaseField(generatedId = true)
    int id;

    @DatabaseField
    private String studentFirstName;

    @DatabaseField
    private String studentLastName;

    @DatabaseField(defaultValue = COURSEID)
    private String courseId;

    private ArrayList<Course> courseList;

    @ForeignCollectionField(eager = true, columnName = COURSE)
    private ForeignCollection<Course> courses;

    public Student() {
        // ORMLite needs a no-arg constructor
    }

    /**
     * Only this constructor creates courseList; an instance made through the no-arg constructor
     * has it null, so addCourse needs an object built here.
     */
    public Student(String studentFirstName, String studentLastName, String courseId) {
        this.studentFirstName = studentFirstName;
        this.studentLastName = studentLastName;
        this.courseId = courseId;
        this.courseList = new ArrayList<Course>();
    }

    public void addCourse(Course course) {
        courseList.add(course);
    }

    public String getStudentFirstName() {
        return studentFirstName;
    }

    public String getStudentLastName() {
        return studentLastName;
    }

    public ArrayList<Course> getCourseList() {
        return courseList;
    }

    public ForeignCollection<Course> getCourses() {
        return courses;
    }

    @Override
    public String toString() {
        // The char is appended to a String, so the result is text: first name "A" and last name
        // "B" give "A B".
        return studentFirstName + ' ' + studentLastName;
    }
}
