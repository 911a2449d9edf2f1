/*
 * Hosts the self-assign screen. It inflates the self_assign_fr layout, attaches a SelfAssignUI to
 * the created view, and reports the class's simple name as its screen title.
 */
package com.cybenia.ash.init.ui.trips.selfassign;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.ui.base.AppFragment;

public class SelfAssignFragment extends AppFragment {
    @Override
    public void onViewCreated(final View view, @Nullable final Bundle b) {
        // The UI object is installed before the base class finishes its view setup.
        setUi(new SelfAssignUI(this, view));

        super.onViewCreated(view, b);
    }

    @Override
    public String getScreenTitle() {
        return SelfAssignFragment.class.getSimpleName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.self_assign_fr;
    }
}
