// Stand-in for MonthPickerDialog (com.whiteelephant:monthandyearpicker 1.3.0): the library is not served from
// Maven Central. A dialog with a month picker and a year picker within the builder's ranges; OK hands the chosen
// month (0-11) and year to the OnDateSetListener.
package com.whiteelephant.monthpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public class MonthPickerDialog extends AlertDialog {

    public interface OnDateSetListener {
        void onDateSet(int selectedMonth, int selectedYear);
    }

    public interface OnMonthChangedListener {
        void onMonthChanged(int selectedMonth);
    }

    public interface OnYearChangedListener {
        void onYearChanged(int selectedYear);
    }

    private MonthPickerDialog(final Builder b) {
        super(b.context);
        if (b.title != null) {
            setTitle(b.title);
        }
        final NumberPicker monthPicker = new NumberPicker(b.context);
        String[] names = new DateFormatSymbols().getMonths();
        String[] shown = new String[b.maxMonth - b.minMonth + 1];
        for (int m = b.minMonth; m <= b.maxMonth; m++) {
            shown[m - b.minMonth] = names[m];
        }
        monthPicker.setMinValue(b.minMonth);
        monthPicker.setMaxValue(b.maxMonth);
        monthPicker.setDisplayedValues(shown);
        monthPicker.setValue(b.activatedMonth);
        monthPicker.setWrapSelectorWheel(false);

        final NumberPicker yearPicker = new NumberPicker(b.context);
        yearPicker.setMinValue(b.minYear);
        yearPicker.setMaxValue(b.maxYear);
        yearPicker.setValue(b.activatedYear);
        yearPicker.setWrapSelectorWheel(false);

        monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (b.onMonthChanged != null) {
                    b.onMonthChanged.onMonthChanged(newVal);
                }
            }
        });
        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (b.onYearChanged != null) {
                    b.onYearChanged.onYearChanged(newVal);
                }
            }
        });

        LinearLayout content = new LinearLayout(b.context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        content.addView(monthPicker);
        content.addView(yearPicker);
        setView(content);

        setButton(BUTTON_POSITIVE, b.context.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (b.onDateSet != null) {
                    b.onDateSet.onDateSet(monthPicker.getValue(), yearPicker.getValue());
                }
            }
        });
        setButton(BUTTON_NEGATIVE, b.context.getString(android.R.string.cancel), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
    }

    public static class Builder {

        private final Context context;
        private final OnDateSetListener onDateSet;
        private OnMonthChangedListener onMonthChanged;
        private OnYearChangedListener onYearChanged;
        private int activatedMonth;
        private int activatedYear;
        private int minMonth = Calendar.JANUARY;
        private int maxMonth = Calendar.DECEMBER;
        private int minYear = 1900;
        private int maxYear = Calendar.getInstance().get(Calendar.YEAR);
        private String title;

        public Builder(Context context, OnDateSetListener onDateSetListener, int year, int month) {
            this.context = context;
            this.onDateSet = onDateSetListener;
            this.activatedYear = year;
            this.activatedMonth = month;
        }

        public Builder setActivatedMonth(int activatedMonth) {
            this.activatedMonth = activatedMonth;
            return this;
        }

        public Builder setActivatedYear(int activatedYear) {
            this.activatedYear = activatedYear;
            return this;
        }

        public Builder setMaxMonth(int maxMonth) {
            this.maxMonth = maxMonth;
            return this;
        }

        public Builder setMaxYear(int maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        public Builder setMinMonth(int minMonth) {
            this.minMonth = minMonth;
            return this;
        }

        public Builder setMinYear(int minYear) {
            this.minYear = minYear;
            return this;
        }

        public Builder setMonthRange(int minMonth, int maxMonth) {
            this.minMonth = minMonth;
            this.maxMonth = maxMonth;
            return this;
        }

        public Builder setOnMonthChangedListener(OnMonthChangedListener onMonthChangedListener) {
            this.onMonthChanged = onMonthChangedListener;
            return this;
        }

        public Builder setOnYearChangedListener(OnYearChangedListener onYearChangedListener) {
            this.onYearChanged = onYearChangedListener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /** As the library, refuses ranges that are upside down or that leave out the activated month or year. */
        public MonthPickerDialog build() {
            if (minMonth < Calendar.JANUARY || maxMonth > Calendar.DECEMBER || minMonth > maxMonth) {
                throw new IllegalArgumentException("Minimum month should always be smaller than maximum month (0..11)");
            }
            if (minYear > maxYear) {
                throw new IllegalArgumentException("Minimum year should always be smaller than maximum year");
            }
            if (activatedMonth < minMonth || activatedMonth > maxMonth) {
                throw new IllegalArgumentException("Activated month should be between minimum and maximum month");
            }
            if (activatedYear < minYear || activatedYear > maxYear) {
                throw new IllegalArgumentException("Activated year should be between minimum and maximum year");
            }
            return new MonthPickerDialog(this);
        }
    }
}
