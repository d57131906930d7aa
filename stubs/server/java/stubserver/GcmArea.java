/*
 * Stand-in server for the university's services (stubs/server, see StubServer).
 * GcmArea: push registration on app.campus.example (GCMController).
 *  - POST /api/cihaz {tip, token, versiyon}: registers the device token (kept: a later cihaz
 *    keeps the device's user).
 *  - POST /api/login {tcNo, ad, soyad, rols[], cihaz{tip, token, versiyon}} with X-Anadolu-Auth:
 *    ties the device token to the user of that SSO token (401 unknown token, 403 when tcNo is
 *    not that user's).
 *  - POST /api/logout {token, tcNo}: unties the device token from its user (404 unknown device).
 *    No auth is checked: the app sends it after its session is gone.
 * The devices are kept in the store table DEVICES, device token -> {tip, token, versiyon, and when
 * signed in tcNo, ad, soyad, rols}: tests read Data.table(GcmArea.DEVICES) or GcmArea.device(token).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class GcmArea implements Area {

    public static final String DEVICES = "gcm.devices";
    static final String CAMPUS = "app.campus.example app-staging.campus.example";

    /** The stored device of the push token, or null. */
    public static JsonObject device(String pushToken) {
        return Data.get(DEVICES, pushToken);
    }

    @Override
    public void routes(Routes r) {
        r.post(CAMPUS, "/api/cihaz", this::cihaz);
        r.post(CAMPUS, "/api/login", this::login);
        r.post(CAMPUS, "/api/logout", this::logout);
    }

    private void cihaz(Call call) {
        JsonObject cihaz = call.json();
        JsonObject device = register(cihaz);
        Data.put(DEVICES, Data.str(device, "token"), device);
        call.json(200, device);
    }

    private void login(Call call) {
        JsonObject user = call.requireUser();
        JsonObject body = call.json();
        if (!Data.str(body, "tcNo").equals(Data.str(user, "tcNo"))) {
            throw new Call.Fail(403, "tcNo " + Data.str(body, "tcNo") + " is not the user of this token");
        }
        if (!body.has("cihaz") || !body.get("cihaz").isJsonObject()) {
            throw new Call.Fail(400, "missing cihaz");
        }
        JsonObject device = register(body.getAsJsonObject("cihaz"));
        device.addProperty("tcNo", Data.str(user, "tcNo"));
        device.addProperty("ad", Data.str(body, "ad"));
        device.addProperty("soyad", Data.str(body, "soyad"));
        JsonElement rols = body.get("rols");
        if (rols != null && rols.isJsonArray()) {
            device.add("rols", rols);
        }
        Data.put(DEVICES, Data.str(device, "token"), device);
        call.json(200, device);
    }

    private void logout(Call call) {
        JsonObject body = call.json();
        JsonObject device = device(Data.str(body, "token"));
        if (device == null) {
            throw new Call.Fail(404, "unknown device token");
        }
        device.remove("tcNo");
        device.remove("ad");
        device.remove("soyad");
        device.remove("rols");
        Data.put(DEVICES, Data.str(device, "token"), device);
        call.json(200, device);
    }

    /** The stored device of cihaz.token updated with cihaz's tip and versiyon (its user kept). */
    private static JsonObject register(JsonObject cihaz) {
        String token = Data.str(cihaz, "token");
        if (token.isEmpty()) {
            throw new Call.Fail(400, "missing device token");
        }
        JsonObject device = device(token);
        if (device == null) {
            device = new JsonObject();
        }
        device.addProperty("token", token);
        device.addProperty("tip", Data.str(cihaz, "tip"));
        device.addProperty("versiyon", Data.str(cihaz, "versiyon"));
        return device;
    }
}
