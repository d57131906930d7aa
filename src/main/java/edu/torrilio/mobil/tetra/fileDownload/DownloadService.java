/*
 * Each intent runs on the IntentService worker thread, one at a time. Bytes stream into a .part
 * file beside the target, which is renamed when the stream ends, so an unfinished download never
 * carries the final name. Progress during the transfer is scaled to 0–99; only the closing message
 * carries 100 and the File.
 */
package edu.torrilio.mobil.tetra.fileDownload;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;
import android.util.Log;

import edu.torrilio.mobil.tetra.ui.activity.SliderActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the file of the "url" extra into the UNIAPP folder of external storage under the
 * "name" extra, and reports the progress to the "receiver" extra with result code 1: "progress"
 * (100 when done), "position" and, when done, "file".
 */
public class DownloadService extends IntentService {

    public static final int UPDATE_PROGRESS = 1;

    /**
     * The activity that started the download, set by Utils.startDownloadService.
     */
    public static SliderActivity activity;

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The url and name extras are required: with either missing, a NullPointerException is
        // thrown before the try below.
        String url = intent.getStringExtra("url").trim();
        String name = intent.getStringExtra("name");
        int position = intent.getIntExtra("position", 0);
        boolean isAudiobook = intent.getBooleanExtra("isAudiobook", false);
        ResultReceiver receiver = intent.getParcelableExtra("receiver");

        // A name without an extension takes the one the URL gives.
        if (name.lastIndexOf(".") <= 0) {
            // lastIndexOf <= 0 also catches a name whose only dot is its first character; when
            // fileExt gives null the name stays as it is.
            String ext = Utils.fileExt(url, isAudiobook, isAudiobook, "");
            if (ext != null)
                name = name + ext;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "UNIAPP");
        dir.mkdirs();
        File file = new File(dir, name);
        File partial = new File(dir, name + ".part");

        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // getContentLength is -1 when the length is unknown; progress then stays 0 until the
            // closing 100.
            int length = connection.getContentLength();
            InputStream input = connection.getInputStream();
            OutputStream output = new FileOutputStream(partial);
            byte[] buffer = new byte[8192];
            long total = 0;
            int lastProgress = -1;
            int count;
            while ((count = input.read(buffer)) != -1) {
                total += count;
                output.write(buffer, 0, count);
                // Example: 5,000 of 10,000 bytes gives 5000*99/10000 = 49; total is long, so
                // total*99 does not overflow for large files.
                int progress = length > 0 ? (int) (total * 99 / length) : 0;
                // Only a changed percentage is sent, so at most about 100 messages go out whatever
                // the number of buffers read.
                if (progress != lastProgress && receiver != null) {
                    lastProgress = progress;
                    Bundle data = new Bundle();
                    data.putInt("progress", progress);
                    data.putInt("position", position);
                    receiver.send(UPDATE_PROGRESS, data);
                }
            }
            output.close();
            input.close();
            partial.renameTo(file);
        } catch (Exception e) {
            Log.e("DownloadService", "Download failed: " + url, e);
            // The partial file is removed and the receiver hears nothing more.
            partial.delete();
            return;
        }

        if (receiver != null) {
            Bundle data = new Bundle();
            data.putInt("progress", 100);
            data.putInt("position", position);
            // File is Serializable, so the Bundle carries the path of the finished file.
            data.putSerializable("file", file);
            receiver.send(UPDATE_PROGRESS, data);
        }
    }
}
