/*
 * Android service that plays one fixed internet radio stream through the spoledge MultiPlayer and
 * sends song metadata and play/pause state to MetadataObserver objects. Clients bind through
 * LocalBinder, whose getService also creates the observer set; toggle and stop commands arrive
 * either as start intents or as broadcasts. As the player's PlayerCallback, it splits StreamTitle
 * metadata into song and artist, sends it to observers and shows it in a notification, and resets
 * the state when the player stops. Playback state lives in a static field shared by all instances
 * in the process.
 */
package edu.torrilio.mobil.tetra.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioTrack;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.spoledge.aacdecoder.IcyURLStreamHandler;
import com.spoledge.aacdecoder.MultiPlayer;
import com.spoledge.aacdecoder.PlayerCallback;

import edu.torrilio.mobil.tetra.core.model.RadioSong;
import edu.torrilio.mobil.tetra.listener.MetaDataObservable;
import edu.torrilio.mobil.tetra.listener.MetadataObserver;
import edu.torrilio.mobil.tetra.ui.util.NotificationHelper;

import java.net.URL;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.HashSet;
import java.util.Set;

/**
 * A container service for the spoledge player.
 */
public class RadioService extends Service implements PlayerCallback, MetaDataObservable {
    private static final String LOG = "RADYOASERVICE";
    /**
     * These action strings are accepted both by onStartCommand and by the broadcast receiver
     * registered in onCreate.
     */
    public static final String TOGGLEPAUSE_ACTION = "edu.torrilio.mobil.tetra.services.togglepause";
    public static final String STOP_ACTION = "edu.torrilio.mobil.tetra.services.stop";
    /**
     * Static, so the state survives the service being destroyed and recreated within the same
     * process; PLAYING means playback was requested, since it is set before the player has
     * produced any audio.
     */
    private static State radio_state = State.IDLE;
    /**
     * Null until a client calls LocalBinder.getService, so registration is expected to follow
     * binding; the notify methods tolerate the null set.
     */
    private Set<MetadataObserver> observers;

    /**
     * IDLE is set whenever killNotification runs; STOPPED is set only inside stopMediaPlayer, just
     * before killNotification overwrites it with IDLE.
     */
    public enum State {
        PLAYING, STOPPED, IDLE
    }

    private NotificationHelper notificationHelper;
    private MultiPlayer mediaPlayer;
    private static final String radioUrl = "http://stream.example:44445/live_mp3";
    /**
     * Returned by onBind; clients in this process cast it to LocalBinder to reach the service
     * object.
     */
    private final IBinder mBinder = new LocalBinder();
    // Incoming Intent Handler
    private final BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action;
            if (intent != null) {
                action = intent.getAction();
                if (TOGGLEPAUSE_ACTION.equals(action)) {
                    if (isPlaying()) {
                        stopMediaPlayer();
                    } else {
                        getStartMediaPlayer();
                    }
                } else if (STOP_ACTION.equals(action)) {
                    // Stop tears down the whole service: playback, then the foreground
                    // notification, then the service itself.
                    stopMediaPlayer();
                    killNotification();
                    stopSelf();
                }
            }
        }
    };

    @Override
    public void registerMetadataObserver(MetadataObserver observer) {
        if(!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public void removeMetadataObserver(MetadataObserver observer) {
        observers.remove(observer);
    }

    @Override
    public void notifyMetadataObservers(RadioSong radioSong) {
        if(radioSong != null && observers != null){
            for(MetadataObserver observer : observers){
                observer.updateMetadata(radioSong);
            }
        }
    }

    @Override
    public void notifyPlayPauseChanged(boolean isPlaying) {
        if(observers != null){
            for(MetadataObserver observer : observers){
                if(observer != null) {
                    observer.updatePlayPause(isPlaying);
                }
            }
        }
    }

    /**
     * Binder for in-process clients; getService returns this service instance directly rather than
     * through IPC.
     */
    public class LocalBinder extends Binder {

        public RadioService getService() {
            // The set is created on the first call and kept for later calls.
            if (observers == null) {
                observers = new HashSet<>();
            }
            return RadioService.this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            // isPlaying is read again after each branch: stopping leaves the state IDLE, so
            // observers get false, while getStartMediaPlayer sets PLAYING synchronously, so
            // observers get true before audio has started.
            if (TOGGLEPAUSE_ACTION.equals(action)) {
                if (isPlaying()) {
                    stopMediaPlayer();
                    killNotification();
                    notifyPlayPauseChanged(isPlaying());
                } else {
                    getStartMediaPlayer();
                    notificationHelper.goToIdleState(false);
                    notifyPlayPauseChanged(isPlaying());
                }
            } else if (STOP_ACTION.equals(action)) {
                stopMediaPlayer();
                killNotification();
                notifyPlayPauseChanged(isPlaying());
                stopSelf();
            }
        }
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationHelper = new NotificationHelper(this);
        IntentFilter f = new IntentFilter();
        f.addAction(TOGGLEPAUSE_ACTION);
        f.addAction(STOP_ACTION);

        registerReceiver(mIntentReceiver, f);
        createAACFactory();
        mediaPlayer = new MultiPlayer(this, 750, 750);
    }

    /**
     * Sets PLAYING before starting asynchronous playback, so isPlaying is true at once;
     * playerStopped later resets the state if the player stops.
     */
    public void getStartMediaPlayer() {
        radio_state = State.PLAYING;
        mediaPlayer.playAsync(radioUrl);
    }

    /**
     * Acts only while PLAYING, so repeated calls do nothing; on stop the state passes through
     * STOPPED and ends as IDLE through killNotification.
     */
    public void stopMediaPlayer() {
        if (mediaPlayer != null) {
            if (radio_state == State.PLAYING) {
                radio_state = State.STOPPED;
                mediaPlayer.stop();
                killNotification();
            }
        }
    }

    public boolean isPlaying() {
        return (radio_state == State.PLAYING);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        stopMediaPlayer();
        killNotification();
        return true;
    }

    /**
     * Leaves foreground mode while keeping the current notification, then rebuilds it from the
     * song; playerMetadata calls this for each StreamTitle.
     */
    private void initNotification(RadioSong radioSong) {
        stopForeground(false);
        notificationHelper.buildNotification(radioSong.getArtistName(), radioSong.getArtistName(), radioSong.getSongName());
    }

    public void startNotification(RadioSong radioSong) {
        initNotification(radioSong);
    }

    public void pauseNotification() {
        notificationHelper.goToIdleState(true);
    }

    /**
     * Removes the foreground notification and marks the state IDLE; playerStopped also calls it,
     * so isPlaying turns false whenever the player stops on its own.
     */
    private void killNotification() {
        stopForeground(true);
        radio_state = State.IDLE;
    }

    @Override
    public void onDestroy() {
        stopMediaPlayer();
        mediaPlayer = null;
        stopSelf();
        killNotification();
        unregisterReceiver(mIntentReceiver);
        super.onDestroy();
    }

    @Override
    public void playerStarted() {

    }

    @Override
    public void playerPCMFeedBuffer(boolean isPlaying, int audioBufferSizeMs, int audioBufferCapacityMs) {

    }

    @Override
    public void playerStopped(int perf) {
        killNotification();
    }

    @Override
    public void playerException(Throwable t) {

    }

    @Override
    public void playerMetadata(String key, String value) {
        if (key != null) {
            if (key.equals("StreamTitle")) {
                RadioSong song = new RadioSong();
                int indexOf = value.indexOf('-');
                if (indexOf >= 0) {
                    song.setSongName(value.substring(0, indexOf));
                    song.setArtistName(value.substring(indexOf + 1));
                } else {
                    // Title without a separator: use it whole as the song name
                    song.setSongName(value);
                    song.setArtistName("");
                }
                notifyMetadataObservers(song);
                initNotification(song);
            }
        }
    }

    @Override
    public void playerAudioTrackCreated(AudioTrack atrack) {

    }

    private void createAACFactory() {
        // URL.setURLStreamHandlerFactory can be set only once per JVM and throws an Error on a
        // second call, so a service recreated in the same process lands in the catch; Throwable is
        // caught because that failure is an Error, not an Exception.
        try {
            URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
                public URLStreamHandler createURLStreamHandler(String protocol) {
                    Log.d(LOG, "Asking for stream handler for protocol: '" + protocol + "'");
                    if ("icy".equals(protocol)) {
                        return new IcyURLStreamHandler();
                    }

                    // Returning null lets URL fall back to its built-in handlers for http and
                    // every other protocol.
                    return null;
                }
            });
        } catch (Throwable t) {
            Log.w(LOG, "Cannot set the ICY URLStreamHandler - maybe already set ? - " + t);
        }
    }
}
