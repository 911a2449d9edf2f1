/*
 * Dialog fragment around the platform time picker. It opens at selectedDate, which is read only
 * when the dialog is created, or at the current time. On confirmation it stores the chosen time
 * and passes it to the listener.
 */
package com.cybenia.ash.init.ui.popups;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

public class TimePickerPopupDialog extends DialogFragment implements TimePickerDialog.OnTimeSetListener
{

    Calendar calendar;
    Date selectedDate;
    OnTimeSetListener listener;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        calendar = Calendar.getInstance();
        if(selectedDate != null) {
            calendar.setTime(selectedDate);
        }

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // The false flag asks for 12-hour display, so a start of 14:30 shows as 2:30 PM.
        return new TimePickerDialog(getActivity(), this, hour, minute, false);
    }


    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute)
    {
        // Only hour and minute change on the calendar made in onCreateDialog, so the start value's
        // day, seconds and milliseconds stay. Picking 16:05 from 14:30 gives the same day at
        // 16:05.
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        selectedDate = calendar.getTime();

        notifyListener();
    }


    private void notifyListener()
    {
        if(listener != null) {
            listener.onTimeChosen(getSelectedDate());
        }
    }


    public Date getSelectedDate()
    {
        return selectedDate;
    }


    public void setListener(OnTimeSetListener listener)
    {
        this.listener = listener;
    }


    public void setSelectedDate(Date selectedDate)
    {
        this.selectedDate = selectedDate;
    }


    public interface OnTimeSetListener
    {

        void onTimeChosen(Date date);
    }
}
