/*
 * Wraps a menu item id and a no-argument callback as a navigation item of INSTANT type, so
 * activating the item runs the callback through Lambda.safeCall.
 */
package com.cybenia.ash.toolset.ui.navigation.flyout;

import android.os.Bundle;

import com.cybenia.ash.toolset.utils.Lambda;

import lombok.NonNull;

/**
 * Use for navigation items, which will instantly perform action,
 * e.g. log out.
 */
public final class NavigationItemAction implements NavigationItem {

    private final int menuItemId;

    @NonNull
    private final Lambda.Code0 action;


    public NavigationItemAction(int menuItemId,
                                @NonNull Lambda.Code0 action) {
        this.menuItemId = menuItemId;
        this.action = action;
    }

    @Override
    public void activate(Bundle arguments) {
        // The arguments bundle is ignored, because the stored action takes no input.
        Lambda.safeCall(action);
    }

    @Override
    public ItemType getItemType() {
        return ItemType.INSTANT;
    }

    @Override
    public int getMenuItemId() {
        return menuItemId;
    }
}
