/*
 * Stand-in server for the university's services (stubs/server, see StubServer).
 * CalendarArea: the academic calendars of mobiladmin and the events page of the web site
 * (CalendarController, EventController). No sign-in is needed: guests see them too.
 *  - GET /api/mobiladmin/akademik-takvim-periyot: {takvimler:[{id, isim, aciklama}]}, the listed
 *    calendars of data/calendars.json.
 *  - GET /api/mobiladmin/akademik-takvim/{id}: {periyotlar:[{isim, olaylar:[{id, baslangic,
 *    bitis, isim, donemIsim}]}]} of that calendar; 404 for an unknown id.
 *  - GET http(s)://www.torrilio.edu.tr/jsonetkinliklertr?field_tarihler_value[value][year]=Y
 *    &field_tarihler_value[value][month]=M: [{startDate, endDate ("dd.MM.yyyy - HH:mm"), name,
 *    type, place, organization}], the events of that month from data/events.json (the monthly
 *    events on the month's dates, then the dated ones starting in it); [] for a month without
 *    events, 400 without a valid year and month.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class CalendarArea implements Area {

    static final String SITE = "www.torrilio.edu.tr";
    private static final String YEAR = "field_tarihler_value[value][year]";
    private static final String MONTH = "field_tarihler_value[value][month]";

    @Override
    public void routes(Routes r) {
        r.get(MOBIL_API, "/api/mobiladmin/akademik-takvim-periyot", this::calendars);
        r.get(MOBIL_API, "/api/mobiladmin/akademik-takvim/{id}", this::calendar);
        r.get(SITE, "/jsonetkinliklertr", this::events);
    }

    private static JsonArray all() {
        return Data.file("calendars.json").getAsJsonObject().getAsJsonArray("calendars");
    }

    private void calendars(Call call) {
        JsonArray list = new JsonArray();
        for (JsonElement e : all()) {
            JsonObject calendar = e.getAsJsonObject();
            if (calendar.get("listed").getAsBoolean()) {
                JsonObject item = new JsonObject();
                item.add("id", calendar.get("id"));
                item.add("isim", calendar.get("isim"));
                item.add("aciklama", calendar.get("aciklama"));
                list.add(item);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("takvimler", list);
        call.json(200, reply);
    }

    private void calendar(Call call) {
        JsonObject calendar = Data.find(all(), "id", call.param("id"));
        if (calendar == null) {
            throw new Call.Fail(404, "no calendar " + call.param("id"));
        }
        JsonObject reply = new JsonObject();
        reply.add("id", calendar.get("id"));
        reply.add("periyotlar", calendar.get("periyotlar"));
        call.json(200, reply);
    }

    private void events(Call call) {
        int year;
        int month;
        try {
            year = Integer.parseInt(call.requireQuery(YEAR));
            month = Integer.parseInt(call.requireQuery(MONTH));
        } catch (NumberFormatException e) {
            throw new Call.Fail(400, "year and month must be numbers");
        }
        if (month < 1 || month > 12) {
            throw new Call.Fail(400, "no month " + month);
        }
        JsonObject data = Data.file("events.json").getAsJsonObject();
        JsonArray reply = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("monthly")) {
            JsonObject m = e.getAsJsonObject();
            int day = m.get("day").getAsInt();
            JsonObject event = new JsonObject();
            event.addProperty("startDate", String.format("%02d.%02d.%d - %s", day, month, year, Data.str(m, "start")));
            event.addProperty("endDate", String.format("%02d.%02d.%d - %s", day + m.get("days").getAsInt() - 1, month, year, Data.str(m, "end")));
            for (String key : new String[]{"name", "type", "place", "organization"}) {
                event.add(key, m.get(key));
            }
            reply.add(event);
        }
        String monthOfYear = String.format(".%02d.%d", month, year);
        for (JsonElement e : data.getAsJsonArray("dated")) {
            if (Data.str(e.getAsJsonObject(), "startDate").startsWith(monthOfYear, 2)) {
                reply.add(e);
            }
        }
        call.json(200, reply);
    }
}
