/*
 * Models a course as an ORMLite row in the course table, built from separate values through the
 * nested CourseBuilder. A caller creates the builder with type, code and name, chains the optional
 * setters and calls build. It then attaches the owning Student, Schedule and AofTerm through their
 * setters before saving, since those three columns are declared non-null. On reading, ORMLite
 * fills the columns through the no-argument constructor, loads the referenced parent rows, and
 * eagerly loads the exam, attendance and grade rows that point back at the course. A course can
 * also gather grades, exams, attendances and hours in memory through the add methods.
 */
package edu.torrilio.mobil.tetra.core.model;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

@DatabaseTable(tableName = "course")
public class Course implements Serializable {
    /**
     * Numeric codes for the type column; the builder stores whatever type it is given, with no
     * check that it is one of these ten values.
     */
    public static final int AOF_GRADES = 5;
    public static final int AOF_DEPARTMENT_COURSES = 1;
    public static final int AOF_GRADES_YEAR_SYSTEM = 6;
    public static final int FORMAL_ATTENDANCES = 2;
    public static final int AOF_EXAM_UNIT = 3;
    public static final int FORMAL_GRADES = 4;
    public static final int ACADEMIC = 7;
    public static final int ACADEMIC_STUDENT = 8;
    public static final int FORMAL_SCHEDULE = 9;
    public static final int AOF_LETTER_GRADE = 10;
    /**
     * Column names used by the annotations in this class, so a column and any code that names it
     * through the constant stay in step.
     */
    public static final String STUDENT = "student";
    public static final String SCHEDULE = "schedule";
    public static final String AOFTERM = "aofterm";
    public static final String TERM = "term";
    public static final String TYPE = "type";
    public static final String YEAR = "year";
    /**
     * Column names for the exam, attendance and grade collections below.
     */
    private static final String EXAM = "exam";
    private static final String ATTENDANCE = "attendance";
    private static final String MESSAGE = "message";
    private static final String GRADE = "grade";
    /**
     * Row key the database assigns on insert; it is separate from courseId, which comes only from
     * the builder.
     */
    @DatabaseField(generatedId = true)
    int id;
    /**
     * Owning student: foreignAutoRefresh loads the full Student when a course is read. The column
     * definition makes the database delete this course when that student row is deleted. Because
     * of canBeNull=false, setStudent must be called before the course is inserted.
     */
    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true, columnName = STUDENT, columnDefinition = "integer references student(id) on delete cascade")
    private Student student;
    /**
     * Same rules as student, for the schedule row; set it with setSchedule before insert.
     */
    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true, columnName = SCHEDULE, columnDefinition = "integer references schedule(id) on delete cascade")
    private Schedule schedule;
    /**
     * Same rules again, for the aofterm row; set it with setAofTerm before insert.
     */
    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true, columnName = AOFTERM, columnDefinition = "integer references aofterm(id) on delete cascade")
    private AofTerm aofTerm;

    @DatabaseField(columnName = TYPE)
    private int type;

    @DatabaseField
    private String departmentName;
    @DatabaseField
    private String courseCode;
    /**
     * Text column whose database default is "-1"; the builder starts credit at the same value, so
     * both paths agree when no credit is given.
     */
    @DatabaseField(defaultValue = "-1")
    private String credit;
    @DatabaseField
    private String engCourseName;

    @DatabaseField
    private String courseName;
    @DatabaseField
    private String courseId;
    @DatabaseField
    private String courseOfferingId;

    @DatabaseField
    private String oldCourseName;
    @DatabaseField
    private String instructorName;

    /**
     * Day number exactly as given to the builder; 0 when day(...) is never called.
     */
    @DatabaseField
    private int day;
    @DatabaseField
    private String startTime;
    @DatabaseField
    private String endTime;
    @DatabaseField
    private String oldCourseCode;
    @DatabaseField
    private String groupName;

    @DatabaseField
    private int theoreticalSessionCount;
    @DatabaseField
    private int practicalSessionCount;

    /**
     * The column default is taken from the TERM constant, so it is the text "term" itself; year
     * below works the same way with "year".
     */
    @DatabaseField(columnName = TERM, defaultValue = TERM)
    private String term;

    @DatabaseField(columnName = YEAR, defaultValue = YEAR)
    private String year;

    @DatabaseField
    private String successGrade;
    @DatabaseField
    private String letterGrade;

    @DatabaseField
    private String classroomName;
    @DatabaseField
    private String classroomNameWithBuildingName;

    /**
     * With eager = true, ORMLite loads every exam row whose course column points at this course
     * when the course is read; on a course that was only built, the field stays null.
     */
    @ForeignCollectionField(columnName = EXAM, eager = true)
    private ForeignCollection<Exam> examList;

    /**
     * Loaded eagerly the same way, from attendance rows.
     */
    @ForeignCollectionField(columnName = ATTENDANCE, eager = true)
    private ForeignCollection<Attendance> attendanceList;

    /**
     * Loaded eagerly from grade rows and returned by getGradeList.
     */
    @ForeignCollectionField(columnName = GRADE, eager = true)
    private ForeignCollection<Grade> gradeList;

    /**
     * In-memory lists that are not persisted. The builder constructor creates all four; on a course
     * loaded from the database grades and exams stay null (the screens then read the stored
     * gradeList and examList), while attendances and hours start empty.
     */
    private ArrayList<Attendance> attendances;
    private ArrayList<Grade> grades;
    private ArrayList<Exam> exams;
    private ArrayList<CourseHours> hours;

    /**
     * Needed by ORMLite to create instances when reading rows; it starts only the attendance and
     * hour lists.
     */
    public Course() {
        this.attendances = new ArrayList<>();
        this.hours = new ArrayList<>();
    }

    /**
     * Copies every builder value and creates all four in-memory lists, so the add methods work
     * right away. addGrade and addExam need a course made this way: on one read from the database
     * those two lists are null and the call would throw NullPointerException.
     */
    private Course(CourseBuilder courseBuilder) {
        this.type = courseBuilder.type;
        this.departmentName = courseBuilder.departmentName;
        this.courseCode = courseBuilder.courseCode;
        this.credit = courseBuilder.credit;
        this.engCourseName = courseBuilder.engCourseName;
        this.courseName = courseBuilder.courseName;
        this.courseId = courseBuilder.courseId;
        this.courseOfferingId = courseBuilder.courseOfferingId;
        this.oldCourseName = courseBuilder.oldCourseName;
        this.instructorName = courseBuilder.instructorName;
        this.day = courseBuilder.day;
        this.startTime = courseBuilder.startTime;
        this.endTime = courseBuilder.endTime;
        this.oldCourseCode = courseBuilder.oldCourseCode;
        this.groupName = courseBuilder.groupName;
        this.theoreticalSessionCount = courseBuilder.theoreticalSessionCount;
        this.practicalSessionCount = courseBuilder.practicalSessionCount;
        this.term = courseBuilder.term;
        this.year = courseBuilder.year;
        this.successGrade = courseBuilder.successGrade;
        this.letterGrade = courseBuilder.letterGrade;
        this.classroomName = courseBuilder.classroomName;
        this.classroomNameWithBuildingName = courseBuilder.classroomNameWithBuildingName;
        this.attendances = new ArrayList<>();
        this.grades = new ArrayList<>();
        this.exams = new ArrayList<>();
        this.hours = new ArrayList<>();
    }

    public void addGrade(Grade grade) {
        grades.add(grade);
    }

    public void addAttendance(Attendance attendance) {
        attendances.add(attendance);
    }

    public void addExam(Exam exam) {
        exams.add(exam);
    }

    public void addHours(CourseHours hours) {
        // The this. prefix is needed because the parameter named hours hides the list field.
        this.hours.add(hours);
    }

    /**
     * Returns the list itself, not a copy, so changes made by the caller show in this course;
     * getAttendances and getGrades behave the same way.
     */
    public ArrayList<Exam> getExams() {
        return exams;
    }

    public ArrayList<Attendance> getAttendances() {
        return attendances;
    }

    public ArrayList<Grade> getGrades() {
        return grades;
    }

    /**
     * Returns the courseId string, not the generated row id, so it gives the same value as
     * getCourseId.
     */
    public String getId() {
        return courseId;
    }

    public int getDay() {
        return day;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getCourseCode() {
        return courseCode;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCredit() {
        return credit;
    }

    public String getCourseOfferingId() {
        return courseOfferingId;
    }

    public String getOldCourseName() {
        return oldCourseName;
    }

    /**
     * Returns the eagerly loaded stored grades; null on a course that was built rather than read.
     */
    public ForeignCollection<Grade> getGradeList() {
        return gradeList;
    }

    public ForeignCollection<Attendance> getAttendanceList() {
        return attendanceList;
    }

    public String getTerm() {
        return term;
    }

    public void setSchedule(Schedule schedule) {
        this.schedule = schedule;
    }

    public ForeignCollection<Exam> getExamList() {
        return examList;
    }

    public void setStudent(Student student) {
        this.student = student;
    }

    public void setAofTerm(AofTerm aofTerm) {
        this.aofTerm = aofTerm;
    }

    /**
     * Prints only the course name, so two courses with the same name look alike wherever toString
     * is used.
     */
    @Override
    public String toString() {
        return courseName;
    }

    public ArrayList<CourseHours> getHours() {
        return hours;
    }

    public String getClassroomName() {
        return classroomName;
    }

    public String getClassroomNameWithBuildingName() {
        return classroomNameWithBuildingName;
    }

    public String getSuccessGrade() {
        return successGrade;
    }

    /**
     * Changes only this object; the stored row keeps the old value until the course is written
     * back through ORMLite.
     */
    public void setSuccessGrade(String grade) {
        this.successGrade = grade;
    }

    public String getLetterGrade() {
        return letterGrade;
    }

    public void setLetterGrade(String letterGrade) {
        this.letterGrade = letterGrade;
    }

    /**
     * Gathers the values for a Course: the constructor takes the three required ones, and each
     * chained setter stores one optional value and returns this builder.
     */
    public static class CourseBuilder {
        //final
        private final String courseName;
        private final String courseCode;

        /**
         * type, courseCode and courseName are fixed by the constructor and no setter can change
         * them; none of the three is checked for null.
         */
        private final int type;

        //optional
        private String departmentName;
        /**
         * For example, new CourseBuilder(1, code, name).build() leaves credit at "-1".
         */
        private String credit = "-1";
        private String engCourseName;

        private String courseId;
        private String courseOfferingId;

        private String oldCourseName;
        private String instructorName;
        /**
         * day and the two session counts stay 0 unless their setters are called.
         */
        private int day;
        private String startTime;
        private String endTime;
        private String oldCourseCode;
        private String groupName;

        private int theoreticalSessionCount;
        private int practicalSessionCount;

        private String term;
        private String year;

        private String successGrade;
        private String letterGrade;

        private String classroomName;
        private String classroomNameWithBuildingName;

        public CourseBuilder(int type, String courseCode, String courseName) {
            this.type = type;
            this.courseCode = courseCode;
            this.courseName = courseName;
        }

        public CourseBuilder courseId(String courseId) {
            this.courseId = courseId;
            return this;
        }

        public CourseBuilder departmentName(String departmentName) {
            this.departmentName = departmentName;
            return this;
        }

        public CourseBuilder engCourseName(String engCourseName) {
            this.engCourseName = engCourseName;
            return this;
        }

        public CourseBuilder credit(String credit) {
            this.credit = credit;
            return this;
        }

        public CourseBuilder courseOfferingId(String courseOfferingId) {
            this.courseOfferingId = courseOfferingId;
            return this;
        }

        public CourseBuilder oldCourseName(String oldCourseName) {
            this.oldCourseName = oldCourseName;
            return this;
        }

        public CourseBuilder oldCourseCode(String oldCourseCode) {
            this.oldCourseCode = oldCourseCode;
            return this;
        }

        public CourseBuilder instructorName(String instructorName) {
            this.instructorName = instructorName;
            return this;
        }

        public CourseBuilder startTime(String startTime) {
            this.startTime = startTime;
            return this;
        }

        public CourseBuilder endTime(String endTime) {
            this.endTime = endTime;
            return this;
        }

        public CourseBuilder groupName(String groupName) {
            this.groupName = groupName;
            return this;
        }

        public CourseBuilder day(int day) {
            this.day = day;
            return this;
        }

        public CourseBuilder theoreticalSessionCount(int theoreticalSessionCount) {
            this.theoreticalSessionCount = theoreticalSessionCount;
            return this;
        }

        public CourseBuilder practicalSessionCount(int practicalSessionCount) {
            this.practicalSessionCount = practicalSessionCount;
            return this;
        }

        public CourseBuilder classroomName(String classroomName) {
            this.classroomName = classroomName;
            return this;
        }

        public CourseBuilder classroomNameWithBuildingName(String classroomNameWithBuildingName) {
            this.classroomNameWithBuildingName = classroomNameWithBuildingName;
            return this;
        }

        public CourseBuilder year(String year) {
            this.year = year;
            return this;
        }

        public CourseBuilder successGrade(String successGrade) {
            this.successGrade = successGrade;
            return this;
        }

        public CourseBuilder letterGrade(String letterGrade) {
            this.letterGrade = letterGrade;
            return this;
        }

        public CourseBuilder term(String term) {
            this.term = term;
            return this;
        }

        /**
         * Each call makes a new Course from the builder's current values with its own empty lists,
         * so one builder can produce several separate courses.
         */
        public Course build() {
            return new Course(this);
        }
    }
}
