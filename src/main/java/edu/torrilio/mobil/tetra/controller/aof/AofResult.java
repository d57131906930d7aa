/*
 * Carries the outcome of an AOF controller call back to its listener: a response code passed to
 * the parent ControllerResult, a public resultType tag, and one slot per kind of payload. A
 * controller creates it with a code, fills only the slots its request produced, and hands it to
 * onResult. The lists it does not touch stay as the empty ones created at construction, so readers
 * can iterate any of them without a null check unless a setter was given null.
 */
package edu.torrilio.mobil.tetra.controller.aof;

import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.core.model.AofTerm;
import edu.torrilio.mobil.tetra.core.model.CanliDers;
import edu.torrilio.mobil.tetra.core.model.Course;
import edu.torrilio.mobil.tetra.core.model.Exam;
import edu.torrilio.mobil.tetra.core.model.ExamDetail;
import edu.torrilio.mobil.tetra.core.model.GecmisCanliDers;
import edu.torrilio.mobil.tetra.core.model.IkinciUniversiteBolum;
import edu.torrilio.mobil.tetra.core.model.PracticeExam;
import edu.torrilio.mobil.tetra.core.model.ResponsibilityChapters;
import edu.torrilio.mobil.tetra.core.model.Session;
import edu.torrilio.mobil.tetra.core.model.Year;

import java.util.ArrayList;

public class AofResult extends ControllerResult {
    private ExamDetail examDetail;
    private PracticeExam practiceExam;

    /**
     * Not set by the constructor, so it is null until a controller assigns it; in
     * AofTermController it is set to AOF_YEAR_LIST only on the database path, not in the
     * background task.
     */
    public AofResultType resultType;
    /**
     * Each list starts empty rather than null. Setters replace the reference outright and getters
     * hand back that same list object, so a caller that changes a returned list changes what every
     * other holder of this result sees.
     */
    private ArrayList<Year> termsListArray = new ArrayList<>();
    private ArrayList<Course> aofCourseArrayList = new ArrayList<>();
    private ArrayList<Exam> aofExamInfoList = new ArrayList<>();
    private ArrayList<AofTerm> courseTermIdList = new ArrayList<>();
    private ArrayList<Session> sessionList = new ArrayList<>();
    private ArrayList<edu.torrilio.mobil.tetra.core.model.Module> moduleList = new ArrayList<>();
    private ArrayList<PracticeExam> unsolvedPracticeExamList = new ArrayList<>();
    private ArrayList<PracticeExam> pastPracticeExamList = new ArrayList<>();
    private ArrayList<CanliDers> canliDersList = new ArrayList<>();
    private ArrayList<GecmisCanliDers.PastRecord> gecmisCanliDersList = new ArrayList<>();
    private ArrayList<IkinciUniversiteBolum> ikinciUniBolumler = new ArrayList<>();
    private ArrayList<ResponsibilityChapters> courseResponsibilityChaptersList = new ArrayList<>();

    /**
     * The code is kept by ControllerResult; the controllers here pass SUCCESS, NO_CONTENT,
     * SERVER_ERROR or PARSE_ERROR.
     */
    public AofResult(int responseCode) {
        super(responseCode);
    }

    public ExamDetail getExamDetail() {
        return examDetail;
    }

    public void setExamDetail(ExamDetail examDetail) {
        this.examDetail = examDetail;
    }

    public ArrayList<ResponsibilityChapters> getCourseResponsibilityChaptersList() {
        return courseResponsibilityChaptersList;
    }

    public void setCourseResponsibilityChaptersList(ArrayList<ResponsibilityChapters> courseResponsibilityChaptersList) {
        this.courseResponsibilityChaptersList = courseResponsibilityChaptersList;
    }

    public ArrayList<Session> getSessionList() {
        return sessionList;
    }

    public void setSessionList(ArrayList<Session> sessionList) {
        this.sessionList = sessionList;
    }

    public ArrayList<AofTerm> getCourseTermIdList() {
        return courseTermIdList;
    }

    public void setCourseTermIdList(ArrayList<AofTerm> courseTermIdList) {
        this.courseTermIdList = courseTermIdList;
    }

    public ArrayList<Exam> getAofExamInfoList() {
        return aofExamInfoList;
    }

    /**
     * Package-private, like the course and year setters, so only classes in this package can fill
     * these three lists.
     */
    void setAofExamInfoList(ArrayList<Exam> aofExamInfoList) {
        this.aofExamInfoList = aofExamInfoList;
    }

    public ArrayList<Course> getAofCourseArrayList() {
        return aofCourseArrayList;
    }

    void setAofCourseArrayList(ArrayList<Course> aofCourseArrayList) {
        this.aofCourseArrayList = aofCourseArrayList;
    }

    public ArrayList<Year> getTermsListArray() {
        return termsListArray;
    }

    void setTermsListArray(ArrayList<Year> termsListArray) {
        this.termsListArray = termsListArray;
    }

    public ArrayList<edu.torrilio.mobil.tetra.core.model.Module> getModuleList() {
        return moduleList;
    }

    public void setModuleList(ArrayList<edu.torrilio.mobil.tetra.core.model.Module> moduleList) {
        this.moduleList = moduleList;
    }

    public ArrayList<PracticeExam> getUnsolvedPracticeExamList() {
        return unsolvedPracticeExamList;
    }

    public void setUnsolvedPracticeExamList(ArrayList<PracticeExam> unsolvedPracticeExamList) {
        this.unsolvedPracticeExamList = unsolvedPracticeExamList;
    }

    /**
     * A single practice exam kept apart from the two practice-exam lists; it is null until set.
     */
    public PracticeExam getPracticeExam() {
        return practiceExam;
    }

    public void setPracticeExam(PracticeExam practiceExam) {
        this.practiceExam = practiceExam;
    }

    public ArrayList<PracticeExam> getPastPracticeExamList() {
        return pastPracticeExamList;
    }

    public void setPastPracticeExamList(ArrayList<PracticeExam> pastPracticeExamList) {
        this.pastPracticeExamList = pastPracticeExamList;
    }

    public ArrayList<CanliDers> getCanliDersList() {
        return canliDersList;
    }

    public void setCanliDersList(ArrayList<CanliDers> canliDersList) {
        this.canliDersList = canliDersList;
    }

    /**
     * The element type is the nested GecmisCanliDers.PastRecord, not GecmisCanliDers itself.
     */
    public ArrayList<GecmisCanliDers.PastRecord> getGecmisCanliDersList() {
        return gecmisCanliDersList;
    }

    public void setGecmisCanliDersList(ArrayList<GecmisCanliDers.PastRecord> gecmisCanliDersList) {
        this.gecmisCanliDersList = gecmisCanliDersList;
    }

    public ArrayList<IkinciUniversiteBolum> getIkinciUniBolumler() {
        return ikinciUniBolumler;
    }

    /**
     * DepartmentsTask stores whatever Gson decodes here, and Gson yields null for a body that is
     * the JSON literal null, after which the getter returns null instead of an empty list.
     */
    public void setIkinciUniBolumler(ArrayList<IkinciUniversiteBolum> ikinciUniBolumler) {
        this.ikinciUniBolumler = ikinciUniBolumler;
    }
}
