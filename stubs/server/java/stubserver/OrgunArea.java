/*
 * Stand-in server for the university's services (stubs/server, see StubServer).
 * OrgunArea: the on-campus (örgün) student's courses, schedule, terms, attendance and the message
 * threads of students and academic staff (OnCampusController, MessageController), under
 * mobil.university.example/api/orgun/. Every answer is computed from data/orgun.json for the user
 * of the X-Anadolu-Auth token (a demo user stands for the on-campus student of its role 2).
 *  - GET getCourse/{current|termId}: the user's courses of the term with their evaluation
 *    (exam grades, letter grade); 400 {errors:[{code:6,message}]} for an unknown term.
 *  - POST schedule/ with a JSON array of path-encoded course offering ids: one entry per weekly
 *    hour of each offering {id, courseOfferingId, courseName, courseCode, instructorName, day,
 *    startTime, endTime, classroomName, classroomNameWithBuildingName}, by day and hour; 404 for
 *    an offering the user neither takes nor teaches.
 *  - GET term: the terms of the user's enrollments [{id, year:{year}, termType:{label}}].
 *  - GET enrollment/inspection/{courseId}: the absence counts of one of the user's enrollments
 *    (totals, approved, not approved; theoretical and practical); 404 for another id.
 *  - GET message/threads: the threads the user wrote or received, latest first.
 *  - GET message/details/{id}: a thread's messages, newest first (reading marks them read);
 *    404 unknown thread, 403 when the user is not in it.
 *  - POST message/reply {mesajId, icerik, mailOlarakGonder}: adds the message to the thread.
 *  - GET message/types: the message types the user's roles may send.
 *  - GET message/users-by-types/{type}: who the user may write to with that type: teachers of
 *    the current courses (HOCAYA_GONDER), the adviser (DANISMANIMA_GONDER), the courses taught
 *    (DERS_VERDIGI), advisees by programme (DANISMANLIK_YAPTIGI); 400 for a type not the user's.
 *  - POST message/sendNew {muhtemelAlicilar, konu, icerik, mesajEtiketi, mailOlarakGonder}: a new
 *    thread to the chosen recipients (those with mesajAlacak true that the type allows); 400 for
 *    an empty topic or text, a foreign type or no recipient.
 * Empty lists are answered as [] with 200, not 204: Volley delivers a 204 as a success with an
 * empty body, which the app's parsers fail on (and the message parsers then open a popup from
 * their background thread), so the app's "none found" screens are reached only by an empty list.
 * reply and sendNew carry no token (the app sends none): they are the signed-in user's, i.e. the
 * user whose token last reached this area. The threads live in the store table THREADS (seeded
 * from orgun.json's threads), thread id -> {id, creator, recipients[], type, typeId, topic,
 * created, updated, messages[{from, body, time, mail, readBy[]}]} (tcNos, times in epoch ms).
 * The orgun/courseOffering endpoints are another area's.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrgunArea implements Area {

    public static final String THREADS = "orgun.threads";
    static final String SESSION = "orgun.session";
    private static final String BASE = "/api/orgun/";
    /** The app reads absent grades and classrooms as JSON null ("null"), so nulls are written. */
    private static final Gson NULLS = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    @Override
    public void routes(Routes r) {
        r.get(MOBIL_API, BASE + "getCourse/{term}", this::courses);
        r.post(MOBIL_API, BASE + "schedule", this::schedule);
        r.get(MOBIL_API, BASE + "term", this::terms);
        r.get(MOBIL_API, BASE + "enrollment/inspection/{courseId}", this::inspection);
        r.get(MOBIL_API, BASE + "message/threads", this::threads);
        r.get(MOBIL_API, BASE + "message/details/{id}", this::details);
        r.post(MOBIL_API, BASE + "message/reply", this::reply);
        r.get(MOBIL_API, BASE + "message/types", this::types);
        r.get(MOBIL_API, BASE + "message/users-by-types/{type}", this::usersByType);
        r.post(MOBIL_API, BASE + "message/sendNew", this::sendNew);
    }

    // ---- users ----

    private static JsonObject data() {
        return Data.file("orgun.json").getAsJsonObject();
    }

    /** The token's user (for a demo user, the on-campus student it shows), remembered as signed in. */
    private static JsonObject user(Call call) {
        JsonObject user = call.requireUser(2);
        JsonObject session = new JsonObject();
        session.addProperty("tcNo", tc(user));
        Data.put(SESSION, "user", session);
        return user;
    }

    /** The sender of a request without a token: the signed-in user; 401 when nobody signed in. */
    private static JsonObject sender(Call call) {
        if (call.user() != null) {
            return user(call);
        }
        JsonObject user = Data.userByTc(Data.str(Data.get(SESSION, "user"), "tcNo"));
        if (user == null) {
            throw new Call.Fail(401, "nobody has signed in");
        }
        return user;
    }

    private static String tc(JsonObject user) {
        return Data.str(user, "tcNo");
    }

    private static JsonObject person(String tc) {
        JsonObject people = data().getAsJsonObject("people");
        return people.has(tc) ? people.getAsJsonObject(tc) : new JsonObject();
    }

    /** {first name, last name}: from users.json for those who sign in, else from people. */
    private static String[] name(String tc) {
        JsonObject user = Data.userByTc(tc);
        JsonObject o = user != null ? user : person(tc);
        return new String[]{Data.str(o, "firstName"), Data.str(o, "lastName")};
    }

    private static String fullName(String tc) {
        String[] n = name(tc);
        return n[0] + " " + n[1];
    }

    // ---- terms, courses, schedule, attendance ----

    private static JsonObject term(String id) {
        return Data.find(data().getAsJsonArray("terms"), "id", id);
    }

    private static String currentTerm() {
        for (JsonElement e : data().getAsJsonArray("terms")) {
            if (e.getAsJsonObject().has("current")) {
                return Data.str(e.getAsJsonObject(), "id");
            }
        }
        return "";
    }

    private static JsonObject offering(String id) {
        JsonObject offerings = data().getAsJsonObject("offerings");
        return id != null && offerings.has(id) ? offerings.getAsJsonObject(id) : null;
    }

    private static List<JsonObject> enrollments(String tc) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject all = data().getAsJsonObject("enrollments");
        if (all.has(tc)) {
            for (JsonElement e : all.getAsJsonArray(tc)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The user's enrollments in offerings of the term. */
    private static List<JsonObject> enrollments(String tc, String termId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject enrollment : enrollments(tc)) {
            if (Data.str(offering(Data.str(enrollment, "offering")), "term").equals(termId)) {
                out.add(enrollment);
            }
        }
        return out;
    }

    private void terms(Call call) {
        Set<String> mine = new LinkedHashSet<>();
        for (JsonObject enrollment : enrollments(tc(user(call)))) {
            mine.add(Data.str(offering(Data.str(enrollment, "offering")), "term"));
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("terms")) {
            JsonObject term = e.getAsJsonObject();
            if (mine.contains(Data.str(term, "id"))) {
                JsonObject item = new JsonObject();
                item.addProperty("id", Data.str(term, "id"));
                item.add("year", object("year", Data.str(term, "year")));
                item.add("termType", object("label", Data.str(term, "label")));
                out.add(item);
            }
        }
        call.json(200, out);
    }

    private void courses(Call call) {
        String tc = tc(user(call));
        String termId = "current".equals(call.param("term")) ? currentTerm() : call.param("term");
        if (term(termId) == null) {
            JsonObject error = new JsonObject();
            error.addProperty("code", 6);
            error.addProperty("message", "Dönem bulunamadı: " + call.param("term"));
            JsonArray errors = new JsonArray();
            errors.add(error);
            JsonObject reply = new JsonObject();
            reply.add("errors", errors);
            call.json(400, reply);
            return;
        }
        JsonArray out = new JsonArray();
        for (JsonObject enrollment : enrollments(tc, termId)) {
            String offeringId = Data.str(enrollment, "offering");
            JsonObject offering = offering(offeringId);
            JsonObject course = new JsonObject();
            course.addProperty("id", Data.str(enrollment, "id"));
            course.addProperty("courseCode", Data.str(offering, "code"));
            course.addProperty("courseOfferingId", offeringId);
            course.add("studentRegistrationDepartmentName", object("shortName", Data.str(person(tc), "unit")));
            course.add("credit", object("credit", Data.str(offering, "credit")));
            JsonObject courseName = object("shortName", Data.str(offering, "name"));
            courseName.addProperty("englishShortName", Data.str(offering, "en"));
            course.add("courseName", courseName);

            JsonArray examGrades = new JsonArray();
            for (JsonElement g : enrollment.getAsJsonArray("grades")) {
                JsonArray grade = g.getAsJsonArray();
                JsonObject exam = new JsonObject();
                exam.addProperty("examTypeName", grade.get(0).getAsString());
                exam.add("grade", grade.get(1));
                exam.add("examConfirmation", object("confirmed", grade.get(2)));
                exam.add("averageGradeofClass", grade.get(3));
                exam.add("examPercentage", grade.get(4));
                examGrades.add(exam);
            }
            JsonArray letter = enrollment.getAsJsonArray("letter");
            JsonObject letterGrade = object("grade", letter.get(0));
            letterGrade.add("confirmed", letter.get(1));
            JsonObject evaluation = new JsonObject();
            evaluation.add("examGrades", examGrades);
            evaluation.add("letterGrade", letterGrade);
            course.add("evaluation", evaluation);
            out.add(course);
        }
        json(call, out);
    }

    private void schedule(Call call) {
        String tc = tc(user(call));
        JsonElement body;
        try {
            body = new JsonParser().parse(call.body());
        } catch (RuntimeException e) {
            body = null;
        }
        if (body == null || !body.isJsonArray()) {
            throw new Call.Fail(400, "the body is not a JSON array of course offering ids");
        }
        Set<String> mine = new LinkedHashSet<>();
        for (JsonObject enrollment : enrollments(tc)) {
            mine.add(Data.str(enrollment, "offering"));
        }
        Set<String> ids = new LinkedHashSet<>();
        for (JsonElement e : body.getAsJsonArray()) {
            String id = decode(e.getAsString());
            JsonObject offering = offering(id);
            if (offering == null || !(mine.contains(id) || Data.str(offering, "instructor").equals(tc))) {
                throw new Call.Fail(404, "no course offering " + id + " of this user");
            }
            ids.add(id);
        }
        List<JsonObject> hours = new ArrayList<>();
        for (String id : ids) {
            JsonObject offering = offering(id);
            JsonArray slots = offering.getAsJsonArray("hours");
            for (int i = 0; i < slots.size(); i++) {
                JsonArray slot = slots.get(i).getAsJsonArray();
                String room = offering.has("room") ? Data.str(offering, "room") : null;
                JsonObject hour = new JsonObject();
                hour.addProperty("id", id + "-" + (i + 1));
                hour.addProperty("courseOfferingId", id);
                hour.addProperty("courseName", Data.str(offering, "name"));
                hour.addProperty("courseCode", Data.str(offering, "code"));
                hour.addProperty("instructorName", fullName(Data.str(offering, "instructor")));
                hour.addProperty("day", slot.get(0).getAsInt());
                hour.addProperty("startTime", slot.get(1).getAsString());
                hour.addProperty("endTime", slot.get(2).getAsString());
                hour.addProperty("classroomName", room);
                hour.addProperty("classroomNameWithBuildingName", room == null ? null : Data.str(offering, "building") + " " + room);
                hours.add(hour);
            }
        }
        hours.sort(Comparator.comparing((JsonObject h) -> h.get("day").getAsInt()).thenComparing(h -> Data.str(h, "startTime")));
        JsonArray out = new JsonArray();
        hours.forEach(out::add);
        json(call, out);
    }

    private void inspection(Call call) {
        JsonObject enrollment = Data.find(toArray(enrollments(tc(user(call)))), "id", call.param("courseId"));
        if (enrollment == null) {
            throw new Call.Fail(404, "no course " + call.param("courseId") + " of this user");
        }
        JsonObject absence = enrollment.has("absence") ? enrollment.getAsJsonObject("absence") : new JsonObject();
        JsonObject out = new JsonObject();
        for (String kind : new String[]{"theoretical", "practical"}) {
            int approved = absence.has(kind) ? absence.getAsJsonArray(kind).get(0).getAsInt() : 0;
            int notApproved = absence.has(kind) ? absence.getAsJsonArray(kind).get(1).getAsInt() : 0;
            out.addProperty(kind + "NotAttendedTotal", approved + notApproved);
            out.addProperty(kind + "NotAttendedApprovedCount", approved);
            out.addProperty(kind + "NotAttendedNotApprovedCount", notApproved);
        }
        call.json(200, out);
    }

    // ---- messages ----

    /** The stored threads, seeded from orgun.json the first time (the app deletes none). */
    public static synchronized List<JsonObject> storedThreads() {
        if (Data.table(THREADS).isEmpty()) {
            for (JsonElement e : data().getAsJsonArray("threads")) {
                JsonObject seed = e.getAsJsonObject().deepCopy();
                JsonArray messages = new JsonArray();
                for (JsonElement m : seed.getAsJsonArray("messages")) {
                    JsonObject message = m.getAsJsonObject();
                    message.addProperty("time", OffsetDateTime.parse(Data.str(message, "time")).toInstant().toEpochMilli());
                    message.addProperty("mail", false);
                    message.add("readBy", new JsonArray());
                    messages.add(message);
                }
                seed.add("messages", messages);
                seed.addProperty("typeId", typeId(Data.str(seed, "type")));
                seed.add("created", messages.get(0).getAsJsonObject().get("time"));
                seed.add("updated", messages.get(messages.size() - 1).getAsJsonObject().get("time"));
                Data.put(THREADS, Data.str(seed, "id"), seed);
            }
        }
        return Data.rows(THREADS);
    }

    private static boolean inThread(JsonObject thread, String tc) {
        return Data.str(thread, "creator").equals(tc) || thread.getAsJsonArray("recipients").contains(new JsonPrimitive(tc));
    }

    /** The user's thread of the id: 404 unknown, 403 not the user's. */
    private static JsonObject thread(String id, String tc) {
        storedThreads();
        JsonObject thread = Data.get(THREADS, id);
        if (thread == null) {
            throw new Call.Fail(404, "no message thread " + id);
        }
        if (!inThread(thread, tc)) {
            throw new Call.Fail(403, "message thread " + id + " is not this user's");
        }
        return thread;
    }

    private void threads(Call call) {
        String tc = tc(user(call));
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject thread : storedThreads()) {
            if (inThread(thread, tc)) {
                mine.add(thread);
            }
        }
        mine.sort(Comparator.comparing((JsonObject t) -> t.get("updated").getAsLong()).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject thread : mine) {
            String creator = Data.str(thread, "creator");
            JsonObject item = new JsonObject();
            item.add("id", thread.get("id"));
            item.addProperty("creatorId", person(creator).get("id").getAsInt());
            item.addProperty("topic", Data.str(thread, "topic"));
            item.add("typeId", thread.get("typeId"));
            item.add("creationTime", thread.get("created"));
            item.add("updatedTime", thread.get("updated"));
            item.addProperty("senderName", name(creator)[0]);
            item.addProperty("senderSurname", name(creator)[1]);
            item.addProperty("messageType", Data.str(thread, "type"));
            out.add(item);
        }
        call.json(200, out);
    }

    private void details(Call call) {
        String tc = tc(user(call));
        JsonObject thread = thread(call.param("id"), tc);
        JsonArray out = new JsonArray();
        for (JsonElement e : thread.getAsJsonArray("messages")) {
            JsonObject message = e.getAsJsonObject();
            String from = Data.str(message, "from");
            JsonArray readBy = message.getAsJsonArray("readBy");
            if (!from.equals(tc) && !readBy.contains(new JsonPrimitive(tc))) {
                readBy.add(tc);
            }
            JsonObject item = new JsonObject();
            item.add("messageId", thread.get("id"));
            item.addProperty("creatorId", person(from).get("id").getAsInt());
            item.addProperty("body", Data.str(message, "body"));
            item.add("creationTime", message.get("time"));
            item.addProperty("creatorTcNo", from);
            item.addProperty("creatorName", name(from)[0]);
            item.addProperty("creatorsurname", name(from)[1]);
            item.addProperty("read", readBy.size() > 0);
            out.add(item);
        }
        Data.put(THREADS, Data.str(thread, "id"), thread);
        JsonArray newestFirst = new JsonArray();
        for (int i = out.size() - 1; i >= 0; i--) {
            newestFirst.add(out.get(i));
        }
        call.json(200, newestFirst);
    }

    private void reply(Call call) {
        JsonObject body = call.json();
        String tc = tc(sender(call));
        JsonObject thread = thread(Data.str(body, "mesajId"), tc);
        String text = Data.str(body, "icerik");
        if (text.trim().isEmpty()) {
            throw new Call.Fail(400, "empty message");
        }
        JsonObject message = message(tc, text, body);
        thread.getAsJsonArray("messages").add(message);
        thread.add("updated", message.get("time"));
        Data.put(THREADS, Data.str(thread, "id"), thread);
        call.json(200, message);
    }

    private static JsonObject message(String tc, String text, JsonObject body) {
        JsonObject message = new JsonObject();
        message.addProperty("from", tc);
        message.addProperty("body", text);
        message.addProperty("time", System.currentTimeMillis());
        message.addProperty("mail", body.has("mailOlarakGonder") && body.get("mailOlarakGonder").getAsBoolean());
        message.add("readBy", new JsonArray());
        return message;
    }

    /** The message types of the user's roles, each [name, typeId]. */
    private static Map<String, Integer> typesOf(JsonObject user) {
        Map<String, Integer> types = new LinkedHashMap<>();
        JsonObject byRole = data().getAsJsonObject("messageTypes");
        for (JsonElement e : user.getAsJsonArray("roles")) {
            String role = e.getAsJsonObject().get("roleId").getAsString();
            if (byRole.has(role)) {
                for (JsonElement t : byRole.getAsJsonArray(role)) {
                    types.put(t.getAsJsonArray().get(0).getAsString(), t.getAsJsonArray().get(1).getAsInt());
                }
            }
        }
        return types;
    }

    private static int typeId(String type) {
        for (Map.Entry<String, JsonElement> role : data().getAsJsonObject("messageTypes").entrySet()) {
            for (JsonElement t : role.getValue().getAsJsonArray()) {
                if (t.getAsJsonArray().get(0).getAsString().equals(type)) {
                    return t.getAsJsonArray().get(1).getAsInt();
                }
            }
        }
        return 0;
    }

    private void types(Call call) {
        Map<String, Integer> types = typesOf(user(call));
        JsonArray out = new JsonArray();
        types.keySet().forEach(out::add);
        call.json(200, out);
    }

    private void usersByType(Call call) {
        json(call, receivers(user(call), call.param("type")));
    }

    /** Whom the user may write to with the type, in the shape of users-by-types; 400 for a foreign type. */
    private static JsonObject receivers(JsonObject user, String type) {
        if (!typesOf(user).containsKey(type)) {
            throw new Call.Fail(400, "message type " + type + " is not this user's");
        }
        String tc = tc(user);
        String current = currentTerm();
        JsonArray people = new JsonArray();
        JsonArray courses = new JsonArray();
        JsonArray units = new JsonArray();
        if (type.equals("HOCAYA_GONDER")) {
            Set<String> seen = new LinkedHashSet<>();
            for (JsonObject enrollment : enrollments(tc, current)) {
                JsonObject offering = offering(Data.str(enrollment, "offering"));
                if (seen.add(Data.str(offering, "instructor"))) {
                    people.add(receiver(Data.str(offering, "instructor"), Data.str(offering, "code")));
                }
            }
        } else if (type.equals("DANISMANIMA_GONDER")) {
            if (!Data.str(person(tc), "advisor").isEmpty()) {
                people.add(receiver(Data.str(person(tc), "advisor"), ""));
            }
        } else if (type.equals("DERS_VERDIGI")) {
            for (Map.Entry<String, JsonElement> e : data().getAsJsonObject("offerings").entrySet()) {
                JsonObject offering = e.getValue().getAsJsonObject();
                if (Data.str(offering, "instructor").equals(tc) && Data.str(offering, "term").equals(current)) {
                    courses.add(course(offering));
                }
            }
        } else if (type.equals("DANISMANLIK_YAPTIGI")) {
            Map<String, JsonArray> byUnit = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : data().getAsJsonObject("people").entrySet()) {
                if (Data.str(e.getValue().getAsJsonObject(), "advisor").equals(tc)) {
                    byUnit.computeIfAbsent(Data.str(e.getValue().getAsJsonObject(), "unit"), u -> new JsonArray()).add(receiver(e.getKey(), ""));
                }
            }
            for (Map.Entry<String, JsonArray> unit : byUnit.entrySet()) {
                JsonObject programme = new JsonObject();
                programme.add("aliciList", unit.getValue());
                programme.add("programAdi", label(unit.getKey(), unit.getKey()));
                units.add(programme);
            }
        }
        JsonObject out = new JsonObject();
        out.add("mesajAlicilari", people);
        out.add("dersListesi", courses);
        out.add("birimAlicilariList", units);
        out.add("yetkiliOlunanBirimler", new JsonArray());
        out.addProperty("aliciYok", people.size() + courses.size() + units.size() == 0);
        return out;
    }

    private static JsonObject receiver(String tc, String courseCode) {
        JsonObject p = person(tc);
        JsonObject r = new JsonObject();
        r.add("id", p.get("id"));
        r.addProperty("tcno", tc);
        r.addProperty("ad", name(tc)[0]);
        r.addProperty("soyad", name(tc)[1]);
        r.addProperty("birimtad", Data.str(p, "unit"));
        r.addProperty("birimkod", Data.str(p, "unitCode"));
        r.addProperty("derskod", courseCode);
        r.addProperty("adSoyad", fullName(tc));
        r.addProperty("mesajAlacak", false);
        r.addProperty("okudu", false);
        return r;
    }

    private static JsonObject course(JsonObject offering) {
        JsonObject info = new JsonObject();
        info.add("adi", label(Data.str(offering, "name"), Data.str(offering, "en")));
        info.addProperty("kodu", Data.str(offering, "code"));
        info.addProperty("grubu", Data.str(offering, "group"));
        info.add("dersLisani", JsonNull.INSTANCE);
        info.add("birim", label(Data.str(offering, "department"), Data.str(offering, "department")));
        info.add("yariyil", JsonNull.INSTANCE);
        info.addProperty("aciklama", "");
        info.addProperty("birimkod", Data.str(offering, "department"));
        info.addProperty("derslisankod", "TR");
        info.addProperty("kredi", Data.str(offering, "credit"));
        info.add("statu", JsonNull.INSTANCE);
        JsonObject course = new JsonObject();
        course.add("dersBilgi", info);
        course.addProperty("ogretyil", Data.str(term(Data.str(offering, "term")), "year"));
        course.addProperty("donemkod", Data.str(offering, "term"));
        course.addProperty("mesajAlacak", false);
        course.addProperty("yariyilKodu", "");
        return course;
    }

    private void sendNew(Call call) {
        JsonObject body = call.json();
        JsonObject user = sender(call);
        String topic = Data.str(body, "konu");
        String text = Data.str(body, "icerik");
        if (topic.trim().isEmpty() || text.trim().isEmpty()) {
            throw new Call.Fail(400, "empty topic or message");
        }
        String type = Data.str(body, "mesajEtiketi");
        JsonObject allowed = receivers(user, type);
        JsonObject chosen = body.has("muhtemelAlicilar") && body.get("muhtemelAlicilar").isJsonObject()
                ? body.getAsJsonObject("muhtemelAlicilar") : new JsonObject();
        Set<String> recipients = new LinkedHashSet<>();
        // People: the chosen ones the type allows; courses: their students; programmes: the chosen advisees.
        Set<String> allowedPeople = new LinkedHashSet<>();
        for (JsonElement p : allowed.getAsJsonArray("mesajAlicilari")) {
            allowedPeople.add(Data.str(p.getAsJsonObject(), "tcno"));
        }
        for (JsonElement unit : allowed.getAsJsonArray("birimAlicilariList")) {
            for (JsonElement p : unit.getAsJsonObject().getAsJsonArray("aliciList")) {
                allowedPeople.add(Data.str(p.getAsJsonObject(), "tcno"));
            }
        }
        for (JsonObject p : chosen(chosen, "mesajAlicilari")) {
            if (allowedPeople.contains(Data.str(p, "tcno"))) {
                recipients.add(Data.str(p, "tcno"));
            }
        }
        for (JsonObject unit : chosen(chosen, "birimAlicilariList")) {
            for (JsonObject p : chosen(unit, "aliciList")) {
                if (allowedPeople.contains(Data.str(p, "tcno"))) {
                    recipients.add(Data.str(p, "tcno"));
                }
            }
        }
        for (JsonObject course : chosen(chosen, "dersListesi")) {
            JsonObject info = course.has("dersBilgi") && course.get("dersBilgi").isJsonObject() ? course.getAsJsonObject("dersBilgi") : new JsonObject();
            for (JsonElement a : allowed.getAsJsonArray("dersListesi")) {
                JsonObject offered = a.getAsJsonObject().getAsJsonObject("dersBilgi");
                if (Data.str(offered, "kodu").equals(Data.str(info, "kodu")) && Data.str(offered, "grubu").equals(Data.str(info, "grubu"))) {
                    recipients.addAll(studentsOf(Data.str(offered, "kodu"), Data.str(offered, "grubu")));
                }
            }
        }
        recipients.remove(tc(user));
        if (recipients.isEmpty()) {
            throw new Call.Fail(400, "no recipient chosen");
        }
        JsonObject message = message(tc(user), text, body);
        JsonObject thread = new JsonObject();
        String id = Data.newId();
        thread.addProperty("id", Integer.parseInt(id));
        thread.addProperty("creator", tc(user));
        JsonArray to = new JsonArray();
        recipients.forEach(to::add);
        thread.add("recipients", to);
        thread.addProperty("type", type);
        thread.addProperty("typeId", typeId(type));
        thread.addProperty("topic", topic);
        thread.add("created", message.get("time"));
        thread.add("updated", message.get("time"));
        JsonArray messages = new JsonArray();
        messages.add(message);
        thread.add("messages", messages);
        storedThreads();
        Data.put(THREADS, id, thread);
        call.json(200, object("id", thread.get("id")));
    }

    /** The objects of the array field that the app marked mesajAlacak (null entries skipped). */
    private static List<JsonObject> chosen(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (o.has(key) && o.get(key).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(key)) {
                if (e.isJsonObject() && (!e.getAsJsonObject().has("mesajAlacak") || e.getAsJsonObject().get("mesajAlacak").getAsBoolean())) {
                    out.add(e.getAsJsonObject());
                }
            }
        }
        return out;
    }

    private static Set<String> studentsOf(String code, String group) {
        Set<String> students = new LinkedHashSet<>();
        for (Map.Entry<String, JsonElement> student : data().getAsJsonObject("enrollments").entrySet()) {
            for (JsonElement e : student.getValue().getAsJsonArray()) {
                JsonObject offering = offering(Data.str(e.getAsJsonObject(), "offering"));
                if (Data.str(offering, "code").equals(code) && Data.str(offering, "group").equals(group)
                        && Data.str(offering, "term").equals(currentTerm())) {
                    students.add(student.getKey());
                }
            }
        }
        return students;
    }

    // ---- helpers ----

    private static JsonObject object(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private static JsonObject object(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonObject label(String tr, String en) {
        JsonObject map = object("TR", tr);
        map.addProperty("EN", en);
        return object("languageMap", map);
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    /** The app path-encodes each offering id ("BIL%20201-01") before it goes into the JSON body. */
    private static String decode(String id) {
        try {
            return URLDecoder.decode(id.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return id;
        }
    }

    /** A JSON reply that keeps null members. */
    private static void json(Call call, JsonElement value) {
        call.text(200, "application/json; charset=utf-8", NULLS.toJson(value));
    }
}
