/*
 * Stand-in server for the university's services (stubs/server, see StubServer).
 * AofExamArea: the AOF student's exams (AofTermController, AofExamResultController,
 * AofExamUnitsController, ResponsibilityUnitsController, AofExamController). All but the chapters
 * need the X-Anadolu-Auth token (401) and answer 404 for a student with no such data.
 *  - GET /api/aof/yildonembilgigetir/{lang}: {YilDonem:[{Yil, Donemler:[{Ad, Kod, DonemOrtalama,
 *    GenelOrtalama}]}]}, the averages (4-point, credit-weighted) computed from the grades, the
 *    general one over every term up to that one; X-Anadolu-Cache.
 *  - GET /api/aof/OgrenciNotGetir/{lang}/{yil}/{donem}: {Notlar:[{DersKodu, DersAdi, Kredi,
 *    BasariNotu, HarfNotu, NotDetaylar:[{SinavTuru, DegerlendirmeNotu}]}]}; BasariNotu = 30% of the
 *    midterm + 70% of the final (or the make-up), HarfNotu from it; X-Anadolu-Cache. 404 for a term
 *    with no results yet.
 *  - GET /api/aof/yilliknotgetir/{lang}/{yil}: {YillikNotlar:[{DersKodu, DersAdi, EskiDersKodu,
 *    EskiDersAdi, Vize, Final, Butunleme, Basari, BasariDurum}]} of the year's term "3".
 *  - GET /api/aof/derssorumlulukunitelerinigetir/{lang}/current/current: [{DersKodu, DersAdi, ASSU,
 *    FSSU}] for the student's courses (courses.json, as CourseArea); [] when there are none.
 *  - GET ets-ws /uniapi/getresponsibilitychapters2?courses=A,B: [{UrlCode, VizeFinal ("1" midterm,
 *    "2" final), Chapters:[int]}] for the known codes among those asked.
 *  - GET /api/sinav/uygun-sinavlari-getir: [{Ad, ID}] of the student's exams ([] when none).
 *  - GET /api/sinav/atama-getir/{ID}: {Kimlik:{Ad, Soyad, TCNO, Merkez, Bolum, SinavID},
 *    Oturumlar:{No:{No, SalonSiraNo, AldigiDersSayisi, Kitapcik:{KitapcikKodu, AldigiDersSayisi,
 *    AldigiDersler:[{DersGosterimKodu, DersAd, Sira}]}, AtandigiBina, AtandigiSalon, Tarih:{Tarih,
 *    Gun, Saat}}}}; 404 for an exam that is not the student's.
 * Data: data/aofexams.json (per tcNo), course names from courses.json.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class AofExamArea implements Area {

    static final String ETS = "ets-ws.university.example";
    static final int CACHE_SECONDS = 600;

    private static final String[] LETTERS = {"AA", "BA", "BB", "CB", "CC", "DC", "DD", "FD", "FF"};
    private static final int[] LOWEST = {84, 77, 71, 66, 60, 55, 50, 40, 0};

    @Override
    public void routes(Routes r) {
        r.get(MOBIL_API, "/api/aof/yildonembilgigetir/{lang}", this::years);
        r.get(MOBIL_API, "/api/aof/OgrenciNotGetir/{lang}/{yil}/{donem}", this::termGrades);
        r.get(MOBIL_API, "/api/aof/yilliknotgetir/{lang}/{yil}", this::yearlyGrades);
        r.get(MOBIL_API, "/api/aof/derssorumlulukunitelerinigetir/{lang}/current/current", this::examUnits);
        r.get(ETS, "/uniapi/getresponsibilitychapters2", this::chapters);
        r.get(MOBIL_API, "/api/sinav/uygun-sinavlari-getir", this::exams);
        r.get(MOBIL_API, "/api/sinav/atama-getir/{id}", this::assignment);
    }

    private static JsonObject data() {
        return Data.file("aofexams.json").getAsJsonObject();
    }

    /** The signed-in student's entry of aofexams.json, or null. */
    private static JsonObject student(Call call) {
        String tc = Data.str(call.requireUser(1), "tcNo");
        JsonObject students = data().getAsJsonObject("students");
        return students.has(tc) ? students.getAsJsonObject(tc) : null;
    }

    private static JsonObject yearsOf(JsonObject student) {
        if (student == null || !student.has("years")) {
            throw new Call.Fail(404, "no AOF terms for this user");
        }
        return student.getAsJsonObject("years");
    }

    /** The term of a year, or 404. */
    private static JsonObject term(Call call, String year, String code) {
        JsonObject years = yearsOf(student(call));
        JsonObject terms = years.has(year) ? years.getAsJsonObject(year) : null;
        if (terms == null || !terms.has(code)) {
            throw new Call.Fail(404, "no term " + year + "/" + code);
        }
        return terms.getAsJsonObject(code);
    }

    private static JsonArray grades(JsonObject term) {
        return term.has("grades") ? term.getAsJsonArray("grades") : new JsonArray();
    }

    // ---- grades ----

    /** 30% of the midterm and 70% of the make-up when taken, else of the final, in tenths. */
    private static int successTenths(JsonObject grade) {
        int last = grade.has("Butunleme") ? grade.get("Butunleme").getAsInt() : grade.get("Final").getAsInt();
        return 3 * grade.get("Ara").getAsInt() + 7 * last;
    }

    private static String success(JsonObject grade) {
        int tenths = successTenths(grade);
        return tenths % 10 == 0 ? String.valueOf(tenths / 10) : (tenths / 10) + "." + (tenths % 10);
    }

    private static int letterIndex(JsonObject grade) {
        int i = 0;
        while (successTenths(grade) < LOWEST[i] * 10) {
            i++;
        }
        return i;
    }

    private static String letter(JsonObject grade) {
        return LETTERS[letterIndex(grade)];
    }

    private void years(Call call) {
        JsonObject years = yearsOf(student(call));
        JsonArray yilDonem = new JsonArray();
        double points = 0;
        double credits = 0;
        for (Map.Entry<String, JsonElement> year : years.entrySet()) {
            JsonArray donemler = new JsonArray();
            for (Map.Entry<String, JsonElement> term : year.getValue().getAsJsonObject().entrySet()) {
                double termPoints = 0;
                double termCredits = 0;
                for (JsonElement e : grades(term.getValue().getAsJsonObject())) {
                    JsonObject grade = e.getAsJsonObject();
                    double credit = Double.parseDouble(Data.str(grade, "Kredi"));
                    termPoints += credit * (4 - letterIndex(grade) * 0.5);
                    termCredits += credit;
                }
                points += termPoints;
                credits += termCredits;
                JsonObject donem = new JsonObject();
                donem.addProperty("Ad", Data.str(term.getValue().getAsJsonObject(), "Ad"));
                donem.addProperty("Kod", term.getKey());
                donem.addProperty("DonemOrtalama", termCredits == 0 ? "" : String.format(java.util.Locale.US, "%.2f", termPoints / termCredits));
                donem.addProperty("GenelOrtalama", credits == 0 ? "" : String.format(java.util.Locale.US, "%.2f", points / credits));
                donemler.add(donem);
            }
            JsonObject yil = new JsonObject();
            yil.addProperty("Yil", year.getKey());
            yil.add("Donemler", donemler);
            yilDonem.add(yil);
        }
        JsonObject reply = new JsonObject();
        reply.add("YilDonem", yilDonem);
        call.cache(CACHE_SECONDS).json(200, reply);
    }

    private void termGrades(Call call) {
        JsonArray grades = grades(term(call, call.param("yil"), call.param("donem")));
        if (grades.size() == 0) {
            throw new Call.Fail(404, "no results for this term yet");
        }
        JsonArray notlar = new JsonArray();
        for (JsonElement e : grades) {
            JsonObject grade = e.getAsJsonObject();
            JsonObject not = new JsonObject();
            not.addProperty("DersKodu", Data.str(grade, "DersKodu"));
            not.addProperty("DersAdi", Data.str(grade, "DersAdi"));
            not.addProperty("Kredi", Data.str(grade, "Kredi"));
            not.addProperty("BasariNotu", success(grade));
            not.addProperty("HarfNotu", letter(grade));
            JsonArray details = new JsonArray();
            details.add(detail("ARA SINAV", Data.str(grade, "Ara")));
            details.add(detail("FİNAL", Data.str(grade, "Final")));
            if (grade.has("Butunleme")) {
                details.add(detail("BÜTÜNLEME", Data.str(grade, "Butunleme")));
            }
            details.add(detail("BAŞARI NOTU", success(grade)));
            details.add(detail("HARF NOTU", letter(grade)));
            not.add("NotDetaylar", details);
            notlar.add(not);
        }
        JsonObject reply = new JsonObject();
        reply.add("Notlar", notlar);
        call.cache(CACHE_SECONDS).json(200, reply);
    }

    private static JsonObject detail(String type, String value) {
        JsonObject detail = new JsonObject();
        detail.addProperty("SinavTuru", type);
        detail.addProperty("DegerlendirmeNotu", value);
        return detail;
    }

    private void yearlyGrades(Call call) {
        JsonArray grades = grades(term(call, call.param("yil"), "3"));
        if (grades.size() == 0) {
            throw new Call.Fail(404, "no yearly results");
        }
        JsonArray yillik = new JsonArray();
        for (JsonElement e : grades) {
            JsonObject grade = e.getAsJsonObject();
            JsonObject not = new JsonObject();
            for (String key : new String[]{"DersKodu", "DersAdi", "EskiDersKodu", "EskiDersAdi"}) {
                not.addProperty(key, Data.str(grade, key));
            }
            not.addProperty("Vize", Data.str(grade, "Ara"));
            not.addProperty("Final", Data.str(grade, "Final"));
            not.addProperty("Butunleme", Data.str(grade, "Butunleme"));
            not.addProperty("Basari", success(grade));
            not.addProperty("BasariDurum", letterIndex(grade) <= 6 ? "Başarılı" : "Başarısız");
            yillik.add(not);
        }
        JsonObject reply = new JsonObject();
        reply.add("YillikNotlar", yillik);
        call.json(200, reply);
    }

    // ---- units ----

    /** The chapters of a course for an exam ("1" midterm, "2" final), or null. */
    private static JsonArray chapters(String courseCode, String exam) {
        JsonObject all = data().getAsJsonObject("chapters");
        JsonObject course = all.has(courseCode) ? all.getAsJsonObject(courseCode) : null;
        return course == null || !course.has(exam) ? null : course.getAsJsonArray(exam);
    }

    /** "1-4" for a run of chapters, joined with ", ". */
    private static String units(JsonArray chapters) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; chapters != null && i < chapters.size(); ) {
            int first = chapters.get(i).getAsInt();
            int last = first;
            while (++i < chapters.size() && chapters.get(i).getAsInt() == last + 1) {
                last++;
            }
            out.append(out.length() == 0 ? "" : ", ").append(first).append(last == first ? "" : "-" + last);
        }
        return out.toString();
    }

    private void examUnits(Call call) {
        JsonArray reply = new JsonArray();
        for (JsonElement e : CourseArea.of(call.requireUser(1), "aof")) {
            JsonObject course = e.getAsJsonObject();
            String code = Data.str(course, "DersKodu");
            JsonObject unit = new JsonObject();
            unit.addProperty("DersKodu", code);
            unit.addProperty("DersAdi", Data.str(course, "DersAdi"));
            unit.addProperty("ASSU", units(chapters(code, "1")));
            unit.addProperty("FSSU", units(chapters(code, "2")));
            reply.add(unit);
        }
        call.json(200, reply);
    }

    private void chapters(Call call) {
        String courses = call.query("courses");
        if (courses == null) {
            throw new Call.Fail(400, "missing query parameter courses");
        }
        JsonArray reply = new JsonArray();
        for (String code : courses.split(",")) {
            for (String exam : new String[]{"1", "2"}) {
                JsonArray chapters = chapters(code.trim(), exam);
                if (chapters != null) {
                    JsonObject row = new JsonObject();
                    row.addProperty("UrlCode", code.trim());
                    row.addProperty("VizeFinal", exam);
                    row.add("Chapters", chapters);
                    reply.add(row);
                }
            }
        }
        call.json(200, reply);
    }

    // ---- exam sessions ----

    private static JsonArray exams(JsonObject student) {
        return student != null && student.has("exams") ? student.getAsJsonArray("exams") : new JsonArray();
    }

    private void exams(Call call) {
        JsonArray reply = new JsonArray();
        for (JsonElement e : exams(student(call))) {
            JsonObject exam = new JsonObject();
            exam.addProperty("Ad", Data.str(e.getAsJsonObject(), "Ad"));
            exam.addProperty("ID", Data.str(e.getAsJsonObject(), "ID"));
            reply.add(exam);
        }
        call.json(200, reply);
    }

    private void assignment(Call call) {
        JsonObject user = call.requireUser(1);
        JsonObject exam = Data.find(exams(student(call)), "ID", call.param("id"));
        if (exam == null) {
            throw new Call.Fail(404, "no assignment for exam " + call.param("id"));
        }
        JsonObject kimlik = new JsonObject();
        kimlik.addProperty("Ad", Data.str(user, "firstName"));
        kimlik.addProperty("Soyad", Data.str(user, "lastName"));
        kimlik.addProperty("TCNO", Data.str(user, "tcNo"));
        kimlik.add("Merkez", exam.get("Merkez"));
        kimlik.add("Bolum", exam.get("Bolum"));
        kimlik.addProperty("SinavID", exam.get("ID").getAsLong());
        JsonArray courses = CourseArea.of(user, "aof");
        JsonObject oturumlar = new JsonObject();
        for (JsonElement e : exam.getAsJsonArray("Oturumlar")) {
            JsonObject session = e.getAsJsonObject();
            JsonArray dersler = new JsonArray();
            for (JsonElement code : session.getAsJsonArray("Dersler")) {
                JsonObject ders = new JsonObject();
                ders.addProperty("DersGosterimKodu", code.getAsString());
                ders.addProperty("DersAd", Data.str(Data.find(courses, "DersKodu", code.getAsString()), "DersAdi"));
                ders.addProperty("Sira", dersler.size() + 1);
                dersler.add(ders);
            }
            JsonObject kitapcik = new JsonObject();
            kitapcik.addProperty("KitapcikKodu", Data.str(session, "Kitapcik"));
            kitapcik.addProperty("AldigiDersSayisi", dersler.size());
            kitapcik.add("AldigiDersler", dersler);
            JsonObject tarih = new JsonObject();
            for (String key : new String[]{"Tarih", "Gun", "Saat"}) {
                tarih.addProperty(key, Data.str(session, key));
            }
            JsonObject oturum = new JsonObject();
            oturum.add("No", session.get("No"));
            oturum.add("SalonSiraNo", session.get("SalonSiraNo"));
            oturum.addProperty("AldigiDersSayisi", dersler.size());
            oturum.add("Kitapcik", kitapcik);
            oturum.add("AtandigiBina", session.get("Bina"));
            oturum.add("AtandigiSalon", session.get("Salon"));
            oturum.add("Tarih", tarih);
            oturumlar.add(Data.str(session, "No"), oturum);
        }
        JsonObject reply = new JsonObject();
        reply.add("Kimlik", kimlik);
        reply.add("Oturumlar", oturumlar);
        call.json(200, reply);
    }
}
