/*
 * Extends the AndroidX drawer toggle so that outside code can also receive drawer events. Both
 * constructors keep the DrawerLayout and install one inner listener on it. For every drawer event,
 * that listener first runs the toggle's own superclass handling and then forwards the event to the
 * optional drawerListener. The toggle's open/close behaviour therefore keeps working whether or
 * not an extra listener is set.
 */
package com.cybenia.ash.init.ui.view;

import android.app.Activity;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * A Drawer toggle class which listens all drawer related events just like the super class, if it wants. 
 * 
 */

public class ActionBarDrawerToggle extends androidx.appcompat.app.ActionBarDrawerToggle {
    
	private DrawerLayout drawerLayout;
    /**
     * Optional extra receiver of drawer events, which may be null. It is read on every event, so
     * it can be set or replaced at any time after construction.
     */
    public DrawerLayout.DrawerListener drawerListener;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, @StringRes int openDrawerContentDescRes, @StringRes int closeDrawerContentDescRes) {
        super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.drawerLayout = drawerLayout;
        // Must come after the field assignment, because attachDrawerListener dereferences
        // drawerLayout.
        attachDrawerListener();
    }

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, @StringRes int openDrawerContentDescRes, @StringRes int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.drawerLayout = drawerLayout;
        attachDrawerListener();
    }

    private void attachDrawerListener() {
        // The toggle's superclass callbacks are reached only through this inner listener.
        this.drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                // The superclass handling runs before the extra listener, so the toggle's state is
                // already updated when outside code sees the event.
                ActionBarDrawerToggle.super.onDrawerClosed(drawerView);
                if (drawerListener != null) {
                    drawerListener.onDrawerClosed(drawerView);
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                ActionBarDrawerToggle.super.onDrawerOpened(drawerView);
                if (drawerListener != null) {
                    drawerListener.onDrawerOpened(drawerView);
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                ActionBarDrawerToggle.super.onDrawerStateChanged(newState);
                if (drawerListener != null) {
                    drawerListener.onDrawerStateChanged(newState);
                }
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                ActionBarDrawerToggle.super.onDrawerSlide(drawerView, slideOffset);
                if (drawerListener != null) {
                    drawerListener.onDrawerSlide(drawerView, slideOffset);
                }
            }
        });
    }

    /**
     * Only stores the listener and does not touch the DrawerLayout, which keeps the inner
     * listener. A null value stops forwarding.
     */
    public void setDrawerListener(DrawerLayout.DrawerListener listener) {
        this.drawerListener = listener;
    }
}
