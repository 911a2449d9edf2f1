package com.cybenia.ash.init.ui.trips;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.ui.base.AppFragment;

/**
 * Base of the trip list fragments: the shared list layout, titled by the class's simple name.
 */
public abstract class TripsFragment extends AppFragment {

    @Override
    public String getScreenTitle() {
        return getClass().getSimpleName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.trips_fr;
    }
}
