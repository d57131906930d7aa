/*
 * Fetches one category of personnel data from the portal service and turns the JSON reply into a
 * PersonelResult for the calling screen. getirPersonelBilgisi builds the URL from the category
 * name, attaches the parse task that matches that category, and starts the request, or tells the
 * activity's listener at once that there is no connection. Each parse task reads the reply body
 * from params[0], fills PersonelInfo label/value rows for display and a typed model through its
 * builder, and stores both on the shared personelResult field, which each run replaces before
 * returning it. JSON errors become SERVER_ERROR, a literal "[]" reply for two categories becomes
 * SPECIFIC with a message, and a 404 is reworded before the error is passed on.
 */
package edu.torrilio.mobil.tetra.controller.personel;

import com.android.volley.VolleyError;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.ControllerTemplate;
import edu.torrilio.mobil.tetra.controller.MAsyncTask;
import edu.torrilio.mobil.tetra.controller.Request;
import edu.torrilio.mobil.tetra.core.model.GorevlendirmeBilgisi;
import edu.torrilio.mobil.tetra.core.model.IletisimBilgisi;
import edu.torrilio.mobil.tetra.core.model.IzinBilgisi;
import edu.torrilio.mobil.tetra.core.model.KimlikBilgisi;
import edu.torrilio.mobil.tetra.core.model.OgrenimDurumu;
import edu.torrilio.mobil.tetra.core.model.PersonelInfo;
import edu.torrilio.mobil.tetra.core.model.PersonelSabitBilgi;
import edu.torrilio.mobil.tetra.core.model.UserManager;
import edu.torrilio.mobil.tetra.listener.AnadoluAPIListener;
import edu.torrilio.mobil.tetra.ui.activity.SupportFragmentActivity;
import edu.torrilio.mobil.tetra.ui.util.Connectivity;
import edu.torrilio.mobil.tetra.ui.util.Utils;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds on ControllerTemplate, which supplies getContext and the static getBaseUrl used below,
 * and lets the parse tasks record errors through setError and setErrorMessage.
 */
public class PersonelController extends ControllerTemplate {


    /**
     * Computed once when the class loads, so every request uses the base URL as it was then; for
     * the category "izin" the full URL is getBaseUrl() + "personel/portal/izin".
     */
    private static final String personelBaseUrl = getBaseUrl() + "personel/portal/";

    /**
     * Receives the no-connection failure; it is the same activity passed to the constructor, cast
     * to the listener type.
     */
    AnadoluAPIListener anadoluAPIListener;
    private UserManager userManager;
    private String userId;

    /**
     * Shared by all parse tasks of this controller: each doInBackground overwrites it with a fresh
     * result and returns that object, so it holds the outcome of the latest parse.
     */
    PersonelResult personelResult;
    /**
     * The activity must implement AnadoluAPIListener, or the cast throws ClassCastException and no
     * controller is built; the user manager and user id are read once here from the activity
     * context.
     */
    protected PersonelController(SupportFragmentActivity context) {
        super(context);
        anadoluAPIListener = (AnadoluAPIListener) context;
        userManager = new UserManager(getContext());
        userId = userManager.getUserId();

    }

    /**
     * bilgiTuru is used both as the last URL path segment and as the key that picks the parse
     * task, so one value must name the same category on the server and in the switch below.
     */
    public void getirPersonelBilgisi(String bilgiTuru) {
        // Checked before any request object is built, so an offline call costs nothing beyond the
        // listener callback.
        if (Connectivity.isConnected(getContext())) {
            String baseUrl = personelBaseUrl + bilgiTuru;
            // An anonymous Request subclass is used only to reword HTTP errors; parsing of a
            // successful reply is left to the task set after it.
            Request request = new Request(getContext(), Request.RequestType.STRING_REQUEST, baseUrl) {
                @Override
                public void onError(VolleyError error, String errorMsg) {
                    final String er;
                    // Both error and its networkResponse can be null, for example when no HTTP
                    // reply arrived, and then the message from the caller is kept unchanged.
                    if (error != null && error.networkResponse != null) {
                        // A 404 is read as "no data for this category" and the caller's message is
                        // replaced with the bilgiyok string; any other status, such as 500, keeps
                        // errorMsg.
                        if (error.networkResponse.statusCode == 404) {
                            er = PersonelController.this.getContext().getString(R.string.bilgiyok);
                        } else
                            er = errorMsg;
                    } else
                        er = errorMsg;
                    // The base class still does the actual error handling; only the message text
                    // differs.
                    super.onError(error, er);
                }
            };
            // String switch compares with equals, so matching is case-sensitive: "Izin" falls
            // through every case, and a value outside these seven sets no task before the request
            // starts.
            switch (bilgiTuru) {
                case "sabitbilgi":
                    request.setTask(new ParseSabitBilgiTask());
                    break;
                case "iletisim":
                    request.setTask(new ParseIletisimBilgisiTask());
                    break;
                case "izin":
                    request.setTask(new ParseIzinBilgisiTask());
                    break;
                case "kimlik":
                    request.setTask(new ParseKimlikBilgisiTask());
                    break;
                case "gorevlendirme":
                    request.setTask(new ParseGorevlendirmeBilgisiTask());
                    break;
                case "ozluk":
                    request.setTask(new ParseOzlukBilgisiTask());
                    break;
                case "ogrenim":
                    request.setTask(new ParseOgrenimBilgisiTask());
                    break;
            }
            // setRetry(true) is called before start; "Personel" is the tag handed to start along
            // with the request.
            request.setRetry(true)
                    .start("Personel");

        } else {
            // Offline path reports NO_CONTENT with the noconnection text straight to the listener,
            // without creating a Request.
            anadoluAPIListener.onAPIFailure(ControllerResult.NO_CONTENT,getContext().getString(R.string.noconnection),false);
        }
    }

    /**
     * Parses a single JSON object of education fields into six display rows and an OgrenimDurumu.
     */
    private class ParseOgrenimBilgisiTask extends MAsyncTask {
        ParseOgrenimBilgisiTask() {
            super(PersonelController.this);
        }

        @Override
        protected ControllerResult doInBackground(Object... params) {
            // The reply body arrives as the first task parameter and is cast to String.
            String jsonStr = (String) params[0];
            try {
                // The result starts as SUCCESS and is replaced by a SERVER_ERROR result if any
                // JSON read below throws.
                personelResult = new PersonelResult(ControllerResult.SUCCESS);
                JSONObject jsonObject = new JSONObject(jsonStr);
                String okulDurumu = jsonObject.getString("okulDurumu");
                // The finish date is read with no null check, so a null or missing okulBitisTarihi
                // makes getLong throw JSONException and the whole parse ends as SERVER_ERROR,
                // unlike the two later dates.
                String okulBitisTarihi = Utils.getDate(jsonObject.getLong("okulBitisTarihi"));
                // Null dates become an empty string, so the row is still shown with a blank value;
                // non-null values are longs converted by Utils.getDate.
                String yuksekLisansTarihi = jsonObject.isNull("yuksekLisansTarihi") ? "" : Utils.getDate(jsonObject.getLong("yuksekLisansTarihi"));
                String doktoraTarihi = jsonObject.isNull("doktoraTarihi") ? "" : Utils.getDate(jsonObject.getLong("doktoraTarihi"));
                String dali = jsonObject.getString("doktoraDali");
                // A null school code becomes 0, which the row below shows as "0", so a missing
                // code and a real code of 0 look the same.
                int okulKodu = jsonObject.isNull("okulKod") ? 0 : jsonObject.getInt("okulKod");

                PersonelInfo personelInfo = new PersonelInfo();
                personelInfo.addItem(getContext().getString(R.string.okuldurumu), okulDurumu);
                personelInfo.addItem(getContext().getString(R.string.bitistarihi), okulBitisTarihi);
                personelInfo.addItem(getContext().getString(R.string.yukseklisanstarihi), yuksekLisansTarihi);
                personelInfo.addItem(getContext().getString(R.string.doktoratarihi), doktoraTarihi);
                personelInfo.addItem(getContext().getString(R.string.doktoraDali), dali);
                // Concatenating with "" turns the int into its decimal text, e.g. 15 becomes "15".
                personelInfo.addItem(getContext().getString(R.string.okulKod), okulKodu + "");

                // The model gets exactly the values used for the rows, including the empty strings
                // and the 0 default.
                OgrenimDurumu ogrenimDurumu = new OgrenimDurumu.OgrenimDurumuBuilder()
                        .okuldurumu(okulDurumu)
                        .okulbitistarihi(okulBitisTarihi)
                        .yukseklisanstarihi(yuksekLisansTarihi)
                        .doktoratarihi(doktoraTarihi)
                        .doktoradali(dali)
                        .okulkod(okulKodu)
                        .build();

                personelResult.setOgrenimDurumu(ogrenimDurumu);
                personelResult.setPersonelInfo(personelInfo);
            } catch (JSONException e) {
                // The exception goes to setError, and the fresh result drops any rows filled
                // before the failure.
                setError(e);
                personelResult = new PersonelResult(ControllerResult.SERVER_ERROR);
            }
            return personelResult;
        }
    }

    /**
     * Parses the record reply, which carries its rows as server-supplied key/value pairs grouped
     * into four arrays, into four titled PersonelInfo sections.
     */
    private class ParseOzlukBilgisiTask extends MAsyncTask {
        ParseOzlukBilgisiTask() {
            super(PersonelController.this);
        }

        @Override
        protected ControllerResult doInBackground(Object... params) {
            String jsonStr = (String) params[0];
            // Only the exact text "[]" counts as empty; it yields SPECIFIC with the ozlukyok
            // message and skips parsing, while a reply such as "[ ]" reaches the JSONObject
            // constructor and throws, ending as SERVER_ERROR.
            if (jsonStr.equals("[]")) {
                personelResult = new PersonelResult(ControllerResult.SPECIFIC);
                setErrorMessage(getContext().getString(R.string.ozlukyok));
                return personelResult;
            }
            try {
                personelResult = new PersonelResult(ControllerResult.SUCCESS);
                JSONObject jsonObject = new JSONObject(jsonStr);
                // All four arrays are required; if any is missing getJSONArray throws before a
                // single section is added.
                JSONArray ozlukSabit = jsonObject.getJSONArray("ozlukSabit");
                JSONArray askerlikDurumu = jsonObject.getJSONArray("askerlikDurumu");
                JSONArray ogrenimDurumu = jsonObject.getJSONArray("ogrenimDurumu");
                JSONArray unvanAtanmaTarihleri = jsonObject.getJSONArray("unvanAtanmaTarihleri");
                PersonelInfo personelInfo;
                personelInfo = new PersonelInfo();
                // Section titles are fixed literals rather than string resources, and sections are
                // appended in this order, so personelInfoList always reads ozlukSabit,
                // askerlikDurumu, ogrenimDurumu, unvanAtanmaTarihleri.
                personelInfo.setTitle("Özlük Sabit");
                for (int i = 0; i < ozlukSabit.length(); i++) {
                    JSONObject item = ozlukSabit.getJSONObject(i);
                    // Labels come from the server's "key" field as given, unlike the other tasks
                    // that take labels from string resources; an array of three items gives a
                    // section of three rows in array order.
                    personelInfo.addItem(item.getString("key"), item.getString("value"));
                }
                personelResult.personelInfoList.add(personelInfo);
                personelInfo = new PersonelInfo();
                personelInfo.setTitle("AskerlikDurumu");
                // Same key/value loop as above; an empty array still adds its titled section, just
                // with no rows.
                for (int i = 0; i < askerlikDurumu.length(); i++) {
                    JSONObject item = askerlikDurumu.getJSONObject(i);
                    personelInfo.addItem(item.getString("key"), item.getString("value"));
                }
                personelResult.personelInfoList.add(personelInfo);
                personelInfo = new PersonelInfo();
                personelInfo.setTitle("Öğrenim Durumu");
                for (int i = 0; i < ogrenimDurumu.length(); i++) {
                    JSONObject item = ogrenimDurumu.getJSONObject(i);
                    personelInfo.addItem(item.getString("key"), item.getString("value"));
                }
                personelResult.personelInfoList.add(personelInfo);
                personelInfo = new PersonelInfo();
                personelInfo.setTitle("Unvan Atanma Tarihleri");
                for (int i = 0; i < unvanAtanmaTarihleri.length(); i++) {
                    JSONObject item = unvanAtanmaTarihleri.getJSONObject(i);
                    personelInfo.addItem(item.getString("key"), item.getString("value"));
                }
                personelResult.personelInfoList.add(personelInfo);

            } catch (JSONException e) {
                // On failure the result is replaced, so sections already added to the old
                // personelInfoList are not returned.
                setError(e);
                personelResult = new PersonelResult(ControllerResult.SERVER_ERROR);
            }
            return personelResult;
        }

    }

    /**
     * Parses a JSON array of assignment records, one titled PersonelInfo section and one
     * GorevlendirmeBilgisi per element.
     */
    private class ParseGorevlendirmeBilgisiTask extends MAsyncTask {
        ParseGorevlendirmeBilgisiTask() {
            super(PersonelController.this);
        }

        @Override
        protected ControllerResult doInBackground(Object... params) {
            String jsonStr = (String) params[0];
            // Same exact-"[]" rule as the record task, reporting gorevlendirmeyok; other empty
            // forms such as "[ ]" parse to an empty array and return SUCCESS with no sections.
            if (jsonStr.equals("[]")) {
                personelResult = new PersonelResult(ControllerResult.SPECIFIC);
                setErrorMessage(getContext().getString(R.string.gorevlendirmeyok));
                return personelResult;
            }
            try {
                personelResult = new PersonelResult(ControllerResult.SUCCESS);
                // The reply here must be an array; a plain object makes the constructor throw and
                // ends as SERVER_ERROR.
                JSONArray jsonArray = new JSONArray(jsonStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String yil = jsonObject.getString("yil");
                    // Travel and return dates may be null and then show as empty; yil is read as
                    // text, not as a number.
                    String gidistarihi = jsonObject.isNull("gidisTarihi") ? "" : Utils.getDate(jsonObject.getLong("gidisTarihi"));
                    String donustarihi = jsonObject.isNull("donusTarihi") ? "" : Utils.getDate(jsonObject.getLong("donusTarihi"));
                    String ulke = jsonObject.getString("ulke");
                    String sehir = jsonObject.getString("sehir");
                    String katilimturu = jsonObject.getString("katilimTuru");

                    PersonelInfo personelInfo = new PersonelInfo();
                    personelInfo.addItem(getContext().getString(R.string.yil), yil);
                    personelInfo.addItem(getContext().getString(R.string.gidisTarihi), gidistarihi);
                    personelInfo.addItem(getContext().getString(R.string.donustarihi), donustarihi);
                    personelInfo.addItem(getContext().getString(R.string.ulke), ulke);
                    personelInfo.addItem(getContext().getString(R.string.sehir), sehir);
                    personelInfo.addItem(getContext().getString(R.string.katilimTuru), katilimturu);
                    // Titles count from 1, so a three-element reply gives "GÖREVLENDİRME 1",
                    // "GÖREVLENDİRME 2" and "GÖREVLENDİRME 3".
                    personelInfo.setTitle("GÖREVLENDİRME " + (i + 1));

                    GorevlendirmeBilgisi gorevlendirmeBilgisi = new GorevlendirmeBilgisi.GorevlendirmeBilgisiBuilder()
                            .yil(yil)
                            .gidistarihi(gidistarihi)
                            .donustarihi(donustarihi)
                            .ulke(ulke)
                            .sehir(sehir)
                            .katilimturu(katilimturu).build();

                    // The single-value setters are called again on every pass, while
                    // personelInfoList collects one section per element, so the list is the part
                    // that holds every assignment.
                    personelResult.setGorevlendirmeBilgisi(gorevlendirmeBilgisi);
                    personelResult.setPersonelInfo(personelInfo);
                    personelResult.personelInfoList.add(personelInfo);
                }
            } catch (JSONException e) {
                setError(e);
                personelResult = new PersonelResult(ControllerResult.SERVER_ERROR);
            }
            return personelResult;
        }
    }

    /**
     * Parses one JSON object of identity fields into twenty-three display rows and a
     * KimlikBilgisi.
     */
    private class ParseKimlikBilgisiTask extends MAsyncTask {
        ParseKimlikBilgisiTask() {
            super(PersonelController.this);
        }

        @Override
        protected ControllerResult doInBackground(Object... params) {
            String jsonStr = (String) params[0];
            try {
                personelResult = new PersonelResult(ControllerResult.SUCCESS);

                JSONObject jsonObject = new JSONObject(jsonStr);
                String tcKimlik = jsonObject.getString("tcKimlik");
                String ad = jsonObject.getString("ad");
                String soyad = jsonObject.getString("soyad");
                // Only the two dates are null-guarded; every other field is read with getString,
                // and a missing key throws and ends the parse as SERVER_ERROR.
                String dogumTarihi = jsonObject.isNull("dogumTarihi") ? "" : Utils.getDate(jsonObject.getLong("dogumTarihi"));
                String dogumYeri = jsonObject.getString("dogumYeri");
                String babaAdi = jsonObject.getString("babaAdi");
                String anaAdi = jsonObject.getString("anaAdi");
                String medeniHal = jsonObject.getString("medeniHal");
                String cinsiyet = jsonObject.getString("cinsiyet");
                String kanGrubu = jsonObject.getString("kanGrubu");
                String kizlikSoyadi = jsonObject.getString("kizlikSoyadi");
                String din = jsonObject.getString("din");
                String seri = jsonObject.getString("seri");
                String serino = jsonObject.getString("seriNo");
                String ciltno = jsonObject.getString("ciltNo");
                String sira = jsonObject.getString("siraNo");
                String aileSiraNo = jsonObject.getString("aileSiraNo");
                String cuzdankayitno = jsonObject.getString("cuzdanKayitNo");
                String nufusaKayitliOlduguIl = jsonObject.getString("nufusaKayitliOlduguIl");
                String nufusaKayitliOlduguIlce = jsonObject.getString("nufusaKayitliOlduguIlce");
                String nufusaKayitliOlduguMahalleKoy = jsonObject.getString("nufusaKayitliOlduguMahalle_koy");
                String verilenNufusDairesi = jsonObject.getString("verilenNufusDairesi");
                String verilisNedeni = jsonObject.getString("verilisNedeni");
                String verilisTarihi = jsonObject.isNull("verilisTarihi") ? "" : Utils.getDate(jsonObject.getLong("verilisTarihi"));

                // Rows are added in a fixed order, which is the order they appear in for display.
                PersonelInfo personelInfo = new PersonelInfo();
                personelInfo.addItem(getContext().getString(R.string.tckimlik), tcKimlik);
                personelInfo.addItem(getContext().getString(R.string.ad), ad);
                personelInfo.addItem(getContext().getString(R.string.soyad), soyad);
                personelInfo.addItem(getContext().getString(R.string.dogumtarihi), dogumTarihi);
                personelInfo.addItem(getContext().getString(R.string.dogumYeri), dogumYeri);
                personelInfo.addItem(getContext().getString(R.string.babaAdi), babaAdi);
                personelInfo.addItem(getContext().getString(R.string.anaAdi), anaAdi);
                personelInfo.addItem(getContext().getString(R.string.medeniHal), medeniHal);
                personelInfo.addItem(getContext().getString(R.string.cinsiyet), cinsiyet);
                personelInfo.addItem(getContext().getString(R.string.kanGrubu), kanGrubu);
                personelInfo.addItem(getContext().getString(R.string.kizlikSoyadi), kizlikSoyadi);
                personelInfo.addItem(getContext().getString(R.string.din), din);
                personelInfo.addItem(getContext().getString(R.string.seri), seri);
                personelInfo.addItem(getContext().getString(R.string.serino), serino);
                personelInfo.addItem(getContext().getString(R.string.ciltNo), ciltno);
                personelInfo.addItem(getContext().getString(R.string.siraNo), sira);
                personelInfo.addItem(getContext().getString(R.string.aileSiraNo), aileSiraNo);
                personelInfo.addItem(getContext().getString(R.string.cuzdanKayitNo), cuzdankayitno);
                personelInfo.addItem(getContext().getString(R.string.nufusaKayitliOlduguIl), nufusaKayitliOlduguIl);
                personelInfo.addItem(getContext().getString(R.string.nufusaKayitliOlduguIlce), nufusaKayitliOlduguIlce);
                personelInfo.addItem(getContext().getString(R.string.nufusaKayitliOlduguMahalle_koy), nufusaKayitliOlduguMahalleKoy);
                personelInfo.addItem(getContext().getString(R.string.verilenNufusDairesi), verilenNufusDairesi);
                personelInfo.addItem(getContext().getString(R.string.verilisNedeni), verilisNedeni);
                personelInfo.addItem(getContext().getString(R.string.verilisTarihi), verilisTarihi);

                // The model is built from the same local values as the rows, so the two never
                // disagree within one parse.
                KimlikBilgisi kimlikBilgisi = new KimlikBilgisi.KimlikBilgisiBuilder()
                        .tckimlik(tcKimlik)
                        .ad(ad)
                        .soyad(soyad)
                        .dogumtarihi(dogumTarihi)
                        .dogumyeri(dogumYeri)
                        .babaadi(babaAdi)
                        .anaadi(anaAdi)
                        .medenihal(medeniHal)
                        .cinsiyet(cinsiyet)
                        .kangrubu(kanGrubu)
                        .kizliksoyadi(kizlikSoyadi)
                        .din(din)
                        .seri(seri)
                        .serino(serino)
                        .ciltno(ciltno)
                        .sirano(sira)
                        .ailesirano(aileSiraNo)
                        .cuzdankayitno(cuzdankayitno)
                        .nufusakayıtlıolduguil(nufusaKayitliOlduguIl)
                        .nufusakayıtlıolduguilce(nufusaKayitliOlduguIlce)
                        .nufusakayıtlıoldugumahallekoy(nufusaKayitliOlduguMahalleKoy)
                        .verilennufusdairesi(verilenNufusDairesi)
                        .verilisnedeni(verilisNedeni)
                        .verilistarihi(verilisTarihi).build();
                personelResult.setKimlikBilgisi(kimlikBilgisi);
                personelResult.setPersonelInfo(personelInfo);
            } catch (JSONException e) {
                setError(e);
                personelResult = new PersonelResult(ControllerResult.SERVER_ERROR);
            }
            return personelResult;
        }
    }

    /**
     * Parses a JSON array of yearly leave records but keeps only the record whose yil equals the
     * device's current year.
     */
    private class ParseIzinBilgisiTask extends MAsyncTask {
        ParseIzinBilgisiTask() {
            super(PersonelController.this);
        }

        @Override
        protected ControllerResult doInBackground(Object... params) {
            String jsonStr = (String) params[0];
            try {
                personelResult = new PersonelResult(ControllerResult.SUCCESS);
                // The whole array is walked even after a match, and every element's yil must be
                // readable as an int or the parse fails as SERVER_ERROR.
                JSONArray jsonArray = new JSONArray(jsonStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    int yil = jsonObject.getInt("yil");
                    // The current year comes from Calendar.getInstance, so it follows the device
                    // clock and default time zone; when no element matches, the result stays
                    // SUCCESS with no leave data set.
                    if (yil == Calendar.getInstance().get(Calendar.YEAR)) {
                        // The five leave amounts are read only for the matching year, so missing
                        // amounts in other years' records do not cause an error.
                        double toplamIzin = jsonObject.getDouble("toplamIzin");
                        double yillikIzin = jsonObject.getDouble("yillikIzin");
                        double devredenyillikizin = jsonObject.getDouble("devredenYillikIzin");
                        double kullanilanizin = jsonObject.getDouble("kullanilanIzin");
                        double kalanizin = jsonObject.getDouble("kalanIzin");
                        PersonelInfo personelInfo = new PersonelInfo();
                        personelInfo.addItem(getContext().getString(R.string.yil), yil + "");
                        // Doubles print with a decimal part, so a value of 20 shows as "20.0" and
                        // 12.5 as "12.5".
                        personelInfo.addItem(getContext().getString(R.string.toplamIzin), toplamIzin + "");
                        personelInfo.addItem(getContext().getString(R.string.yillikIzin), yillikIzin + "");
                        personelInfo.addItem(getContext().getString(R.string.devredenYillikIzin), devredenyillikizin + "");
                        personelInfo.addItem(getContext().getString(R.string.kullanilanIzin), kullanilanizin + "");
                        personelInfo.addItem(getContext().getString(R.string.kalanIzin), kalanizin + "");

                        IzinBilgisi izinBilgisi = new IzinBilgisi.IzinBilgisiBuilder()
                                .yil(yil)
                                .toplamizin(toplamIzin)
                                .yillikizin(yillikIzin)
                                .devredenyillikizin(devredenyillikizin)
                                .kullanılanizin(kullanilanizin)
                                .kalanizin(kalanizin).build();

                        // If more than one element carries the current year, these setters run
                        // once for each of them.
                        personelResult.setIzinBilgisi(izinBilgisi);
                        personelResult.setPersonelInfo(personelInfo);

                    }
                }


            } catch (JSONException e) {
                setError(e);
                personelResult = new PersonelResult(ControllerResult.SERVER_ERROR);
            }
            return personelResult;
        }
    }

    /**
     * Parses one JSON object of address and phone fields into display rows and an IletisimBilgisi.
     */
    private class ParseIletisimBilgisiTask extends MAsyncTask {
        ParseIletisimBilgisiTask() {
            super(PersonelController.this);
        }

        @Override
        protected ControllerResult doInBackground(Object... params) {
            String jsonStr = (String) params[0];
            try {
                personelResult = new PersonelResult(ControllerResult.SUCCESS);
                JSONObject jsonObject = new JSONObject(jsonStr);
                String adres = jsonObject.getString("adres");
                String postaKodu = jsonObject.getString("postaKodu");
                String ilce = jsonObject.getString("ilce");
                // The il value is read and stored in the model but is not given a display row.
                String il = jsonObject.getString("il");
                String evTelAlanKodu = jsonObject.getString("evTelefonuAlanKodu");
                String evTel = jsonObject.getString("evTelefonu");
                String ctelalankodu = jsonObject.getString("cepTelefonuAlanKodu");
                String ctel = jsonObject.getString("cepTelefonu");

                PersonelInfo personelInfo = new PersonelInfo();
                personelInfo.addItem(getContext().getString(R.string.adres), adres);
                personelInfo.addItem(getContext().getString(R.string.postaKodu), postaKodu);
                personelInfo.addItem(getContext().getString(R.string.ilce), ilce);
                // Area code and number are joined with no separator, so "312" and "1234567"
                // display as "3121234567"; the model keeps the two parts separate.
                personelInfo.addItem(getContext().getString(R.string.evTelefonu), evTelAlanKodu + evTel);
                personelInfo.addItem(getContext().getString(R.string.cepTelefonu), ctelalankodu + ctel);


                IletisimBilgisi iletisimBilgisi = new IletisimBilgisi.IletisimBilgisiBuilder()
                        .adres(adres)
                        .postakodu(postaKodu)
                        .ilce(ilce)
                        .il(il)
                        .evtelefonualankodu(evTelAlanKodu)
                        .evtelefonu(evTel)
                        .ceptelefonualankodu(ctelalankodu)
                        .ceptelefonu(ctel).build();

                personelResult.setIletisimBilgisi(iletisimBilgisi);
                personelResult.setPersonelInfo(personelInfo);

            } catch (JSONException e) {
                setError(e);
                personelResult = new PersonelResult(ControllerResult.SERVER_ERROR);
            }
            return personelResult;
        }
    }

    /**
     * Parses one JSON object of fixed personnel fields, some nested, into ten display rows and a
     * PersonelSabitBilgi.
     */
    private class ParseSabitBilgiTask extends MAsyncTask {
        ParseSabitBilgiTask() {
            super(PersonelController.this);
        }

        @Override
        protected ControllerResult doInBackground(Object... params) {
            String jsonStr = (String) params[0];
            try {
                personelResult = new PersonelResult(ControllerResult.SUCCESS);

                JSONObject jsonObject = new JSONObject(jsonStr);
                String tcKimlik = jsonObject.getString("tcKimlik");
                String ad = jsonObject.getString("ad");
                String soyad = jsonObject.getString("soyad");
                String uyruk = jsonObject.getString("uyruk");
                String sicil = jsonObject.getString("sicil");
                String tur = jsonObject.getString("tur");
                // sinif and kadroDepartmani are nested objects that may be null, giving an empty
                // value; when present their "ad" and "isim" fields are required.
                String sinif = jsonObject.isNull("sinif") ? "" : jsonObject.getJSONObject("sinif").getString("ad");
                String kadrodepartmani = jsonObject.isNull("kadroDepartmani") ? "" : jsonObject.getJSONObject("kadroDepartmani").getString("isim");
                // gorevDepartmani has no null check, so a null or missing department makes the
                // parse fail as SERVER_ERROR.
                String gorevdepartmaniisim = jsonObject.getJSONObject("gorevDepartmani").getString("isim");
                // The birth date is required here, unlike in the identity task, where a null
                // dogumTarihi becomes an empty string.
                String dogumtarihi = Utils.getDate(jsonObject.getLong("dogumTarihi"));

                // The display order differs from the read order: the birth date is shown fifth,
                // right after uyruk.
                PersonelInfo personelInfo = new PersonelInfo();
                personelInfo.addItem(getContext().getString(R.string.tckimlik), tcKimlik);
                personelInfo.addItem(getContext().getString(R.string.ad), ad);
                personelInfo.addItem(getContext().getString(R.string.soyad), soyad);
                personelInfo.addItem(getContext().getString(R.string.uyruk), uyruk);
                personelInfo.addItem(getContext().getString(R.string.dogumtarihi), dogumtarihi);
                personelInfo.addItem(getContext().getString(R.string.sicil), sicil);
                personelInfo.addItem(getContext().getString(R.string.tur), tur);
                personelInfo.addItem(getContext().getString(R.string.sinif), sinif);
                personelInfo.addItem(getContext().getString(R.string.kadroDepartmani), kadrodepartmani);
                personelInfo.addItem(getContext().getString(R.string.gorevdepartmaniisim), gorevdepartmaniisim);

                PersonelSabitBilgi personelSabitBilgi = new PersonelSabitBilgi.PersonelSabitBilgiBuilder()
                        .tckimlik(tcKimlik)
                        .ad(ad)
                        .soyad(soyad)
                        .uyruk(uyruk)
                        .sicil(sicil)
                        .tur(tur)
                        .sinif(sinif)
                        .kadrodepartmani(kadrodepartmani)
                        .gorevdepartmaniisim(gorevdepartmaniisim)
                        .dogumtarihi(dogumtarihi).build();

                // Both the model and the rows are stored on the same result object that the method
                // returns.
                personelResult.setPersonelSabitBilgi(personelSabitBilgi);
                personelResult.setPersonelInfo(personelInfo);


            } catch (JSONException e) {
                setError(e);
                personelResult = new PersonelResult(ControllerResult.SERVER_ERROR);
            }

            return personelResult;
        }
    }
}
