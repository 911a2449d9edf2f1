package com.cybenia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

	public static enum MAIN_SIDE {
		WIDTH, HEIGHT;
	}
    
    /**
     * This method calculates the scale ratio for {@link BitmapFactory.Options} this is used to
     * load a sampled version of the image into memory.
     * 
     * @param options
     *            An options object with out* params already populated (run
     *            through a decode*() method with inJustDecodeBounds==true
     * @param side
     *            main side (HEIGHT or WIDTH)
     * @return inSampleSize for use in constructing a scaled bitmap.
     * @see #decodeSampledFile(String, int, int, MAIN_SIDE)
     */
    public static int computeSampleSize(final BitmapFactory.Options options, final int reqWidth, final int reqHeight, final MAIN_SIDE side)
    {

	// Raw height and width of image
	final int height = options.outHeight;
	final int width = options.outWidth;

	int inSampleSize = 1;

	// Sizes are halved repeatedly while the chosen side stays at least the requested size. For
	// example, width 4000 with reqWidth 500: halfWidth is 2000, and 2000/1, 2000/2 and 2000/4 are
	// all >= 500, so the result is 8, giving a decode width of 500. Only the main side is tested,
	// even when the other side triggered the check.
	if (height > reqHeight || width > reqWidth)
	{
	    final int halfHeight = height / 2;
	    final int halfWidth = width / 2;

	    if (side == MAIN_SIDE.WIDTH)
	    {
		// reqWidth must be positive, or this loop never ends.
		while ((halfWidth / inSampleSize) >= reqWidth)
		{
		    inSampleSize *= 2;
		}
	    }
	    else
	    {
		// reqHeight must be positive, or this loop never ends.
		while ((halfHeight / inSampleSize) >= reqHeight)
		{
		    inSampleSize *= 2;
		}
	    }
	}
	return inSampleSize;
    }
    
    /**
     * Decode and sample a file to a bitmap from given file path after scale bitmap size to required
     * width or height
     * 
     * @param fileName
     *            The full path of the file to decode
     * @param reqWidth
     *            The requested stub width
     * @param reqHeight
     *            The requested stub height
     * @param side
     *            main side (HEIGHT or WIDTH)
     * @return A bitmap sampled down from the original with the same aspect ratio.
     */
    public static Bitmap decodeSampledFile(String fileName, int reqWidth, int reqHeight, MAIN_SIDE side)
    {

	// First decode with inJustDecodeBounds=true to check size
	final BitmapFactory.Options options = new BitmapFactory.Options();
	options.inJustDecodeBounds = true;
	// With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
	// allocated.
	BitmapFactory.decodeFile(fileName, options);
	// Calculate inSampleSize
	options.inSampleSize = computeSampleSize(options, reqWidth, reqHeight, side);

	// Decode bitmap with inSampleSize set
	options.inJustDecodeBounds = false;
	options.inMutable = true;
	// The sampled decode is usually still larger than requested, so it is rescaled to the exact
	// main side. A failed decode returns null, and scaleBitmap would then throw.
	return scaleBitmap(BitmapFactory.decodeFile(fileName, options), reqWidth, reqHeight, side);
    }

    /**
     * Decode and sample a resource to a bitmap after scale bitmap size to
     * required width or height
     * 
     * @param context
     *            The context used to access resources
     * @param res
     *            The resource id of the image to decode
     * @param reqWidth
     *            The requested stub width
     * @param reqHeight
     *            The requested stub height
     * @param side
     *            main side (HEIGHT or WIDTH)
     * @return A bitmap sampled down from the original with the same aspect ratio.
     */
    public static Bitmap decodeSampledResource(Context context, int res, int reqWidth, int reqHeight, MAIN_SIDE side)
    {

	// First decode with inJustDecodeBounds=true to check size
	BitmapFactory.Options options = new BitmapFactory.Options();
	options.inJustDecodeBounds = true;
	BitmapFactory.decodeResource(context.getResources(), res, options);
	// Calculate inSampleSize
	options.inSampleSize = computeSampleSize(options, reqWidth, reqHeight, side);

	// Decode bitmap with inSampleSize set
	options.inJustDecodeBounds = false;
	options.inMutable = true;
	return scaleBitmap(BitmapFactory.decodeResource(context.getResources(), res, options), reqWidth, reqHeight, side);
    }

    /**
     * Scales the bitmap to the required size of the main side, keeping the aspect ratio,
     * and recycles the source bitmap.
     */
    public static Bitmap scaleBitmap(Bitmap src, int reqWidth, int reqHeight, MAIN_SIDE side)
    {

	int dstHeight;
	int dstWidth;

	// Aspect ratio as width over height. For example, 1000x500 gives 2.0, so a reqWidth of 300
	// yields a height of 150.
	float scale = (float) src.getWidth() / (float) src.getHeight();
	if (side == MAIN_SIDE.WIDTH)
	{
	    dstWidth = reqWidth;
	    // The cast truncates, so a very wide source can yield a height of 0, which
	    // createScaledBitmap rejects.
	    dstHeight = (int) ((float) dstWidth / scale);
	}
	else
	{
	    dstHeight = reqHeight;
	    dstWidth = (int) ((float) dstHeight * scale);
	}
	Bitmap dst = Bitmap.createScaledBitmap(src, dstWidth, dstHeight, false);

	// free memory
	src.recycle();

	return dst;

    }

}
