/*
 * Hosts the reject screen: after the base onCreate it wraps the screen_root view in a RejectUI,
 * and getLayoutId supplies the reject_ac layout.
 */
package com.cybenia.ash.init.ui.trips.newtrips.reject;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.ui.base.AppActionBarActivity;

public class RejectActivity extends AppActionBarActivity
{
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ui = new RejectUI(this, findViewById(R.id.screen_root));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.reject_ac;
	}
}
