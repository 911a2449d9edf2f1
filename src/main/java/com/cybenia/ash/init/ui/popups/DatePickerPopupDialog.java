/*
 * Shows the platform date picker, starting on the stored selected date or, if there is none,
 * today. On confirmation it stores the picked date and passes it to the listener.
 */
package com.cybenia.ash.init.ui.popups;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

public class DatePickerPopupDialog extends DialogFragment
    implements DatePickerDialog.OnDateSetListener {

    Calendar calendar;
    Date selectedDate;
    OnDateSetListener listener;

    private void notifyListener() {
        if (listener != null) {
            listener.onDateSelected(selectedDate);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The calendar is kept for onDateSet, so the picked date inherits the time of day of the
        // start value: the preset date's time, or the moment the dialog opened.
        calendar = Calendar.getInstance();
        if (selectedDate != null) {
            calendar.setTime(selectedDate);
        }
        int year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, as the date picker expects, so they pass through
        // unchanged; the third month arrives as 2.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        selectedDate = calendar.getTime();
        notifyListener();
    }

    public Date getSelectedDate() {
        return selectedDate;
    }

    public void setSelectedDate(Date date) {
        selectedDate = date;
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        this.listener = listener;
    }

    public interface OnDateSetListener {
        void onDateSelected(Date date);
    }
}
