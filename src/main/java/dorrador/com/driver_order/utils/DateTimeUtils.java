/*
 * Formats millisecond timestamps as date or time text; two of the methods replace today's and
 * yesterday's dates with localized labels. Every pattern is fixed, with the day before the month
 * and a 24-hour clock, in the device's default time zone.
 */
package dorrador.com.driver_order.utils;

import android.app.Activity;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import dorrador.com.driver_order.R;

public class DateTimeUtils {

    /**
     * Display date day/month/year date from Milliseconds
     */
    public static String displayDateFromLongOnly(long milisSecond) {
        // A new formatter is made on each call; for example, 0 ms gives 01/01/1970 when the
        // default time zone is UTC.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        return sdf.format(new Date(milisSecond));
    }

    /**
     * Display time HH:mm date from Milliseconds
     */
    public static String displayTimeFromLong(long milisSecond) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(new Date(milisSecond));
    }

    /**
     * Display Date and time
     */
    public static String displayDateFromLong(Activity activity, long smsTimeInMilis) {
        Calendar smsTime = Calendar.getInstance();
        smsTime.setTimeInMillis(smsTimeInMilis);

        Calendar now = Calendar.getInstance();

        // Today and yesterday are matched by day of year within the same year, so 31 December seen
        // on 1 January falls through to the full date.
        boolean sameYear = now.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR);
        if (sameYear && now.get(Calendar.DAY_OF_YEAR) == smsTime.get(Calendar.DAY_OF_YEAR)) {
            return activity.getResources().getString(R.string.txt_today)+" "+DateFormat.format("HH:mm", smsTime);
        } else if (sameYear && now.get(Calendar.DAY_OF_YEAR) - smsTime.get(Calendar.DAY_OF_YEAR) == 1) {
            // Yesterday means a day-of-year difference of exactly 1 (now on day 45, timestamp on
            // day 44); a timestamp one day in the future gives -1 and falls through to the full
            // date.
            return activity.getResources().getString(R.string.txt_yesterday)+" "+DateFormat.format("HH:mm", smsTime);
        } else if (now.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR)) {
            // Both remaining branches use the same format, so any other date gets dd/MM/yyyy
            // HH:mm.
            return DateFormat.format("dd/MM/yyyy HH:mm", smsTime).toString();
        } else {
            return DateFormat.format("dd/MM/yyyy HH:mm", smsTime).toString();
        }
    }


    /**
     * Display Date only
     */
    public static String displayDateOnlyFromLong(Activity activity, long smsTimeInMilis) {
        Calendar smsTime = Calendar.getInstance();
        smsTime.setTimeInMillis(smsTimeInMilis);

        Calendar now = Calendar.getInstance();

        boolean sameYear = now.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR);
        // Same day rules as displayDateFromLong, but it returns only the label or the date,
        // without the time.
        if (sameYear && now.get(Calendar.DAY_OF_YEAR) == smsTime.get(Calendar.DAY_OF_YEAR)) {
            return activity.getResources().getString(R.string.txt_today);
        } else if (sameYear && now.get(Calendar.DAY_OF_YEAR) - smsTime.get(Calendar.DAY_OF_YEAR) == 1) {
            return activity.getResources().getString(R.string.txt_yesterday);
        } else if (now.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR)) {
            return DateFormat.format("dd/MM/yyyy", smsTime).toString();
        } else {
            return DateFormat.format("dd/MM/yyyy", smsTime).toString();
        }
    }
}
