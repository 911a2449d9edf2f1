/*
 * A navigation item that, when activated, shows an app fragment as the root of a navigable screen.
 * activate asks the factory for a fresh fragment only to learn its tag. It then either uses that
 * new instance with the given arguments or, if the fragment manager already holds a fragment with
 * that tag, pops back to it and refreshes its arguments. Either way the chosen fragment is handed
 * to the screen environment. The other members expose the menu id, label and fragment class given
 * to the constructor.
 */
package com.cybenia.ash.init.ui.navigation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cybenia.ash.init.ui.base.AppFragment;
import com.cybenia.ash.toolset.ui.navigation.flyout.NavigatableScreenEnv;
import com.cybenia.ash.toolset.ui.navigation.flyout.NavigationItem;
import com.cybenia.ash.toolset.utils.Lambda;

import lombok.NonNull;

public class NavFragment implements NavigationItem {

    private final int menuItemId;
    private final int labelResId;
    @NonNull
    private final NavigatableScreenEnv screenEnv;
    @NonNull
    private final Lambda.FactoryCode0<? extends AppFragment> fragmentFactory;
    private final FragmentManager fragmentManager;

    @NonNull
    private Class<? extends AppFragment> fragmentClass;

    @Override
    public void activate(Bundle bundle) {
        // The factory runs on every activation, even when an existing instance will be reused; a
        // null result makes activation do nothing.
        AppFragment fragment = fragmentFactory.produce();
        Fragment rootFragment = fragment;
        if (fragment != null) {
            Fragment fragmentInstance = fragmentManager.findFragmentByTag(fragment.getFragmentTag());
            boolean exists = fragmentInstance != null;
            if (!exists) {
                // A fresh fragment always gets an arguments bundle, empty when none was passed,
                // because a later activation that reuses it clears and refills that bundle.
                if (bundle != null)
                    rootFragment.setArguments(bundle);
                else
                    rootFragment.setArguments(new Bundle());
            } else {
                // Flag 0 pops every back-stack entry above the one named by the tag and keeps that
                // entry itself.
                fragmentManager.popBackStack(fragment.getFragmentTag(), 0);
                // With a null bundle the reused fragment keeps its previous arguments; otherwise
                // they are replaced wholesale.
                if (bundle != null) {
                    fragmentInstance.getArguments().clear();
                    fragmentInstance.getArguments().putAll(bundle);
                }
                rootFragment = fragmentInstance;
            }
            screenEnv.setRootFragment(rootFragment);
        }
    }

    /**
     * Rejects null for the three non-null parameters with a NullPointerException; the fragment
     * manager may be null.
     */
    public NavFragment(int menuItemId, int labelResId, @NonNull NavigatableScreenEnv screenEnv, @NonNull Lambda.FactoryCode0<? extends AppFragment> fragmentFactory, FragmentManager childFragmentManager, @NonNull Class<? extends AppFragment> fragmentClass) {
        if (screenEnv == null) {
            throw new NullPointerException("screenEnv is marked non-null but is null");
        }
        if (fragmentFactory == null) {
            throw new NullPointerException("fragmentFactory is marked non-null but is null");
        }
        if (fragmentClass == null) {
            throw new NullPointerException("fragmentClass is marked non-null but is null");
        }
        this.menuItemId = menuItemId;
        this.labelResId = labelResId;
        this.screenEnv = screenEnv;
        this.fragmentFactory = fragmentFactory;
        this.fragmentManager = childFragmentManager;
        this.fragmentClass = fragmentClass;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    @NonNull
    public Class<? extends AppFragment> getFragmentClass() {
        return fragmentClass;
    }

    public int getLabelResId() {
        return labelResId;
    }

    @Override
    public ItemType getItemType() {
        return ItemType.APP;
    }

    @Override
    public int getMenuItemId() {
        return menuItemId;
    }
}
