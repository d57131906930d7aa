/*
 * Stand-in server for the university's services (stubs/server, see StubServer).
 * ELearningArea: the AOF e-learning services (CourseModuleController, MaterialMenuFragment,
 * BulkDownloadFragment, MaterialUsageController, TokenController, CanliDersController).
 *  - ets-ws GET /uniapi/courseservice/getchapters/{code} (X-Anadolu-Auth): the chapters of a
 *    course the user takes, [{ChapterNumber, Name, QuestionCount, Materials:[{MaterialId, Version,
 *    Size, Name, Type, Link, MaterialOrder, FileExtension}]}]; [] when it has none yet; 404 for a
 *    course the user does not take.
 *  - ets-ws.example GET /materialapi/materialservice/getmaterial/{code}/{chapter}/{type}/{order}
 *    (material menu) and /api/materialservice/getmaterial/... (bulk download): the material's file
 *    (DownloadService sends no auth); 404 when there is no such file.
 *  - otagws GET /v2ssoanadolu?account=SSO_TOKEN: {token} for the AOF services (401 unknown
 *    account); the tokens given are kept in TOKENS.
 *  - otagws POST /v2/materialfeedback/postfavoriteordownload, Authorization: AOF token (401
 *    otherwise), form course_code, material_type, type, order, material_order, material_id: the
 *    use of a material, kept in FEEDBACK (404 when the course, chapter or material is not there).
 *  - mobil.torrilio.edu.tr POST /api/canliDersSaatleri, body ["CODE", ...] (X-Anadolu-Auth): the
 *    weekly live classes of those of the codes the user takes, [{DersKodu, DersAdi, HocaAdi,
 *    BaslangicBitis, Gun, GunAdi, Baslangic, Bitis, CanliDers:{Returncode, Url, AttendeePW}}];
 *    Baslangic/Bitis are the first and last class of the term; an open room gets a join Url.
 *  - ets-ws.torrilio.edu.tr GET /anadoluapi/getlivecourselist?courses=CODE[,CODE]: recordings of
 *    past classes [{CourseName, Materials:[{Link, AlternativeLink}]}]; 404 for a course the user
 *    does not take.
 * Data: data/chapters.json and data/materials/ (small PDF, EPUB and MP3 files made for the data
 * set), data/liveclasses.json; the courses a user takes are CourseArea's.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

public class ELearningArea implements Area {

    /** AOF token -> {tcNo}. */
    public static final String TOKENS = "elearning.aofTokens";
    /** id -> {tcNo, course_code, material_type, type, order, material_order, material_id}. */
    public static final String FEEDBACK = "elearning.materialFeedback";

    static final String ETS_WS = "ets-ws.university.example";
    static final String MATERIAL_HOST = "ets-ws.example";
    static final String OTAGWS = "otagws.university.example";
    static final String[] DAYS = {"Pazartesi", "Salı", "Çarşamba", "Perşembe", "Cuma", "Cumartesi", "Pazar"};

    @Override
    public void routes(Routes r) {
        r.get(ETS_WS, "/uniapi/courseservice/getchapters/{code}", this::chapters);
        r.get(MATERIAL_HOST, "/materialapi/materialservice/getmaterial/{code}/{chapter}/{type}/{order}", this::material);
        r.get(MATERIAL_HOST, "/api/materialservice/getmaterial/{code}/{chapter}/{type}/{order}", this::material);
        r.get(OTAGWS, "/v2ssoanadolu", this::aofToken);
        r.post(OTAGWS, "/v2/materialfeedback/postfavoriteordownload", this::feedback);
        r.post("mobil.torrilio.edu.tr", "/api/canliDersSaatleri", this::liveClasses);
        r.get("ets-ws.torrilio.edu.tr", "/anadoluapi/getlivecourselist", this::recordings);
    }

    // ---- chapters and materials ----

    /** The course of the user's AOF courses with this code, else 404. */
    private static JsonObject course(JsonObject user, String code) {
        JsonObject course = Data.find(CourseArea.of(user, "aof"), "DersKodu", code);
        if (course == null) {
            throw new Call.Fail(404, "the user takes no course " + code);
        }
        return course;
    }

    private static JsonArray chaptersOf(String code) {
        JsonObject all = Data.file("chapters.json").getAsJsonObject();
        return all.has(code) ? all.getAsJsonArray(code) : new JsonArray();
    }

    private void chapters(Call call) {
        String code = call.param("code");
        course(call.requireUser(1), code);
        JsonArray reply = new JsonArray();
        for (JsonElement e : chaptersOf(code)) {
            JsonObject chapter = e.getAsJsonObject().deepCopy();
            if (chapter.get("Materials").isJsonArray()) {
                JsonArray materials = new JsonArray();
                for (JsonElement m : chapter.getAsJsonArray("Materials")) {
                    JsonObject material = m.getAsJsonObject().deepCopy();
                    byte[] file = material.has("file") ? Data.bytes(material.remove("file").getAsString()) : null;
                    material.addProperty("Size", file == null ? 0 : file.length);
                    if (!material.has("Link")) {
                        material.addProperty("Link", "");
                    }
                    materials.add(material);
                }
                chapter.add("Materials", materials);
            }
            reply.add(chapter);
        }
        call.json(200, reply);
    }

    /** The material of the course's chapter with this number, type and order, or null. */
    private static JsonObject findMaterial(String code, String chapterNumber, String type, String order) {
        for (JsonElement e : chaptersOf(code)) {
            JsonObject chapter = e.getAsJsonObject();
            if (Data.str(chapter, "ChapterNumber").equals(chapterNumber) && chapter.get("Materials").isJsonArray()) {
                for (JsonElement m : chapter.getAsJsonArray("Materials")) {
                    JsonObject material = m.getAsJsonObject();
                    if (Data.str(material, "MaterialOrder").equals(order) && (type == null || Data.str(material, "Type").equals(type))) {
                        return material;
                    }
                }
            }
        }
        return null;
    }

    private void material(Call call) {
        JsonObject material = findMaterial(call.param("code"), call.param("chapter"), call.param("type"), call.param("order"));
        byte[] file = material == null || !material.has("file") ? null : Data.bytes(Data.str(material, "file"));
        if (file == null) {
            throw new Call.Fail(404, "no such material");
        }
        call.bytes(200, Data.str(material, "FileExtension"), file);
    }

    // ---- AOF token and material feedback ----

    private void aofToken(Call call) {
        JsonObject user = Data.userByToken(call.query("account"));
        if (user == null) {
            throw new Call.Fail(401, "unknown account");
        }
        String token = "aof-" + Data.newId() + "-" + Data.str(user, "tcNo").hashCode();
        JsonObject holder = new JsonObject();
        holder.addProperty("tcNo", Data.str(user, "tcNo"));
        Data.put(TOKENS, token, holder);
        JsonObject reply = new JsonObject();
        reply.addProperty("token", token);
        call.json(200, reply);
    }

    private void feedback(Call call) {
        JsonObject holder = Data.get(TOKENS, call.header("Authorization"));
        if (holder == null) {
            throw new Call.Fail(401, "unknown or missing AOF token");
        }
        JsonObject user = Data.userByTc(Data.str(holder, "tcNo"));
        String code = call.form("course_code");
        course(user, code);
        JsonObject material = findMaterial(code, call.form("order"), call.form("material_type"), call.form("material_order"));
        if (material == null || !Data.str(material, "MaterialId").equals(call.form("material_id"))) {
            throw new Call.Fail(404, "no such material");
        }
        JsonObject row = new JsonObject();
        row.addProperty("tcNo", Data.str(user, "tcNo"));
        for (String field : new String[]{"course_code", "material_type", "type", "order", "material_order", "material_id"}) {
            row.addProperty(field, call.form(field));
        }
        String id = Data.newId();
        Data.put(FEEDBACK, id, row);
        JsonObject reply = new JsonObject();
        reply.addProperty("id", id);
        call.json(200, reply);
    }

    // ---- live classes ----

    private void liveClasses(Call call) {
        JsonObject user = call.requireUser(1);
        JsonElement body;
        try {
            body = new JsonParser().parse(call.body());
        } catch (RuntimeException e) {
            body = null;
        }
        if (body == null || !body.isJsonArray()) {
            throw new Call.Fail(400, "the body is not a JSON array of course codes");
        }
        JsonObject data = Data.file("liveclasses.json").getAsJsonObject();
        JsonObject term = data.getAsJsonObject("term");
        JsonObject classes = data.getAsJsonObject("classes");
        JsonArray reply = new JsonArray();
        for (JsonElement e : body.getAsJsonArray()) {
            String code = e.getAsString();
            JsonObject course = Data.find(CourseArea.of(user, "aof"), "DersKodu", code);
            if (course == null || !classes.has(code)) {
                continue;
            }
            for (JsonElement c : classes.getAsJsonArray(code)) {
                reply.add(liveClass(user, course, c.getAsJsonObject(), term));
            }
        }
        call.json(200, reply);
    }

    private static JsonObject liveClass(JsonObject user, JsonObject course, JsonObject c, JsonObject term) {
        int day = c.get("Gun").getAsInt();
        LocalDate first = LocalDate.parse(Data.str(term, "first")).with(TemporalAdjusters.nextOrSame(DayOfWeek.of(day)));
        LocalDate last = LocalDate.parse(Data.str(term, "last")).with(TemporalAdjusters.previousOrSame(DayOfWeek.of(day)));
        JsonObject o = new JsonObject();
        o.addProperty("DersKodu", Data.str(course, "DersKodu"));
        o.addProperty("DersAdi", Data.str(course, "DersAdi"));
        o.addProperty("HocaAdi", Data.str(c, "HocaAdi"));
        o.addProperty("BaslangicBitis", Data.str(c, "start") + " - " + Data.str(c, "end"));
        o.addProperty("Gun", day);
        o.addProperty("GunAdi", DAYS[day - 1]);
        o.addProperty("Baslangic", first + " " + Data.str(c, "start") + ":00");
        o.addProperty("Bitis", last + " " + Data.str(c, "end") + ":00");

        boolean open = c.get("open").getAsBoolean();
        String password = "ap-" + Data.str(c, "room");
        JsonObject room = new JsonObject();
        room.addProperty("Returncode", open ? "SUCCESS" : "FAILED");
        room.addProperty("Url", open ? "https://canliders.torrilio.edu.tr/bigbluebutton/api/join?meetingID=" + Data.str(c, "room")
                + "&fullName=" + encode(Data.str(user, "firstName") + " " + Data.str(user, "lastName")) + "&password=" + password : "");
        room.addProperty("AttendeePW", open ? password : "");
        o.add("CanliDers", room);
        return o;
    }

    private void recordings(Call call) {
        JsonObject user = call.requireUser(1);
        JsonObject recordings = Data.file("liveclasses.json").getAsJsonObject().getAsJsonObject("recordings");
        JsonArray reply = new JsonArray();
        for (String code : call.requireQuery("courses").split(",")) {
            JsonObject course = course(user, code.trim());
            JsonObject o = new JsonObject();
            o.addProperty("CourseName", Data.str(course, "DersAdi"));
            o.add("Materials", recordings.has(code.trim()) ? recordings.getAsJsonArray(code.trim()) : new JsonArray());
            reply.add(o);
        }
        call.json(200, reply);
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
