/*
 * Fills MainScreenUI's drawer layout, navigation view and content frame by looking up their ids in
 * the given view. Each lookup fails if the view is missing or has the wrong type. unbind nulls the
 * fields and the target, and a second call throws IllegalStateException.
 */
package com.cybenia.ash.init.ui.main;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybenia.ash.init.R;
import com.google.android.material.navigation.NavigationView;

public final class MainScreenUI_ViewBinding implements Unbinder {
  private MainScreenUI target;

  @UiThread
  public MainScreenUI_ViewBinding(MainScreenUI target, View source) {
    this.target = target;

    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.main_screen_drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.drawerNavigation = Utils.findRequiredViewAsType(source, R.id.main_screen_drawer_navigation, "field 'drawerNavigation'", NavigationView.class);
    target.contentFrame = Utils.findRequiredViewAsType(source, R.id.main_screen_content_frame, "field 'contentFrame'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MainScreenUI target = this.target;
    // Clearing the target marks the binding as spent, which is how a repeated unbind is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
    target.drawerNavigation = null;
    target.contentFrame = null;
  }
}
