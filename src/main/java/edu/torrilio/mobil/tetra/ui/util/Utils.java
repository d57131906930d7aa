/*
 * Static helpers for an Android app: SDK level checks, dp/sp to pixel conversion, string and date
 * formatting, HTML link rewriting, file handling and back stack lookups. The main path is
 * downloadFile: it cleans the file name, looks for the file in an UNIAPP folder at the external
 * storage root and opens it by type if it is there. If the file is missing it builds a
 * DownloadService intent and starts it through startDownloadService, asking for confirmation first
 * when the device is not on Wi-Fi. startDownloadService also passes the SliderActivity to the
 * service through a static field, so it must run before the service starts. The fragment helpers
 * find FragmentTemplate instances by using back stack entry names as fragment tags.
 */
package edu.torrilio.mobil.tetra.ui.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caverock.androidsvg.SVG;
import com.crashlytics.android.Crashlytics;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.fileDownload.DownloadService;
import edu.torrilio.mobil.tetra.receiver.DownloadResultReceiver;
import edu.torrilio.mobil.tetra.ui.activity.SliderActivity;
import edu.torrilio.mobil.tetra.ui.activity.SupportFragmentActivity;
import edu.torrilio.mobil.tetra.ui.activity.epub.EpubActivity;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;

import java.io.File;
import java.net.URLEncoder;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;

public class Utils {

    /**
     * Whitelist used by cleanFileName: letters, digits, space and a few punctuation marks; any
     * other character is dropped.
     */
    private static final String VALIDCHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789 $%`-_@{}~!().";

    /**
     * Each version check compares SDK_INT with a platform code; six use >= and are true from that
     * level up, while hasJellyBeanMR2 and hasKitKat use > and are true only above their level.
     */
    public static boolean hasFroyo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean hasICS() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean hasJellyBeanMR2() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2;
    }
    
    public static boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT;
    }
    public static boolean hasMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * applyDimension multiplies by the display density and the cast truncates toward zero, so
     * 10.5dip at density 1.5 gives 15.75 and returns 15.
     */
    public static int convertDipToPixel(Context context, float dip) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    /**
     * scaledDensity includes the user's font scale; 14sp at a scaledDensity of 2.0 gives 28.
     */
    public static int convertSptoPx(Context context, float sp) {
        Resources r = context.getResources();
        float px = sp * r.getDisplayMetrics().scaledDensity;
        return (int) px;
    }

    /**
     * Inverse of convertSptoPx, also truncated, so the round trip can lose a unit: 29px at 2.0
     * gives 14, which converts back to 28.
     */
    static int convertPxToSp(Context context, float px) {
        Resources r = context.getResources();
        float sp = px / r.getDisplayMetrics().scaledDensity;
        return (int) sp;
    }

    /**
     * String.matches needs the whole word to match, so "IV" and "III" match but "XI" does not; the
     * empty string also matches.
     */
    private static boolean isRomanNumeral(String numeral) {
        String regex = "(IX|IV|V?I{0,3})";
        return numeral.matches(regex);
    }

    /**
     * Splits on single spaces, so consecutive spaces give empty words; these match the numeral
     * pattern and add nothing. Other words get a capital first letter, lower-case rest and a
     * trailing space, but numerals are appended as they are with no space: "KITAP II" gives "Kitap
     * II", while "II KITAP" gives "IIKitap ".
     */
    public static String correctSpelling(String text) {
        String stringArray[] = text.split(" ");

        String newCorrectSpelling = "";

        for (String word : stringArray) {
            if (!isRomanNumeral(word))
                newCorrectSpelling += word.substring(0, 1).toUpperCase()
                        + word.substring(1).toLowerCase() + " ";
            else
                newCorrectSpelling += word;
        }

        return newCorrectSpelling;
    }

    /**
     * A start time equal to the text "null" marks both dates as year-month-day input and selects
     * the date-only layout; otherwise the dates are read as day-month-year. Each day, month and
     * year part gets a trailing space so the pieces can be joined or blanked independently.
     */
    public static String getDateRange(Context context, String startDate,
                                      String startTimeForFirstDate, String endDate,
                                      String startTimeForSecondDate) {
        DateFormatter startDateFormatter = new DateFormatter(context);
        DateFormatter endDateFormatter = new DateFormatter(context);
        if (startTimeForFirstDate.trim().equals("null")) {
            startDateFormatter.formatDateYMD(startDate);
            endDateFormatter.formatDateYMD(endDate);
        } else {
            startDateFormatter.formatDateDMY(startDate);
            endDateFormatter.formatDateDMY(endDate);
        }
        String startDay = startDateFormatter.getDay() + " ";
        String startMonth = startDateFormatter.getMonthName() + " ";
        String startYear = startDateFormatter.getYear() + " ";
        
        String endDay = endDateFormatter.getDay() + " ";
        String endMonth = endDateFormatter.getMonthName() + " ";
        String endYear = endDateFormatter.getYear() + " ";

        String time = "";
        String space = "- ";
        // Date-only layout: parts the two dates share are dropped from the start date and the
        // second time is cleared. For example, days 3 and 5 in the same month and year give "3 - 5
        // Month Year ".
        if (startTimeForFirstDate.trim().equals("null")
                || ((startTimeForFirstDate == null || startTimeForFirstDate.equals(" ")) && (startTimeForSecondDate == null || startTimeForSecondDate.equals(" ")))) {

            if (startYear.equals(endYear)) {

                if (startMonth.equals(endMonth)) {

                    if (startDay.equals(endDay)) {

                        // Same day: the start date and the dash are removed, leaving only the end
                        // date.
                        startDay = "";
                        startTimeForSecondDate = "";
                        startYear = "";
                        startMonth = "";
                        space = "";

                    } else {

                        startTimeForSecondDate = "";
                        startYear = "";
                        startMonth = "";
                    }

                } else {

                    startTimeForSecondDate = "";
                    startYear = "";
                }

            } else {

                startTimeForSecondDate = "";
            }

        } else {

            // Timed layout: when the two date strings are equal, the end date is blanked, giving
            // "Day Month Year 10:00- 12:00" because the first time has no trailing space.
            if (startDate.equals(endDate)) {

                endYear = "";
                endDay = "";
                endMonth = "";
            }

            time = startTimeForFirstDate;
        }

        return startDay + startMonth + startYear + time + space + endDay + endMonth
                + endYear + startTimeForSecondDate;
    }

    /**
     * Uses the default time zone; Locale.ENGLISH only fixes the digits and symbols, giving output
     * such as "07 03 Y".
     */
    public static String getDate(long milliSeconds) {
        Date date = new Date(milliSeconds);
        SimpleDateFormat sdf = new SimpleDateFormat("dd MM yyyy", Locale.ENGLISH);

        return sdf.format(date);
    }

    /**
     * Keeps the text before the first dash, splits it on dots and replaces the 1-based month
     * number with R.array.months[month-1]; "7.3.Y - ..." gives "7 <third entry> Y". Input with a
     * missing or non-numeric month throws.
     */
    public static String getDate(Context context, String date) {
        String newDate = date.split("-")[0].trim();
        String[] newFullDate = newDate.split("\\.");

        int month = Integer.parseInt(newFullDate[1].trim());
        newFullDate[1] = context.getResources().getStringArray(R.array.months)[--month];
        return newFullDate[0] + " " + newFullDate[1] + " " + newFullDate[2];
    }

    /**
     * Returns the text before the first dot; with no dot, substring(0, -1) throws.
     */
    public static String getDayShortFormat(String date) {
        return date.substring(0, date.indexOf("."));
    }

    /**
     * Reads the number between the first and last dot and returns the full month name for the
     * default locale; "7.3.Y" gives the third month name.
     */
    public static String getMonthShortFormat(String date) {
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
        return months[Integer.parseInt(date.substring(date.indexOf(".") + 1,
                date.lastIndexOf("."))) - 1];
    }

    public static String getDay(String date) {
        return date.substring(0, date.indexOf(" "));
    }

    /**
     * The result starts at the first space itself, so "7 March Y" gives " March" with a leading
     * space.
     */
    public static String getMonth(String date) {
        return date.substring(date.indexOf(" "), date.lastIndexOf(" "));
    }

    /**
     * getLaunchIntentForPackage returns null when the package has no launch entry, which gives
     * false; any exception from starting the activity also gives false.
     */
    public static boolean openApp(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        try {
            Intent i = manager.getLaunchIntentForPackage(packageName);
            if (i == null) {
                return false;
            }
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            context.startActivity(i);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Looks only in UNIAPP at the external storage root and uses the name as given; returns false
     * when that folder is missing.
     */
    public static boolean doesFileExist(String filename) {
        String path = Environment.getExternalStorageDirectory().toString();

        File dir = new File(path, "UNIAPP");
        File file = null;
        if (dir.isDirectory()) {
            file = new File(dir, filename);
        }

        return file != null && file.exists();
    }

    /**
     * Plain download: not an audiobook, position 0.
     */
    public static void downloadFile(final FragmentActivity context, final DownloadResultReceiver receiver, final String filename, final String url) {
        downloadFile(context, receiver, filename, url, false, 0);
    }

    /**
     * Returns the text after the last dot, or "" when there is no dot or the only dot is the first
     * character: "a.b.pdf" gives "pdf" and ".epub" gives "".
     */
    public static String getFileExtension(String filename) {
        int mid = filename.lastIndexOf(".");
        if (filename.lastIndexOf(".") != -1 && filename.lastIndexOf(".") != 0)
            return filename.substring(mid + 1);
        return "";
    }

    public static void downloadFile(final Activity context, final DownloadResultReceiver receiver, String filename, final String url, boolean isAudiobook, int position) {
        String path = System.getenv("SECONDARY_STORAGE");
        // Files live in UNIAPP under the external storage root, the same place doesFileExist
        // checks.
        path = Environment.getExternalStorageDirectory().toString();

        File dir = new File(path, "UNIAPP");
        // Accents are stripped before whitelist filtering, so "ç" becomes "c" instead of being
        // dropped. DownloadService gets the same cleaned name, so later lookups find the saved
        // file.
        filename = StringUtils.stripAccents(filename);
        filename = cleanFileName(filename);
        File file = null;
        if (dir.isDirectory()) {
            file = new File(dir, filename);
        }

        // Existing file: an epub opens EpubActivity with its absolute path, a pdf is shown through
        // SliderActivity.switchContent (other activities do nothing), and any other type goes to
        // an ACTION_VIEW chooser.
        if (file != null && file.exists()) {
            try {
                if (getFileExtension(filename).equals("epub")) {
                    Intent intent = new Intent(context, EpubActivity.class);
                    intent.putExtra("isWebView", true);
                    intent.putExtra("filePath", path + "/UNIAPP/" + filename);
                    context.startActivity(intent);
                } else if (getFileExtension(filename).equals("pdf")) {
                    Bundle data = new Bundle();
                    data.putSerializable("file", file);
                    if (context instanceof SliderActivity)
                        ((SliderActivity)context).switchContent(Enums.Button.PDF, data);
                } else {
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri uris;
                    if (Utils.hasMarshmallow()) {
                        uris = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
                    } else {
                        uris = Uri.fromFile(file);
                    }
                    intent.setDataAndType(uris, getMimeTypeFromExtension(filename));
                    context.startActivity(intent);
                }
            } catch (ActivityNotFoundException e) {
                Crashlytics.logException(e);
                Crashlytics.setString("Exception", "UniAppException");
                e.printStackTrace();
            }
        } else {
            if (context != null) {
                // Missing file: a download starts only when connected. With no connection the
                // context is cast to SupportFragmentActivity to show an alert, so any other
                // Activity type throws here.
                if (Connectivity.isConnected(context)) {
                    final Intent intent = new Intent(context.getApplicationContext(), DownloadService.class);
                    intent.putExtra("url", url);

                    intent.putExtra("podcast", "");
                    intent.putExtra("podcasturl", "");
                    intent.putExtra("name", filename);
                    intent.putExtra("position", position);
                    intent.putExtra("isAudiobook", isAudiobook);
                    intent.putExtra("receiver", receiver);

                    // On mobile data the user confirms first; the download starts only on yes, and
                    // no does nothing.
                    if (!Connectivity.isConnectedWifi(context)) {
                        new Popup(context).yesNo(context.getString(R.string.no_wifi_connection), new Popup.YesNo() {
                            public void yesClick() {
                                startDownloadService(context, intent);
                            }
                        }).show();
                    } else {
                        startDownloadService(context, intent);
                    }
                } else {
                    ((SupportFragmentActivity) context).showPopup(context.getString(R.string.noconnection), ErrorPopupContent.ALERT_POPUP);
                }
            }
        }
    }

    /**
     * Returns the body element's outer HTML, including the body tag; on any parse failure the
     * input is returned unchanged.
     */
    public static String getHtmlBody(String html) {
        try {
            org.jsoup.nodes.Document doc = Jsoup.parse(html);
            html = doc.body().toString();
        } catch (Exception e) {

        }
        return html;
    }

    /**
     * Steps back from the end past whitespace; all-whitespace input gives an empty sequence and
     * null gives "".
     */
    public static CharSequence trimTrailingWhitespace(CharSequence source) {
        if (source == null)
            return "";
        int i = source.length();
        do {
            --i;
        }
        while (i >= 0 && Character.isWhitespace(source.charAt(i)));
        return source.subSequence(0, i + 1);
    }

    /**
     * The static DownloadService.activity is set only for a SliderActivity; for other contexts the
     * previous value stays.
     */
    public static void startDownloadService(Context context, Intent intent) {
        if(context instanceof SliderActivity){
            DownloadService.activity = (SliderActivity)context;
        }
        context.startService(intent);
    }

    /**
     * Index 0 is the bottom of the back stack. This works only if entries were named with the tags
     * used when adding the fragments; an out-of-range index or a non-FragmentTemplate fragment
     * throws.
     */
    public static FragmentTemplate getFragmentOnStack(FragmentActivity context, int index) {
        String tag = context.getSupportFragmentManager()
                .getBackStackEntryAt(index).getName();
        return (FragmentTemplate) context.getSupportFragmentManager()
                .findFragmentByTag(tag);
    }

    /**
     * Checks for the substring anywhere in the name, so "mypdfnotes.txt" gives application/pdf.
     * Other names fall back to MimeTypeMap using the text after the last dot, which may return
     * null.
     */
    public static String getMimeTypeFromExtension(String filename) {
        if(filename.contains("pdf")){
            return "application/pdf";
        }else if(filename.contains("epub")){
            return "application/epub+zip";
        }else if(filename.contains("mp4")){
            return "video/mp4";
        }else if(filename.contains("mp3")){
            return "audio/mp3";
        }
        filename = filename.substring(filename.lastIndexOf(".") + 1);
        return android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(filename);
    }

    /**
     * Only root-relative paths get the fixed site origin; absolute and other relative URLs are
     * returned unchanged.
     */
    public static String correctUrl(String url){
        if(url.startsWith("/"))
            return "https://www.uniapp.example"+url;
        return url;
    }

    /**
     * Each href value is matched non-greedily up to the next quote. appendReplacement writes the
     * preceding text plus a literal href=" with no group references, and the corrected URL is
     * appended directly so any $ or \ in it is not read as a replacement pattern. For example,
     * href="/a" becomes href="<origin>/a".
     */
    public static String correctHtml(String body){
        Matcher matcher = Pattern.compile("href=\"(.*?)\"").matcher(body);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String word = matcher.group(1);
            word = correctUrl(word);
            matcher.appendReplacement(result, "href=\"");
            result.append(word);
            result.append("\"");
        }
        matcher.appendTail(result);
        return result.toString();
    }

    /**
     * Only the last path segment is encoded: "a/b c.pdf" gives "a/b%20c.pdf", because URLEncoder
     * turns spaces into '+' and those are then replaced with %20. Any failure returns "".
     */
    public static String encodeUrl(String url){
        String fileName = url.substring(url.lastIndexOf("/") +1);
        try {
            fileName = URLEncoder.encode(fileName, "UTF-8");
            fileName = fileName.replaceAll("\\+", "%20");
            url = url.substring(0, url.lastIndexOf("/") + 1)+fileName;
        }catch (Exception e){
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "UniAppException");
            e.printStackTrace();
            return "";
        }
        return url;
    }

    /**
     * A view is set to GONE only when getText() equals the empty String.
     */
    public static void goneEmptyTextView(TextView... textview){
        for(TextView t :textview){
            if(t.getText().equals("")){
                t.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The view is given a software layer before the picture drawable is set, and the color_cc
     * filter tints the SVG. If loading fails, the error is printed and the view is left as it was.
     */
    public static void setDrawableFromSVG(Context context, ImageView imageView, int svgId){
        try {
            SVG svg = SVG.getFromResource(context, svgId);
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            imageView.setImageDrawable(new PictureDrawable(svg.renderToPicture()));
            imageView.setColorFilter(ContextCompat.getColor(context, R.color.color_cc));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the top back stack entry's fragment, or null when the stack is empty.
     */
    public static FragmentTemplate getCurrentFragment(FragmentActivity context) {
        int backstack = context.getSupportFragmentManager()
                .getBackStackEntryCount();
        if (backstack > 0) {
            String tag = context.getSupportFragmentManager()
                    .getBackStackEntryAt(backstack - 1).getName();
            return (FragmentTemplate) context.getSupportFragmentManager().findFragmentByTag(tag);
        }
        return null;
    }

    /**
     * Keeps whitelisted characters in their order and then trims the ends, so "a/b:c.pdf " gives
     * "abc.pdf".
     */
    public static String cleanFileName(String badFileName) {
        StringBuilder cleanName = new StringBuilder(badFileName.length());
        for (int i = 0; i < badFileName.length(); i++) {
            int c = VALIDCHARS.indexOf(badFileName.charAt(i));
            if (c > -1)
                cleanName.append(badFileName.charAt(i));
        }

        return cleanName.toString().trim();
    }


    /**
     * Some buttons share an icon through grouped cases; any button not listed gets the default
     * logo.
     */
    public static int getMenuIcon(Enums.Button button) {
        switch (button) {
            case REFECTORY:
                return R.drawable.ic_menu_yemekhane;
            case PORTAL:
                return R.drawable.ic_menu_portal;
            case E_OGRENME:
                return R.drawable.ic_menu_ekampus;
            case MAP:
                return R.drawable.ic_menu_haritalar;
            case AOSDESTEK_TICKETS:
                return R.drawable.ic_menu_aosdestek;
            case AOF_LINKS:
                return R.drawable.ic_menu_baglantilar;
            case ONCAMPUS_REFECTORY:
                return R.drawable.ic_menu_yemekhane;
            case ONCAMPUS_ANNOUNCEMENTS:
			case ANNOUNCEMENTS:
                return R.drawable.ic_menu_duyurular;
            case ONCAMPUS_ATTENDANCE:
                return R.drawable.ic_menu_devamsizlik;
            case ONCAMPUS_MESSAGES:
                return R.drawable.ic_menu_mesajlar;
            case ONCAMPUS_ACADEMIC_CALENDAR:
            case AOF_ACADEMIC_CALENDAR:
            case CALENDAR:
                return R.drawable.ic_menu_takvim;
            default:
                return R.drawable.ic_anadolu_logo;
        }
    }
}
