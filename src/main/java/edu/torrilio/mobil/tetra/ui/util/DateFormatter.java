/*
 * Parses a date string in either day.month.year or year-month-day layout into numeric year, month
 * and day, then derives a localized month name, a localized weekday name and a Date from them.
 * Both public parse methods end in formatDateAAA, which sets the shared Calendar and fills
 * monthName, dayName and date. The getters read those fields, so a parse call must come before
 * them. setHour is separate: it stores hour and minute from an "HH:mm" string and does not touch
 * the Calendar or date.
 */
package edu.torrilio.mobil.tetra.ui.util;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import edu.torrilio.mobil.tetra.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

    private Context mContext;
    /**
     * Created once and reused by every parse; Calendar.set(year, month, day) changes only the date
     * fields, so date keeps the time of day from when this object was built.
     */
    private Calendar calendar;
    private int hour;
    private int minute;
    private int year;
    private int month;
    private int day;
    private String monthName;
    private String dayName;
    private Date date;
    /**
     * Fallback used by setHour when the given string does not match the HH:mm pattern.
     */
    private final String DEFAULT_TIME = "09:00";

    public DateFormatter(Context context) {
        mContext = context;
        calendar = Calendar.getInstance();
    }

    // Format a date string in dd.MM.yyyy format
    public void formatDateDMY(String dateStr) {

        // Fixed positions for "dd.MM.yyyy": day at 0-1, month at 3-4, year at 6-9, with the
        // separators skipped.
        try {
            year = Integer.parseInt(dateStr.substring(6, 10));
            month = Integer.parseInt(dateStr.substring(3, 5));
            day = Integer.parseInt(dateStr.substring(0, 2));
        } catch (Exception e) {
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
            e.printStackTrace();
        }

        formatDateAAA(year, month, day);
    }

    // Format a date string in yyyy-MM-dd format
    public void formatDateYMD(String dateStr) {

        // Fixed positions for "yyyy-MM-dd": year at 0-3, month at 5-6, day at 8-9.
        try {
            year = Integer.parseInt(dateStr.substring(0, 4));
            month = Integer.parseInt(dateStr.substring(5, 7));
            day = Integer.parseInt(dateStr.substring(8, 10));
        } catch (Exception e) {
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
            e.printStackTrace();
        }

        formatDateAAA(year, month, day);
    }

    // Fills month name, day name and date from year, month (1-12) and day
    private void formatDateAAA(int year, int month, int day) {

        this.year = year;
        this.month = month;
        this.day = day;

        // Subtracting one turns the 1-based month into Calendar's 0-based constant, e.g. month 3
        // becomes 2, which is Calendar.MARCH. A month outside 1..12 matches no case, so monthName
        // and the calendar date stay as the last call left them.
        switch (this.month - 1) {
            case Calendar.JANUARY:
                monthName = mContext.getString(R.string.january);
                calendar.set(this.year, Calendar.JANUARY, this.day);
                break;
            case Calendar.FEBRUARY:
                monthName = mContext.getString(R.string.february);
                calendar.set(this.year, Calendar.FEBRUARY, this.day);
                break;
            case Calendar.MARCH:
                monthName = mContext.getString(R.string.march);
                calendar.set(this.year, Calendar.MARCH, this.day);
                break;
            case Calendar.APRIL:
                monthName = mContext.getString(R.string.april);
                calendar.set(this.year, Calendar.APRIL, this.day);
                break;
            case Calendar.MAY:
                monthName = mContext.getString(R.string.may);
                calendar.set(this.year, Calendar.MAY, this.day);
                break;
            case Calendar.JUNE:
                monthName = mContext.getString(R.string.june);
                calendar.set(this.year, Calendar.JUNE, this.day);
                break;
            case Calendar.JULY:
                monthName = mContext.getString(R.string.july);
                calendar.set(this.year, Calendar.JULY, this.day);
                break;
            case Calendar.AUGUST:
                monthName = mContext.getString(R.string.august);
                calendar.set(this.year, Calendar.AUGUST, this.day);
                break;
            case Calendar.SEPTEMBER:
                monthName = mContext.getString(R.string.september);
                calendar.set(this.year, Calendar.SEPTEMBER, this.day);
                break;
            case Calendar.OCTOBER:
                monthName = mContext.getString(R.string.october);
                calendar.set(this.year, Calendar.OCTOBER, this.day);
                break;
            case Calendar.NOVEMBER:
                monthName = mContext.getString(R.string.november);
                calendar.set(this.year, Calendar.NOVEMBER, this.day);
                break;
            case Calendar.DECEMBER:
                monthName = mContext.getString(R.string.december);
                calendar.set(this.year, Calendar.DECEMBER, this.day);
                break;
        }

        // get makes the Calendar recompute its fields. Calendar is lenient by default, so day 31
        // with month 4 rolls into the next month; the weekday and date follow the rolled day while
        // the day field still holds 31.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        date = calendar.getTime();
        dayName = getDayName(dayOfWeek);

    }

    /**
     * Maps a Calendar.DAY_OF_WEEK value (SUNDAY is 1 through SATURDAY 7) to its localized name and
     * also stores it in dayName; a value outside 1..7 returns whatever dayName already held.
     */
    public String getDayName(int dayOfWeek) {

        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                dayName = mContext.getResources().getString(R.string.sunday);
                break;
            case Calendar.MONDAY:
                dayName = mContext.getResources().getString(R.string.monday);
                break;
            case Calendar.TUESDAY:
                dayName = mContext.getResources().getString(R.string.tuesday);
                break;
            case Calendar.WEDNESDAY:
                dayName = mContext.getResources().getString(R.string.wednesday);
                break;
            case Calendar.THURSDAY:
                dayName = mContext.getResources().getString(R.string.thursday);
                break;
            case Calendar.FRIDAY:
                dayName = mContext.getResources().getString(R.string.friday);
                break;
            case Calendar.SATURDAY:
                dayName = mContext.getResources().getString(R.string.saturday);
                break;
        }
        return dayName;
    }

    // Return reversed date format: yyyy-MM-dd from formatted day object
    public String getReversedDateFormat() {
        // Month and day are zero-padded to two digits but the year is not, e.g. month 3 and day 5
        // give "-03-05" after the year. Locale.ENGLISH keeps the digits ASCII whatever the device
        // locale is.
        return year + "-" + String.format(Locale.ENGLISH, "%02d", month) + "-"
                + String.format(Locale.ENGLISH, "%02d", day);
    }

    private boolean isTime(String time) {

        if (time == null) {
            return false;
        }

        // Exactly two digits on each side: hours 00-23 and minutes 00-59, so "9:00" or "24:00" do
        // not match.
        String timePattern = "([0-1][0-9]|2[0-3]):([0-5][0-9])";
        return time.matches(timePattern);

    }

    public void setHour(String hour) {

        // A null or non-matching string is replaced by "09:00", which yields hour 9 and minute 0.
        if (!isTime(hour)) {
            hour = DEFAULT_TIME;
        }

        // The substrings cannot go out of range here because the pattern guarantees five
        // characters with the colon at index 2.
        this.hour = Integer.parseInt(hour.substring(0, 2));
        this.minute = Integer.parseInt(hour.substring(3, 5));

    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getYear() {
        return year;
    }

    /**
     * The setters change only the stored field; monthName, dayName and date are not recomputed.
     */
    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getMonthName() {
        return monthName;
    }

    public String getMonthNameShort() {
        // Takes the first three characters and uppercases them with the default locale; before any
        // parse monthName is null and this throws NullPointerException.
        return this.monthName.substring(0, 3).toUpperCase();
    }

    public void setMonthName(String monthName) {
        this.monthName = monthName;
    }

    public String getDayName() {
        return this.dayName;
    }

    public void setDayName(String dayName) {
        this.dayName = dayName;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

}
