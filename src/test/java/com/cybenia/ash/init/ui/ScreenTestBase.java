package com.cybenia.ash.init.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenia.ash.init.DispatchTestBase;
import com.cybenia.ash.init.R;
import com.cybenia.ash.init.db.Data;
import com.cybenia.ash.init.ui.main.MainActivity;
import com.cybenia.ash.init.ui.popups.AbstractPopupDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Screen tests: taps, the next started screen, the shown popup and the visible texts of a view.
 */
public abstract class ScreenTestBase extends DispatchTestBase {
    protected final List<ActivityController<?>> opened = new ArrayList<>();

    /** Opens a screen as the system does; it is closed after the test. */
    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    protected <T extends Activity> T open(Class<T> screen) {
        return open(screen, null);
    }

    /** Opens the main screen; its prompt for an active trip, when it asks, is answered No. */
    protected MainActivity openMain() {
        MainActivity main = open(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View prompt = shownPopup(main, main.getString(R.string.trip_no_active_trip));
        if (prompt != null) {
            click(prompt.findViewById(R.id.popup_negative_btn));
        }
        return main;
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    /** A tap, then the main looper runs, as time passes between a user's taps. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next started activity's intent, skipping intents without a component. */
    protected static Intent nextIntent(Activity activity) {
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null) {
                return next;
            }
        }
        return null;
    }

    protected static String nextActivity(Activity activity) {
        Intent next = nextIntent(activity);
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The text of a popup's view. */
    private static String popupText(View popup) {
        for (int id : new int[] {R.id.popup_error_text, R.id.popup_simple_text, R.id.popup_success_text}) {
            TextView text = popup.findViewById(id);
            if (text != null) {
                return text.getText().toString();
            }
        }
        return "";
    }

    /** The views of the shown popups. */
    private static List<View> shownPopups(AppCompatActivity activity) {
        List<View> popups = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AbstractPopupDialog && fragment.isAdded() && !fragment.isRemoving() && fragment.getView() != null) {
                popups.add(fragment.getView());
            }
        }
        return popups;
    }

    /** The texts of the shown popups. */
    protected static List<String> popupTexts(AppCompatActivity activity) {
        List<String> texts = new ArrayList<>();
        for (View popup : shownPopups(activity)) {
            texts.add(popupText(popup));
        }
        return texts;
    }

    private static View shownPopup(AppCompatActivity activity, String text) {
        for (View popup : shownPopups(activity)) {
            if (popupText(popup).startsWith(text)) {
                return popup;
            }
        }
        return null;
    }

    /** The view of the popup whose text begins with the given text, once it shows. */
    protected static View popup(AppCompatActivity activity, String text) throws InterruptedException {
        try {
            await(10, () -> shownPopup(activity, text) != null);
        } catch (AssertionError e) {
            throw new AssertionError("no popup \"" + text + "\" among " + popupTexts(activity));
        }
        return shownPopup(activity, text);
    }

    /** The view, measured and laid out on a phone's width, so that lists make their rows. */
    protected static <T extends View> T laidOut(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 8000);
        return view;
    }

    /** The trip list's row at a position, once the list has laid it out. */
    protected static View row(MainActivity main, int position) throws InterruptedException {
        ListView list = main.findViewById(R.id.list);
        await(5, () -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        return laidOut(list).getChildAt(position);
    }

    /** A tap on a trip list's row, which expands it. */
    protected static void expand(MainActivity main, int position) throws InterruptedException {
        ListView list = main.findViewById(R.id.list);
        list.performItemClick(row(main, position), position, position);
        await(5, () -> laidOut(list).getChildAt(position).findViewById(R.id.trips_item_content_layout).getVisibility() == View.VISIBLE);
    }

    /** The row of a two-column list whose label is the given text. */
    protected static View labelled(View parent, int listId, String label) {
        RecyclerView list = laidOut((RecyclerView) parent.findViewById(listId));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).startsWith(label + "|")) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + label + " in " + texts(list));
    }

    /** The first visible view of a type under a view. */
    protected static <T extends View> T first(View view, Class<T> type) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the visible text views under a view, each followed by "|". */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
