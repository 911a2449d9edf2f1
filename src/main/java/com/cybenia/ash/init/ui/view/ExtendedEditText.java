package com.cybenia.ash.init.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.cybenia.ash.init.ui.view.validate.ValidateEditText;

/**
 * An Edit Text class that can show a <code>prefix</code> and/or a <code>suffix</code> in the hint color.
 * <p>
 * <code>prefix</code> is drawn by a compound drawable
 * <p>
 * <code>suffix</code> is drawn after the user content
 *
 */
public class ExtendedEditText extends ValidateEditText {
    TextPaint affixPaint = new TextPaint();
    String suffix = "";
    Rect lineBounds = new Rect();
    int lineBaseline;
    /**
     * The prefix is drawn as the left compound drawable; its bounds follow the measured prefix
     * text.
     */
    TagDrawable prefixDrawable = new TagDrawable();
    float fontSize;

    public ExtendedEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // The paint copies size and hint colour once here, so later text size or hint colour
        // changes do not reach the affixes.
        fontSize = getTextSize();
        affixPaint.setColor(getCurrentHintTextColor());
        affixPaint.setTextSize(fontSize);
        affixPaint.setTextAlign(Paint.Align.LEFT);
        setCompoundDrawables(prefixDrawable, null, null, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The first line's baseline and bounds are stored before drawing so the prefix drawable
        // can align to them during super.onDraw.
        lineBaseline = getLineBounds(0, lineBounds);
        super.onDraw(canvas);
        // The suffix is drawn only when there is user text.
        if (!getEditableText().toString().isEmpty()) {
            // The suffix x position is the measured width of prefix plus content, offset by the
            // left padding.
            int width = (int) affixPaint.measureText(prefixDrawable.text + getText().toString()) + getPaddingLeft();
            canvas.drawText(suffix, width,
                    lineBounds.bottom - getPaddingBottom() / 2, affixPaint);
        }
    }

    /**
     * Set the <code>prefix</code>.
     *
     * @param prefixString to set.
     */
    public void setPrefix(String prefixString) {
        prefixDrawable.setText(prefixString);
        // Resetting the compound drawable makes the view pick up the drawable's new bounds.
        setCompoundDrawables(prefixDrawable, null, null, null);
    }

    /**
     * Set a <code>suffix</code> shown after the text.
     *
     * @param suffix str to set.
     */
    public void setSuffix(String suffix) {
        this.suffix = suffix;
        setCompoundDrawables(prefixDrawable, null, null, null);
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        // setTypeface can run from the super constructor before field initialisers, when
        // affixPaint is still null.
        if (affixPaint != null) {
            affixPaint.setTypeface(tf);
        }
        postInvalidate();
    }

    public class TagDrawable extends Drawable {
        public String text = "";

        public void setText(String str) {
            this.text = str;
            setBounds(0, 0,
                    getIntrinsicWidth(),
                    getIntrinsicHeight());
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            // The clip top is added because the canvas is translated to the drawable's position,
            // so the stored baseline is relative to the view.
            canvas.drawText(text, 0,
                    lineBaseline + canvas.getClipBounds().top,
                    affixPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            // not implemented
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            // not implemented
        }

        @Override
        public int getOpacity() {
            return 1;
        }

        @Override
        public int getIntrinsicWidth() {
            // Width follows the current text, so an empty prefix gives zero width.
            return (int) affixPaint.measureText(text);
        }

        @Override
        public int getIntrinsicHeight() {
            return (int) fontSize;
        }
    }
}
