/*
 * Groups shared constants: a notification type string, screen button codes, user roles, exam
 * kinds, font ids, cache-time kinds and learning statuses. Button and LearningStatus each build a
 * static HashMap from code to constant when the enum class loads, so fromCode is one map lookup
 * that gives null for an unknown code. Button pairs each code with a string resource id for its
 * label; Roles and VizeFinal each wrap a text value.
 */
package edu.torrilio.mobil.tetra.ui.util;

import edu.torrilio.mobil.tetra.R;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class Enums {
    public interface NotificationType {
        String AOF_NOT = "AOF_NOT";
    }
    // ******************************** BUTTONS ***************************************************
    public enum Button {

        /**
         * Codes are not contiguous and several constants share the same label resource; only the
         * code has to be distinct for fromCode to find each constant.
         */
        EXAM_RESULT(0, R.string.grades),
        E_OGRENME(1, R.string.elearning),
        ABOUT_EXAM(2, R.string.aofunits),
        AOF_ACADEMIC_CALENDAR(3, R.string.aofacademikcalendar),
        SINAV_GIRIS_BELGELERI(4, R.string.aofsinav),
        SINAV_SORUMLULUK_UNITELERI(8, R.string.aofunits),

        ONCAMPUS_MESSAGES(9, R.string.messages),
        ONCAMPUS_EXAM_RESULT(10, R.string.grades),
        ONCAMPUS_SCHEDULE(11, R.string.schedule),
        ONCAMPUS_ANNOUNCEMENTS(12, R.string.announcements),
        ONCAMPUS_ATTENDANCE(13, R.string.attendance),

        ORGUN_LINKS(14, R.string.orgunbaglantilar),

        AOSDESTEK_TICKETS(41, R.string.aosdestek),

        ANNOUNCEMENTS(42, R.string.aof_announcement_tab),
        E_BULTEN(43, R.string.ebulten),
        AOF_LINKS(44, R.string.aofbaglantilar),
        QR_CODE(45, R.string.qrcodereader),
        COURSE_LIST(46, R.string.elearning),
        SOR_IZLE_OGREN(47, R.string.faq),
        E_SEMINER(48, R.string.eseminercalender),
        WEB_VIEW(49, R.string.app_name),
        EXAM_SESSION_INFO(50, R.string.practiceexam),
        MATERIAL_MENU(51, R.string.materials),
        PRACTICE_EXAM(52, R.string.practiceexam),
        CHAPTER_LIST(53, R.string.calismaortami),
        YOUTUBE(54, R.string.app_name),
        PEQUESTIOM(55, R.string.question),
        ANNOUNCEMENT_POPUP(56, R.string.announcements),
        PRACTICE_EXAM_INTRO(57, R.string.practiceexamintro),
        ONCAMPUS_EVENT(58, R.string.event),
        ONCAMPUS_ACADEMIC_CALENDAR(59, R.string.academikcalendar),
        CALENDAR_ITEM(60, R.string.aofacademikcalendar),
        AOSDESTEK_TICKETDETAIL(61, R.string.aosdestek),
        AOSDESTEK_NEWTICKET(62, R.string.aosdestek),
        SETTINGS(63, R.string.settings),
        PDF(64, R.string.app_name),

        LINKS(80, R.string.links),
        CALENDAR(81, R.string.calendar),
        ANNOUNCEMENT(82, R.string.announcements),
        MAP(83, R.string.map),
        REFECTORY(84, R.string.refectory),
        PORTAL(85, R.string.portal),

        ONCAMPUS_REFECTORY(86, R.string.refectory),

        AKADEMIKMESAJLAR(87, R.string.messages),
        AKADEMIKDERSLER(88, R.string.academikcourses),
        STUDENT_GRADES(89, R.string.grades),

        REFECTORY_LIST(90, R.string.refectories),
        RESTAURANT_LIST(91, R.string.refectories),
        MESSAGE_TYPES(92, R.string.messages),
        STUDENT_LIST_BY_COURSE(93, R.string.courses),

        PORTAL_ITEM(94, R.string.portal),

        BULK_DOWNLOAD(95, R.string.material_download),

        CANLI_DERS_LIST(96, R.string.canli_ders),

        NOTIFICATIONS(97, R.string.notifications),

        IKINCI_UNIVERSITE(98, R.string.ikinci_universite),

        IKINCI_UNIVERSITE_KAYIT(99, R.string.ikinci_universite_kayit);


        private static final Map<Integer, Button> lookup = new HashMap<>();

        static {
            // The static block runs after all constants are constructed, so every code is in the
            // map before fromCode can be called.
            for (Button s : EnumSet.allOf(Button.class))
                lookup.put(s.getCode(), s);
        }

        private int code;
        private int definitionId;

        Button(int code, int definitionId) {
            this.code = code;
            this.definitionId = definitionId;
        }

        public int getCode() {
            return code;
        }

        /**
         * Returns null for a code with no constant, e.g. 5 or 15.
         */
        public static Button fromCode(int code) {
            return lookup.get(code);
        }

        public int getDefinition() {
            return definitionId;
        }
    }

    public enum Roles {
        AOF("AOF"), ORGUN("ORGUN"), PERSONEL("PERSONEL"), LOGOUT("LOGOUT");
        private String action;

        public String getAction() {
            return action;
        }

        Roles(String data) {
            this.action = data;
        }

        /**
         * Returns null instead of throwing when the name matches no constant or is null, since
         * valueOf throws for both.
         */
        public static Roles trycatchValueOf(String s) {
            try {
                return Roles.valueOf(s);
            } catch (Exception e) {
                return null;
            }
        }
    }

    public enum VizeFinal {
        VIZE("ARA SINAV"), FINAL("DÖNEM SONU SINAVI");
        private String action;

        public String getAction() {
            return action;
        }

        VizeFinal(String data) {
            this.action = data;
        }

        public static Roles trycatchValueOf(String s) {
            try {
                return Roles.valueOf(s);
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Plain integer ids that callers compare to choose a typeface.
     */
    public interface Fonts {

        int REGULAR = 1;
        int BOLD = 2;
        int SEMIBOLD = 3;
        int MEDIUM = 4;
        int THIN = 5;
        int LIGHT = 6;
        int BLACK = 7;
        int ROBOTO_REGULAR = 8;
        int DOSIS_MEDIUM = 9;
        int DOSIS_BOLD = 10;
        int DOSIS_LIGHT = 11;
        int DOSIS_REGULAR = 12;
        int DOSIS_EXTRABOLD = 13;
        int DOSIS_SEMIBOLD = 14;
    }

    /**
     * Integer keys for the kinds of cached data whose timing is tracked.
     */
    public interface CacheTimeType {
        int YILDONEM = 1;
        int NOTLAR = 2;
        int DERSLISTESI = 3;
    }

    public enum LearningStatus {

        /**
         * Codes repeat: LISANS_OGRENCI and LISANS_MEZUN both use 2, and ONLISANS_OGRENCI and
         * ONLISANS_MEZUN both use 1.
         */
        DEFAULT(-1, "Öğrenim Durumunu Seçiniz"), LISANS_OGRENCI(2, "Lisans Programında Öğrenci"),
        LISANS_MEZUN(2, "Lisans Programından Mezun"), ONLISANS_OGRENCI(1, "Ön Lisans Programında Öğrenci"),
        ONLISANS_MEZUN(1, "Ön Lisans Programından Mezun");

        private static final Map<Integer, LearningStatus> lookup
                = new HashMap<Integer, LearningStatus>();

        static {
            // EnumSet iterates in declaration order and a later put replaces an earlier one, so
            // fromCode(2) gives LISANS_MEZUN, fromCode(1) gives ONLISANS_MEZUN and fromCode(-1)
            // gives DEFAULT.
            for (LearningStatus s : EnumSet.allOf(LearningStatus.class))
                lookup.put(s.getCode(), s);
        }

        private int code;
        private String definition;

        private LearningStatus(int code, String definition) {
            this.code = code;
            this.definition = definition;
        }

        public int getCode() {
            return code;
        }

        public String getDefinition() {
            return definition;
        }

        public static LearningStatus fromCode(int code) {
            return lookup.get(code);
        }

        /**
         * Returning the definition lets adapters that display toString, such as ArrayAdapter, show
         * the descriptive text.
         */
        @Override
        public String toString() {
            return definition;
        }
    }
}
