package com.cybenia.ash.toolset.ui.navigation.flyout;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Environment of a navigatable screen: replaces the visible fragment, updates the title and
 * exposes a context.
 */
public interface NavigatableScreenEnv {

    /**
     * Set currently viewed fragment.
     * Other fragments stack in this screen, if any, should be destroyed.
     *
     * @param rootFragment fragment to be put in front
     */
    void setRootFragment(Fragment rootFragment);

    /**
     * Just call similar method inside currently viewed screen's env.
     *
     * @param title new title
     */
    void setTitle(CharSequence title);

    Context getContext();
}
