// Stand-in for the ad SDK's base activity, which can't be had: a plain Activity.
package com.ht.commons.v2;

import android.app.Activity;

public class BSV2IronSourceActivity extends Activity {
}
