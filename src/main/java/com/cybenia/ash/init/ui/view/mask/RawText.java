/*
 * Holds a text string that can be edited by inserting at a position with a length limit, or by
 * cutting out a range of indexes.
 */
package com.cybenia.ash.init.ui.view.mask;

public class RawText {
    private String text = "";

    public int length() {
        return this.text.length();
    }

    public char charAt(int index) {
        return this.text.charAt(index);
    }

    /**
     * Returns how many characters were actually inserted. Null or empty input leaves the text
     * unchanged and returns 0.
     */
    public int insert(String textIn, int start, int maxLen) {
        if (textIn != null && !textIn.equals("")) {
            // This copy is taken before start is clamped. A start past the end therefore gives an
            // empty tail, and the new text is appended.
            int end = start;
            if(start < 0) {
                throw new IllegalArgumentException("Start position must be non-negative");
            }
            if(start > this.text.length()) {
                start = this.text.length();
            }
            int retLen = textIn.length();
            String first = "";
            String last = "";
            if(start > 0) {
                first = this.text.substring(0, start);
            }

            if(end >= 0 && end < this.text.length()) {
                last = this.text.substring(end, this.text.length());
            }
            // Example: text "1234", insert "56" at 2 with maxLen 5. Here first is "12", last is
            // "34", and the input is cut to "5", giving "12534" and a return value of 1.
            if(this.text.length() + textIn.length() > maxLen) {
                retLen = maxLen - this.text.length();
                textIn = textIn.substring(0, retLen);
            }

            this.text = first.concat(textIn).concat(last);
            return retLen;
        } else {
            return 0;
        }
    }

    /**
     * Keeps text before the range start and from the range end on; an out-of-range bound
     * contributes an empty part.
     */
    public void removeRange(Range range) {
        String first = "";
        String last = "";
        if(range.getStart() > 0 && range.getStart() <= this.text.length()) {
            first = this.text.substring(0, range.getStart());
        }

        if(range.getEnd() >= 0 && range.getEnd() < this.text.length()) {
            last = this.text.substring(range.getEnd(), this.text.length());
        }

        // Example: "abcdef" with start 2 and end 4 becomes "ab" plus "ef", which is "abef".
        this.text = first.concat(last);
    }

    public String getText() {
        return this.text;
    }
}
