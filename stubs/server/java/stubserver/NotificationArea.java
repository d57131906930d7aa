/*
 * Stand-in server for the university's services (stubs/server, see StubServer).
 * NotificationArea: the push notifications the panel sent to each user and the user's state of
 * each (GCMController), on app.campus.example, with X-Anadolu-Auth (401 unknown token).
 *  - GET /api/bildirimler/android: all of the user's notifications, newest first,
 *    [{androidStandart:{data:{notificationType, image, webContent, message_id, message_date
 *    "dd.MM.yyyy HH:mm"}, notification:{title, body}}, bildirimDurum:{bildirimId, cihazDonusu,
 *    goruntuleme}}].
 *  - GET /api/bildirim/latest/{n}/and: the n newest of them (400 unless n is a positive number).
 *  - GET /api/bildirim/okunmamis: {sayi}, how many are still GORUNTULENMEDI.
 *  - POST /api/bildirimdurum {BildirimId, CihazDonusu, Goruntuleme}: keeps the state of one of the
 *    user's notifications (404 when it is not one of them, 400 for an unknown state). An opened
 *    notification (UYGULAMADAN_ACILDI, PANELDEN_ACILDI) stays opened.
 *  - mobil.app.example/bildirim/{id}/icerik: the web content (HTML) of a notification, which the
 *    app's web popup loads; /bildirim/{id}/gorsel.png its picture. 404 when it has none.
 * push(tcNo, id) gives the data entries of the FCM message the panel sends for a notification
 * ("notification": {title, body}, "data": {notificationType, customData when it has one, image,
 * webContent, message_id}, both JSON text), for tests to hand to the app's messaging service.
 * Data: data/notifications.json per tcNo. States: store table STATES, "tcNo/id" -> {BildirimId,
 * CihazDonusu, Goruntuleme}; before any, GORUNTULENMEDI (PANELDEN_ACILDI for "read" ones).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NotificationArea implements Area {

    public static final String STATES = "notification.states";
    static final String APP = "mobil.app.example";
    static final String UNSEEN = "GORUNTULENMEDI";
    private static final List<String> DELIVERY = Arrays.asList("CIHAZA_ILETILDI", "CIHAZDA_GORULDU");
    private static final List<String> VIEWING = Arrays.asList(UNSEEN, "UYGULAMADAN_ACILDI", "PANELDEN_ACILDI");
    private static final DateTimeFormatter STORED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter SENT = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm");

    @Override
    public void routes(Routes r) {
        r.get(GcmArea.CAMPUS, "/api/bildirimler/android", call -> call.json(200, list(call.requireUser(), Integer.MAX_VALUE)));
        r.get(GcmArea.CAMPUS, "/api/bildirim/latest/{n}/and", this::latest);
        r.get(GcmArea.CAMPUS, "/api/bildirim/okunmamis", this::unread);
        r.post(GcmArea.CAMPUS, "/api/bildirimdurum", this::state);
        r.get(APP, "/bildirim/{id}/icerik", this::content);
        r.get(APP, "/bildirim/{id}/gorsel.png", this::image);
    }

    /** The user's notifications, newest first. */
    static List<JsonObject> sent(String tcNo) {
        List<JsonObject> items = new ArrayList<>();
        JsonElement list = Data.file("notifications.json").getAsJsonObject().get(tcNo);
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                items.add(e.getAsJsonObject());
            }
        }
        items.sort(Comparator.comparing((JsonObject n) -> LocalDateTime.parse(Data.str(n, "date"), STORED)).reversed());
        return items;
    }

    /** The notification of any user with that id, or null. */
    private static JsonObject byId(String id) {
        for (Map.Entry<String, JsonElement> e : Data.file("notifications.json").getAsJsonObject().entrySet()) {
            if (e.getValue().isJsonArray()) {
                JsonObject n = Data.find(e.getValue().getAsJsonArray(), "id", id);
                if (n != null) {
                    return n;
                }
            }
        }
        return null;
    }

    /** The stored state of the user's notification, or the state it starts with. */
    public static JsonObject state(String tcNo, String id) {
        JsonObject state = Data.get(STATES, tcNo + "/" + id);
        if (state == null) {
            JsonObject n = Data.find(Data.file("notifications.json").getAsJsonObject().getAsJsonArray(tcNo), "id", id);
            boolean read = n != null && n.has("read") && n.get("read").getAsBoolean();
            state = new JsonObject();
            state.addProperty("BildirimId", id);
            state.addProperty("CihazDonusu", read ? "CIHAZDA_GORULDU" : "");
            state.addProperty("Goruntuleme", read ? "PANELDEN_ACILDI" : UNSEEN);
        }
        return state;
    }

    private static String image(JsonObject n) {
        return n.has("image") && n.get("image").getAsBoolean() ? "https://" + APP + "/bildirim/" + Data.str(n, "id") + "/gorsel.png" : "";
    }

    private static String webContent(JsonObject n) {
        return n.has("web") ? "/bildirim/" + Data.str(n, "id") + "/icerik" : "";
    }

    private JsonArray list(JsonObject user, int count) {
        String tcNo = Data.str(user, "tcNo");
        JsonArray reply = new JsonArray();
        for (JsonObject n : sent(tcNo)) {
            if (reply.size() >= count) {
                break;
            }
            JsonObject data = new JsonObject();
            data.addProperty("notificationType", Data.str(n, "type"));
            data.addProperty("image", image(n));
            data.addProperty("webContent", webContent(n));
            data.addProperty("message_id", Data.str(n, "id"));
            data.addProperty("message_date", LocalDateTime.parse(Data.str(n, "date"), STORED).format(SENT));
            JsonObject notification = new JsonObject();
            notification.addProperty("title", Data.str(n, "title"));
            notification.addProperty("body", Data.str(n, "body"));
            JsonObject android = new JsonObject();
            android.add("data", data);
            android.add("notification", notification);
            JsonObject state = state(tcNo, Data.str(n, "id"));
            JsonObject durum = new JsonObject();
            durum.addProperty("bildirimId", Data.str(n, "id"));
            durum.addProperty("cihazDonusu", Data.str(state, "CihazDonusu"));
            durum.addProperty("goruntuleme", Data.str(state, "Goruntuleme"));
            JsonObject item = new JsonObject();
            item.add("androidStandart", android);
            item.add("bildirimDurum", durum);
            reply.add(item);
        }
        return reply;
    }

    private void latest(Call call) {
        JsonObject user = call.requireUser();
        int n;
        try {
            n = Integer.parseInt(call.param("n"));
        } catch (NumberFormatException e) {
            n = 0;
        }
        if (n <= 0) {
            throw new Call.Fail(400, "not a count: " + call.param("n"));
        }
        call.json(200, list(user, n));
    }

    private void unread(Call call) {
        String tcNo = Data.str(call.requireUser(), "tcNo");
        int count = 0;
        for (JsonObject n : sent(tcNo)) {
            if (UNSEEN.equals(Data.str(state(tcNo, Data.str(n, "id")), "Goruntuleme"))) {
                count++;
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("sayi", count);
        call.json(200, reply);
    }

    private void state(Call call) {
        String tcNo = Data.str(call.requireUser(), "tcNo");
        JsonObject body = call.json();
        String id = Data.str(body, "BildirimId");
        if (Data.find(Data.file("notifications.json").getAsJsonObject().getAsJsonArray(tcNo), "id", id) == null) {
            throw new Call.Fail(404, "no notification " + id + " for this user");
        }
        String delivery = Data.str(body, "CihazDonusu");
        String viewing = Data.str(body, "Goruntuleme");
        if (!DELIVERY.contains(delivery) || !VIEWING.contains(viewing)) {
            throw new Call.Fail(400, "unknown state " + delivery + "/" + viewing);
        }
        JsonObject state = state(tcNo, id);
        state.addProperty("CihazDonusu", delivery);
        if (UNSEEN.equals(Data.str(state, "Goruntuleme"))) {
            state.addProperty("Goruntuleme", viewing);
        }
        Data.put(STATES, tcNo + "/" + id, state);
        call.json(200, state);
    }

    private void content(Call call) {
        JsonObject n = byId(call.param("id"));
        if (n == null || !n.has("web")) {
            throw new Call.Fail(404, "no web content for " + call.param("id"));
        }
        call.html(200, "<html><body>" + Data.str(n, "web") + "</body></html>");
    }

    private void image(Call call) {
        JsonObject n = byId(call.param("id"));
        if (n == null || image(n).isEmpty()) {
            throw new Call.Fail(404, "no picture for " + call.param("id"));
        }
        call.bytes(200, "image/png", CourseImageArea.picture("png", Data.str(n, "id"), 240, 120));
    }

    /** The data entries of the FCM message the panel sends for the user's notification. */
    public static Map<String, String> push(String tcNo, String id) {
        JsonObject n = Data.find(Data.file("notifications.json").getAsJsonObject().getAsJsonArray(tcNo), "id", id);
        if (n == null) {
            throw new IllegalArgumentException("no notification " + id + " for " + tcNo);
        }
        JsonObject notification = new JsonObject();
        notification.addProperty("title", Data.str(n, "title"));
        notification.addProperty("body", Data.str(n, "body"));
        JsonObject data = new JsonObject();
        data.addProperty("notificationType", Data.str(n, "type"));
        if (n.has("customData")) {
            data.add("customData", n.get("customData"));
        }
        data.addProperty("image", image(n));
        data.addProperty("webContent", webContent(n));
        data.addProperty("message_id", id);
        Map<String, String> entries = new LinkedHashMap<>();
        entries.put("notification", Call.GSON.toJson(notification));
        entries.put("data", Call.GSON.toJson(data));
        return entries;
    }
}
