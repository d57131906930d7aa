/*
 * Stand-in for aacdecoder-android (com.spoledge.aacdecoder), which is not served for this build:
 * its decoder is native code and audio output is a device, so this player decodes and plays
 * nothing. It does the rest as the library does: playAsync(url) connects to the URL over HTTP in
 * a background thread, asking for ICY metadata ("Icy-MetaData: 1"); reports each response header
 * through playerMetadata(name, value) (the status line with a null name); calls playerStarted();
 * reads the stream, discarding the audio bytes and parsing the metadata block that follows every
 * icy-metaint bytes, reporting each key='value' in it (e.g. StreamTitle) through playerMetadata;
 * and when the stream ends, or at the next read after stop(), calls playerStopped(perf). perf,
 * the library's decoding-time percentage, is 0: nothing is decoded. A failure is reported through
 * playerException (after playerStopped if it came once the stream had started). One stream plays
 * at a time: playAsync stops the one before. A stream silent for 30 s fails. The buffer sizes
 * are taken for the library's constructor only.
 */
package com.spoledge.aacdecoder;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MultiPlayer {

    private static final String LOG = "MultiPlayer";

    /** key='value'; where the value ends at a "';" followed by the next key or the end. */
    private static final Pattern METADATA_ENTRY =
            Pattern.compile("(\\w+)='(.*?)';?(?=\\w+='|\\s*$)", Pattern.DOTALL);

    private final PlayerCallback playerCallback;

    private Session current;

    public MultiPlayer(PlayerCallback playerCallback, int audioBufferCapacityMs, int decodeBufferCapacityMs) {
        this.playerCallback = playerCallback;
    }

    public void playAsync(final String url) {
        final Session session = new Session();
        synchronized (this) {
            if (current != null) current.stop();
            current = session;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                session.play(url);
            }
        }, "MultiPlayer");
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() {
        synchronized (this) {
            if (current != null) {
                current.stop();
                current = null;
            }
        }
    }

    /** One connection to one stream URL. */
    private class Session {

        private volatile boolean stopped;

        /** The player thread sees the flag after its current read and ends the session. */
        void stop() {
            stopped = true;
        }

        void play(String url) {
            boolean started = false;
            URLConnection cn = null;
            try {
                cn = new URL(url).openConnection();
                cn.setRequestProperty("Icy-MetaData", "1");
                cn.setConnectTimeout(15000);
                cn.setReadTimeout(30000);
                cn.connect();
                if (cn instanceof HttpURLConnection) {
                    int code = ((HttpURLConnection) cn).getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        throw new IOException("Stream " + url + " answered HTTP " + code);
                    }
                }
                for (Map.Entry<String, List<String>> header : cn.getHeaderFields().entrySet()) {
                    for (String value : header.getValue()) {
                        playerCallback.playerMetadata(header.getKey(), value);
                    }
                }
                int metaint = 0;
                String metaintHeader = cn.getHeaderField("icy-metaint");
                if (metaintHeader != null) {
                    try {
                        metaint = Integer.parseInt(metaintHeader.trim());
                    } catch (NumberFormatException e) {
                        Log.w(LOG, "Ignoring icy-metaint " + metaintHeader);
                    }
                }
                InputStream in = cn.getInputStream();
                started = true;
                // playerPCMFeedBuffer, which the library calls as its audio buffer fills, is never
                // called here.
                playerCallback.playerStarted();
                try {
                    read(in, metaint);
                } finally {
                    in.close();
                }
            } catch (Throwable t) {
                if (started) {
                    started = false;
                    playerCallback.playerStopped(0);
                }
                if (!stopped) {
                    Log.e(LOG, "playAsync(): " + t);
                    playerCallback.playerException(t);
                }
                return;
            } finally {
                if (cn instanceof HttpURLConnection) {
                    ((HttpURLConnection) cn).disconnect();
                }
            }
            playerCallback.playerStopped(0);
        }

        /** Reads until the end of the stream or stop(), passing on the metadata blocks. */
        private void read(InputStream in, int metaint) throws IOException {
            byte[] audio = new byte[8192];
            int untilMetadata = metaint;
            while (!stopped) {
                if (metaint > 0 && untilMetadata == 0) {
                    int length = in.read();
                    if (length < 0) return;
                    length *= 16;
                    if (length > 0) {
                        byte[] block = new byte[length];
                        int off = 0;
                        while (off < length) {
                            int n = in.read(block, off, length - off);
                            if (n < 0) return;
                            off += n;
                        }
                        if (!stopped) reportMetadata(block);
                    }
                    untilMetadata = metaint;
                    continue;
                }
                int want = metaint > 0 ? Math.min(audio.length, untilMetadata) : audio.length;
                int n = in.read(audio, 0, want);
                if (n < 0) return;
                if (metaint > 0) untilMetadata -= n;
            }
        }

        private void reportMetadata(byte[] block) {
            int end = block.length;
            while (end > 0 && block[end - 1] == 0) end--;
            String text = new String(block, 0, end, Charset.forName("UTF-8"));
            Matcher m = METADATA_ENTRY.matcher(text);
            while (m.find()) {
                playerCallback.playerMetadata(m.group(1), m.group(2));
            }
        }
    }
}
