/*
 * Keeps the radio service in the foreground with a playback notification that shows two text rows
 * plus play/pause and close buttons. The constructor gets the notification manager, and on Android
 * O and later it also creates a silent, low-importance channel. buildNotification must run first:
 * it creates the views, wires the buttons and starts the foreground. goToIdleState later swaps the
 * play button icon and reposts the notification. Both the foreground start and the repost use the
 * same id, so each update replaces the one notification instead of adding another. Button taps go
 * back to RadioService as PendingIntents carrying a toggle-pause or a stop action.
 */
package edu.torrilio.mobil.tetra.ui.util;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.crashlytics.android.Crashlytics;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.service.RadioService;

/**
 * @NotificationHelper
 *
 * Arka planda çalışan radio-a parça adınını bulunduran bildirimi konrol edip ayarlar.
 */
public class NotificationHelper {
    /**
     * This value does two jobs: it is the foreground notification id, and it is the selector for
     * the toggle-pause action in retreivePlaybackActions; the stop action uses 2.
     */
    private static final int RADIO_A_MUSIC_SERVICE = 1;
    private final RadioService mService;

    private final NotificationManager mNotificationManager;
    /**
     * Stays null until buildNotification runs, and goToIdleState does nothing while it is null.
     */
    private Notification mNotification = null;
    /**
     * Expanded layout, created only on Jelly Bean and later; it stays null on older versions.
     */
    private RemoteViews mExpandedView;
    /**
     * Collapsed layout, rebuilt on each buildNotification call and kept so goToIdleState can
     * change its play icon.
     */
    private RemoteViews mNotificationTemplate;
    private NotificationCompat.Builder builder;

    /**
     * @param service RadioService
     */
    @SuppressLint("NewApi")
    public NotificationHelper(RadioService service) {
        mService = service;
        // Must match the channel id the builder uses in buildNotification, or notifications on O
        // and later would point at a channel that was never created.
        String NOTIFICATION_CHANNEL_ID = "low";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance, together with the silenced sound and vibration below, keeps track
            // updates from alerting the user while the notification stays visible.
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "radio", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription("radio player");
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationChannel.setSound(null, null);
            notificationChannel.enableVibration(false);
            mNotificationManager = (NotificationManager) mService.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        else {
            mNotificationManager = (NotificationManager) mService.getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }

    /**
     * Anlık yayınlanan parça adı gibi bilgilerle birlikte buildir.
     *
     * @param currentMusicRadioEntry Anlık yayınlanan parça adı
     * @param line1                  Satır 1
     * @param line2                  Satır 2
     */
    public void buildNotification(String currentMusicRadioEntry, String line1, String line2) {
        mNotificationTemplate = new RemoteViews(mService.getPackageName(), R.layout.notification_template_base);
        // Passes line2 first, so the first text row shows line2 and the second row shows line1.
        initCollapsedLayout(line2, line1);
        if (Utils.hasHoneycomb()) {
            String NOTIFICATION_CHANNEL_ID = "low";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = new NotificationCompat.Builder(mService, NOTIFICATION_CHANNEL_ID);
            }
            else {
                builder = new NotificationCompat.Builder(mService);
            }
            // Auto-cancel together with a content intent lets a tap open the radio screen, and low
            // priority keeps the notification quiet on versions without channels.
            mNotification = builder
                    .setSmallIcon(R.drawable.icons_anadolu_logo)
                    .setAutoCancel(true).setContentIntent(getPendingIntent())
                    .setPriority(Notification.PRIORITY_LOW)
                    .setContent(mNotificationTemplate).setVibrate(new long[]{0})
                    .build();
            // The play and close buttons are wired after build() on the same RemoteViews object
            // that was passed to setContent.
            initPlaybackActions();
            if (Utils.hasJellyBean()) {
                mExpandedView = new RemoteViews(mService.getPackageName(), R.layout.notification_template_expanded_base);
                // bigContentView is the layout shown when the user pulls the notification open.
                mNotification.bigContentView = mExpandedView;
                initExpandedPlaybackActions();
                // Same row order as the collapsed view: line2 on the first row and line1 on the
                // second.
                initExpandedLayout(line2, currentMusicRadioEntry, line1);
            }
            // startForeground shows the notification and keeps the service in the foreground under
            // the shared id.
            mService.startForeground(RADIO_A_MUSIC_SERVICE, mNotification);
        }
        else {
            // Before Honeycomb the notification is filled in by hand with no buttons wired; the
            // ongoing flag keeps it from being swiped away.
            mNotification = new Notification();
            mNotification.contentView = mNotificationTemplate;
            mNotification.flags |= Notification.FLAG_ONGOING_EVENT;
            mNotification.icon = R.drawable.icons_anadolu_logo;
            mNotification.contentIntent = getPendingIntent();
            mService.startForeground(RADIO_A_MUSIC_SERVICE, mNotification);
        }
    }

    /**
     * Durum değişimindeki bildirim değişimlerini uygula.
     *
     * @param last true ise oynat simgesi, değilse duraklat simgesi gösterilir.
     */
    public void goToIdleState(boolean last) {
        // Called before buildNotification, there is nothing to update, so it returns.
        if (mNotification == null)
            return;

        if (mNotificationManager == null)
            return;

        // last = true shows the play icon and false shows the pause icon, in both the collapsed
        // and the expanded layout.
        if (Utils.hasHoneycomb()) {
            if (this.mNotificationTemplate != null)
                this.mNotificationTemplate.setImageViewResource(R.id.notification_base_play, last ? R.drawable.btn_playback_play : R.drawable.btn_playback_pause);
        }
        if (Utils.hasJellyBean()) {
            if (this.mExpandedView != null)
                if (Utils.hasJellyBean())
                    this.mExpandedView.setImageViewResource(R.id.notification_expanded_base_play, !last ? R.drawable.btn_playback_pause : R.drawable.btn_playback_play);
        }

        try {
            // Reposting under the same id replaces the foreground notification with the edited
            // views.
            mNotificationManager.notify(RADIO_A_MUSIC_SERVICE, mNotification);
        }
        catch (IllegalStateException e) {
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AppException");
            Log.e("NotificationHelper", "goToIdleState - " + e);
        }
    }


    /**
     * Bildirime tıklanınca radyo ekranını açan intent.
     */
    private PendingIntent getPendingIntent() {
        // An implicit intent resolved by its action; CLEAR_TOP with SINGLE_TOP reuses an existing
        // radio screen instead of stacking a new one.
        Intent radioIntent = new Intent("edu.torrilio.mobil.tetra.services.RADIO_A");
        radioIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with no flags: a later call with an equal intent gets back the existing
        // PendingIntent.
        return PendingIntent.getActivity(mService, 0, radioIntent, 0);
    }

    /**
     * İçerik yer bildirimdeki ayarlarla birlikte hazır et!
     *
     * @see RemoteViews#setOnClickPendingIntent(int, android.app.PendingIntent)
     */
    private void initExpandedPlaybackActions() {
        // Selector 1 maps to the toggle-pause action and selector 2 to the stop action.
        mExpandedView.setOnClickPendingIntent(R.id.notification_expanded_base_play, retreivePlaybackActions(NotificationHelper.RADIO_A_MUSIC_SERVICE));
        mExpandedView.setOnClickPendingIntent(R.id.notification_expanded_base_collapse, retreivePlaybackActions(2));

        // Starts with the pause icon, and goToIdleState switches it later.
        mExpandedView.setImageViewResource(R.id.notification_expanded_base_play, R.drawable.btn_playback_pause);
    }

    /**
     * İçerik yer bildirimdeki ayarlarla birlikte hazır et!
     *
     * @see RemoteViews#setOnClickPendingIntent(int, android.app.PendingIntent)
     */
    private void initPlaybackActions() {
        mNotificationTemplate.setOnClickPendingIntent(R.id.notification_base_play, retreivePlaybackActions(NotificationHelper.RADIO_A_MUSIC_SERVICE));
        mNotificationTemplate.setOnClickPendingIntent(R.id.notification_base_collapse, retreivePlaybackActions(2));

        mNotificationTemplate.setImageViewResource(R.id.notification_base_play, R.drawable.btn_playback_pause);
    }

    /**
     * Bildirim düğmeleri için RadioService'e giden intent'i üretir.
     */
    private PendingIntent retreivePlaybackActions(int which) {
        Intent action;
        PendingIntent pendingIntent;
        // An explicit component, so both action strings go straight to RadioService.
        final ComponentName serviceName = new ComponentName(mService, RadioService.class);
        switch (which) {
            case NotificationHelper.RADIO_A_MUSIC_SERVICE:
                // Oynat / duraklat
                action = new Intent("edu.torrilio.mobil.tetra.services.togglepause");
                action.setComponent(serviceName);
                // The two button PendingIntents use different request codes and different actions,
                // so they never match each other.
                pendingIntent = PendingIntent.getService(mService, 1, action, 0);
                return pendingIntent;
            case 2:
                // Kapatma
                action = new Intent("edu.torrilio.mobil.tetra.services.stop");
                action.setComponent(serviceName);
                pendingIntent = PendingIntent.getService(mService, 2, action, 0);
                return pendingIntent;
            default:
                break;
        }
        // Any selector other than 1 or 2 returns null.
        return null;
    }

    /**
     * Küçük bildirim ayarı
     */
    private void initCollapsedLayout(String currentMusicRadioEntry, String line2) {
        // buildNotification passes its line2 as the first argument here, so that value lands on
        // the first row.
        mNotificationTemplate.setTextViewText(R.id.notification_base_line_one, currentMusicRadioEntry);
        mNotificationTemplate.setTextViewText(R.id.notification_base_line_two, line2);
    }


    /**
     * Uzun bildirim ayarı
     */
    private void initExpandedLayout(String currentMusicRadioEntry, String line1, String line2) {
        // Only the first and third arguments are written to the two rows.
        mExpandedView.setTextViewText(R.id.notification_expanded_base_line_one, currentMusicRadioEntry);
        mExpandedView.setTextViewText(R.id.notification_expanded_base_line_two, line2);
    }
}
