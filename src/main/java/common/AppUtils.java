/*
 * Static helpers over Prefs and Analytics. The premium state and a running action count are read
 * from and written to the shared preferences, events are passed on to the log, and fonts are set
 * from a typeface cache keyed by asset path.
 */
package common;

import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import utils.Analytics;

public class AppUtils {

    /**
     * The one paid state. Only a completed purchase would store it; the billing stand-in never
     * does.
     */
    public static boolean isPremiumUser() {
        return Prefs.getInstance().getBoolean("premium_user", false);
    }

    public static void logEvent(String name) {
        Analytics.logEvent(name);
    }

    public static void logEvent(String name, String key, String value) {
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        Analytics.logEvent(name, params);
    }

    public static void setFont(String assetPath, TextView textView) {
        textView.setTypeface(Analytics.loadTypeface(assetPath, textView.getContext()));
    }

    /**
     * Reads the count and then writes it back plus one, so a key that was never written goes from
     * the default 0 to 1.
     */
    public static void incrementActionCount() {
        Prefs.getInstance().putInt("action_count", getActionCount() + 1);
    }

    public static int getActionCount() {
        return Prefs.getInstance().getInt("action_count", 0);
    }
}
