/*
 * Maps one attendance entry, a name and value pair of strings, to the attendance table, with each
 * row tied to exactly one course.
 */
package edu.torrilio.mobil.tetra.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Devamsızlık işlemleri için kullanılan sınıftır.
 */
@DatabaseTable(tableName = "attendance")
public class Attendance implements Serializable {

    public static final String COURSE = "course";
    @DatabaseField(generatedId = true)
    int id;
    @DatabaseField
    private String attendanceName;
    @DatabaseField
    private String attendanceValue;
    /**
     * Required link to a course: the column definition makes the database delete these rows when
     * their course row is deleted, and foreignAutoRefresh loads the full Course whenever an entry
     * is read.
     */
    @DatabaseField(columnName = COURSE, columnDefinition = "integer references course(id) on delete cascade", foreign = true,
            canBeNull = false, foreignAutoRefresh = true)
    private Course course;

    public String getAttendanceName() {
        return attendanceName;
    }


    public String getAttendanceValue() {
        return attendanceValue;
    }

    public Course getCourse() {
        return course;
    }

    public void setCourse(Course course) {
        this.course = course;
    }


    public void setAttendanceName(String attendanceName) {
        this.attendanceName = attendanceName;
    }


    public void setAttendanceValue(String attendanceValue) {
        this.attendanceValue = attendanceValue;
    }
}
