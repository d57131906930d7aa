/*
 * Turns Firebase Cloud Messaging pushes into system notifications that open SliderActivity. The
 * title, body, image link, web content and message id come either from a JSON data payload or from
 * the standard notification payload. onMessageReceived sets userManager, and for AOF_NOT data sets
 * redirect through saveCustomData, before it calls generateNotification, which reads both fields.
 * A notification is posted and reported to the server only when the user has enabled
 * notifications.
 */
package edu.torrilio.mobil.tetra;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import edu.torrilio.mobil.tetra.controller.account.GCMController;
import edu.torrilio.mobil.tetra.controller.aof.AofExamResultController;
import edu.torrilio.mobil.tetra.controller.aof.AofTermController;
import edu.torrilio.mobil.tetra.core.model.UserManager;
import edu.torrilio.mobil.tetra.ui.activity.SliderActivity;
import edu.torrilio.mobil.tetra.ui.util.Enums;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FirebaseMessagingService implementation class MyFcmListenerService
 */
public class MyFcmListenerService extends FirebaseMessagingService {

    /**
     * Picture decoded from the image link; when it is not null, it is shown in big picture style.
     */
    Bitmap myBitmap;
    /**
     * Set in onMessageReceived; generateNotification dereferences it, so it must be set before
     * that call.
     */
    UserManager userManager;
    /**
     * Set only for AOF_NOT data; when not null, it is passed to SliderActivity as
     * notification_redirect.
     */
    Enums.Button redirect;

    public MyFcmListenerService() {
    }

    /**
     * generateNotification() :
     * Generate notification to phone.
     */

    public void generateNotification(String title, String message, String messageId,
                                     String imageUrl, String content) {


        // The image is passed as a link under notification_bitmap, not as the decoded picture.
        Intent intent = new Intent(this, SliderActivity.class);
        intent.putExtra("notification_message", message);
        intent.putExtra("notification_title", title);
        intent.putExtra("notification_messageId", messageId);
        intent.putExtra("notification_bitmap", imageUrl);
        intent.putExtra("notification_web_content", content);

        if (redirect != null) {
            intent.putExtra("notification_redirect", redirect);
        }

        // NEW_TASK is needed to start an activity from a service, and CLEAR_TASK makes
        // SliderActivity the root of a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // A request code from createID() gives each posted notification its own PendingIntent,
        // so each one opens with its own extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, createID(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The image is fetched on the calling thread. An IOException, which includes a malformed
        // link, is only printed, and the notification still goes out.
        try {
            URL url = new URL(imageUrl);
            myBitmap = BitmapFactory.decodeStream((InputStream) url.getContent());
        } catch (IOException e) {
            e.printStackTrace();
        }

        // From Android O on, a notification must name an existing channel, so the default channel
        // is created before posting.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("default",
                    "anadolu", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("anadolu mobil");

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "default")
                    .setSmallIcon(getNotificationIcon())
                    .setContentTitle(title)
                    .setContentText(message)
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);

            if(myBitmap != null) {
                notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                        .bigPicture(myBitmap).setSummaryText(message));
            }

            // The notification is always built, but it is shown and reported only when UserManager
            // says notifications are enabled.
            if (userManager.isGNotificationEnabled()) {
                // Each call to createID gives a fresh id, so messages in different seconds stack
                // instead of replacing each other.
                notificationManager.notify(createID(), notificationBuilder.build());
                GCMController controller = new GCMController(this);
                controller.setNotificationState(messageId,"CIHAZA_ILETILDI","GORUNTULENMEDI");
            }
        } else {
            // Below Android O there are no channels, so the compat builder is used without a
            // channel id.
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(getNotificationIcon())
                    .setContentTitle(title)
                    .setContentText(message)
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);

            if (myBitmap != null){
                notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                        .bigPicture(myBitmap).setSummaryText(message));
            }

            if (userManager.isGNotificationEnabled()) {
                notificationManager.notify(createID(), notificationBuilder.build());
                // Update new recieved notification infos to server.
                GCMController controller = new GCMController(this);
                controller.setNotificationState(messageId,"CIHAZA_ILETILDI","GORUNTULENMEDI");
            }

        }

    }

    /**
     * At 14:03:27 on the 5th, ddHHmmss gives 05140327, which parses to 5140327. The largest value,
     * 31235959, still fits in an int.
     */
    public int createID(){
        Date date = new Date();
        return Integer.parseInt(new SimpleDateFormat("ddHHmmss",  Locale.ENGLISH).format(date));
    }

    private int getNotificationIcon() {
        boolean useWhiteIcon = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.icons_anadolu_logo : R.drawable.icon;
    }

    /**
     * onMessageReceived() :
     * Catches remoteMessage from FCM. Call generate notification
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // In the data branch, any field the payload lacks reaches generateNotification as an empty
        // string, not null.
        String message = "", title = "", messageId = "", webContent = "", imageUrl = "";
        JSONObject jData;

        userManager = new UserManager(this);
        String appName = getString(R.string.app_name);

        // Text sent as JSON under the notification data key takes precedence over the standard
        // notification payload.
        String notificationData = remoteMessage.getData().get("notification");
        String jsonData = remoteMessage.getData().get("data");

        if (notificationData != null) {

            title = appName;

            // Keys are read in order in one try block, so a missing key ends parsing there. With
            // no data key, jData is {} and notificationType throws, so only the title and body are
            // set.
            try {
                // Building a notification.
                JSONObject pushNotificationMessage = new JSONObject(notificationData);
                title = pushNotificationMessage.getString("title");
                message = pushNotificationMessage.getString("body");
                jData = new JSONObject(jsonData != null ? jsonData : "{}");

                String notificationType = jData.getString("notificationType");

                // customData is handled before image is read, so redirect is already set even if a
                // later key is missing.
                if (jData.has("customData") && !jData.isNull("customData"))
                    saveCustomData(notificationType, jData.getJSONObject("customData"));

                imageUrl = jData.getString("image");
                webContent = jData.getString("webContent");
                messageId = jData.getString("message_id");

            } catch (JSONException e) {
                // A parse error does not stop the notification; the values read before the error
                // are still used.
                Crashlytics.setString("Exception", "AnadoluException");
                Crashlytics.logException(e);
            }

            if (title == null) {
                title = getString(R.string.app_name);
            }

            generateNotification(title, message, messageId, imageUrl, webContent);

        } else if (remoteMessage.getNotification() != null) {

            // With the standard payload, a missing title falls back to the app name, the image and
            // web content may be null, and messageId stays empty.
            if (remoteMessage.getNotification().getTitle() != null) {
                title = remoteMessage.getNotification().getTitle();
            } else {
                title = appName;
            }

            message = remoteMessage.getNotification().getBody();

            imageUrl = remoteMessage.getData().get("image");

            webContent = remoteMessage.getData().get("webContent");

            generateNotification(title, message, messageId, imageUrl, webContent);
        }
    }

    /**
     * saveCustomData() :
     * Initiate notification custom data. For instance if notification
     * recieves AOF_NOT object, app processes the term and exam result informations.
     */
    public void saveCustomData(String notificationType, JSONObject customData) {

        // Only AOF_NOT is handled; any other type leaves redirect unchanged and starts nothing.
        switch (notificationType) {
            case "AOF_NOT":
                redirect = Enums.Button.EXAM_RESULT;
                try {
                    JSONObject jYilDonem = customData.getJSONObject("YilDonem");
                    int yildonem_cache = customData.getInt("yildonem_cache");

                    // The term task starts before the grades are read, so a missing grade key does
                    // not stop it.
                    new AofTermController(this).new TermsInfoOfAofStudentTask().execute(jYilDonem.toString(), yildonem_cache);

                    JSONObject jNotInfo = customData.getJSONObject("Notlar");
                    int course_cache = customData.getInt("course_cache");
                    String year = customData.getString("not_yil");
                    String term = customData.getString("not_donem");

                    new AofExamResultController(this).setYilDonem(year, term).new ParseAofExamResultTask().execute(jNotInfo.toString(), course_cache);

                } catch (JSONException e) {
                    // A missing key or wrong type is only printed, and the caller still generates
                    // the notification.
                    e.printStackTrace();
                }
                break;
        }

    }

}
