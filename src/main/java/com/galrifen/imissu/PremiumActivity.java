/*
 * Offers the premium in-app purchase. The enable button passes this activity and the SKU_PRO_INAPP
 * product id to the application's purchase method, the skip button closes the screen, and both log
 * the tap.
 */
package com.galrifen.imissu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import utils.AppContext;
import utils.Analytics;

public class PremiumActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_premium);

        TextView enableButton = findViewById(R.id.enable_button);
        enableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast below assumes the application context is IMissUApplication.
                Analytics.logEvent("Premium_Buy_Premium_Clicked");
                ((IMissUApplication) AppContext.get()).purchase(PremiumActivity.this, BuildConfig.SKU_PRO_INAPP);
            }
        });

        TextView skipButton = findViewById(R.id.skip_button);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("Premium_Close_Clicked");
                finish();
            }
        });

        enableButton.setTypeface(Analytics.loadTypeface("fonts/Bitter-Bold.ttf", AppContext.get()));
        skipButton.setTypeface(Analytics.loadTypeface("fonts/Bitter-Bold.ttf", AppContext.get()));

    }
}
