/*
 * Holds a start and end index, each -1 until set. It serves as the span argument of
 * RawText.removeRange.
 */
package com.cybenia.ash.init.ui.view.mask;

public class Range {
    private int start = -1;
    private int end = -1;

    Range() {
    }

    public int getStart() {
        return this.start;
    }

    public int getEnd() {
        return this.end;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
