/*
 * Maps a term, identified by termId, to the aofterm table. Its courses come either from an eager
 * ORMLite collection when the term is loaded from the database, or from an in-memory courseList
 * when it is built with the String constructor. getDersler returns the in-memory list when there
 * is one, and otherwise a copy of the loaded collection.
 */
package edu.torrilio.mobil.tetra.core.model;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

@DatabaseTable(tableName = "aofterm")
public class AofTerm implements Serializable {

    private static final String COURSE = "course";


    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String termId;

    @ForeignCollectionField(columnName = COURSE, eager = true)
    private ForeignCollection<Course> courses;


    /**
     * Not stored in the database, and created only by the String constructor; on loaded instances
     * it stays null, so addCourse needs a term built with termId.
     */
    private ArrayList<Course> courseList;


    public AofTerm() {
    }

    public AofTerm(String termId) {
        this.termId = termId;
        courseList = new ArrayList<Course>();
    }

    public void addCourse(Course course) {
        courseList.add(course);
    }

    public String getTermId() {
        return termId;
    }


    @Override
    public String toString() {
        return termId;
    }

    public int getId() {
        return id;
    }

    public ArrayList<Course> getCourseList() {
        return courseList;
    }

    public ArrayList<Course> getDersler() {
        if (courseList != null)
            return courseList;
        // Copies the eager collection into a new list, so changes to the returned list do not
        // reach the database.
        return new ArrayList<Course>(courses);
    }

    public ForeignCollection<Course> getCourses() {
        return courses;
    }

}
