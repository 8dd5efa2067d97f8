/*
 * Robolectric tests of the daily message. The reminder tick and ReminderWork push a quote by
 * starting DailyMessageActivity, onReminder holds back until each of its conditions holds, and the
 * message screen can turn the feature off, open the app or close. Before each test the feature is
 * on and due, the local hour is noon and there is no active network, the state in which a tick
 * pushes. Each test then changes one condition at a time.
 */
package com.galrifen.imissu;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.work.testing.TestWorkerBuilder;

import com.galrifen.imissu.reminder.ReminderWork;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.quotes.AppSettings;
import common.Prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DailyMessageTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Makes the local hour of the device the given one, whenever the test runs. */
    private static void setHour(int hour) {
        // Whole UTC hours since the epoch, modulo 24, give the current UTC hour.
        long utcHour = System.currentTimeMillis() / 3600000 % 24;
        // Adding 36 keeps the operand positive, so the offset lands in -12 to +11 hours. With hour
        // 12 and UTC hour 20: (12 - 20 + 36) % 24 - 12 = -8, and 20 - 8 = 12. Whole-hour offsets
        // leave the minutes as they are.
        TimeZone.setDefault(new SimpleTimeZone((int) ((hour - utcHour + 36) % 24 - 12) * 3600000, "test"));
    }

    private final ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * Saved before the setup clears it, so a test can put the connection back.
     */
    private final NetworkInfo network = cm.getActiveNetworkInfo();

    /** The daily message is on, due, at noon, with the device offline. */
    @Before
    public void dailyMessageDue() {
        AppSettings.setDlEnabled(true);
        // A show time of 0 makes the message due.
        AppSettings.setDlShowTime(0);
        setHour(12);
        // Offline, because with a network an unpaid user gets no push, as
        // onReminderWaitsForItsGates shows.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** The quote that a tick pushed, or null. */
    private static String pushed() {
        // Runs posted work so a start queued on the main looper is recorded before it is read.
        ShadowLooper.idleMainLooper();
        Intent intent = Screens.nextStarted();
        if (intent == null) {
            return null;
        }
        assertEquals(DailyMessageActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("EXTRA_KEY_RIDDLE");
    }

    @Test
    public void reminderTickPushesAQuote() {
        // Moves the main looper's clock 15 minutes ahead so the first reminder tick runs.
        ShadowLooper.idleMainLooper(15, TimeUnit.MINUTES);
        assertNotNull(pushed());
    }

    @Test
    public void reminderWorkPushesWhenOnAndDoesNothingWhenOff() {
        ReminderWork work = TestWorkerBuilder.from(app, ReminderWork.class, Executors.newSingleThreadExecutor()).build();
        work.doWork();
        assertNotNull(pushed());

        // Clears the show time the first push set, so only the switch being off keeps the second
        // call from pushing.
        AppSettings.setDlShowTime(0);
        AppSettings.setDlEnabled(false);
        work.doWork();
        assertNull(pushed());
    }

    @Test
    public void onReminderWaitsForItsGates() {
        IMissUApplication application = IMissUApplication.getInstance();
        AppSettings.setDlEnabled(false);
        // Off: no push.
        application.onReminder();
        assertNull(pushed());

        AppSettings.setDlEnabled(true);
        // On, but at 3 in the morning: no push.
        setHour(3);
        application.onReminder();
        assertNull(pushed());

        setHour(12);
        // 60000 ms is one minute, so the last show was 419 minutes ago, and still no push.
        AppSettings.setDlShowTime(System.currentTimeMillis() - 60000 * 419);
        application.onReminder();
        assertNull(pushed());

        AppSettings.setDlShowTime(0);
        // Due and at noon, but online and unpaid: no push.
        shadowOf(cm).setActiveNetworkInfo(network);
        application.onReminder();
        assertNull(pushed());

        // Once paid, the message comes even online.
        Prefs.getInstance().putBoolean("premium_user", true);
        application.onReminder();
        assertNotNull(pushed());
    }

    @Test
    public void messageScreenClosesDisablesAndViews() {
        Intent intent = new Intent(app, DailyMessageActivity.class).putExtra("EXTRA_KEY_RIDDLE", "Missing you");
        DailyMessageActivity activity = Robolectric.buildActivity(DailyMessageActivity.class, intent).setup().get();
        assertEquals("Missing you", ((TextView) activity.findViewById(R.id.riddle_text_view)).getText());

        activity.findViewById(R.id.disable_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative answer keeps the feature on; the positive one below turns it off.
        Screens.click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(AppSettings.isDlEnabled());
        activity.findViewById(R.id.disable_button).performClick();
        Screens.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(AppSettings.isDlEnabled());

        // View answer finishes this screen and starts MainActivity; building MainActivity from
        // that intent logs Daily_Message_Open under the Analytics tag.
        activity.findViewById(R.id.view_answer_button).performClick();
        Intent main = Screens.nextStarted();
        assertTrue(activity.isFinishing());
        // Clears earlier logs so only this start's events are checked.
        ShadowLog.clear();
        Robolectric.buildActivity(MainActivity.class, main).setup();
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.equals("Daily_Message_Open")));

        DailyMessageActivity closed = Robolectric.buildActivity(DailyMessageActivity.class, intent).setup().get();
        closed.findViewById(R.id.close_button).performClick();
        assertTrue(closed.isFinishing());
    }
}
