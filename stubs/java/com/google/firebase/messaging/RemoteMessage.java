/*
 * Stand-in for Firebase Cloud Messaging, which needs the Google Play services app and is not
 * served for this build: a received message. Built, as the real one, from the Bundle of the
 * message's intent extras: "from" is the sender, "gcm.notification.title" and
 * "gcm.notification.body" make the notification block, and every other String entry whose key
 * does not start with "google." or "gcm." (and is not "from", "message_type" or "collapse_key")
 * is a data entry. Tests can build one with the public constructor.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final String from;
    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(Bundle bundle) {
        Map<String, String> entries = new HashMap<>();
        String title = null;
        String body = null;
        boolean hasNotification = false;
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (!(value instanceof String)) continue;
            if ("gcm.notification.title".equals(key)) {
                title = (String) value;
                hasNotification = true;
            } else if ("gcm.notification.body".equals(key)) {
                body = (String) value;
                hasNotification = true;
            } else if (!key.startsWith("google.") && !key.startsWith("gcm.") && !"from".equals(key)
                    && !"message_type".equals(key) && !"collapse_key".equals(key)) {
                entries.put(key, (String) value);
            }
        }
        this.from = bundle.getString("from");
        this.data = Collections.unmodifiableMap(entries);
        this.notification = hasNotification ? new Notification(title, body) : null;
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    /** The notification block, or null if the message has none. */
    public Notification getNotification() {
        return notification;
    }

    /**
     * Only the title and body are kept; the real Notification also gives the icon, sound, tag,
     * color, click action and localization keys.
     */
    public static class Notification {

        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
