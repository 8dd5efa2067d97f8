/*
 * Runs the app's daily message pushes. On creation it runs a one-time settings migration, loads
 * the quote repository, subscribes to ReminderManager and schedules a periodic ReminderWork. Each
 * reminder goes through onReminder, which checks the user setting, the hour, premium or offline
 * status and the time since the last push, then opens DailyMessageActivity with a random quote on
 * the main thread. The last push time kept in AppSettings is the state shared between calls.
 */
package com.galrifen.imissu;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.galrifen.imissu.reminder.ReminderWork;
import com.ht.commons.reminder.ReminderManager;

import utils.AppContext;
import utils.Analytics;
import utils.RemoteConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import base.BaseApplication;
import common.AppUtils;
import common.Logger;
import common.Prefs;

import app.quotes.AppSettings;
import app.quotes.CategoryRepository;
import app.quotes.Quote;

public class IMissUApplication extends BaseApplication implements ReminderManager.Listener, Configuration.Provider {
    @Override
    public void onCreate() {
        super.onCreate();

        // run once migrations

        migrateSettings();

        CategoryRepository.getInstance();

        // register for reminder callbacks
        ReminderManager.getInstance().setListener(this).start();
        // KEEP leaves an already scheduled job named reminder untouched, so a new launch does not
        // restart the 15 minute period or its initial delay.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork("reminder", ExistingPeriodicWorkPolicy.KEEP,
                new PeriodicWorkRequest.Builder(ReminderWork.class, 15, TimeUnit.MINUTES)
                        .setInitialDelay(15, TimeUnit.MINUTES).build());

    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    void migrateSettings() {
        // The flag is written before the version check, so the migration runs at most once, even
        // when that check fails.
        if (!Prefs.getInstance().getBoolean("upgrade_to_manual_enable", false)) {
            Prefs.getInstance().putBoolean("upgrade_to_manual_enable", true);

            List<String> versions = new ArrayList<>();
            versions.add("1.0");

            if (RemoteConfig.getInstance().isVersionListed(versions)) {
                AppSettings.markUpgradedFromV3();
                // Carries the older dl_e preference over and treats a missing value as enabled.
                AppSettings.setDlEnabled(Prefs.getInstance().getBoolean("dl_e", true));
            }
        }
    }

    public static IMissUApplication getInstance() {
        // Assumes the application context is this class; otherwise the cast throws.
        return (IMissUApplication) AppContext.get();
    }

    @Override
    public void onReminder() {
        if (!AppSettings.isDlEnabled()) {
            return;
        }

        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        // Pushes only from 08:00 to 21:59: hour 21 passes, while hours 7 and 22 return.
        if (hour < 8 || hour > 21) {
            return;
        }

        // Goes on for premium users, and for other users only while offline.
        if (!AppUtils.isPremiumUser() && AppContext.isOnline()) {
            return;
        }

        // The interval is read in minutes. With 420, the gap must exceed 420 × 60000 = 25,200,000
        // ms, which is seven hours.
        if (System.currentTimeMillis() - AppSettings.getDlShowTime() > 60000 * RemoteConfig.getInstance().getInt(420, "Data", "DailyFactInterval")) {

            // The time is stamped before posting, so a missing quote or a failed start still waits
            // a full interval before the next attempt.
            AppSettings.setDlShowTime(System.currentTimeMillis());

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {

                    Logger.log("reminder:", "reminder work start");

                    Intent intent = new Intent(AppContext.get(), DailyMessageActivity.class);
                    Quote quote = CategoryRepository.getInstance().randomQuote();
                    if (quote == null) {

                        Logger.log("dailyriddle", "riddle = null");
                        Analytics.logEvent("No_Riddle_To_Push");

                        return;
                    }

                    intent.putExtra("EXTRA_KEY_RIDDLE", quote.getText());
                    // NEW_TASK is needed because the activity is started from the application
                    // context, not from an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    Logger.log("dailyriddle", "riddle = " + quote.getText());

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
