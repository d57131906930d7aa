/*
 * Stand-in server for the university's services (stubs/server, see StubServer).
 * RefectoryArea: restaurant menus, refectory menus and meal reservations (RestaurantController,
 * RefectoryController, ReservationController). Data: data/refectory.json.
 *  - GET https://www.torrilio.edu.tr/personel-yemek/{slug}: the menus of this week's working days
 *    [{baslik: "dd.MM.yyyy Day", yemek: [{yemek, fiyat}]}] ([] when none is published; 404 for an
 *    unknown restaurant).
 *  - GET /api/yemekhane/menu/{from}/{to}/{mealId}: [{day: epoch ms of local midnight, foods:
 *    [{description, calory}]}] for each day from..to; exactly [] when the meal is not served.
 *  - GET /api/yemekhane/availableForCustomer: [{id, name}] the refectories the user may book (401
 *    without a user; [] for one who may book none).
 *  - POST /api/yemekhane/rezervasyon-yap {customerNo, reservation: {mealId, refectoryId: "NN",
 *    date: yyyy-MM-dd}}: keeps the reservation and answers {id, refectoryName}. Refused: 401 no
 *    user, 403 customerNo not the user's or a refectory the user may not book, 400 a date less than
 *    two days ahead or with no menu of that meal, 409 that meal of that day already booked.
 *  - DELETE /api/yemekhane/rezervasyon-sil{id}: cancels the user's reservation (404 unknown or
 *    another's, 409 already used).
 *  - GET /api/yemekhane/rezervasyon-getir/{from}/{to}/{mealId} (dates may lack zero padding):
 *    [{id, refectoryId, refectoryName, date, sold, soldDate}] of the user's reservations of that
 *    meal from..to, used ones included; 404 for a user who is no refectory customer.
 * The customer is the user of the token, for a demo user the user its on-campus role shows.
 * Reservations are kept in the store table RESERVATIONS (id -> {id, tcNo, mealId, refectoryId,
 * refectoryName, date, sold, soldDate}); the used ones of the data set are computed from today.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RefectoryArea implements Area {

    public static final String RESERVATIONS = "refectory.reservations";
    static final String WWW = "www.torrilio.edu.tr";

    @Override
    public void routes(Routes r) {
        r.get(WWW, "/personel-yemek/{slug}", this::restaurant);
        r.get(MOBIL_API, "/api/yemekhane/menu/{from}/{to}/{mealId}", this::menu);
        r.get(MOBIL_API, "/api/yemekhane/availableForCustomer", this::refectories);
        r.post(MOBIL_API, "/api/yemekhane/rezervasyon-yap", this::reserve);
        r.delete(MOBIL_API, "/api/yemekhane/{op}", this::cancel);
        r.get(MOBIL_API, "/api/yemekhane/rezervasyon-getir/{from}/{to}/{mealId}", this::reservations);
    }

    private static JsonObject data() {
        return Data.file("refectory.json").getAsJsonObject();
    }

    private void restaurant(Call call) {
        JsonElement days = data().getAsJsonObject("restaurants").get(call.param("slug"));
        if (days == null) {
            throw new Call.Fail(404, "no restaurant " + call.param("slug"));
        }
        JsonArray menus = new JsonArray();
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        Locale tr = new Locale("tr", "TR");
        for (int i = 0; days.getAsJsonArray().size() > 0 && i < 5; i++) {
            LocalDate day = monday.plusDays(i);
            JsonObject menu = new JsonObject();
            menu.addProperty("baslik", day.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")) + " "
                    + day.getDayOfWeek().getDisplayName(TextStyle.FULL, tr));
            menu.add("yemek", days.getAsJsonArray().get(i % days.getAsJsonArray().size()));
            menus.add(menu);
        }
        call.json(200, menus);
    }

    private void menu(Call call) {
        LocalDate from = date(call.param("from"));
        LocalDate to = date(call.param("to"));
        JsonArray menus = new JsonArray();
        JsonElement served = data().getAsJsonObject("meals").get(call.param("mealId"));
        for (LocalDate day = from; served != null && !day.isAfter(to); day = day.plusDays(1)) {
            JsonObject menu = new JsonObject();
            menu.addProperty("day", day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
            menu.add("foods", foods(served, day));
            menus.add(menu);
        }
        call.json(200, menus);
    }

    private static JsonArray foods(JsonElement served, LocalDate day) {
        JsonArray rotation = served.getAsJsonArray();
        return rotation.get((int) (day.toEpochDay() % rotation.size())).getAsJsonArray();
    }

    private void refectories(Call call) {
        JsonArray bookable = customerRefectories(customer(call.requireUser()));
        JsonArray reply = new JsonArray();
        for (JsonElement refectory : data().getAsJsonArray("refectories")) {
            if (bookable != null && bookable.contains(refectory.getAsJsonObject().get("id"))) {
                reply.add(refectory);
            }
        }
        call.json(200, reply);
    }

    private void reserve(Call call) {
        JsonObject user = call.requireUser();
        JsonObject body = call.json();
        if (!Data.str(body, "customerNo").equals(Data.str(user, "tcNo"))) {
            throw new Call.Fail(403, "customerNo " + Data.str(body, "customerNo") + " is not the user of this token");
        }
        JsonObject asked = body.has("reservation") && body.get("reservation").isJsonObject()
                ? body.getAsJsonObject("reservation") : new JsonObject();
        String tcNo = customer(user);
        JsonObject refectory = refectory(Data.str(asked, "refectoryId"));
        JsonArray bookable = customerRefectories(tcNo);
        if (refectory == null || bookable == null || !bookable.contains(refectory.get("id"))) {
            throw new Call.Fail(403, "refectory " + Data.str(asked, "refectoryId") + " cannot be booked by this customer");
        }
        LocalDate day = date(Data.str(asked, "date"));
        if (day.isBefore(LocalDate.now().plusDays(2))) {
            throw new Call.Fail(400, "reservations close two days before the meal");
        }
        String mealId = Data.str(asked, "mealId");
        if (!data().getAsJsonObject("meals").has(mealId)) {
            throw new Call.Fail(400, "no menu of meal " + mealId + " on " + day);
        }
        for (JsonObject held : reservations(tcNo)) {
            if (Data.str(held, "mealId").equals(mealId) && Data.str(held, "date").equals(day.toString())) {
                throw new Call.Fail(409, "meal " + mealId + " of " + day + " is already booked");
            }
        }
        JsonObject reservation = new JsonObject();
        reservation.addProperty("id", Integer.parseInt(Data.newId()));
        reservation.addProperty("tcNo", tcNo);
        reservation.addProperty("mealId", Integer.parseInt(mealId));
        reservation.addProperty("refectoryId", refectory.get("id").getAsInt());
        reservation.addProperty("refectoryName", Data.str(refectory, "name"));
        reservation.addProperty("date", day.toString());
        reservation.addProperty("sold", false);
        reservation.addProperty("soldDate", "");
        Data.put(RESERVATIONS, Data.str(reservation, "id"), reservation);
        JsonObject reply = new JsonObject();
        reply.add("id", reservation.get("id"));
        reply.add("refectoryName", reservation.get("refectoryName"));
        call.json(200, reply);
    }

    private void cancel(Call call) {
        String op = call.param("op");
        if (!op.startsWith("rezervasyon-sil")) {
            throw new Call.Fail(404, "no such service " + op);
        }
        String id = op.substring("rezervasyon-sil".length());
        String tcNo = customer(call.requireUser());
        for (JsonObject held : reservations(tcNo)) {
            if (Data.str(held, "id").equals(id)) {
                if (held.get("sold").getAsBoolean()) {
                    throw new Call.Fail(409, "reservation " + id + " has been used");
                }
                Data.remove(RESERVATIONS, id);
                call.json(200, held);
                return;
            }
        }
        throw new Call.Fail(404, "no reservation " + id + " of this customer");
    }

    private void reservations(Call call) {
        String tcNo = customer(call.requireUser());
        if (customerRefectories(tcNo) == null) {
            throw new Call.Fail(404, "not a refectory customer");
        }
        LocalDate from = date(call.param("from"));
        LocalDate to = date(call.param("to"));
        JsonArray reply = new JsonArray();
        for (JsonObject held : reservations(tcNo)) {
            LocalDate day = LocalDate.parse(Data.str(held, "date"));
            if (Data.str(held, "mealId").equals(call.param("mealId")) && !day.isBefore(from) && !day.isAfter(to)) {
                held.remove("tcNo");
                held.remove("mealId");
                reply.add(held);
            }
        }
        call.json(200, reply);
    }

    /** The customer's reservations: the used ones of the data set, then the kept ones. */
    private static List<JsonObject> reservations(String tcNo) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("sold")) {
            JsonObject sold = e.getAsJsonObject();
            if (Data.str(sold, "tcNo").equals(tcNo)) {
                JsonObject held = new JsonObject();
                LocalDate day = LocalDate.now().plusDays(sold.get("dayOffset").getAsInt());
                held.add("id", sold.get("id"));
                held.addProperty("tcNo", tcNo);
                held.add("mealId", sold.get("mealId"));
                held.add("refectoryId", sold.get("refectoryId"));
                held.addProperty("refectoryName", Data.str(refectory(Data.str(sold, "refectoryId")), "name"));
                held.addProperty("date", day.toString());
                held.addProperty("sold", true);
                held.addProperty("soldDate", day.toString());
                list.add(held);
            }
        }
        for (JsonObject held : Data.rows(RESERVATIONS)) {
            if (Data.str(held, "tcNo").equals(tcNo)) {
                list.add(held);
            }
        }
        return list;
    }

    /** The tcNo whose refectory account the user uses. */
    private static String customer(JsonObject user) {
        return Data.str(Data.shownBy(user, 2), "tcNo");
    }

    /** The ids of the refectories the customer may book, or null for no customer. */
    private static JsonArray customerRefectories(String tcNo) {
        JsonElement ids = data().getAsJsonObject("customers").get(tcNo);
        return ids == null ? null : ids.getAsJsonArray();
    }

    /** The refectory of an id such as "03", or null. */
    private static JsonObject refectory(String id) {
        for (JsonElement refectory : data().getAsJsonArray("refectories")) {
            try {
                if (refectory.getAsJsonObject().get("id").getAsInt() == Integer.parseInt(id)) {
                    return refectory.getAsJsonObject();
                }
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /** A date yyyy-M-d (zero padding optional), else 400. */
    private static LocalDate date(String text) {
        try {
            String[] parts = text.split("-");
            return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        } catch (RuntimeException e) {
            throw new Call.Fail(400, "not a date: " + text);
        }
    }
}
