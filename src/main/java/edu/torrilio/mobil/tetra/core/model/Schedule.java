/*
 * Timetable for one day, stored as a schedule row with its Course rows as an eagerly loaded
 * foreign collection. courseList is a separate in-memory list filled by addCourse. ORMLite does
 * not store it because it has no @DatabaseField annotation.
 */
package edu.torrilio.mobil.tetra.core.model;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

@DatabaseTable(tableName = "schedule")
public class Schedule implements Serializable {
    public ArrayList<Course> courseList;

    @DatabaseField(generatedId = true)
    int id;

    private static final String COURSE = "course";

    @ForeignCollectionField(eager = true, columnName = COURSE)
    private ForeignCollection<Course> courses;


    @DatabaseField
    private int day;

    public Schedule() {
        // ORMLite needs a no-arg constructor
    }

    /**
     * Only this constructor creates courseList, so addCourse and getCourseList need an instance
     * built here. The no-arg constructor that ORMLite uses leaves the list null.
     */
    public Schedule(int day) {
        this.day = day;
        courseList = new ArrayList<Course>();
    }

    public int getDay() {
        return day;
    }

    public ArrayList<Course> getCourseList() {
        return courseList;
    }

    public void addCourse(Course lecture){
        courseList.add(lecture);
    }

    public ForeignCollection<Course> getCourses() {
        return courses;
    }


}
