package dev.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Date differences, first date minus second date.
 */
public class CalendarUtil {

  /**
   * Milliseconds per hour, 3,600,000; DAY is then 86,400,000.
   */
  private static final long HOUR = 60L * 60L * 1000L;
  private static final long DAY = 24L * HOUR;

  /**
   * Difference in calendar days, the time of day left aside.
   */
  public static int getDaysDifference(Date date1, Date date2) {
    return getDaysDifferenceInt(startOfDay(date1), startOfDay(date2));
  }

  /**
   * Difference in whole periods of 24 hours.
   */
  public static int getDaysDifferenceInt(Date date1, Date date2) {
    // Division truncates toward zero, so 36 hours gives 1 and minus 36 hours gives -1.
    return (int) ((date1.getTime() - date2.getTime()) / DAY);
  }

  /**
   * Difference in whole hours.
   */
  public static int getHoursDifferenceInt(Date date1, Date date2) {
    return (int) ((date1.getTime() - date2.getTime()) / HOUR);
  }

  private static Date startOfDay(Date date) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    // Both dates are moved to noon of their own day in the default time zone before the difference
    // is taken.
    calendar.set(Calendar.HOUR_OF_DAY, 12);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    return calendar.getTime();
  }
}
