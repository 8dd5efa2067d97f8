/*
 * Hosts the app's main fragment and is the landing screen for daily messages. It adds MainFragment
 * only on a fresh start and registers with AdManager. It logs an opening from a daily message both
 * on creation and on a new intent. On the first launch it shows DailyRiddleEnableActivity unless
 * the install was marked as upgraded.
 */
package com.galrifen.imissu;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.ht.commons.v2.BSV2IronSourceActivity;

import common.AdManager;
import utils.Analytics;

import app.quotes.AppSettings;
import quotes.MainFragment;

public class MainActivity extends BSV2IronSourceActivity {
    MainFragment mainFragment;

    public static String configToken = "c9eef8e@";

    @Override
    public void onBackPressed() {

        try {

            FragmentManager fm = this.getFragmentManager();

            int count = fm.getBackStackEntryCount();

            // With no fragment back entries, back uses the default behaviour and leaves the
            // activity.
            if (count < 1) {
                super.onBackPressed();
            } else {
                // Pops every entry in one step, so with three entries a single press returns
                // straight to the base fragment.
                fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }

        } catch (Exception e) {
            Analytics.logEvent("onBackPressed error");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // A recreated activity keeps the fragments restored from its saved state.
        if (savedInstanceState == null) {
            mainFragment = new MainFragment();

            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.mainLayout, mainFragment);



            // Lets the commit go ahead even after state has been saved, at the cost of the change
            // possibly not surviving a restore.
            fragmentTransaction.commitAllowingStateLoss();
        }
        AdManager.getInstance().register(this, false);

        Analytics.logEvent("Main_View_Created");

        handleIntentExtras();

        // The flag is set before the upgrade check, so the prompt is offered at most once,
        // whatever that check returns.
        if (!Analytics.isFlagSet("enable_daily_riddle")) {
            Analytics.setFlagSet("enable_daily_riddle");
            if (!AppSettings.isUpgradedFromV3()) {
                startActivity(new Intent(MainActivity.this, DailyRiddleEnableActivity.class));
            }
        }

    }

    void handleIntentExtras() {
        // An intent without extras logs nothing.
        if (getIntent().getExtras() == null) {
            return;
        }

        if (getIntent().getExtras().getBoolean("is_open_from_daily_fact", false)) {
            Analytics.logEvent("Daily_Message_Open");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntentExtras();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
