// Stand-in for the ad service, which can't be had: it shows no ad, but reports each show as
// shown, so the app's own interval logic runs.
package common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class AdManager {

    private static final AdManager instance = new AdManager();

    private final List<Activity> registered = new ArrayList<>();

    public interface Callback {
        void onAdShown();
    }

    public static AdManager getInstance() {
        return instance;
    }

    public void register(Activity activity, boolean showBanner) {
        registered.add(activity);
    }

    public void unregister(Activity activity) {
        registered.remove(activity);
    }

    /**
     * Ready while an activity is registered.
     */
    public boolean isReady(String placement) {
        return !registered.isEmpty();
    }

    public void show(String placement, Activity activity, Callback callback) {
        callback.onAdShown();
    }
}
