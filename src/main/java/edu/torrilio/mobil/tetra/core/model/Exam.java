/*
 * Maps one exam entry, a name and a value, to a row in the exam table that points to its Course;
 * deleting the course deletes the row. The sessions, current session, number and dates are held in
 * memory only and are not stored.
 */
package edu.torrilio.mobil.tetra.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

@DatabaseTable(tableName = "exam")
public class Exam implements Serializable {
    public static final String COURSE = "course";

    @DatabaseField
    private String name;
    @DatabaseField
    private String value;

    @DatabaseField(generatedId = true)
    int id;

    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true, columnName = COURSE, columnDefinition = "integer references course(id) on delete cascade")
    private Course course;


    private ArrayList<Session> sessions = new ArrayList<>();

    private Session session;
    private String no;
    private String startDate;
    private String endDate;

    public Exam(){}

    public Exam(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Keeps the newest session in session and also appends it to sessions, so session is always
     * the last element added.
     */
    public void addSession(Session session) {
        this.session = session;
        this.sessions.add(session);
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setCourse(Course course){
        this.course = course;
    }

    @Override public String toString() {
        return getName();
    }
}
