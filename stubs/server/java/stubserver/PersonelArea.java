/*
 * Stand-in server for the university's services (stubs/server, see StubServer).
 * PersonelArea: the staff portal and the courses a staff member gives (PersonelController,
 * AcademicController), for the user of the X-Anadolu-Auth token (401 without one; a demo user sees
 * the data of its academic role's demoOf).
 *  - GET /api/personel/portal/{section}, section sabitbilgi|iletisim|izin|kimlik|gorevlendirme|
 *    ozluk|ogrenim: that section of the user's record in data/personel.json as the app parses it;
 *    404 when the record lacks it, [] when it is an empty list. izin: one row a year
 *    [{yil, toplamIzin, yillikIzin, devredenYillikIzin, kullanilanIzin, kalanIzin}], each year's
 *    remaining days carried over to the next.
 *  - GET /api/orgun/courseOffering: the user's offerings [{id, courseName:{shortName,
 *    englishShortName}, courseCode, courseGroup:{groupName}, credit:{credit},
 *    theoreticalSessionCount, practicalSessionCount}]; [] when the user gives none.
 *  - GET /api/orgun/courseOffering/enrollment/{courseId}: the students of one of the user's
 *    offerings [{studentFirstName, studentLastName, courseCode, courseName:{name},
 *    evaluation:{examGrades:[{examTypeName, grade}], letterGrade:{grade}}}], the letter grade from
 *    the weighted average of the exam grades; [] for a course without students, 404 for a course
 *    that is not the user's.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.Map;

public class PersonelArea implements Area {

    private static final Gson NULLS = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String[] LETTERS = {"AA", "BA", "BB", "CB", "CC", "DC", "DD", "FD"};
    private static final int[] LIMITS = {90, 85, 80, 75, 70, 65, 60, 50};

    @Override
    public void routes(Routes r) {
        r.get(MOBIL_API, "/api/personel/portal/{section}", this::portal);
        r.get(MOBIL_API, "/api/orgun/courseOffering", this::offerings);
        r.get(MOBIL_API, "/api/orgun/courseOffering/enrollment/{courseId}", this::enrollment);
    }

    /** The tcNo whose data the user sees: the user's own, or for a demo user its academic role's demoOf. */
    static String tcOf(JsonObject user) {
        return Data.str(Data.shownBy(user, 0), "tcNo");
    }

    private static JsonObject byTc(String part, JsonObject user) {
        JsonObject all = Data.file("personel.json").getAsJsonObject().getAsJsonObject(part);
        JsonElement mine = all.get(tcOf(user));
        return mine == null ? null : mine.getAsJsonObject();
    }

    private void portal(Call call) {
        JsonObject record = byTc("portal", call.requireUser());
        String section = call.param("section");
        if (record == null || !record.has(section))
            throw new Call.Fail(404, "no " + section + " record");
        JsonElement reply = record.get(section);
        if (section.equals("izin"))
            reply = leave(reply.getAsJsonArray());
        // the record's empty fields are sent as null, as the app's parsers expect them
        call.text(200, "application/json; charset=utf-8", NULLS.toJson(reply));
    }

    /** The leave rows with their years and the days carried over from year to year. */
    private static JsonArray leave(JsonArray rows) {
        JsonArray reply = new JsonArray();
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        double carried = 0;
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            double yearly = row.get("yillikIzin").getAsDouble();
            double used = row.get("kullanilanIzin").getAsDouble();
            JsonObject year = new JsonObject();
            year.addProperty("yil", thisYear - row.get("yilOnce").getAsInt());
            year.addProperty("toplamIzin", yearly + carried);
            year.addProperty("yillikIzin", yearly);
            year.addProperty("devredenYillikIzin", carried);
            year.addProperty("kullanilanIzin", used);
            year.addProperty("kalanIzin", yearly + carried - used);
            carried = yearly + carried - used;
            reply.add(year);
        }
        return reply;
    }

    private static JsonArray offeringsOf(JsonObject user) {
        JsonObject all = Data.file("personel.json").getAsJsonObject().getAsJsonObject("offerings");
        JsonElement mine = all.get(tcOf(user));
        return mine == null ? new JsonArray() : mine.getAsJsonArray();
    }

    private void offerings(Call call) {
        JsonArray reply = new JsonArray();
        for (JsonElement e : offeringsOf(call.requireUser())) {
            JsonObject o = e.getAsJsonObject();
            JsonObject course = new JsonObject();
            course.add("id", o.get("id"));
            course.add("courseName", pair("shortName", o.get("name"), "englishShortName", o.get("englishName")));
            course.add("courseCode", o.get("code"));
            course.add("courseGroup", pair("groupName", o.get("group"), null, null));
            course.add("credit", pair("credit", o.get("credit"), null, null));
            course.add("theoreticalSessionCount", o.get("theoretical"));
            course.add("practicalSessionCount", o.get("practical"));
            reply.add(course);
        }
        call.json(200, reply);
    }

    private void enrollment(Call call) {
        JsonObject offering = Data.find(offeringsOf(call.requireUser()), "id", call.param("courseId"));
        if (offering == null)
            throw new Call.Fail(404, "no course offering " + call.param("courseId") + " of this user");
        JsonArray reply = new JsonArray();
        for (JsonElement e : offering.getAsJsonArray("students")) {
            JsonObject student = e.getAsJsonObject();
            JsonArray exams = new JsonArray();
            double average = 0;
            for (Map.Entry<String, JsonElement> weight : offering.getAsJsonObject("weights").entrySet()) {
                JsonElement grade = student.getAsJsonObject("grades").get(weight.getKey());
                exams.add(pair("examTypeName", Call.GSON.toJsonTree(weight.getKey()), "grade", grade));
                average += grade.getAsDouble() * weight.getValue().getAsDouble() / 100;
            }
            JsonObject evaluation = new JsonObject();
            evaluation.add("examGrades", exams);
            evaluation.add("letterGrade", pair("grade", Call.GSON.toJsonTree(letter(Math.round(average))), null, null));
            JsonObject row = new JsonObject();
            row.add("studentFirstName", student.get("firstName"));
            row.add("studentLastName", student.get("lastName"));
            row.add("courseCode", offering.get("code"));
            row.add("courseName", pair("name", offering.get("name"), null, null));
            row.add("evaluation", evaluation);
            reply.add(row);
        }
        call.json(200, reply);
    }

    private static String letter(long average) {
        for (int i = 0; i < LIMITS.length; i++)
            if (average >= LIMITS[i])
                return LETTERS[i];
        return "FF";
    }

    private static JsonObject pair(String k1, JsonElement v1, String k2, JsonElement v2) {
        JsonObject o = new JsonObject();
        o.add(k1, v1);
        if (k2 != null)
            o.add(k2, v2);
        return o;
    }
}
