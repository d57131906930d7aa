/*
 * Stand-in server for the university's services (stubs/server, see StubServer).
 * AnnouncementArea: the announcements (AnnouncementsController) and their attachments.
 *  - GET /api/web/duyurular and /api/web/aof-duyurular: the general and the open-education
 *    announcements, newest first, [{title, startDate "dd.MM.yyyy - HH:mm", aciklama (HTML), url,
 *    dosya}]; dosya is [{dosya_adi, dosya_url}] or "" for an announcement without attachments (the
 *    app walks it only when it is an array). No sign-in needed: guests see them too.
 *  - GET www.torrilio.edu.tr/sites/default/files/duyurular/{file}: an attachment's bytes (the app
 *    prefixes dosya_url with the site); 404 for a file no announcement attaches.
 * Data: data/announcements.json (general, aof), attachment files in data/announcements/.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class AnnouncementArea implements Area {

    static final String FILES = "/sites/default/files/duyurular/";
    private static final DateTimeFormatter STORED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter SENT = DateTimeFormatter.ofPattern("dd.MM.yyyy - HH:mm");

    @Override
    public void routes(Routes r) {
        r.get(MOBIL_API, "/api/web/duyurular", call -> call.json(200, list("general")));
        r.get(MOBIL_API, "/api/web/aof-duyurular", call -> call.json(200, list("aof")));
        r.get("www.torrilio.edu.tr", FILES + "{file}", this::attachment);
    }

    private static JsonArray announcements(String type) {
        return Data.file("announcements.json").getAsJsonObject().getAsJsonArray(type);
    }

    private JsonArray list(String type) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : announcements(type)) {
            items.add(e.getAsJsonObject());
        }
        items.sort(Comparator.comparing((JsonObject a) -> LocalDateTime.parse(Data.str(a, "date"), STORED)).reversed());
        JsonArray reply = new JsonArray();
        for (JsonObject a : items) {
            JsonObject out = new JsonObject();
            out.addProperty("title", Data.str(a, "title"));
            out.addProperty("startDate", LocalDateTime.parse(Data.str(a, "date"), STORED).format(SENT));
            out.addProperty("aciklama", Data.str(a, "aciklama"));
            out.addProperty("url", Data.str(a, "url"));
            JsonArray files = new JsonArray();
            for (JsonElement f : a.getAsJsonArray("files")) {
                JsonObject file = new JsonObject();
                file.addProperty("dosya_adi", Data.str(f.getAsJsonObject(), "name"));
                file.addProperty("dosya_url", FILES + Data.str(f.getAsJsonObject(), "file"));
                files.add(file);
            }
            if (files.size() > 0) {
                out.add("dosya", files);
            } else {
                out.addProperty("dosya", "");
            }
            reply.add(out);
        }
        return reply;
    }

    private void attachment(Call call) {
        String name = call.param("file");
        for (String type : new String[]{"general", "aof"}) {
            for (JsonElement a : announcements(type)) {
                if (Data.find(a.getAsJsonObject().getAsJsonArray("files"), "file", name) != null) {
                    byte[] bytes = Data.bytes("announcements/" + name);
                    if (bytes == null) {
                        throw new Call.Fail(404, "missing data file announcements/" + name);
                    }
                    String contentType = name.endsWith(".pdf") ? "application/pdf"
                            : name.endsWith(".txt") ? "text/plain; charset=utf-8" : "application/octet-stream";
                    call.bytes(200, contentType, bytes);
                    return;
                }
            }
        }
        throw new Call.Fail(404, "no announcement attaches " + name);
    }
}
