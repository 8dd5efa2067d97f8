/*
 * Shows one daily message full screen, taken from the launching intent, with three actions: close,
 * turn off future daily messages after a confirmation dialog, or open the main screen. The text is
 * read in onCreate and again in onNewIntent, so a new push that reaches a live instance replaces
 * the message shown rather than stacking another screen. The finish override makes repeated
 * closing a no-op and adds the fade-out that pairs with the fade-in set on creation.
 */
package com.galrifen.imissu;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import common.AdManager;
import utils.AppContext;
import utils.Analytics;

import app.quotes.AppSettings;

public class DailyMessageActivity extends Activity {

    private String riddle;
    private String answer;

    private TextView riddleTextView;

    void loadRiddle() {

        // Both values come from the intent's extras bundle. A missing key yields null, and a null
        // text shows as an empty view.
        riddle = getIntent().getExtras().getString("EXTRA_KEY_RIDDLE");
        answer = getIntent().getExtras().getString("EXTRA_KEY_ANSWER");

        riddleTextView.setText(riddle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, 0);
        setContentView(R.layout.activity_dailyriddle);
        // Portrait is requested only below API 26; on newer versions the orientation is left
        // unchanged here.
        if (Build.VERSION.SDK_INT < 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        riddleTextView = findViewById(R.id.riddle_text_view);
        riddleTextView.setTypeface(Analytics.loadTypeface("fonts/AmericanTypewriter-CondensedBold.ttf", AppContext.get()));

        findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Analytics.logEvent("Daily_Fact_Close_Clicked");
            }
        });

        findViewById(R.id.disable_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("Disable_Clicked");
                AlertDialog.Builder builder = new AlertDialog.Builder(DailyMessageActivity.this);
                builder.setMessage("Are you sure you want to disable Daily Message?")
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Analytics.logEvent("Disable_Alert_No_Clicked");
                            }
                        })
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Stores the switch that IMissUApplication.onReminder checks
                                // first, so no further messages are pushed. The screen itself
                                // stays open.
                                AppSettings.setDlEnabled(false);
                                Analytics.logEvent("Disable_Alert_Disable_Clicked");
                            }
                        });

                final AlertDialog alert = builder.create();
                alert.show();

            }
        });

        findViewById(R.id.view_answer_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("Daily_Fact_View_More_Clicked");

                Intent intent = new Intent(DailyMessageActivity.this, MainActivity.class);
                // With CLEAR_TOP, an existing MainActivity in the task is reused and everything
                // above it is closed, and this intent arrives through its onNewIntent. The extra
                // lets MainActivity log that it was opened from here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("is_open_from_daily_fact", true);
                DailyMessageActivity.this.startActivity(intent);

                finish();
            }
        });

        loadRiddle();
    }

    /**
     * Set on the first finish call, so later calls, such as a second tap before the activity
     * closes, skip both super.finish and the exit animation.
     */
    boolean finishRequested;

    @Override
    public void finish() {
        if (finishRequested) {
            return;
        }
        finishRequested = true;
        super.finish();
        overridePendingTransition(0, R.anim.fade_out);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this activity from AdManager when it is destroyed.
        AdManager.getInstance().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // loadRiddle reads getIntent(), so it must see the new intent
        setIntent(intent);
        loadRiddle();
    }
}
