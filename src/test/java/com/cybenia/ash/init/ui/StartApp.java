/*
 * Runs the app's start path and prints what each screen shows. It prints the test server's base
 * URL, opens the splash screen and prints its visible texts, then opens the login screen from the
 * intent the splash started and prints that screen too. print writes a header line with the
 * screen's class and title, and texts walks the view tree depth-first below it.
 */
package com.cybenia.ash.init.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cybenia.ash.init.DispatchTestBase;
import com.cybenia.ash.init.ui.login.LoginActivity;
import com.cybenia.ash.init.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: the dispatch replacement on loopback, then the app from its launcher
 * (App, then SplashActivity), following the screens it opens and printing each with its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends DispatchTestBase {

    private static void texts(View view, StringBuilder out) {
        // A hidden view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field falls back to its hint, so empty inputs still show what they ask for;
            // a view with neither text nor hint prints nothing.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                out.append("  ").append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void print(Activity screen) {
        StringBuilder out = new StringBuilder("Screen: " + screen.getClass().getSimpleName() + " \"" + screen.getTitle() + "\"\n");
        texts(screen.getWindow().getDecorView(), out);
        System.out.print(out);
    }

    @Test
    public void start() {
        System.out.println("Dispatch server: " + server.baseUrl());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(splash);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The login screen is built from the splash's own started intent, so whatever extras the
        // splash put in that intent reach it.
        assertTrue(next.getComponent().getClassName().equals(LoginActivity.class.getName()));
        print(Robolectric.buildActivity(LoginActivity.class, next).setup().get());
    }
}
