package com.galrifen.imissu;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.ht.commons.reminder.ReminderManager;

import utils.AppContext;
import utils.AppLog;
import utils.Analytics;
import utils.Preferences;
import utils.RemoteConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import base.BaseApplication;

import app.quotes.AppSettings;
import app.quotes.CategoryRepository;
import app.quotes.Quote;

public class IMissUApplication extends BaseApplication implements ReminderManager.Listener {
    @Override
    public void onCreate() {
        super.onCreate();

        // run once migrations

        migrateSettings();

        // The returned instance is discarded; the call only makes sure the repository exists from
        // application start.
        CategoryRepository.getInstance();

        // register for reminder callbacks
        ReminderManager.getInstance().setListener(this).start();

    }

    void migrateSettings() {
        // The flag is written before the version check, so this migration runs at most once per
        // install, whatever the check returns.
        if (!Preferences.getInstance().getBoolean("upgrade_to_manual_enable", false)) {
            Preferences.getInstance().putBoolean("upgrade_to_manual_enable", true);

            List<String> versions = new ArrayList<>();
            versions.add("1.0");

            if (RemoteConfig.getInstance().isVersionListed(versions)) {
                AppSettings.markUpgradedFromV3();
                // Carries over the older "dl_e" preference, treating a missing value as enabled.
                AppSettings.setDlEnabled(Preferences.getInstance().getBoolean("dl_e", true));
            }
        }
    }

    public static IMissUApplication getInstance() {
        // The cast only succeeds while this class is the application class.
        return (IMissUApplication) AppContext.get();
    }

    @Override
    public void onReminder() {
        if (!AppSettings.isDlEnabled()) {
            return;
        }

        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        // Shown only from 08:00 through 21:59 local time.
        if (hour < 8 || hour > 21) {
            return;
        }

        // Users who are not subscribed only get it while offline. Subscribers get it either way.
        if (!Analytics.isSubscribed() && AppContext.isOnline()) {
            return;
        }

        // The interval is in minutes: 420 gives 420 * 60000 = 25,200,000 ms, i.e. at least 7 hours
        // between messages.
        if (System.currentTimeMillis() - AppSettings.getDlShowTime() > 60000 * RemoteConfig.getInstance().getInt(420, "Data", "DailyFactInterval")) {

            // Stamped before the quote lookup, so a missing quote or a failed start still uses up
            // this interval.
            AppSettings.setDlShowTime(System.currentTimeMillis());

            // The quote lookup and the activity start run on the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {

                    AppLog.log("reminder:", "reminder work start");

                    Intent intent = new Intent(AppContext.get(), DailyMessageActivity.class);
                    Quote quote = CategoryRepository.getInstance().randomQuote();
                    if (quote == null) {

                        AppLog.log("dailyriddle", "riddle = null");
                        Analytics.logEvent("No_Riddle_To_Push");

                        return;
                    }

                    // Only the text is passed. No EXTRA_KEY_ANSWER is added.
                    intent.putExtra("EXTRA_KEY_RIDDLE", quote.getText());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    AppLog.log("dailyriddle", "riddle = " + quote.getText());

                    // A failed start is logged and dropped. The show time is not reset.
                    try {
                        AppContext.get().startActivity(intent);

                        HashMap<String, String> params = new HashMap<>();
                        params.put("OS_Version", "" + Build.VERSION.SDK_INT);

                        Analytics.logEvent("Daily_Fun_Fact_Pushed", params);
                    } catch (Exception e) {
                        Analytics.logEvent("Start_Activity_Failed");
                    }


                }
            });
        }
    }
}
