/*
 * Asks the user whether to turn on daily messages. Enable stores the setting that
 * IMissUApplication.onReminder checks before pushing, Skip leaves it unchanged, and both log an
 * event and close the screen.
 */
package com.galrifen.imissu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import utils.Analytics;

import app.quotes.AppSettings;

public class DailyRiddleEnableActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enable_dailyriddle);

        findViewById(R.id.enable_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("Daily_Riddle_Enable_Clicked");
                AppSettings.setDlEnabled(true);
                finish();
            }
        });

        findViewById(R.id.skip_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("Daily_Riddle_Skip");
                finish();
            }
        });

    }
}
