// A stand-in for PersianDatePickerDialog of the Persian date picker library (ir.hamsaa.persiandatepicker),
// written for this app: an AlertDialog with year, month and day wheels in the Jalali calendar. Its
// positive button hands the picked date to the listener; its negative button, back or a tap outside
// tell the listener it was dismissed.
package ir.hamsaa.persiandatepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

import ir.hamsaa.persiandatepicker.api.PersianPickerListener;
import ir.hamsaa.persiandatepicker.util.PersianCalendar;

public class PersianDatePickerDialog {
    /** Title type that puts the weekday before day, month and year. */
    public static final int WEEKDAY_DAY_MONTH_YEAR = 2;
    private static final String[] MONTHS = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};
    /** From Calendar.SUNDAY (1) to Calendar.SATURDAY (7). */
    private static final String[] WEEKDAYS = {"یکشنبه", "دوشنبه", "سه‌شنبه", "چهارشنبه", "پنجشنبه",
            "جمعه", "شنبه"};
    /** How many years the year wheel reaches past this year (or the initial year, if later). */
    private static final int YEARS_AHEAD = 10;

    private final Context context;
    private final PersianCalendar today = new PersianCalendar();
    private String positiveText = "تایید";
    private String negativeText = "انصراف";
    private boolean todayButtonVisible;
    private int minYear = today.getPersianYear() - 100;
    private int initYear = today.getPersianYear();
    private int initMonth = today.getPersianMonth();
    private int initDay = today.getPersianDay();
    private Integer actionTextColor;
    private int titleType;
    private boolean showInBottomSheet;
    private PersianPickerListener listener;

    private AlertDialog dialog;
    private NumberPicker yearWheel;
    private NumberPicker monthWheel;
    private NumberPicker dayWheel;

    public PersianDatePickerDialog(Context context) {
        this.context = context;
    }

    public PersianDatePickerDialog setPositiveButtonString(String text) {
        positiveText = text;
        return this;
    }

    public PersianDatePickerDialog setNegativeButton(String text) {
        negativeText = text;
        return this;
    }

    public PersianDatePickerDialog setTodayButtonVisible(boolean visible) {
        todayButtonVisible = visible;
        return this;
    }

    public PersianDatePickerDialog setMinYear(int year) {
        minYear = year;
        return this;
    }

    /** Month 1-12. */
    public PersianDatePickerDialog setInitDate(int year, int month, int day) {
        initYear = year;
        initMonth = month;
        initDay = day;
        return this;
    }

    public PersianDatePickerDialog setActionTextColor(int color) {
        actionTextColor = color;
        return this;
    }

    public PersianDatePickerDialog setTitleType(int type) {
        titleType = type;
        return this;
    }

    public PersianDatePickerDialog setShowInBottomSheet(boolean bottomSheet) {
        showInBottomSheet = bottomSheet;
        return this;
    }

    public PersianDatePickerDialog setListener(PersianPickerListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        yearWheel = wheel(minYear, Math.max(today.getPersianYear(), initYear) + YEARS_AHEAD);
        monthWheel = wheel(1, 12);
        monthWheel.setDisplayedValues(MONTHS);
        dayWheel = wheel(1, 31);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        wheels.addView(yearWheel);
        wheels.addView(monthWheel);
        wheels.addView(dayWheel);

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(" ")
                .setView(wheels)
                .setPositiveButton(positiveText, (d, which) -> listener.onDateSelected(picked()))
                .setNegativeButton(negativeText, (d, which) -> listener.onDismissed())
                .setOnCancelListener(d -> listener.onDismissed());
        if (todayButtonVisible) {
            builder.setNeutralButton("امروز", null);
        }
        dialog = builder.create();
        if (showInBottomSheet) {
            // This only moves the AlertDialog's window to the bottom of the screen; the library
            // shows the picker in a material BottomSheetDialog instead.
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        moveTo(initYear, initMonth, initDay);
        dialog.show();

        if (todayButtonVisible) {
            // Set after show() so that the button moves the wheels without closing the dialog.
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(v ->
                    moveTo(today.getPersianYear(), today.getPersianMonth(), today.getPersianDay()));
        }
        if (actionTextColor != null) {
            for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE,
                    DialogInterface.BUTTON_NEUTRAL}) {
                Button button = dialog.getButton(which);
                if (button != null) button.setTextColor(actionTextColor);
            }
        }
    }

    private NumberPicker wheel(int min, int max) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setOnValueChangedListener((picker, oldValue, newValue) -> dateChanged());
        return wheel;
    }

    private void moveTo(int year, int month, int day) {
        yearWheel.setValue(Math.max(yearWheel.getMinValue(), Math.min(yearWheel.getMaxValue(), year)));
        monthWheel.setValue(month);
        dayWheel.setMaxValue(PersianCalendar.monthLength(yearWheel.getValue(), month));
        dayWheel.setValue(Math.min(day, dayWheel.getMaxValue()));
        dateChanged();
    }

    /** Keeps the day within the month's length and shows the date in the title. */
    private void dateChanged() {
        dayWheel.setMaxValue(PersianCalendar.monthLength(yearWheel.getValue(), monthWheel.getValue()));
        PersianCalendar date = picked();
        String title = date.getPersianDay() + " " + MONTHS[date.getPersianMonth() - 1] + " " + date.getPersianYear();
        if (titleType == WEEKDAY_DAY_MONTH_YEAR) {
            title = WEEKDAYS[date.get(Calendar.DAY_OF_WEEK) - 1] + " " + title;
        }
        dialog.setTitle(title);
    }

    /** The wheels' date, at the start of that day. */
    private PersianCalendar picked() {
        PersianCalendar date = new PersianCalendar();
        date.setPersianDate(yearWheel.getValue(), monthWheel.getValue(), dayWheel.getValue());
        date.set(Calendar.HOUR_OF_DAY, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
        return date;
    }
}
