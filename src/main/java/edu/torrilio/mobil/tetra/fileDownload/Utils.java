/*
 * Two stateless helpers: one picks the file extension to save a download under, from its URL,
 * encoding format and media flags; the other turns a millisecond count into minutes:seconds text.
 */
package edu.torrilio.mobil.tetra.fileDownload;

import android.util.Log;

public class Utils {
	private static String TAG = "parser";
	
	// URL metninden dosya uzantısını bul ve döndür.
	static String fileExt(String url, boolean isMedia, boolean isAudio, String encFormat) {
		String ext;
		if (url.contains("?")) {
			// The query string is cut off so a dot inside it cannot be taken as the extension.
			url = url.substring(0, url.indexOf("?"));
		}
		if (url.lastIndexOf(".") == -1) {
			return (null);
		} else {
			// The format hints win over the URL; encFormat must not be null.
			if (encFormat.contains("pdf")) {
				ext = ".pdf";
			} else if (encFormat.contains("xls")) {
				ext = ".xls";
			} else if (encFormat.contains("doc")) {
				ext = ".doc";
			} else if (encFormat.contains("mp3")) {
				ext = ".mp3";
			}
			else if (isMedia) {
				if (isAudio) {
					ext = ".mp3"; // Ses dosyaları için varsayılan mp3.
				} else if (url.contains("ebook") && url.contains("learning.example")) {
					ext = ".pdf";
				} else {
					ext = url.substring(url.lastIndexOf("."));
				}
			} else if (url.contains("8080")) {
				ext = ".mp3";
			} else {
				ext = url.substring(url.lastIndexOf("."));
				// Example: "/Song.MP3%20v2" gives ".MP3%20v2", then ".MP3", then ".mp3".
				if (ext.contains("%")) {
					ext = ext.substring(0, ext.indexOf("%"));
				}
				if (ext.contains("/")) {
					ext = ext.substring(0, ext.indexOf("/"));
				}
				if (ext.toLowerCase().equals(".rtf")) {
					ext = ".zip";
				}
				else if (ext.toLowerCase().equals(".epub")) {
					ext = ".epub";
				}
				else {
					ext = ext.toLowerCase();
				}
			}
			return(ext);
		}
	}
	
	// Milisaniye cinsinden süreyi "dakika:saniye" biçimine çevirir; sayı değilse değeri aynen döndürür.
	public static String timeval(String s) {
		try {
			// Example: "125000" gives 125 seconds, printed as "2:05".
			long secs = (Long.valueOf(s).longValue()) / 1000L;
			s = String.valueOf((secs / 60L)) + ":";
			if ((secs % 60L) < 10L) {
				s = s + "0" + String.valueOf((secs % 60L));
			} else {
				s = s + String.valueOf((secs % 60L));
			}
		} catch (NumberFormatException e) {
			// Non-numeric input is logged and returned unchanged.
			Log.e(TAG, "Unable to convert time value: \"" + s + "\".");
        }
		return(s);
	}

}
