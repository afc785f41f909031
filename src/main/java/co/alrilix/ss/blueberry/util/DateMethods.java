package co.alrilix.ss.blueberry.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Turns dates into text and back with a SimpleDateFormat pattern, such as the formats kept in
 * AppDelegate.
 */
public class DateMethods {

    Context mContext;

    public DateMethods(Context context) {
        this.mContext = context;
    }

    /**
     * Formats date with the given pattern. A null date gives null.
     */
    public String dateToString(Date date, String format) {
        if (date == null || format == null) {
            return null;
        }
        // A new formatter on every call, because SimpleDateFormat is not thread-safe. It uses the
        // default locale and time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(javaPattern(format));
        return simpleDateFormat.format(date);
    }

    /**
     * Parses value with the given pattern. A null value or text that does not match the pattern
     * gives null.
     */
    public Date stringToDate(String value, String format) {
        if (value == null || format == null) {
            return null;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(javaPattern(format));
        try {
            // parse reads only the leading text that matches, so trailing characters after a full
            // date do not make it fail.
            return simpleDateFormat.parse(value);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Android's SimpleDateFormat reads ZZZZZ as an ISO 8601 offset such as -05:00 or Z; the JDK's
     * (used when the app runs on a JVM) spells that XXX and would not parse -05:00 with ZZZZZ.
     */
    private String javaPattern(String format) {
        // For example, "yyyy-MM-dd'T'HH:mm:ssZZZZZ" becomes "yyyy-MM-dd'T'HH:mm:ssXXX".
        return format.replace("ZZZZZ", "XXX");
    }
}
