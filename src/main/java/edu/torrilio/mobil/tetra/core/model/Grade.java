/*
 * Maps one grade entry of a course to a row in the grade table: a name, a note and three optional
 * text values, tied to a Course whose deletion removes its grades. New grades come from
 * GradeBuilder, which takes name and note in its constructor and the rest through chained setters.
 * ORMLite uses the empty constructor on reads. The builder does not set the course link, so
 * setCourse must be called before insert because that column is non-null.
 */
package edu.torrilio.mobil.tetra.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "grade")
public class Grade implements Serializable {
    public static final String COURSE = "course";
    @DatabaseField(generatedId = true)
    int id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String note;
    /**
     * Stored as a string, not a boolean; getConfirmed returns the text unchanged.
     */
    @DatabaseField
    private String isConfirmed;
    @DatabaseField
    private String averageGradeOfClass;
    @DatabaseField
    private String examPercentage;

    /**
     * foreignAutoRefresh loads the full Course when a grade is read, so getCourse returns a filled
     * object.
     */
    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true, columnName = COURSE, columnDefinition = "integer references course(id) on delete cascade")
    private Course course;

    public Grade() {
    }

    private Grade(GradeBuilder gradeBuilder) {
        this.name = gradeBuilder.name;
        this.note = gradeBuilder.note;
        this.isConfirmed = gradeBuilder.isConfirmed;
        this.averageGradeOfClass = gradeBuilder.averageGradeOfClass;
        this.examPercentage = gradeBuilder.examPercentage;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public String getAverageGradeOfClass() {
        return averageGradeOfClass;
    }

    public String getExamPercentage() {
        return examPercentage;
    }

    public String getConfirmed() {
        return isConfirmed;
    }

    public Course getCourse() {
        return course;
    }

    public void setCourse(Course course) {
        this.course = course;
    }

    /**
     * The fields are package-private, so code in this package can read them directly.
     */
    public static class GradeBuilder {
        //required
        String name;
        String note;
        //optional
        String isConfirmed;
        String averageGradeOfClass;
        String examPercentage;

        public GradeBuilder(String name, String note) {
            this.name = name;
            this.note = note;
        }

        public GradeBuilder isConfirmed(String isConfirmed) {
            this.isConfirmed = isConfirmed;
            return this;
        }

        public GradeBuilder averageGradeOfClass(String averageGradeOfClass) {
            this.averageGradeOfClass = averageGradeOfClass;
            return this;
        }

        public GradeBuilder examPercentage(String examPercentage) {
            this.examPercentage = examPercentage;
            return this;
        }

        public Grade build() {
            return new Grade(this);
        }
    }
}
