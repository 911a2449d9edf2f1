/*
 * The builder-made constructor attaches the drawer's menu listener to navigate, so items must be
 * added with addItem before a tap can reach them. navigate records the current id only for APP
 * items and checks that id in the menu before running the item. onSaveInstanceState and
 * onPostCreate carry the current id through a Bundle. setDrawerToggle and onPostCreate both sync
 * the toggle's icon with the drawer.
 */
package com.cybenia.ash.toolset.ui.navigation.flyout;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import lombok.Builder;

/**
 * Ties the drawer's menu to its navigation items: a tapped menu item activates the item registered
 * under its id, and the last shown screen is kept across a restart.
 */
public final class NavigationScene {
    /**
     * Bundle key under which the current item's menu id is saved and restored.
     */
    private static final String KEY_CURRENT_ITEM = "NavigationScene.currentItemId";

    private final AppCompatActivity hostActivity;
    private final Toolbar toolbar;
    private final DrawerLayout drawerLayout;
    private final NavigationView drawerNavigation;
    private final int openDrawerContentDescRes;
    private final int closeDrawerContentDescRes;
    /**
     * Items keyed by menu id; adding a second item with the same id replaces the first.
     */
    private final SparseArray<NavigationItem> items = new SparseArray<>();
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Menu id of the last APP item shown; starts as defaultItemId.
     */
    private int currentItemId;

    @Builder
    private NavigationScene(AppCompatActivity hostActivity, Toolbar toolbar, DrawerLayout drawerLayout,
                            NavigationView drawerNavigation, int openDrawerContentDescRes,
                            int closeDrawerContentDescRes, int defaultItemId) {
        this.hostActivity = hostActivity;
        this.toolbar = toolbar;
        this.drawerLayout = drawerLayout;
        this.drawerNavigation = drawerNavigation;
        this.openDrawerContentDescRes = openDrawerContentDescRes;
        this.closeDrawerContentDescRes = closeDrawerContentDescRes;
        this.currentItemId = defaultItemId;
        // The listener returns navigate's result, so a tap on a menu id with no registered item is
        // reported as not handled and is not shown as selected.
        drawerNavigation.setNavigationItemSelectedListener(item -> navigate(item.getItemId(), null));
    }

    public void addItem(NavigationItem item) {
        items.put(item.getMenuItemId(), item);
    }

    public void setDrawerToggle(ActionBarDrawerToggle drawerToggle) {
        this.drawerToggle = drawerToggle;
        drawerToggle.syncState();
    }

    /**
     * Activates the item registered under itemId; returns false when there is none.
     */
    public boolean navigate(int itemId, Bundle arguments) {
        NavigationItem item = items.get(itemId);
        if (item == null) {
            return false;
        }
        // INSTANT items run their action without changing the current screen or the checked menu
        // entry.
        if (item.getItemType() == NavigationItem.ItemType.APP) {
            currentItemId = itemId;
            selectCurrent();
        }
        item.activate(arguments);
        return true;
    }

    /**
     * Marks the current screen's item in the menu.
     */
    public void selectCurrent() {
        // An id that is not in the menu, such as a default with no menu entry, leaves the check
        // mark unchanged.
        MenuItem menuItem = drawerNavigation.getMenu().findItem(currentItemId);
        if (menuItem != null) {
            drawerNavigation.setCheckedItem(currentItemId);
        }
    }

    public void onPostCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A missing key keeps the current value, which is defaultItemId or the id navigate
            // last set.
            currentItemId = savedInstanceState.getInt(KEY_CURRENT_ITEM, currentItemId);
        }
        // The toggle is synced only if setDrawerToggle was called before this point.
        if (drawerToggle != null) {
            drawerToggle.syncState();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_CURRENT_ITEM, currentItemId);
    }
}
