// Stand-in for the maker's rate prompt, which can't be had: rate opens the app's store page,
// feedback writes an e-mail with the given address, subject and body; either closes it.
package com.ht.commons.rate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class RateGuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        Button rate = new Button(this);
        rate.setText("Rate us");
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });
        layout.addView(rate);

        Button feedback = new Button(this);
        feedback.setText("Send feedback");
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                mail.putExtra(Intent.EXTRA_EMAIL, new String[]{getIntent().getStringExtra("EXTRA_EMAIL")});
                mail.putExtra(Intent.EXTRA_SUBJECT, getIntent().getStringExtra("EXTRA_SUBJECT"));
                mail.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("EXTRA_BODY"));
                open(mail);
            }
        });
        layout.addView(feedback);

        setContentView(layout);
    }

    private void open(Intent intent) {
        startActivity(intent);
        finish();
    }
}
