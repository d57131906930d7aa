/*
 * Describes one practice exam as a row of the practiceexam table, with its score counts, course
 * and chapter references, and sent and solved flags. Its questions arrive in two ways. ORMLite
 * fills the eager foreign collection from PEQuestion rows whose examid column points to this row's
 * generated id. addQuestion only appends to an unpersisted in-memory list that the parameterized
 * constructors create. The column name constants let query code refer to these columns by name.
 */
package edu.torrilio.mobil.tetra.core.model;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

@DatabaseTable(tableName = "practiceexam")
public class PracticeExam implements Serializable {

    public static final String EXAM_TYPE = "examtype";

    /**
     * Generated on insert. This is the value that PEQuestion's examid column references, not the
     * examId field below.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    /**
     * A separate indexed number that the constructors supply. Its column name "examId" differs
     * from PEQuestion.EXAMID.
     */
    @DatabaseField(columnName = EXAMID,index = true)
    private long examId;

    @DatabaseField
    private String startTime;

    @DatabaseField(columnName = "duration")
    private String duration;

    @DatabaseField
    private int rightNumber;

    @DatabaseField
    private int wrongNumber;

    @DatabaseField
    private int emptyNumber;

    @DatabaseField
    private int totalQuestionNumber;

    /**
     * Eager, so every question row is loaded as soon as the exam is read. No constructor here
     * assigns it, so it stays null on objects made with them.
     */
    @ForeignCollectionField(columnName = "questions",eager = true)
    private ForeignCollection<PEQuestion> questions;

    /**
     * Not stored in the database. The no-argument constructor leaves it null, so addQuestion on an
     * exam read from the database throws a NullPointerException.
     */
    private ArrayList<PEQuestion> questionList;

    @DatabaseField(columnName = COURSE_CODE)
    private String courseCode;

    @DatabaseField(columnName = CHAPTER_ID)
    private String chapterId;

    @DatabaseField(columnName = IS_SENT)
    private boolean isSent;

    @DatabaseField
    private String courseId;

    public static final String COURSE_CODE = "courseCode";
    public static final String CHAPTER_ID = "chapterId";
    public static final String IS_SOLVED = "issolved";
    public static final String EXAMID = "examId";
    public static final String SUCCESSPOINT = "successpoint";
    public static final String IS_SENT = "issent";
    public static final String DURATION = "duration";
    public static final String ID = "id";
    /**
     * 600000 equals 10 × 60 × 1000, so the value is a millisecond count.
     */
    public static final int PRACTICEEXAMTIME = 600000; /*10 minute*/

    /**
     * A Double, so it stays null until setSuccesPoint is called.
     */
    @DatabaseField(columnName = SUCCESSPOINT)
    private Double succesPoint;

    @DatabaseField(columnName = IS_SOLVED)
    private boolean isSolved;

    /**
     * Package-private; other classes change it through setChapterExam or the constructors.
     */
    @DatabaseField
    boolean isChapterExam;

    @DatabaseField
    int vizeFinal;

    @DatabaseField
    private int examType;

    public int getExamType() {
        return examType;
    }

    public void setExamType(int examType) {
        this.examType = examType;
    }

    public int getVizeFinal() {
        return vizeFinal;
    }

    public void setVizeFinal(int vizeFinal) {
        this.vizeFinal = vizeFinal;
    }

    public void setSuccesPoint(Double succesPoint) {
        this.succesPoint = succesPoint;
    }

    public void setEmptyNumber(int emptyNumber) {
        this.emptyNumber = emptyNumber;
    }

    public void setWrongNumber(int wrongNumber) {
        this.wrongNumber = wrongNumber;
    }

    public void setRightNumber(int rightNumber) {
        this.rightNumber = rightNumber;
    }

    public void setTotalQuestionNumber(int totalQuestionNumber) {
        this.totalQuestionNumber = totalQuestionNumber;
    }

    /**
     * ORMLite uses this for rows it reads. No field is set, and questionList stays null.
     */
    public PracticeExam() {

    }

    public PracticeExam(long examId, String chapterId, boolean isChapterExam, String courseCode) {
        this.examId = examId;
        this.chapterId = chapterId;
        this.isChapterExam = isChapterExam;
        this.courseCode = courseCode;
        this.questionList = new ArrayList<>();
    }

    /**
     * Leaves examId at 0.
     */
    public PracticeExam(String chapterId, boolean isChapterExam, int examType,String courseCode,int vizeFinal) {
        this.examType = examType;
        this.chapterId = chapterId;
        this.isChapterExam = isChapterExam;
        this.courseCode = courseCode;
        this.vizeFinal = vizeFinal;
        this.questionList = new ArrayList<>();
    }

    public PracticeExam(long examId, String chapterId, boolean isChapterExam, int examType,String courseCode,int vizeFinal) {
        this.examId = examId;
        this.chapterId = chapterId;
        this.isChapterExam = isChapterExam;
        this.courseCode = courseCode;
        this.vizeFinal = vizeFinal;
        this.examType = examType;
        this.questionList = new ArrayList<>();
    }

    /**
     * Leaves chapterId null and isChapterExam false.
     */
    public PracticeExam(long examId,String courseCode) {
        this.examId = examId;
        this.courseCode = courseCode;
        this.questionList = new ArrayList<>();
    }

    /**
     * Sets the stored score counts but not courseCode, which stays null.
     */
    public PracticeExam(long examId,String chapterId,int totalQuestionNumber,String duration,int rightNumber,int wrongNumber,int emptyNumber,boolean isChapterExam) {
        this.examId = examId;
        this.chapterId = chapterId;
        this.totalQuestionNumber = totalQuestionNumber;
        this.duration = duration;
        this.rightNumber = rightNumber;
        this.wrongNumber = wrongNumber;
        this.emptyNumber = emptyNumber;
        this.isChapterExam = isChapterExam;
        this.questionList = new ArrayList<>();
    }

    /**
     * Like the constructor above, but takes courseCode instead of isChapterExam, which stays
     * false.
     */
    public PracticeExam(long examId,String courseCode,int totalQuestionNumber,String duration,int rightNumber,int wrongNumber,int emptyNumber,String chapterId) {
        this.examId = examId;
        this.courseCode = courseCode;
        this.totalQuestionNumber = totalQuestionNumber;
        this.duration = duration;
        this.rightNumber = rightNumber;
        this.wrongNumber = wrongNumber;
        this.emptyNumber = emptyNumber;
        this.chapterId = chapterId;
        this.questionList = new ArrayList<>();
    }

    public Double getSuccesPoint() {
        return succesPoint;
    }

    /**
     * Adds to questionList only; nothing is written to the database or to the questions
     * collection.
     */
    public void addQuestion(PEQuestion question){
        questionList.add(question);
    }

    public int getId() {
        return id;
    }

    public long getExamId() {
        return examId;
    }

    /**
     * Returns the loaded foreign collection, not questionList.
     */
    public ForeignCollection<PEQuestion> getQuestions() {
        return questions;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getDuration() {
        return duration;
    }

    public int getRightNumber() {
        return rightNumber;
    }

    public int getWrongNumber() {
        return wrongNumber;
    }

    public int getEmptyNumber() {
        return emptyNumber;
    }

    public boolean isSent() {
        return isSent;
    }

    public void setSent(boolean isSent) {
        this.isSent = isSent;
    }

    public boolean isSolved() {
        return isSolved;
    }

    public void setSolved(boolean isSolved) {
        this.isSolved = isSolved;
    }

    public void setChapterExam(boolean isChapterExam) {
        this.isChapterExam = isChapterExam;
    }

    public String getCourseCode() {
        return courseCode;
    }

    public void setDuration(String duration){
        this.duration = duration;
    }

    public String getChapterId() {
        return this.chapterId;
    }

    public boolean isChapterExam() {
        return this.isChapterExam;
    }
}
