/*
 * Stand-in server for the university's services (stubs/server, see StubServer).
 * AccountArea: signing in and who the user is (AccountController, LoginScreenFragment).
 *  - The sign-in page of login.university.example (LoginScreenFragment's WebView): "/" sends to
 *    Login.aspx, a plain HTML form; a user of users.json with the right password is redirected to
 *    the page named by ?url= (https://mobile.university.example/health-check) with
 *    ?account=SSO_TOKEN; Cancel redirects there with ?iscancelled=true.
 *  - https://mobile.university.example/health-check: 200 for a known account token or a cancel.
 *  - mail.torrilio.edu.tr .../anadoluad.asmx/SSOToken_Resolve?token=: the ASMX answer
 *    <string>clientId</string>; an empty <string/> for an unknown token (the app reads "").
 *  - mobiladmin.torrilio.edu.tr /AnadoluApp/panel/API/v5.0/?p=and&tc=CLIENT_ID with Basic auth
 *    "X-Anadolu-Auth:SSO_TOKEN": {isDemoUser, can_access_as[], buttons[], persona{...}} built
 *    from the user and the panel's roles and buttons (data/mobiladmin.json); 404 for an unknown
 *    client id or a user who holds no role (the panel keeps no record of them), 401 when the
 *    Basic auth is not that user's token.
 *  - mobil.university.example /api/user/photo (X-Anadolu-Auth): {photo: base64 PNG} of the
 *    user's photo in data/photos.
 *  - The password reminder page www.campus.example/e-posta/sifre-islemleri/sifre-hatirlatma
 *    (MainActivity's password button opens it in a WebFragment): a form asking for the user
 *    name; posted, it names the (masked) mail address the reminder goes to, or says the user is
 *    unknown. Reminders sent are kept in the store table REMINDERS, tcNo -> {mail}.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Base64;

public class AccountArea implements Area {

    static final String LOGIN_HOST = "login.university.example";
    static final String HEALTH_CHECK = "https://mobile.university.example/health-check";
    static final String ASMX_NS = "http://mail.torrilio.edu.tr/anadoluad/";
    static final String REMINDER_PAGE = "/e-posta/sifre-islemleri/sifre-hatirlatma";
    public static final String REMINDERS = "account.reminders";

    @Override
    public void routes(Routes r) {
        r.get(LOGIN_HOST, "/", this::loginStart);
        r.get(LOGIN_HOST, "/Login.aspx", call -> loginForm(call, call.query("url"), null, ""));
        r.post(LOGIN_HOST, "/Login.aspx", this::loginSubmit);
        r.get("mobile.university.example mobile-staging.university.example", "/health-check", this::healthCheck);
        r.get("mail.torrilio.edu.tr", "/anadoluad/anadoluad.asmx/SSOToken_Resolve", this::resolveToken);
        r.get("mobiladmin.torrilio.edu.tr", "/AnadoluApp/panel/API/v5.0", this::panelUser);
        r.get(MOBIL_API, "/api/user/photo", this::photo);
        r.get("www.campus.example", REMINDER_PAGE, call -> reminderPage(call, ""));
        r.post("www.campus.example", REMINDER_PAGE, this::reminderSubmit);
    }

    // ---- sign-in page ----

    private void loginStart(Call call) {
        String query = call.rawQuery();
        call.redirect("https://" + LOGIN_HOST + "/Login.aspx" + (query == null ? "" : "?" + query));
    }

    private void loginForm(Call call, String url, String user, String error) {
        String back = url == null || url.isEmpty() ? HEALTH_CHECK : url;
        call.html(200, "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>Giriş</title></head>\n<body>\n"
                + "<h1>Tek Şifre ile Giriş</h1>\n"
                + (error.isEmpty() ? "" : "<p class=\"error\">" + escape(error) + "</p>\n")
                + "<form method=\"post\" action=\"/Login.aspx\">\n"
                + "<input type=\"hidden\" name=\"url\" value=\"" + escape(back) + "\">\n"
                + "<label>Kullanıcı adı <input name=\"username\" value=\"" + escape(nonNull(user)) + "\"></label>\n"
                + "<label>Şifre <input name=\"password\" type=\"password\"></label>\n"
                + "<button name=\"action\" value=\"login\">Giriş</button>\n"
                + "<button name=\"action\" value=\"cancel\">Vazgeç</button>\n"
                + "</form>\n</body></html>\n");
    }

    private void loginSubmit(Call call) {
        String url = call.form("url");
        String back = url == null || url.isEmpty() ? HEALTH_CHECK : url;
        String separator = back.contains("?") ? "&" : "?";
        if ("cancel".equals(call.form("action"))) {
            call.redirect(back + separator + "iscancelled=true");
            return;
        }
        String username = nonNull(call.form("username")).trim();
        JsonObject user = Data.find(Data.users(), "username", username);
        if (user == null || !Data.str(user, "password").equals(call.form("password"))) {
            loginForm(call, back, username, "Kullanıcı adı veya şifre hatalı.");
            return;
        }
        call.redirect(back + separator + "account=" + Data.str(user, "ssoToken"));
    }

    private void healthCheck(Call call) {
        if (call.query("iscancelled") != null) {
            call.html(200, "<html><body>Giriş iptal edildi.</body></html>");
            return;
        }
        JsonObject user = Data.userByToken(call.query("account"));
        if (user == null) {
            throw new Call.Fail(401, "unknown account token");
        }
        call.html(200, "<html><body>OK " + escape(Data.str(user, "firstName")) + "</body></html>");
    }

    // ---- SSO token -> client id ----

    private void resolveToken(Call call) {
        JsonObject user = Data.userByToken(call.query("token"));
        String head = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n";
        if (user == null) {
            call.xml(200, head + "<string xmlns=\"" + ASMX_NS + "\" />");
        } else {
            call.xml(200, head + "<string xmlns=\"" + ASMX_NS + "\">" + escape(Data.str(user, "clientId")) + "</string>");
        }
    }

    // ---- mobiladmin: the user's roles, buttons and persona ----

    private void panelUser(Call call) {
        if (!"and".equals(call.query("p"))) {
            throw new Call.Fail(400, "unknown platform p=" + call.query("p"));
        }
        JsonObject user = Data.userByClientId(call.requireQuery("tc"));
        if (user == null) {
            throw new Call.Fail(404, "no user with client id " + call.query("tc"));
        }
        if (user.getAsJsonArray("roles").size() == 0) {
            throw new Call.Fail(404, "the panel has no record of client id " + call.query("tc") + " (no role)");
        }
        String[] auth = call.basicAuth();
        if (auth == null || !auth[0].equals("X-Anadolu-Auth") || !auth[1].equals(Data.str(user, "ssoToken"))) {
            throw new Call.Fail(401, "Basic auth is not this user's token");
        }
        call.json(200, panelAnswer(user));
    }

    /** The panel's answer for the user: the roles of users.json with the panel's names, and their buttons. */
    static JsonObject panelAnswer(JsonObject user) {
        JsonObject panel = Data.file("mobiladmin.json").getAsJsonObject();
        boolean demo = user.has("isDemoUser") && user.get("isDemoUser").getAsBoolean();

        JsonArray access = new JsonArray();
        JsonArray types = new JsonArray();
        JsonArray roleIds = new JsonArray();
        for (JsonElement e : user.getAsJsonArray("roles")) {
            JsonObject held = e.getAsJsonObject();
            int roleId = held.get("roleId").getAsInt();
            JsonObject role = Data.find(panel.getAsJsonArray("roles"), "roleId", String.valueOf(roleId));
            if (role == null) {
                throw new IllegalStateException("users.json: role " + roleId + " is not in mobiladmin.json");
            }
            JsonObject a = new JsonObject();
            a.addProperty("roleId", roleId);
            a.addProperty("roleIdentifier", Data.str(role, "roleIdentifier"));
            // A demo role shows the data of another user of the data set: demoOf is that user's
            // TC number. Other users' roles carry their own.
            a.addProperty("demoId", held.has("demoOf") ? Data.str(held, "demoOf") : Data.str(user, "tcNo"));
            access.add(a);
            roleIds.add(new JsonPrimitive(roleId));

            JsonObject type = new JsonObject();
            type.addProperty("name", Data.str(role, "typeName"));
            type.addProperty("domain", Data.str(role, "domain"));
            types.add(type);
        }

        JsonArray buttons = new JsonArray();
        for (JsonElement e : panel.getAsJsonArray("buttons")) {
            JsonObject button = e.getAsJsonObject();
            boolean mine = false;
            for (JsonElement related : button.getAsJsonArray("relatedRoles")) {
                mine |= roleIds.contains(related);
            }
            if (mine) {
                buttons.add(button);
            }
        }

        JsonObject persona = new JsonObject();
        persona.addProperty("firstName", Data.str(user, "firstName"));
        persona.addProperty("lastName", Data.str(user, "lastName"));
        persona.addProperty("tcNo", Data.str(user, "tcNo"));
        persona.addProperty("mail", Data.str(user, "mail"));
        persona.add("types", types);

        JsonObject answer = new JsonObject();
        answer.addProperty("isDemoUser", demo);
        answer.add("can_access_as", access);
        answer.add("buttons", buttons);
        answer.add("persona", persona);
        return answer;
    }

    // ---- photo ----

    private void photo(Call call) {
        JsonObject user = call.requireUser();
        byte[] png = Data.str(user, "photo").isEmpty() ? null : Data.bytes(Data.str(user, "photo"));
        if (png == null) {
            throw new Call.Fail(404, "no photo for this user");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("photo", Base64.getEncoder().encodeToString(png));
        call.json(200, answer);
    }

    // ---- password reminder ----

    private void reminderPage(Call call, String message) {
        call.html(200, "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Şifre Hatırlatma</title></head>\n<body>\n"
                + "<h1>Şifre Hatırlatma</h1>\n"
                + (message.isEmpty() ? "" : "<p class=\"message\">" + escape(message) + "</p>\n")
                + "<form method=\"post\" action=\"" + REMINDER_PAGE + "\">\n"
                + "<label>Kullanıcı adı <input name=\"username\"></label>\n"
                + "<button>Gönder</button>\n</form>\n</body></html>\n");
    }

    private void reminderSubmit(Call call) {
        JsonObject user = Data.find(Data.users(), "username", nonNull(call.form("username")).trim());
        if (user == null) {
            reminderPage(call, "Bu kullanıcı adı bulunamadı.");
            return;
        }
        String mail = Data.str(user, "mail");
        JsonObject reminder = new JsonObject();
        reminder.addProperty("mail", mail);
        Data.put(REMINDERS, Data.str(user, "tcNo"), reminder);
        reminderPage(call, "Şifre sıfırlama bağlantısı " + mail.charAt(0) + "***" + mail.substring(mail.indexOf('@')) + " adresine gönderildi.");
    }

    // ---- helpers ----

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
