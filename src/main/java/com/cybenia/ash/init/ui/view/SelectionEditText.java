/*
 * Lets outside code intercept selection changes. When a listener is set, it replaces the
 * EditText's default selection handling. The listener can run that default handling itself by
 * calling dispatchSelectionChanged.
 */
package com.cybenia.ash.init.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Edit text with selection listener
 */
public class SelectionEditText extends EditText {
    private SelectionListener selectionListener;

    public SelectionEditText(Context context) {
        super(context);
    }

    public SelectionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SelectionEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // With a listener set, super.onSelectionChanged runs only if the listener calls
        // dispatchSelectionChanged.
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selStart, selEnd);
        } else {
            super.onSelectionChanged(selStart, selEnd);
        }
    }

    /**
     * Runs the inherited handling directly, which avoids the listener and so cannot loop back into
     * it.
     */
    public void dispatchSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public interface SelectionListener {
        void onSelectionChanged(int selStart, int selEnd);
    }
}
