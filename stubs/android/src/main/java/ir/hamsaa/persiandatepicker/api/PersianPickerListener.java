// A stand-in for PersianPickerListener of the Persian date picker library (ir.hamsaa.persiandatepicker),
// written for this app: what the dialog tells its caller.
package ir.hamsaa.persiandatepicker.api;

public interface PersianPickerListener {
    void onDateSelected(PersianPickerDate persianPickerDate);

    void onDismissed();
}
