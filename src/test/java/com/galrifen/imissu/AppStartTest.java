/*
 * Robolectric tests of what the app does at start: the category rows MainActivity shows, the one
 * unique reminder work, the one-time offer of the daily message, the settings migration for
 * installs that began at 1.0, and nested RemoteConfig lookups. The runner creates the application
 * before each test body, so its start-up work has already run. CategoryRepository is a static
 * singleton that outlives a test, which is why the migration test rebuilds it.
 */
package com.galrifen.imissu;

import android.content.Context;

import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.quotes.AppSettings;
import common.Prefs;
import utils.RemoteConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Expected in this exact order; the whole list is compared, so order and count both matter.
     */
    private static final List<String> NAMES = Arrays.asList("I Miss You Saying", "Romantic Love Quotes",
            "Crush Quotes", "Funny Love Quotes", "First Love Quotes", "Sweet I Love You", "Truth Quotes",
            "Falling In Love Quotes", "Kiss Quotes", "Inspirational Love Quotes", "Sad Broken Heart",
            "Christmas Love Saying", "New Year Messages", "Love Poems", "Valentine Messages");

    @Test
    public void startShowsTheCategoriesWithCountsAndLocksAndStartsReminders() throws Exception {
        List<String> expected = new ArrayList<>();
        for (String name : NAMES) {
            // For a fresh, unpaid install exactly these two show the premium banner, and every
            // category shows 5 messages.
            boolean locked = name.equals("Funny Love Quotes") || name.equals("Sweet I Love You");
            expected.add(name + " | 5 messages" + (locked ? " | PREMIUM" : ""));
        }
        assertEquals(expected, Screens.rows(Screens.start()));
        // Exactly one work entry under the unique name reminder.
        assertEquals(1, WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosForUniqueWork("reminder").get().size());
    }

    @Test
    public void firstStartOffersTheDailyMessageOnce() {
        Screens.start();
        assertEquals(DailyRiddleEnableActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());

        // A fresh activity for each button, since either click finishes it.
        DailyRiddleEnableActivity skipped = Robolectric.setupActivity(DailyRiddleEnableActivity.class);
        skipped.findViewById(R.id.skip_button).performClick();
        assertTrue(skipped.isFinishing());
        assertFalse(AppSettings.isDlEnabled());

        DailyRiddleEnableActivity enabled = Robolectric.setupActivity(DailyRiddleEnableActivity.class);
        enabled.findViewById(R.id.enable_button).performClick();
        assertTrue(enabled.isFinishing());
        assertTrue(AppSettings.isDlEnabled());

        // A second start launches nothing, so the offer comes only once.
        Screens.start();
        assertNull(Screens.nextStarted());
    }

    /** Sets up a user whose install started at 1.0, then runs the migration. */
    private static void upgradeFrom10(IMissUApplication app) {
        // Overwrites the version the start already recorded under the key
        // RemoteConfig.isVersionListed reads, so the lookup now sees 1.0.
        app.getSharedPreferences("remote_config", Context.MODE_PRIVATE).edit()
                .putString("install_version", "1.0").apply();
        app.migrateSettings();
    }

    @Test
    public void migrationMarksUsersOf10AndUnlocksEverything() throws Exception {
        // Set to false so this second run of the migration acts; migrationRunsOncePerInstall shows
        // that without it the call changes nothing.
        Prefs.getInstance().putBoolean("upgrade_to_manual_enable", false);
        upgradeFrom10(IMissUApplication.getInstance());
        // Drops the cached repository so the categories are rebuilt under the migrated settings.
        Screens.newRepository();

        assertTrue(AppSettings.isUpgradedFromV3());
        assertTrue(AppSettings.isDlEnabled());
        MainActivity activity = Screens.start();
        assertFalse(Screens.rows(activity).toString().contains("PREMIUM"));
        assertNull(Screens.nextStarted());
        // Drops it again so the unlocked categories do not carry into later tests.
        Screens.newRepository();
    }

    @Test
    public void migrationRunsOncePerInstall() {
        // The start has already run it for this install, which began at this version.
        upgradeFrom10(IMissUApplication.getInstance());
        assertFalse(AppSettings.isUpgradedFromV3());
        assertFalse(AppSettings.isDlEnabled());
    }

    @Test
    public void configAnswersItsValueElseTheDefault() {
        // The 5 comes from the config.json asset. The other calls miss at the last key and at the
        // first key, and both return the default 7.
        assertEquals(5, RemoteConfig.getInstance().getInt(-1, "Data", "PingCount"));
        assertEquals(7, RemoteConfig.getInstance().getInt(7, "Data", "Missing"));
        assertEquals(7, RemoteConfig.getInstance().getInt(7, "Missing", "PingCount"));
    }
}
