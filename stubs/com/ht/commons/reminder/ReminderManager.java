// Stand-in for the maker's reminder scheduler, which can't be had: while the app runs, it calls
// the listener every 15 minutes on the main thread.
package com.ht.commons.reminder;

import android.os.Handler;
import android.os.Looper;

public class ReminderManager {

    private static final long PERIOD_MS = 15 * 60 * 1000;

    private static final ReminderManager instance = new ReminderManager();

    private Handler handler;
    private Listener listener;

    public interface Listener {
        void onReminder();
    }

    public static ReminderManager getInstance() {
        return instance;
    }

    public ReminderManager setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onReminder();
                handler.postDelayed(this, PERIOD_MS);
            }
        }, PERIOD_MS);
    }
}
