/*
 * Thin wrappers over android.util.Log: only error uses the fixed class tag, while debug and log
 * take the caller's tag.
 */
package common;

import android.util.Log;

public class Logger {
    private static final String TAG = "IMissU";

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
