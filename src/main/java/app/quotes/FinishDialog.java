/*
 * Dialog shown when the reader tries to move past a category's last quote. Its finish button
 * closes it and, inside MainActivity, calls the activity's onBackPressed.
 */
package app.quotes;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.galrifen.imissu.MainActivity;
import com.galrifen.imissu.R;

public class FinishDialog extends Dialog implements View.OnClickListener {

    ImageView button;
    Activity activity;

    public FinishDialog(Activity a, int theme) {
        super(a, theme);
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        // Dismisses on every click, whichever view was tapped.
        dismiss();

        if (v.getId() == R.id.btn_finish) {
            if (activity instanceof MainActivity) {
                activity.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_joke_finish_dialog);
        button = findViewById(R.id.btn_finish);
        button.setOnClickListener(this);
    }
}
