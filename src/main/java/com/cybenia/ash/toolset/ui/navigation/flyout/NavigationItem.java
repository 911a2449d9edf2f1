package com.cybenia.ash.toolset.ui.navigation.flyout;

import android.os.Bundle;

/**
 * An entry of the drawer: APP items show a screen, INSTANT items only run an action.
 */
public interface NavigationItem {
    void activate(Bundle arguments);

    ItemType getItemType();

    int getMenuItemId();

    enum ItemType {
        APP,
        INSTANT
    }
}
