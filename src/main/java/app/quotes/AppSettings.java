/*
 * Static accessors over the shared Prefs store for app-wide counters and flags: the answer-click
 * counter, the rate-prompt flag, the dl switch and its last-show time, and an upgrade flag. Each
 * getter reads with a default and each setter writes straight through. Values therefore persist
 * between launches, every caller sees the same store, and the class itself holds no state.
 */
package app.quotes;

import common.Prefs;

public abstract class AppSettings {
    final static String PREF_KEY_ANSWER_CLICKED_COUNT = "PREF_KEY_ANSWER_CLICKED_COUNT";
    final static String PREF_KEY_RATE_HAS_SHOWN = "PREF_KEY_RATE_HAS_SHOWN";

    final static String PREF_KEY_DL_SWITCH = "dl_e_missu";
    final static String PREF_KEY_DL_LAST_SHOW_TIME = "dl_show_time";

    /**
     * Defaults to 1 when unset, so the first increment stores 2. QuestionFragment compares this
     * value with a remote-config count to decide when to open the rate screen.
     */
    public static int getAnswerClickedCount() {
        return Prefs.getInstance().getInt(PREF_KEY_ANSWER_CLICKED_COUNT, 1);
    }


    public static void incrementAnswerClickedCount() {
        Prefs.getInstance().putInt(PREF_KEY_ANSWER_CLICKED_COUNT, getAnswerClickedCount() + 1);
    }

    public static boolean isDlEnabled() {
        return Prefs.getInstance().getBoolean(PREF_KEY_DL_SWITCH, false);
    }

    public static boolean isUpgradedFromV3() {
        return Prefs.getInstance().getBoolean("is_upgrade_from_3", false);
    }


    /**
     * The first call stores the current time, so a fresh install reports the time of its first
     * read rather than 0. The 0L default is only a fallback.
     */
    public static long getDlShowTime() {
        if (!Prefs.getInstance().contains(PREF_KEY_DL_LAST_SHOW_TIME)) {
            Prefs.getInstance().putLong(PREF_KEY_DL_LAST_SHOW_TIME, System.currentTimeMillis());
        }
        return Prefs.getInstance().getLong(PREF_KEY_DL_LAST_SHOW_TIME, 0L);
    }


    public static boolean isRateShown() {
        return Prefs.getInstance().getBoolean(PREF_KEY_RATE_HAS_SHOWN, false);
    }


    public static void setDlEnabled(boolean enabled) {
        Prefs.getInstance().putBoolean(PREF_KEY_DL_SWITCH, enabled);
    }

    public static void markUpgradedFromV3() {
        Prefs.getInstance().putBoolean("is_upgrade_from_3", true);
    }

    public static void setDlShowTime(long time) {
        Prefs.getInstance().putLong(PREF_KEY_DL_LAST_SHOW_TIME, time);
    }

    public static void markRateShown() {
        Prefs.getInstance().putBoolean(PREF_KEY_RATE_HAS_SHOWN, true);
    }
}
