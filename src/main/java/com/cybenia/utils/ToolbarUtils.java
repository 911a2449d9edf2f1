/*
 * Paints a toolbar's background with a color resource and tries to give its title view the same
 * background.
 */
package com.cybenia.utils;

import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.appcompat.widget.Toolbar;

import java.lang.reflect.Field;

public class ToolbarUtils {
	
	public static void setToolbarColor(@ColorRes int colorId, Toolbar toolbar) {

		toolbar.setBackgroundDrawable(new ColorDrawable(toolbar.getContext()
				.getResources().getColor(colorId)));

		toolbar.setBackground(new ColorDrawable(toolbar.getContext()
				.getResources().getColor(colorId)));

		try {
			// The title view field is looked up on the immediate superclass of the toolbar's
			// runtime class. If that field is absent or the view is null, the exception is
			// swallowed and only the background changes.
			Field mTitleTextViewField = toolbar.getClass().getSuperclass()
					.getDeclaredField("mTitleTextView");
			mTitleTextViewField.setAccessible(true);
			TextView mTitleTextView = (TextView) mTitleTextViewField
					.get(toolbar);

			mTitleTextView.setBackgroundResource(colorId);
		} catch (Exception e) {

		}

	}

}
