// Stand-in for the maker's application base (its billing among it), which can't be had.
package base;

import android.app.Activity;
import android.app.Application;
import android.widget.Toast;

import utils.AppContext;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.set(this);
    }

    /**
     * Billing can't be had here: every purchase answers unpaid and grants nothing.
     */
    public void purchase(Activity activity, String sku) {
        Toast.makeText(activity, "Purchases are not available.", Toast.LENGTH_LONG).show();
    }
}
