/*
 * Static helpers that write events as info lines under the Analytics tag, keep one-time flags in
 * Prefs under a flag_ prefix, and cache typefaces loaded from assets.
 */
package utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import common.Prefs;

/**
 * Events go to the log; no analytics service is named.
 */
public class Analytics {
    private static final String TAG = "Analytics";

    /**
     * Keyed by asset path and never cleared, so each path is read from assets once per process and
     * every caller gets the same Typeface.
     */
    private static final Map<String, Typeface> typefaces = new HashMap<>();

    public static void logEvent(String name) {
        Log.i(TAG, name);
    }

    public static void logEvent(String name, Map<String, String> params) {
        // Params print through Map.toString, so name Open with one entry key=value logs as "Open
        // {key=value}".
        Log.i(TAG, name + " " + params);
    }

    /**
     * One-time flags: set once, kept in Prefs.
     */
    public static boolean isFlagSet(String name) {
        return Prefs.getInstance().getBoolean("flag_" + name, false);
    }

    public static void setFlagSet(String name) {
        Prefs.getInstance().putBoolean("flag_" + name, true);
    }

    public static Typeface loadTypeface(String assetPath, Context context) {
        Typeface typeface = typefaces.get(assetPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            typefaces.put(assetPath, typeface);
        }
        return typeface;
    }
}
