/*
 * Draws a horizontal strip from an optional start bitmap, a repeated middle tile and an optional
 * end bitmap, all loaded from resources named in XML attributes. During drawing, the space between
 * the end pieces is rounded down to a whole number of middle tiles. The resulting width is stored
 * in measuredWidth and pushed into the layout params. onMeasure then reports that width, with
 * tailHeight as the height, and also sets it on the parent. The first measure pass has no stored
 * width and uses the default measuring.
 */
package com.cybenia.ash.init.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.cybenia.ash.init.R;
import com.cybenia.utils.BitmapUtils;

public class RepeatTailView extends View {

    private int startWidth = 0;
    private int endWidth = 0;
    private int middleWidth = 0;
    private int measuredWidth = 0;

    /**
     * Target height in pixels from the tailSize attribute, or -1 when the attribute is absent.
     */
    private int tailHeight;

    private Bitmap startBitmap;
    private Bitmap middleBitmap;
    private Bitmap endBitmap;

    public RepeatTailView(Context context) {
        this(context, null);
    }

    public RepeatTailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RepeatTailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.RepeatTailView, 0, 0);
        int tailStartResId = ta.getResourceId(R.styleable.RepeatTailView_tailStart, -1);
        int tailMiddleResId = ta.getResourceId(R.styleable.RepeatTailView_tailMiddle, -1);
        int tailEndResId = ta.getResourceId(R.styleable.RepeatTailView_tailEnd, -1);
        tailHeight = ta.getDimensionPixelSize(R.styleable.RepeatTailView_tailSize, -1);
        ta.recycle();

        loadBitmaps(tailStartResId, tailMiddleResId, tailEndResId);
    }

    private void loadBitmaps(int tailStartResId, int tailMiddleResId, int tailEndResId) {
        // With no positive height, no bitmap is loaded and all widths stay 0, so onDraw draws
        // nothing.
        if (tailHeight <= 0) {
            return;
        }
        // The attributes default to -1, so only a resource that is actually set gets decoded and
        // gives a nonzero width.
        if (tailStartResId > 0) {
            startBitmap = BitmapUtils.decodeSampledResource(getContext(), tailStartResId, 0,
                    tailHeight, BitmapUtils.MAIN_SIDE.HEIGHT);
            startWidth = startBitmap.getWidth();
        }

        if (tailMiddleResId > 0) {
            middleBitmap = BitmapUtils.decodeSampledResource(getContext(), tailMiddleResId, 0,
                    tailHeight, BitmapUtils.MAIN_SIDE.HEIGHT);
            middleWidth = middleBitmap.getWidth();
        }

        if (tailEndResId > 0) {
            endBitmap = BitmapUtils.decodeSampledResource(getContext(), tailEndResId, 0,
                    tailHeight, BitmapUtils.MAIN_SIDE.HEIGHT);
            endWidth = endBitmap.getWidth();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int realWidth = getWidth();
        measuredWidth = getWidth();
        if (realWidth <= 0) {
            return;
        }
        // This local variable shadows the field: the local holds the space available for tiles,
        // while this.middleWidth is the width of one tile.
        int middleWidth = realWidth - (startWidth + endWidth);

        int repeatCount = 0;
        if (this.middleWidth > 0) {
            // Example: width 100, start 10, end 10 and tile 15 give a space of 80. It is rounded
            // down to 75, and the width becomes 95. A view narrower than its end pieces gives a
            // negative space, which rounds to 0, so the width becomes start plus end.
            if (middleWidth % this.middleWidth != 0) {
                middleWidth = (middleWidth / this.middleWidth) * this.middleWidth;
                measuredWidth = startWidth + endWidth + middleWidth;
                getLayoutParams().width = measuredWidth;
                requestLayout();
            }
            repeatCount = middleWidth / this.middleWidth;
            // For the example above there are 5 tiles, drawn at x = 10, 25, 40, 55 and 70.
            for (int i = 0; i < repeatCount; i++) {
                canvas.drawBitmap(middleBitmap, startWidth + this.middleWidth * i, 0, null);
            }
        }

        if (startWidth > 0) {
            canvas.drawBitmap(startBitmap, 0, 0, null);
        }

        if (endWidth > 0) {
            // The end piece starts right after the last whole tile, at x = 85 in the example.
            canvas.drawBitmap(endBitmap, startWidth + repeatCount * this.middleWidth, 0, null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measuredWidth stays 0 until the first onDraw with a positive width.
        if (measuredWidth != 0) {
            setMeasuredDimension(measuredWidth, tailHeight);
            if (getParent() != null) {
                ((View) getParent()).getLayoutParams().width = measuredWidth;
                ((View) getParent()).requestLayout();
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
