/*
 * Shows a random quote in a full-screen activity as a periodic reminder, throttled by a settings
 * flag, the local hour, user status and a remotely configured interval. doWork runs these checks,
 * records the show time, then posts to the main thread, which picks the quote, starts the activity
 * and logs analytics.
 */
package com.galrifen.imissu.reminder;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.galrifen.imissu.DailyMessageActivity;

import utils.Analytics;
import utils.AppContext;
import utils.RemoteConfig;

import java.util.Calendar;
import java.util.HashMap;

import app.quotes.AppSettings;
import app.quotes.CategoryRepository;
import app.quotes.Quote;
import common.AppUtils;
import common.Logger;

public class ReminderWork extends Worker {


    public ReminderWork(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {

        if (AppSettings.isDlEnabled()) {

            // Local device hour, 0–23; the window below admits 8:00 through 21:59.
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            // Only push during daytime, and only for subscribed or unrestricted users
            if (hour >= 8 && hour <= 21 && (AppUtils.isPremiumUser() || !AppContext.isOnline())) {

                // Interval is in minutes, with 420 as the default: 420 * 60 * 1000 = 25,200,000
                // ms, which is seven hours.
                if (System.currentTimeMillis() - AppSettings.getDlShowTime() > RemoteConfig.getInstance().getInt(420, "Data", "DailyFactInterval") * 60 * 1000) {
                    // Stored before the post, so a missing quote or a failed start still makes the
                    // next run wait the full interval.
                    AppSettings.setDlShowTime(System.currentTimeMillis());

                    // doWork returns before this Runnable runs, so its outcome never affects the
                    // Result.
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
                            // Needed because the activity is started from an application context
                            // rather than an activity.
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

        // Success on every path, including skipped runs, so WorkManager never retries.
        return Result.success();
    }
}
