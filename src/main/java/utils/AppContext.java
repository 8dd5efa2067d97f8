/*
 * Holds the Application in a static field for code without a Context. get returns null until set
 * is called, and isOnline needs set first; it reports false when there is no active network or the
 * active one is not connected.
 */
package utils;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The running application, set by the application base when it starts.
 */
public class AppContext {

    private static Application application;

    public static void set(Application app) {
        application = app;
    }

    public static Application get() {
        return application;
    }

    public static boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
