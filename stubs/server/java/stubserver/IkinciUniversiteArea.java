/*
 * Stand-in server for the university's services (stubs/server, see StubServer).
 * IkinciUniversiteArea: second-university pre-application (IkinciUniversiteController).
 *  - GET /api/ikinciuniversite/bolumler/{code}: the open departments (IsDeleted false) a learning
 *    status code may apply to, as a JSON array [{Id, Kod, Fakülte, Bölüm, Seviye, IsDeleted}]:
 *    code 1 (ön lisans) level 1, code 2 (lisans) levels 1 and 2; 400 for another code.
 *  - POST /api/ikinciuniversite/onkayit (X-Anadolu-Auth, 401 without a user) with the Gson form of
 *    IkinciUniversiteBasvuru {Ad, Soyad, Email, OgrenimDurumu, Telefon, Bolumler:[{Kod}]}: keeps the
 *    application with the user's tcNo (table ikinciuniversite.onkayit) and answers {Id}; 400 for a
 *    blank field, no department, or a department that the learning status may not apply to.
 * Data: data/ikinciuniversite.json.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class IkinciUniversiteArea implements Area {

    public static final String APPLICATIONS = "ikinciuniversite.onkayit";

    @Override
    public void routes(Routes r) {
        r.get(MOBIL_API, "/api/ikinciuniversite/bolumler/{code}", call -> call.json(200, open(call.param("code"))));
        r.post(MOBIL_API, "/api/ikinciuniversite/onkayit", this::apply);
    }

    /** The open departments of the levels a learning status code may apply to; 400 for an unknown code. */
    private static JsonArray open(String code) {
        if (!code.equals("1") && !code.equals("2")) {
            throw new Call.Fail(400, "unknown learning status " + code);
        }
        JsonArray open = new JsonArray();
        for (JsonElement e : Data.file("ikinciuniversite.json").getAsJsonObject().getAsJsonArray("bolumler")) {
            JsonObject b = e.getAsJsonObject();
            if (!b.get("IsDeleted").getAsBoolean() && b.get("Seviye").getAsInt() <= Integer.parseInt(code)) {
                open.add(b);
            }
        }
        return open;
    }

    private void apply(Call call) {
        JsonObject user = call.requireUser();
        JsonObject a = call.json();
        for (String field : new String[]{"Ad", "Soyad", "Email", "Telefon"}) {
            if (Data.str(a, field).trim().isEmpty()) {
                throw new Call.Fail(400, field + " is blank");
            }
        }
        JsonArray open = open(a.has("OgrenimDurumu") ? a.get("OgrenimDurumu").getAsString() : "");
        JsonArray chosen = a.has("Bolumler") && a.get("Bolumler").isJsonArray() ? a.getAsJsonArray("Bolumler") : new JsonArray();
        if (chosen.size() == 0) {
            throw new Call.Fail(400, "no department chosen");
        }
        JsonArray kodes = new JsonArray();
        for (JsonElement e : chosen) {
            String kod = Data.str(e.getAsJsonObject(), "Kod");
            if (Data.find(open, "Kod", kod) == null) {
                throw new Call.Fail(400, "department " + kod + " is not open to this learning status");
            }
            kodes.add(Integer.parseInt(kod));
        }
        String id = Data.newId();
        JsonObject stored = new JsonObject();
        stored.addProperty("Id", Integer.parseInt(id));
        stored.addProperty("tcNo", Data.str(user, "tcNo"));
        for (String field : new String[]{"Ad", "Soyad", "Email", "Telefon"}) {
            stored.addProperty(field, Data.str(a, field));
        }
        stored.addProperty("OgrenimDurumu", a.get("OgrenimDurumu").getAsInt());
        stored.add("Bolumler", kodes);
        Data.put(APPLICATIONS, id, stored);
        JsonObject answer = new JsonObject();
        answer.addProperty("Id", Integer.parseInt(id));
        call.json(200, answer);
    }
}
