/*
 * Stand-in server for the university's services (stubs/server, see StubServer).
 * RadioArea: the radio stream http://stream.example:44445/live_mp3 (RadioService, MultiPlayer).
 * An ICY (SHOUTcast) stream: the reply says "icy-metaint: N" and then repeats N bytes of audio
 * (silence: zeros) followed by a metadata block, one length byte L then L*16 bytes holding
 * "StreamTitle='Artist - Song';" padded with zeros, at bytesPerSecond, until the client goes. The
 * titles are the songs of data/radio.json, each for secondsPerSong of stream time, from the first
 * song on every connection. A client that sends "Icy-MetaData: 0" gets the audio alone.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class RadioArea implements Area {

    @Override
    public void routes(Routes r) {
        r.get("stream.example", "/live_mp3", this::stream);
    }

    private void stream(Call call) {
        JsonObject radio = Data.file("radio.json").getAsJsonObject();
        int metaint = radio.get("metaint").getAsInt();
        int bytesPerSecond = radio.get("bytesPerSecond").getAsInt();
        long bytesPerSong = (long) bytesPerSecond * radio.get("secondsPerSong").getAsInt();
        List<String> songs = new ArrayList<>();
        for (JsonElement song : radio.getAsJsonArray("songs")) {
            songs.add(song.getAsString());
        }
        boolean metadata = !"0".equals(call.header("Icy-MetaData"));

        call.header("icy-name", Data.str(radio, "name"));
        call.header("icy-genre", Data.str(radio, "genre"));
        call.header("icy-br", String.valueOf(bytesPerSecond * 8 / 1000));
        if (metadata) {
            call.header("icy-metaint", String.valueOf(metaint));
        }
        int chunk = Math.max(1, Math.min(metaint, bytesPerSecond / 8));
        // The audio is all zero bytes, which hold no MP3 frame sync, so a decoder finds no frames
        // here, unlike a real audio/mpeg stream, which carries MP3 frames.
        byte[] silence = new byte[chunk];
        try (OutputStream out = call.open(200, "audio/mpeg", 0)) {
            long audio = 0;
            while (true) {
                // up to the next metadata point
                int n = metadata ? (int) Math.min(chunk, metaint - audio % metaint) : chunk;
                out.write(silence, 0, n);
                out.flush();
                audio += n;
                Thread.sleep(n * 1000L / bytesPerSecond);
                if (metadata && audio % metaint == 0) {
                    String title = songs.get((int) ((audio - 1) / bytesPerSong % songs.size()));
                    out.write(metadataBlock(title));
                    out.flush();
                }
            }
        } catch (IOException | InterruptedException gone) {
            // the player stopped, or the server did
        }
    }

    static byte[] metadataBlock(String title) {
        byte[] text = ("StreamTitle='" + title.replace("'", "`") + "';").getBytes(StandardCharsets.UTF_8);
        int blocks = Math.min(255, (text.length + 15) / 16);
        byte[] block = new byte[1 + blocks * 16];
        block[0] = (byte) blocks;
        System.arraycopy(text, 0, block, 1, Math.min(text.length, blocks * 16));
        return block;
    }
}
