package edu.torrilio.mobil.tetra.controller.elearning;

import android.net.Uri;

import com.android.volley.VolleyError;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.MAsyncTask;
import edu.torrilio.mobil.tetra.controller.Request;
import edu.torrilio.mobil.tetra.controller.aof.AofResult;
import edu.torrilio.mobil.tetra.controller.aof.AofResultType;
import edu.torrilio.mobil.tetra.core.model.PracticeExam;
import edu.torrilio.mobil.tetra.core.repository.DatabaseHelper;
import edu.torrilio.mobil.tetra.ui.activity.SupportFragmentActivity;
import edu.torrilio.mobil.tetra.ui.util.Connectivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the user's solved practice exams of a chapter (or of a whole course, chapterId "hepsi")
 * from the server, stores them beside the locally solved ones and answers with every solved exam
 * of that chapter, course and exam type as AOF_PAST_PRACTICE_EXAM. The caller asks for the
 * unsolved exams afterwards (getUnsolvedPracticeExams).
 * <p>
 * GET aofApiBaseUrl + "examservice/results/{courseCode}?chapterId={chapterId}&examType={examType}"
 * answers a JSON array of {ExamId, Duration, RightCount, WrongCount, EmptyCount, Score,
 * TotalQuestionCount, VizeFinal}, the keys SavePracticeExamController sends.
 */
public class PastPracticeExamController extends ELearningController {

    /**
     * These fields hold the latest call's parameters, which the task and localResult read.
     * pastIsChapterExam is used only when a new row is created.
     */
    private String pastChapterId;
    private String pastCourseCode;
    private boolean pastIsChapterExam;
    private int pastExamType;

    public PastPracticeExamController(SupportFragmentActivity activity) {
        super(activity);
    }

    /**
     * chapterNumber is not needed by the service: results are keyed by the chapterId the save
     * request sends as "Chapters".
     */
    public void getPastPracticeExam(String chapterId, boolean isChapterPracticeExam, int examType, String courseCode, String chapterNumber) {
        pastChapterId = chapterId;
        pastCourseCode = StringUtils.stripAccents(courseCode);
        pastIsChapterExam = isChapterPracticeExam;
        pastExamType = examType;

        if (!Connectivity.isConnected(getContext())) {
            // Offline: the exams already stored are shown.
            onResult(localResult());
            return;
        }

        String servisUrl = aofApiBaseUrl + "examservice/results/" + Uri.encode(pastCourseCode)
                + "?chapterId=" + Uri.encode(pastChapterId) + "&examType=" + pastExamType;

        new Request(getContext(), Request.RequestType.STRING_REQUEST, servisUrl) {
            @Override
            public void onError(VolleyError error, String message) {
                // This controller's own message replaces the one given. The local list is then
                // sent through onResult as well, so the caller gets both the error and a list.
                super.onError(error, PastPracticeExamController.this.getContext().getString(R.string.get_past_practice_exam_error_message));
                // The exams stored on this device are still listed.
                PastPracticeExamController.this.onResult(localResult());
            }
        }.setHeaderInfo(Request.Service.AOF)
                .setTask(new PastPracticeExamTask())
                .start("Aof_Past_Practice_Exam");
    }

    private AofResult localResult() {
        AofResult result = new AofResult(ControllerResult.SUCCESS);
        try {
            // An SQLException gives PARSE_ERROR with no list. The result is still typed
            // AOF_PAST_PRACTICE_EXAM.
            result.setPastPracticeExamList(getSolvedExamsFromDb(getDbHelper(), pastChapterId, pastCourseCode, pastExamType));
        } catch (SQLException e) {
            result = new AofResult(ControllerResult.PARSE_ERROR);
        }
        result.resultType = AofResultType.AOF_PAST_PRACTICE_EXAM;
        aofResult = result;
        return result;
    }

    private class PastPracticeExamTask extends MAsyncTask {

        PastPracticeExamTask() {
            super(PastPracticeExamController.this);
        }

        @Override
        protected AofResult doInBackground(Object... params) {
            AofResult result;
            try {
                // A blank body fails to parse here and answers PARSE_ERROR, unlike the new-exam
                // task, which treats it as an empty array.
                JSONArray exams = new JSONArray((String) params[0]);
                for (int i = 0; i < exams.length(); i++) {
                    // Exams are stored one by one without a transaction, so those stored before a
                    // failing element stay stored.
                    storeSolvedExam(getDbHelper(), exams.getJSONObject(i), pastChapterId, pastCourseCode, pastIsChapterExam, pastExamType);
                }
                result = new AofResult(ControllerResult.SUCCESS);
                // The answer is read from the database, so it also holds solved exams that the
                // server did not return.
                result.setPastPracticeExamList(getSolvedExamsFromDb(getDbHelper(), pastChapterId, pastCourseCode, pastExamType));
            } catch (Exception e) {
                setError(e);
                // 333 still reaches onResult, where the caller goes on to the unsolved exams.
                result = new AofResult(ControllerResult.PARSE_ERROR);
            }
            result.resultType = AofResultType.AOF_PAST_PRACTICE_EXAM;
            aofResult = result;
            return result;
        }
    }

    /**
     * Every solved exam of this chapter, course and exam type, newest (highest id) first.
     */
    static ArrayList<PracticeExam> getSolvedExamsFromDb(DatabaseHelper db, String chapterId, String courseCode, int examType) throws SQLException {
        // The match is on chapter, course, solved flag and exam type; isChapterExam is not part of
        // it. The order is by local id, descending.
        Dao<PracticeExam, Integer> dao = db.getPExamDao();
        QueryBuilder<PracticeExam, Integer> qb = dao.queryBuilder();
        qb.where().eq(PracticeExam.CHAPTER_ID, chapterId).and().eq(PracticeExam.COURSE_CODE, courseCode)
                .and().eq(PracticeExam.IS_SOLVED, true).and().eq(PracticeExam.EXAM_TYPE, examType);
        qb.orderBy(PracticeExam.ID, false);
        return new ArrayList<>(dao.query(qb.prepare()));
    }

    /**
     * Stores one solved exam of the server and returns its row. The row is the one already linked
     * to this server exam (examId), else the local exam the server id was saved from (the save
     * request sends the local id as ExamId), else a new row. It is marked solved and sent and takes
     * the server's counts.
     */
    static PracticeExam storeSolvedExam(DatabaseHelper db, JSONObject o, String chapterId, String courseCode, boolean isChapterExam, int examType) throws SQLException, JSONException {
        Dao<PracticeExam, Integer> dao = db.getPExamDao();
        // getLong throws when ExamId is missing, which fails the whole response.
        long serverId = o.getLong("ExamId");

        QueryBuilder<PracticeExam, Integer> qb = dao.queryBuilder();
        // First lookup: a solved row already linked to this server id.
        qb.where().eq(PracticeExam.EXAMID, serverId).and().eq(PracticeExam.COURSE_CODE, courseCode)
                .and().eq(PracticeExam.CHAPTER_ID, chapterId).and().eq(PracticeExam.IS_SOLVED, true);
        List<PracticeExam> found = dao.query(qb.prepare());
        // Second lookup: a solved, not yet linked row (EXAMID 0) whose local id equals the server
        // id. Local ids are int, so it is tried only for 1..Integer.MAX_VALUE. For example,
        // serverId 5000000000 skips it and gets a new row.
        if (found.isEmpty() && serverId > 0 && serverId <= Integer.MAX_VALUE) {
            qb = dao.queryBuilder();
            qb.where().eq(PracticeExam.ID, (int) serverId).and().eq(PracticeExam.EXAMID, 0L)
                    .and().eq(PracticeExam.COURSE_CODE, courseCode).and().eq(PracticeExam.CHAPTER_ID, chapterId)
                    .and().eq(PracticeExam.IS_SOLVED, true);
            found = dao.query(qb.prepare());
        }

        int vizeFinal = o.optInt("VizeFinal", 0);
        PracticeExam exam;
        if (found.isEmpty()) {
            // The server's ExamType wins when it is present; otherwise the type that was asked for
            // is used. vizeFinal is 0 when it is absent.
            exam = new PracticeExam(serverId, chapterId, isChapterExam, o.optInt("ExamType", examType), courseCode, vizeFinal);
            fill(exam, o);
            dao.create(exam);
        } else {
            exam = found.get(0);
            // An existing row keeps its own vizeFinal unless the server sends one.
            if (o.has("VizeFinal")) {
                exam.setVizeFinal(vizeFinal);
            }
            fill(exam, o);
            dao.update(exam);
            // The server id is written by a separate column update, and the row is then refreshed,
            // so the returned object carries it.
            UpdateBuilder<PracticeExam, Integer> ub = dao.updateBuilder();
            ub.updateColumnValue(PracticeExam.EXAMID, serverId);
            ub.where().eq(PracticeExam.ID, exam.getId());
            ub.update();
            dao.refresh(exam);
        }
        return exam;
    }

    private static void fill(PracticeExam exam, JSONObject o) throws JSONException {
        exam.setSolved(true);
        exam.setSent(true);
        // isNull is also true for a missing key. So an absent Duration becomes "", and an absent
        // Score stays null, which keeps "no score" apart from 0. Missing counts become 0.
        exam.setDuration(o.isNull("Duration") ? "" : o.getString("Duration"));
        exam.setRightNumber(o.optInt("RightCount", 0));
        exam.setWrongNumber(o.optInt("WrongCount", 0));
        exam.setEmptyNumber(o.optInt("EmptyCount", 0));
        exam.setTotalQuestionNumber(o.optInt("TotalQuestionCount", 0));
        exam.setSuccesPoint(o.isNull("Score") ? null : o.getDouble("Score"));
    }
}
