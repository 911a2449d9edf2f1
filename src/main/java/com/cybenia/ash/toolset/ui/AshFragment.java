package com.cybenia.ash.toolset.ui;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments.
 */
public abstract class AshFragment extends Fragment {

    /**
     * The tag a fragment is kept under in its fragment manager: its class's simple name.
     */
    public String getFragmentTag() {
        return getClass().getSimpleName();
    }
}
