/*
 * Stand-in server for the university's services (stubs/server, see StubServer).
 * PracticeExamArea: the AOF practice exams (NewPracticeExamController, SavePracticeExamController,
 * PastPracticeExamController, PastPracticeExamDetailController, ReportErrorController). Every call
 * needs the X-Anadolu-Auth token (401); a course the student does not take is 404.
 *  - ets-ws GET /uniapi/examservice/newexam/{code}?vizeFinal=1|2|3&questionCount=n: n questions of
 *    the chapters the exam covers (1 midterm, 2 final: aofexams.json's chapters; 3 three-course:
 *    all), [{QuestionId, QuestionNumber, Text, A..E, CorrectAnswer, PageNumber, Title,
 *    AnswerExplanation}]; [] when the bank holds fewer than n. Each new exam of the same kind starts
 *    further on in the bank.
 *  - examquestions-ws GET /api/Quiz/newexam/{code}?vizeFinal=..&questionCount=n: the same from the
 *    questions asked in past exams, [{soruId, soru, optionA..optionE, correctAnswer, year, term}].
 *  - ets-ws GET /uniapi/examservice/newchapterexam/{code}/{chapter}?questionCount=n: n questions of
 *    that chapter, as newexam.
 *  - ets-ws POST /uniapi/examservice/saveresult, JSON {CourseCode, Chapters, ExamId, Duration,
 *    TotalQuestionCount, RightCount, WrongCount, EmptyCount, Score, Questions:[{QuestionId,
 *    Answer}]}: the questions must be an exam given to this student (404), the counts must add up
 *    (400); kept in RESULTS (a second save of the same ExamId replaces the first) with the exam's
 *    VizeFinal and ExamType (0, or 1 for past questions).
 *  - ets-ws GET /uniapi/examservice/results/{code}?chapterId=..&examType=..: the student's saved
 *    results of that chapter ("hepsi" = course exams) and type, [{ExamId, Duration, RightCount,
 *    WrongCount, EmptyCount, Score, TotalQuestionCount, VizeFinal, ExamType}].
 *  - ets-ws GET /uniapi/examservice/resultdetails/{code}?chapterId=..&examType=..: the same, each
 *    with Questions: the questions in the format they were given plus Answer ("" = left empty).
 *  - ets-ws POST /uniapi/examservice/reportquestion, JSON {question_id, feedback_text}: kept in
 *    REPORTS; 404 for a question not in the bank.
 * Data: data/practiceexams.json (the question bank), chapter names from chapters.json, the
 * chapters an exam covers from aofexams.json, the courses a student takes from courses.json.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class PracticeExamArea implements Area {

    /** id -> {tcNo, CourseCode, Chapters, VizeFinal, ExamType, Ids:[QuestionId]}: exams given. */
    public static final String ISSUED = "practiceexam.issued";
    /** tcNo|CourseCode|ExamId -> the saved result with tcNo, VizeFinal and ExamType. */
    public static final String RESULTS = "practiceexam.results";
    /** id -> {tcNo, question_id, feedback_text}. */
    public static final String REPORTS = "practiceexam.reports";

    static final String ETS = "ets-ws.university.example";
    static final String QUIZ = "examquestions-ws.university.example";

    @Override
    public void routes(Routes r) {
        r.get(ETS, "/uniapi/examservice/newexam/{code}", call -> newExam(call, 0));
        r.get(QUIZ, "/api/Quiz/newexam/{code}", call -> newExam(call, 1));
        r.get(ETS, "/uniapi/examservice/newchapterexam/{code}/{chapter}", this::newChapterExam);
        r.post(ETS, "/uniapi/examservice/saveresult", this::save);
        r.get(ETS, "/uniapi/examservice/results/{code}", call -> results(call, false));
        r.get(ETS, "/uniapi/examservice/resultdetails/{code}", call -> results(call, true));
        r.post(ETS, "/uniapi/examservice/reportquestion", this::report);
    }

    /** The signed-in student, who must take the course (404 otherwise). */
    private static JsonObject student(Call call, String code) {
        JsonObject user = call.requireUser();
        if (Data.find(CourseArea.of(user, "aof"), "DersKodu", code) == null) {
            throw new Call.Fail(404, "the user takes no course " + code);
        }
        return user;
    }

    private static List<JsonObject> bank(String code) {
        JsonObject all = Data.file("practiceexams.json").getAsJsonObject();
        List<JsonObject> questions = new ArrayList<>();
        if (all.has(code)) {
            for (JsonElement e : all.getAsJsonArray(code)) {
                questions.add(e.getAsJsonObject());
            }
        }
        return questions;
    }

    private static JsonObject question(String code, int id) {
        for (JsonObject q : bank(code)) {
            if (q.get("QuestionId").getAsInt() == id) {
                return q;
            }
        }
        return null;
    }

    private static int number(Call call, String name) {
        try {
            return Integer.parseInt(call.requireQuery(name));
        } catch (NumberFormatException e) {
            throw new Call.Fail(400, name + " is not a number");
        }
    }

    private void newExam(Call call, int examType) {
        String code = call.param("code");
        String tc = Data.str(student(call, code), "tcNo");
        int vizeFinal = number(call, "vizeFinal");
        if (vizeFinal < 1 || vizeFinal > 3) {
            throw new Call.Fail(400, "vizeFinal is 1, 2 or 3");
        }
        JsonObject covered = Data.file("aofexams.json").getAsJsonObject().getAsJsonObject("chapters").getAsJsonObject(code);
        JsonArray chapters = vizeFinal == 3 || covered == null ? null : covered.getAsJsonArray(String.valueOf(vizeFinal));
        List<JsonObject> pool = new ArrayList<>();
        for (JsonObject q : bank(code)) {
            if ((chapters == null || chapters.contains(q.get("Chapter"))) && (examType == 0 || q.has("Year"))) {
                pool.add(q);
            }
        }
        give(call, tc, code, "hepsi", vizeFinal, examType, pool, number(call, "questionCount"));
    }

    private void newChapterExam(Call call) {
        String code = call.param("code");
        String tc = Data.str(student(call, code), "tcNo");
        List<JsonObject> pool = new ArrayList<>();
        for (JsonObject q : bank(code)) {
            if (Data.str(q, "Chapter").equals(call.param("chapter"))) {
                pool.add(q);
            }
        }
        give(call, tc, code, call.param("chapter"), 0, 0, pool, number(call, "questionCount"));
    }

    /** Gives count questions of the pool (from where the last exam of this kind stopped) and keeps them. */
    private static void give(Call call, String tc, String code, String chapter, int vizeFinal, int examType, List<JsonObject> pool, int count) {
        JsonArray reply = new JsonArray();
        if (count < 1 || pool.size() < count) {
            call.json(200, reply);
            return;
        }
        int given = 0;
        for (JsonObject exam : Data.rows(ISSUED)) {
            if (Data.str(exam, "tcNo").equals(tc) && Data.str(exam, "CourseCode").equals(code) && Data.str(exam, "Chapters").equals(chapter)
                    && exam.get("VizeFinal").getAsInt() == vizeFinal && exam.get("ExamType").getAsInt() == examType) {
                given++;
            }
        }
        JsonArray ids = new JsonArray();
        for (int i = 0; i < count; i++) {
            JsonObject q = pool.get((given * count + i) % pool.size());
            ids.add(q.get("QuestionId"));
            reply.add(format(code, q, examType, i + 1));
        }
        JsonObject exam = new JsonObject();
        exam.addProperty("tcNo", tc);
        exam.addProperty("CourseCode", code);
        exam.addProperty("Chapters", chapter);
        exam.addProperty("VizeFinal", vizeFinal);
        exam.addProperty("ExamType", examType);
        exam.add("Ids", ids);
        Data.put(ISSUED, Data.newId(), exam);
        call.json(200, reply);
    }

    /** A bank question as the app reads it: the exam service's keys, or the past-questions service's. */
    private static JsonObject format(String code, JsonObject q, int examType, int number) {
        JsonObject out = new JsonObject();
        if (examType == 1) {
            out.add("soruId", q.get("QuestionId"));
            out.add("soru", q.get("Text"));
            for (String letter : new String[]{"A", "B", "C", "D", "E"}) {
                out.add("option" + letter, q.get(letter));
            }
            out.add("correctAnswer", q.get("CorrectAnswer"));
            out.add("year", q.get("Year"));
            out.add("term", q.get("Term"));
            return out;
        }
        out.add("QuestionId", q.get("QuestionId"));
        out.addProperty("QuestionNumber", number);
        for (String key : new String[]{"Text", "A", "B", "C", "D", "E", "CorrectAnswer", "PageNumber"}) {
            out.add(key, q.get(key));
        }
        String title = "";
        JsonObject chapters = Data.file("chapters.json").getAsJsonObject();
        JsonObject chapter = chapters.has(code) ? Data.find(chapters.getAsJsonArray(code), "ChapterNumber", Data.str(q, "Chapter")) : null;
        if (chapter != null) {
            title = Data.str(chapter, "Name");
        }
        out.addProperty("Title", title);
        out.add("AnswerExplanation", q.get("AnswerExplanation"));
        return out;
    }

    private void save(Call call) {
        JsonObject body = call.json();
        String code = Data.str(body, "CourseCode");
        String tc = Data.str(student(call, code), "tcNo");
        JsonArray questions = body.has("Questions") && body.get("Questions").isJsonArray() ? body.getAsJsonArray("Questions") : new JsonArray();
        List<String> ids = new ArrayList<>();
        for (JsonElement e : questions) {
            ids.add(Data.str(e.getAsJsonObject(), "QuestionId"));
        }
        JsonObject given = null;
        for (JsonObject exam : Data.rows(ISSUED)) {
            List<String> examIds = new ArrayList<>();
            for (JsonElement id : exam.getAsJsonArray("Ids")) {
                examIds.add(id.getAsString());
            }
            if (Data.str(exam, "tcNo").equals(tc) && Data.str(exam, "CourseCode").equals(code) && examIds.size() == ids.size() && examIds.containsAll(ids)) {
                given = exam;
            }
        }
        if (given == null || Data.str(body, "ExamId").isEmpty()) {
            throw new Call.Fail(404, "no such exam was given to this student");
        }
        int total = body.get("TotalQuestionCount").getAsInt();
        if (total != ids.size() || body.get("RightCount").getAsInt() + body.get("WrongCount").getAsInt() + body.get("EmptyCount").getAsInt() != total) {
            throw new Call.Fail(400, "the counts do not add up to the questions");
        }
        body.addProperty("tcNo", tc);
        body.add("VizeFinal", given.get("VizeFinal"));
        body.add("ExamType", given.get("ExamType"));
        Data.put(RESULTS, tc + "|" + code + "|" + Data.str(body, "ExamId"), body);
        JsonObject reply = new JsonObject();
        reply.add("ExamId", body.get("ExamId"));
        call.json(200, reply);
    }

    private void results(Call call, boolean withQuestions) {
        String code = call.param("code");
        String tc = Data.str(student(call, code), "tcNo");
        String chapter = call.requireQuery("chapterId");
        int examType = number(call, "examType");
        JsonArray reply = new JsonArray();
        for (JsonObject row : Data.rows(RESULTS)) {
            if (!Data.str(row, "tcNo").equals(tc) || !Data.str(row, "CourseCode").equals(code) || !Data.str(row, "Chapters").equals(chapter)
                    || row.get("ExamType").getAsInt() != examType) {
                continue;
            }
            JsonObject out = new JsonObject();
            for (String key : new String[]{"ExamId", "Duration", "RightCount", "WrongCount", "EmptyCount", "Score", "TotalQuestionCount", "VizeFinal", "ExamType"}) {
                out.add(key, row.get(key));
            }
            if (withQuestions) {
                JsonArray questions = new JsonArray();
                for (JsonElement e : row.getAsJsonArray("Questions")) {
                    JsonObject q = question(code, e.getAsJsonObject().get("QuestionId").getAsInt());
                    if (q != null) {
                        JsonObject answered = format(code, q, examType, questions.size() + 1);
                        answered.addProperty("Answer", Data.str(e.getAsJsonObject(), "Answer"));
                        questions.add(answered);
                    }
                }
                out.add("Questions", questions);
            }
            reply.add(out);
        }
        call.json(200, reply);
    }

    private void report(Call call) {
        String tc = Data.str(call.requireUser(), "tcNo");
        JsonObject body = call.json();
        String id = Data.str(body, "question_id");
        JsonObject all = Data.file("practiceexams.json").getAsJsonObject();
        boolean known = false;
        for (String code : all.keySet()) {
            known |= !code.startsWith("_") && !id.isEmpty() && id.matches("\\d+") && question(code, Integer.parseInt(id)) != null;
        }
        if (!known) {
            throw new Call.Fail(404, "no question " + id);
        }
        JsonObject row = new JsonObject();
        row.addProperty("tcNo", tc);
        row.addProperty("question_id", Integer.parseInt(id));
        row.addProperty("feedback_text", Data.str(body, "feedback_text"));
        String reportId = Data.newId();
        Data.put(REPORTS, reportId, row);
        JsonObject reply = new JsonObject();
        reply.addProperty("id", reportId);
        call.json(201, reply);
    }
}
