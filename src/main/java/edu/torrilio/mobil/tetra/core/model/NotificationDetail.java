/*
 * Gson fills the outer object and each nested static class by matching field names to the keys of
 * the nested JSON objects, so renaming a field stops that key from being read. Only the viewing
 * state has a setter, so the app can change it on an object already parsed.
 */
package edu.torrilio.mobil.tetra.core.model;

/**
 * A notification of the user's list as the push server sends it (parsed by Gson): the Android
 * payload with its data and visible notification, and the user's viewing state.
 */
public class NotificationDetail {

    private AndroidStandart androidStandart;
    private BildirimDurum bildirimDurum;

    public AndroidStandart getAndroidStandart() {
        return androidStandart;
    }

    public BildirimDurum getBildirimDurum() {
        return bildirimDurum;
    }

    public static class AndroidStandart {
        private Data data;
        /**
         * Inside NotificationDetail this Notification is the nested class below, not the ORMLite
         * Notification of the same package.
         */
        private Notification notification;

        public Data getData() {
            return data;
        }

        public Notification getNotification() {
            return notification;
        }
    }

    public static class Data {
        private String image;
        private String webContent;
        /**
         * The id and the date stay the text the server sent; nothing here parses them.
         */
        private String message_id;
        private String message_date;

        public String getImage() {
            return image;
        }

        public String getWebContent() {
            return webContent;
        }

        public String getMessage_id() {
            return message_id;
        }

        public String getMessage_date() {
            return message_date;
        }
    }

    public static class Notification {
        private String title;
        private String body;

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    public static class BildirimDurum {
        /**
         * Held as the server's text, not parsed or checked here.
         */
        private String goruntuleme;

        public String getGoruntuleme() {
            return goruntuleme;
        }

        public void setGoruntuleme(String goruntuleme) {
            this.goruntuleme = goruntuleme;
        }
    }
}
