/*
 * Stand-in server for the university's services (stubs/server, see StubServer).
 * Data: the data set and the store.
 *  - The data set: JSON files in stubs/server/data (under the project root, System property
 *    user.dir; another folder with -Dstubserver.data=DIR), read once with Gson: file(name),
 *    bytes(name), and the users of users.json looked up by SSO token, client id or TC number.
 *  - The store: what the app POSTs or DELETEs, kept in memory so later reads return it. Named
 *    tables of id -> JSON text: put/get/rows/remove for handlers; table(name) is the live table,
 *    for tests to read (e.g. Data.table(GcmArea.DEVICES)); reset() empties every table.
 * The store is one per JVM: a copy of this class loaded by another class loader (Robolectric's
 * sandbox) uses the tables of the copy on the system class path, the one the server runs in.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Data {

    private static final Map<String, JsonElement> FILES = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, String>> TABLES = sharedTables();
    private static final AtomicLong IDS = new AtomicLong(1000);

    private Data() {
    }

    // ---- the data set ----

    public static File dir() {
        String dir = System.getProperty("stubserver.data");
        return dir != null ? new File(dir) : new File(System.getProperty("user.dir"), "stubs/server/data");
    }

    /** A JSON file of the data folder, parsed once; a missing file is an error. */
    public static JsonElement file(String name) {
        JsonElement element = FILES.get(name);
        if (element == null) {
            File file = new File(dir(), name);
            try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
                element = new JsonParser().parse(reader);
            } catch (IOException | RuntimeException e) {
                throw new IllegalStateException("stub server: cannot read " + file + ": " + e, e);
            }
            FILES.put(name, element);
        }
        return element;
    }

    /** A file of the data folder as bytes (e.g. photos/x.png); null when missing. */
    public static byte[] bytes(String name) {
        try {
            return Files.readAllBytes(new File(dir(), name).toPath());
        } catch (IOException e) {
            return null;
        }
    }

    /** The users of users.json. */
    public static JsonArray users() {
        return file("users.json").getAsJsonObject().getAsJsonArray("users");
    }

    public static JsonObject userByToken(String ssoToken) {
        return find(users(), "ssoToken", ssoToken);
    }

    public static JsonObject userByClientId(String clientId) {
        return find(users(), "clientId", clientId);
    }

    public static JsonObject userByTc(String tcNo) {
        return find(users(), "tcNo", tcNo);
    }

    /** The first object of the array whose string field key equals value; null for a null value. */
    public static JsonObject find(JsonArray array, String key, String value) {
        if (value == null || array == null) {
            return null;
        }
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).isJsonPrimitive() && o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /**
     * The user whose data the given role of this user shows: for a demo user's role, the user of
     * the data set it points at (demoOf); otherwise the user.
     */
    public static JsonObject shownBy(JsonObject user, int roleId) {
        for (JsonElement e : user.getAsJsonArray("roles")) {
            JsonObject role = e.getAsJsonObject();
            if (role.get("roleId").getAsInt() == roleId && role.has("demoOf"))
                return userByTc(str(role, "demoOf"));
        }
        return user;
    }

    /** A string field, or "" when absent. */
    public static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    // ---- the store ----

    /** The live table (id -> JSON text, in insertion order), created when first asked for. */
    public static Map<String, String> table(String name) {
        return TABLES.computeIfAbsent(name, n -> Collections.synchronizedMap(new LinkedHashMap<String, String>()));
    }

    public static void put(String table, String id, JsonElement value) {
        table(table).put(id, Call.GSON.toJson(value));
    }

    /** The stored object, or null. */
    public static JsonObject get(String table, String id) {
        String text = id == null ? null : table(table).get(id);
        return text == null ? null : new JsonParser().parse(text).getAsJsonObject();
    }

    /** The stored objects, oldest first. */
    public static List<JsonObject> rows(String table) {
        Map<String, String> t = table(table);
        List<JsonObject> rows = new ArrayList<>();
        synchronized (t) {
            for (String text : t.values()) {
                rows.add(new JsonParser().parse(text).getAsJsonObject());
            }
        }
        return rows;
    }

    /** Removes and returns the stored object, or null. */
    public static JsonObject remove(String table, String id) {
        String text = id == null ? null : table(table).remove(id);
        return text == null ? null : new JsonParser().parse(text).getAsJsonObject();
    }

    /** A new id, unique among the ids of the server's handlers. */
    public static String newId() {
        return String.valueOf(IDS.incrementAndGet());
    }

    /** Empties every table (e.g. between tests). */
    public static void reset() {
        TABLES.clear();
    }

    /** The tables of the copy of this class on the system class path, when this is another copy. */
    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, String>> sharedTables() {
        Class<?> home = StubServer.home(Data.class);
        if (home != null) {
            try {
                Method tables = home.getDeclaredMethod("tables");
                tables.setAccessible(true);
                return (Map<String, Map<String, String>>) tables.invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("stub server: cannot reach the store of " + home, e);
            }
        }
        return new ConcurrentHashMap<>();
    }

    private static Map<String, Map<String, String>> tables() {
        return TABLES;
    }
}
