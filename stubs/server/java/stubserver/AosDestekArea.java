/*
 * Stand-in server for the university's services (stubs/server, see StubServer).
 * AosDestekArea: AÖS Destek, the AOF students' support desk (AOSDestekController,
 * AOSDestekUserInfoController), for the user of the X-Anadolu-Auth token (401 without one); a
 * demo user is answered as the AOF student its AOF role shows.
 *  - GET /api/aosdestek/kullanici: {statusCode, message, data:{id, tcId, email, firstName,
 *    lastName, phone}}; 400 when the user is not on the desk (no AOF student record).
 *  - GET /api/aosdestek/sorular/{limit}/{offset}: {statusCode, message, data:[{id, title,
 *    description, ticketNumber, updatedAt, status:{parameterValue}, flowStatus:{parameterValue}}]},
 *    the user's questions newest first; a user not on the desk gets statusCode 400 and its message
 *    in the body (HTTP 200), which the app shows.
 *  - GET /api/aosdestek/soru/{id}: {statusCode, message, data:{..., owner:{firstName, lastName},
 *    assignee (null until someone takes it), conversations:[{content, updatedAt}]}}; 404 for a
 *    question that is not the user's.
 *  - GET /api/aosdestek/kategoriler: {statusCode, message, data:[{id, name, children:[{id, name}]}]}.
 *  - POST /api/aosdestek/soru-kaydet {title, description, category, acceptation}: keeps the
 *    question (table aosdestek.tickets) as open and waiting for a reply, and answers {statusCode,
 *    message} with its ticket number; 400 for a blank title or description, a category that is not
 *    a sub-category, or acceptation not true.
 *  - GET https://mobil.torrilio.edu.tr/destek/chat-status: {active}, true while the live chat is
 *    staffed (the hours of aosdestek.json's chat, now; hours put in table aosdestek.chat under
 *    "hours", as the desk changes them, take their place).
 * Data: data/aosdestek.json.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public class AosDestekArea implements Area {

    public static final String TICKETS = "aosdestek.tickets";
    public static final String CHAT = "aosdestek.chat";
    static final Gson WITH_NULLS = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxx");

    @Override
    public void routes(Routes r) {
        r.get(MOBIL_API, "/api/aosdestek/kullanici", this::user);
        r.get(MOBIL_API, "/api/aosdestek/sorular/{limit}/{offset}", this::tickets);
        r.get(MOBIL_API, "/api/aosdestek/soru/{id}", this::ticket);
        r.get(MOBIL_API, "/api/aosdestek/kategoriler", this::categories);
        r.post(MOBIL_API, "/api/aosdestek/soru-kaydet", this::save);
        r.get("mobil.torrilio.edu.tr mobil-staging.torrilio.edu.tr", "/destek/chat-status", this::chatStatus);
    }

    private static JsonObject desk() {
        return Data.file("aosdestek.json").getAsJsonObject();
    }

    /** The AOF student the token stands for (a demo user's AOF role: its demoOf); 401 without a user. */
    static JsonObject student(Call call) {
        JsonObject user = call.requireUser();
        for (JsonElement e : user.getAsJsonArray("roles")) {
            if (e.getAsJsonObject().get("roleId").getAsInt() == 1) {
                return Data.shownBy(user, 1);
            }
        }
        return null;
    }

    /** The desk's record of the student, or null when the user is not on the desk. */
    private static JsonObject deskUser(JsonObject student) {
        JsonObject users = desk().getAsJsonObject("users");
        return student != null && users.has(Data.str(student, "tcNo")) ? users.getAsJsonObject(Data.str(student, "tcNo")) : null;
    }

    private static JsonObject answer(int statusCode, String message, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("statusCode", statusCode);
        answer.addProperty("message", message);
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    private static final String NOT_ON_DESK = "AÖS Destek yalnızca Açıköğretim öğrencilerine açıktır.";

    private void user(Call call) {
        JsonObject student = student(call);
        JsonObject record = deskUser(student);
        if (record == null) {
            call.json(400, answer(400, NOT_ON_DESK, null));
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", record.get("id").getAsInt());
        data.addProperty("tcId", Data.str(student, "tcNo"));
        data.addProperty("email", Data.str(student, "mail"));
        data.addProperty("firstName", Data.str(student, "firstName"));
        data.addProperty("lastName", Data.str(student, "lastName"));
        data.addProperty("phone", Data.str(record, "phone"));
        call.json(200, answer(200, "OK", data));
    }

    /** The student's questions: those of the data set and those the app sent, newest first. */
    private static List<JsonObject> ticketsOf(JsonObject student) {
        String tc = Data.str(student, "tcNo");
        List<JsonObject> all = new ArrayList<>();
        JsonObject seeded = desk().getAsJsonObject("tickets");
        if (seeded.has(tc)) {
            for (JsonElement e : seeded.getAsJsonArray(tc)) {
                all.add(e.getAsJsonObject());
            }
        }
        for (JsonObject stored : Data.rows(TICKETS)) {
            if (Data.str(stored, "tcNo").equals(tc)) {
                all.add(stored);
            }
        }
        all.sort((a, b) -> OffsetDateTime.parse(Data.str(b, "updatedAt"), DATE)
                .compareTo(OffsetDateTime.parse(Data.str(a, "updatedAt"), DATE)));
        return all;
    }

    private static JsonObject parameter(String value) {
        JsonObject p = new JsonObject();
        p.addProperty("parameterValue", value);
        return p;
    }

    private static JsonObject summary(JsonObject t) {
        JsonObject s = new JsonObject();
        s.addProperty("id", t.get("id").getAsInt());
        s.addProperty("title", Data.str(t, "title"));
        s.addProperty("description", Data.str(t, "description"));
        s.addProperty("ticketNumber", Data.str(t, "ticketNumber"));
        s.addProperty("updatedAt", Data.str(t, "updatedAt"));
        s.add("status", parameter(Data.str(t, "status")));
        s.add("flowStatus", parameter(Data.str(t, "flowStatus")));
        return s;
    }

    private void tickets(Call call) {
        JsonObject student = student(call);
        if (deskUser(student) == null) {
            call.json(200, answer(400, NOT_ON_DESK, null));
            return;
        }
        int limit = number(call.param("limit"));
        int offset = number(call.param("offset"));
        List<JsonObject> all = ticketsOf(student);
        JsonArray data = new JsonArray();
        for (int i = offset; i < all.size() && i < offset + limit; i++) {
            data.add(summary(all.get(i)));
        }
        call.json(200, answer(200, "OK", data));
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new Call.Fail(400, "not a number: " + text);
        }
    }

    private void ticket(Call call) {
        JsonObject student = student(call);
        if (deskUser(student) == null) {
            call.json(400, answer(400, NOT_ON_DESK, null));
            return;
        }
        for (JsonObject t : ticketsOf(student)) {
            if (String.valueOf(t.get("id").getAsInt()).equals(call.param("id"))) {
                JsonObject data = summary(t);
                JsonObject owner = new JsonObject();
                owner.addProperty("firstName", Data.str(student, "firstName"));
                owner.addProperty("lastName", Data.str(student, "lastName"));
                data.add("owner", owner);
                data.add("assignee", t.has("assignee") ? t.get("assignee") : JsonNull.INSTANCE);
                data.add("conversations", t.has("conversations") ? t.get("conversations") : new JsonArray());
                // "assignee": null is sent as such (the app reads the key), which Call.json leaves out.
                call.text(200, "application/json; charset=utf-8", WITH_NULLS.toJson(answer(200, "OK", data)));
                return;
            }
        }
        call.json(404, answer(404, "Soru bulunamadı.", null));
    }

    private void categories(Call call) {
        call.requireUser();
        call.json(200, answer(200, "OK", desk().getAsJsonArray("categories")));
    }

    private static boolean isSubCategory(JsonElement category) {
        if (category == null || !category.isJsonPrimitive() || !category.getAsJsonPrimitive().isNumber()) {
            return false;
        }
        for (JsonElement e : desk().getAsJsonArray("categories")) {
            for (JsonElement child : e.getAsJsonObject().getAsJsonArray("children")) {
                if (child.getAsJsonObject().get("id").getAsInt() == category.getAsInt()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void save(Call call) {
        JsonObject student = student(call);
        if (deskUser(student) == null) {
            call.json(400, answer(400, NOT_ON_DESK, null));
            return;
        }
        JsonObject q = call.json();
        String problem = Data.str(q, "title").trim().isEmpty() ? "Konu boş olamaz."
                : Data.str(q, "description").trim().isEmpty() ? "Soru boş olamaz."
                : !isSubCategory(q.get("category")) ? "Geçerli bir alt kategori seçiniz."
                : !(q.has("acceptation") && q.get("acceptation").isJsonPrimitive() && q.get("acceptation").getAsJsonPrimitive().isBoolean()
                        && q.get("acceptation").getAsBoolean()) ? "Aydınlatma metni onaylanmalıdır." : null;
        if (problem != null) {
            call.json(400, answer(400, problem, null));
            return;
        }
        ZonedDateTime now = ZonedDateTime.now(ZoneId.of(Data.str(desk().getAsJsonObject("chat"), "zone")));
        String id = Data.newId();
        JsonObject t = new JsonObject();
        t.addProperty("id", Integer.parseInt(id));
        t.addProperty("tcNo", Data.str(student, "tcNo"));
        t.addProperty("ticketNumber", "AOS-" + now.getYear() + "-" + id);
        t.addProperty("category", q.get("category").getAsInt());
        t.addProperty("title", Data.str(q, "title"));
        t.addProperty("description", Data.str(q, "description"));
        t.addProperty("updatedAt", now.format(DATE));
        t.addProperty("status", "Açık");
        t.addProperty("flowStatus", "Yanıt Bekliyor");
        t.add("assignee", JsonNull.INSTANCE);
        t.add("conversations", new JsonArray());
        Data.put(TICKETS, id, t);
        call.json(200, answer(200, "Sorunuz alınmıştır. Talep numaranız: " + Data.str(t, "ticketNumber"), null));
    }

    private void chatStatus(Call call) {
        JsonObject hours = Data.get(CHAT, "hours") != null ? Data.get(CHAT, "hours") : desk().getAsJsonObject("chat");
        ZonedDateTime now = ZonedDateTime.now(ZoneId.of(Data.str(hours, "zone")));
        boolean day = false;
        for (JsonElement d : hours.getAsJsonArray("days")) {
            day |= d.getAsInt() == now.getDayOfWeek().getValue();
        }
        LocalTime time = now.toLocalTime();
        JsonObject status = new JsonObject();
        status.addProperty("active", day && !time.isBefore(LocalTime.parse(Data.str(hours, "from")))
                && time.isBefore(LocalTime.parse(Data.str(hours, "to"))));
        call.json(200, status);
    }
}
