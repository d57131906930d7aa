/*
 * Stand-in for aacdecoder-android (com.spoledge.aacdecoder), which is not served for this build
 * (its AAC/MP3 decoder is native code, and audio output is a device): the callback interface a
 * MultiPlayer reports to, with the library's methods. The stand-in player calls playerStarted,
 * playerMetadata, playerStopped and playerException; having no decoder or AudioTrack, it never
 * calls playerPCMFeedBuffer or playerAudioTrackCreated.
 */
package com.spoledge.aacdecoder;

import android.media.AudioTrack;

public interface PlayerCallback {

    void playerStarted();

    void playerPCMFeedBuffer(boolean isPlaying, int audioBufferSizeMs, int audioBufferCapacityMs);

    void playerStopped(int perf);

    void playerException(Throwable t);

    void playerMetadata(String key, String value);

    void playerAudioTrackCreated(AudioTrack audioTrack);
}
