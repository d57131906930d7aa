package edu.torrilio.mobil.tetra.fileDownload;

import java.text.DecimalFormat;

/**
 * Download helpers for showing sizes.
 */
public class DownloadTask {

    // Bayt cinsinden boyutu okunur biçime çevirir: 1536 -> "1.5 KB".
    public static String filesize(int size) {
        if (size <= 0)
            return "0 B";
        String[] units = new String[]{"B", "KB", "MB", "GB"};
        // Example: 5,000,000 gives group 2 and "4.8 MB". The symbols follow the default locale, so
        // a Turkish device shows "4,8 MB".
        int group = Math.min((int) (Math.log10(size) / Math.log10(1024)), units.length - 1);
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + " " + units[group];
    }
}
