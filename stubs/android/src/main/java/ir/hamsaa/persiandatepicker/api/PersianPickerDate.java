// A stand-in for PersianPickerDate of the Persian date picker library (ir.hamsaa.persiandatepicker),
// written for this app: the date picked in the dialog.
package ir.hamsaa.persiandatepicker.api;

public interface PersianPickerDate {
    int getPersianYear();

    /** 1 (Farvardin) to 12 (Esfand). */
    int getPersianMonth();

    int getPersianDay();

    /** The start of the picked day, in milliseconds since 1970. */
    long getTimestamp();
}
