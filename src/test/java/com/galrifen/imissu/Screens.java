/*
 * Static test helpers on the application Robolectric creates for each test. start builds
 * MainActivity through its whole lifecycle, and list forces a layout so the RecyclerView has bound
 * its rows. The other helpers read or tap those rows, the shown fragment and quote, and the queue
 * of started activities. quote reads the expected text from CategoryRepository, so assertions
 * follow the data rather than fixed strings.
 */
package com.galrifen.imissu;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.quotes.CategoryRepository;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app's screens as a user would: starts MainActivity, reads and taps its list.
 */
class Screens {

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.category_list);
        // Lays the list out by hand at 480 by 20000 px, tall enough that every row is bound as a
        // child view; without a layout the list has no children.
        list.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(20000, EXACTLY));
        list.layout(0, 0, 480, 20000);
        return list;
    }

    /** Each row as "name | N messages", with " | PREMIUM" where the banner shows. */
    static List<String> rows(Activity activity) {
        RecyclerView list = list(activity);
        List<String> rows = new ArrayList<>();
        // Counts only the attached children, which here are all the rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            boolean locked = row.findViewById(R.id.premium_banner).getVisibility() == View.VISIBLE;
            rows.add(((TextView) row.findViewById(R.id.category_name_text_view)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.quotes_count_text_view)).getText()
                    + (locked ? " | PREMIUM" : ""));
        }
        return rows;
    }

    static void tapRow(Activity activity, int position) {
        // position is the adapter position, so with a header view it is one past the category
        // index.
        click(list(activity).findViewHolderForAdapterPosition(position).itemView);
    }

    /** Clicks, then lets the slide and any posted work finish. */
    static void click(View view) {
        view.performClick();
        // Idling one second of main-looper time lets fragment transitions and posted work finish
        // before the caller asserts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    static Fragment shown(Activity activity) {
        // Whichever fragment fills mainLayout, either the list or a quote screen.
        return activity.getFragmentManager().findFragmentById(R.id.mainLayout);
    }

    static String shownQuote(Activity activity) {
        return ((TextView) activity.findViewById(R.id.question1).findViewById(R.id.questionTextView)).getText().toString();
    }

    static String quote(int category, int level) {
        CategoryRepository repository = CategoryRepository.getInstance();
        String name = ((app.quotes.Category) repository.getCategories().get(category)).getName();
        // The quote at index level among that category's quotes, looked up by the category's name.
        return repository.getQuotesFor(name).get(level).toString();
    }

    static Intent nextStarted() {
        // Removes the intent it returns, so each start is read once; null when none are left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Builds CategoryRepository again, as a new process would. */
    static void newRepository() throws Exception {
        // Clears the private static field by reflection so the next getInstance builds a new
        // repository; renaming that field makes this throw.
        java.lang.reflect.Field instance = CategoryRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
