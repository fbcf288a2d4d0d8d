// A stand-in for PersianCalendar of the Persian date picker library (ir.hamsaa.persiandatepicker),
// written for this app: a GregorianCalendar whose date can also be read and set in the Jalali
// (Solar Hijri) calendar. The Jalali fields are worked out from the Gregorian date on each read, so
// they follow add() and every other change.
package ir.hamsaa.persiandatepicker.util;

import java.util.GregorianCalendar;

import ir.hamsaa.persiandatepicker.api.PersianPickerDate;

public class PersianCalendar extends GregorianCalendar implements PersianPickerDate {
    private static final long MILLIS_PER_DAY = 86_400_000L;
    /** 1 Farvardin 1403 fell on 2024-03-20, day 19802 counted from 1970-01-01. */
    private static final long FARVARDIN_1403 = 19802;

    public PersianCalendar() {
        super();
    }

    @Override
    public int getPersianYear() {
        return toJalali()[0];
    }

    @Override
    public int getPersianMonth() {
        return toJalali()[1];
    }

    @Override
    public int getPersianDay() {
        return toJalali()[2];
    }

    @Override
    public long getTimestamp() {
        return getTimeInMillis();
    }

    /** Moves to the given Jalali date (month 1-12), keeping the time of day. */
    public void setPersianDate(int year, int month, int day) {
        add(DAY_OF_MONTH, (int) (jalaliToDays(year, month, day) - localDays()));
    }

    /**
     * In the 33-year cycle, which matches the Iranian calendar from 1210 to 1634, eight years are
     * leap: those where (25y + 11) mod 33 is below 8.
     */
    private static boolean isPersianLeapYear(int year) {
        return Math.floorMod(25 * year + 11, 33) < 8;
    }

    /** The first six months have 31 days, the next five 30, Esfand 29 (30 in a leap year). */
    public static int monthLength(int year, int month) {
        return month <= 6 ? 31 : month <= 11 ? 30 : isPersianLeapYear(year) ? 30 : 29;
    }

    /**
     * Days from 1970-01-01 to the given Jalali date. floor((8y + 21) / 33) grows by one after
     * each leap year of the cycle above, so it counts the leap days before the year.
     */
    static long jalaliToDays(int year, int month, int day) {
        return yearStart(year) - yearStart(1403) + FARVARDIN_1403 + daysBeforeMonth(month) + day - 1;
    }

    private static long yearStart(long year) {
        return 365 * year + Math.floorDiv(8 * year + 21, 33);
    }

    private static int daysBeforeMonth(int month) {
        return month <= 7 ? (month - 1) * 31 : (month - 1) * 30 + 6;
    }

    /** The calendar's own date as days from 1970-01-01, in its time zone. */
    private long localDays() {
        return Math.floorDiv(getTimeInMillis() + get(ZONE_OFFSET) + get(DST_OFFSET), MILLIS_PER_DAY);
    }

    /** {year, month, day}: a year of 365 + 8/33 days gives a first guess, then the year starts settle it. */
    private int[] toJalali() {
        long days = localDays();
        int year = 1403 + (int) Math.floorDiv((days - FARVARDIN_1403) * 33, 12053);
        while (jalaliToDays(year + 1, 1, 1) <= days) year++;
        while (jalaliToDays(year, 1, 1) > days) year--;
        int dayOfYear = (int) (days - jalaliToDays(year, 1, 1));
        int month = dayOfYear < 186 ? dayOfYear / 31 + 1 : (dayOfYear - 186) / 30 + 7;
        return new int[] {year, month, dayOfYear - daysBeforeMonth(month) + 1};
    }
}
