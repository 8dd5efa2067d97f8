/*
 * Robolectric tests of the quote screen that a category row opens. They cover paging with next and
 * prev up to a finish dialog, copying and sharing the shown quote, and returning to the list by
 * button or back key. They also cover the rate prompt at a click count and the interstitial record
 * for unpaid users. Each test opens the first category after taking the daily message offer off
 * the queue of started activities.
 */
package com.galrifen.imissu;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.quotes.FinishDialog;
import app.quotes.QuestionFragment;
import common.Prefs;
import quotes.MainFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QuoteScreenTest {

    /** Opens the first category, past the daily message opt-in. */
    private static MainActivity openFirstCategory() {
        MainActivity activity = Screens.start();
        // Takes the offer that the first start launches, so later nextStarted calls see only what
        // the quote screen starts.
        Screens.nextStarted();
        Screens.tapRow(activity, 0);
        return activity;
    }

    private static void tap(MainActivity activity, int id) {
        Screens.click(activity.findViewById(id));
    }

    @Test
    public void nextAndPrevMoveThroughQuotesUntilTheFinishDialog() {
        MainActivity activity = openFirstCategory();
        View prev = activity.findViewById(R.id.prev);
        assertFalse(prev.isEnabled());

        tap(activity, R.id.next);
        assertEquals(Screens.quote(0, 1), Screens.shownQuote(activity));
        assertTrue(prev.isEnabled());
        tap(activity, R.id.prev);
        assertEquals(Screens.quote(0, 0), Screens.shownQuote(activity));
        assertFalse(prev.isEnabled());

        // Four nexts from quote 0 reach quote 4, the last of five; the fifth next below shows the
        // finish dialog instead of a quote.
        for (int i = 0; i < 4; i++) {
            tap(activity, R.id.next);
        }
        tap(activity, R.id.next);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FinishDialog);
        Screens.click(dialog.findViewById(R.id.btn_finish));
        assertFalse(dialog.isShowing());
        assertTrue(Screens.shown(activity) instanceof MainFragment);

        Screens.tapRow(activity, 0);
        // The level was saved at 4, so reopening shows the last quote rather than the first.
        assertEquals(Screens.quote(0, 4), Screens.shownQuote(activity));
    }

    @Test
    public void copyPutsTheQuoteOnTheClipboard() {
        MainActivity activity = openFirstCategory();
        // The copy button sits inside the question1 view, beside the quote text.
        Screens.click(activity.findViewById(R.id.question1).findViewById(R.id.copy_button));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(Screens.quote(0, 0), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Message successfully copied to clipboard.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheQuoteWithTheStoreLink() {
        MainActivity activity = openFirstCategory();
        tap(activity, R.id.share_button);
        Intent share = Screens.nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text quotes the message and appends the app's store page.
        assertEquals("I found a love message \"" + Screens.quote(0, 0)
                        + "\", try this app: https://play.google.com/store/apps/details?id=com.galrifen.imissu",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backButtonAndBackKeyReturnToTheList() {
        MainActivity activity = openFirstCategory();
        tap(activity, R.id.back);
        assertTrue(Screens.shown(activity) instanceof MainFragment);

        Screens.tapRow(activity, 0);
        assertTrue(Screens.shown(activity) instanceof QuestionFragment);
        // The back key returns to the list once the looper runs, and the activity stays open.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(Screens.shown(activity) instanceof MainFragment);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void nextReachingPingCountOpensTheRatePromptOnce() {
        // With 4 stored, this next brings the count to 5, the config's PingCount, and opens the
        // rate prompt.
        Prefs.getInstance().putInt("PREF_KEY_ANSWER_CLICKED_COUNT", 4);
        MainActivity activity = openFirstCategory();
        tap(activity, R.id.next);
        Intent rate = Screens.nextStarted();
        // The prompt gets its mail address, subject and body as extras.
        assertEquals("com.ht.commons.rate.RateGuideActivity", rate.getComponent().getClassName());
        assertEquals("feedback@mail.example", rate.getStringExtra("EXTRA_EMAIL"));
        assertEquals("Android I Miss You", rate.getStringExtra("EXTRA_SUBJECT"));
        assertEquals("I Miss You Feedback", rate.getStringExtra("EXTRA_BODY"));

        // Putting the count back to 4 repeats the trigger, but nothing starts, so the prompt opens
        // only once.
        Prefs.getInstance().putInt("PREF_KEY_ANSWER_CLICKED_COUNT", 4);
        tap(activity, R.id.next);
        assertNull(Screens.nextStarted());
    }

    @Test
    public void interstitialIsRecordedForUnpaidUsersPastTheInterval() {
        // This next raises action_count to 4, and the interstitial is recorded at count 4.
        Prefs.getInstance().putInt("action_count", 3);
        MainActivity activity = openFirstCategory();
        tap(activity, R.id.next);
        assertEquals(4, Prefs.getInstance().getInt("last_interstitial_show_count", 0));

        // The next click raises action_count to 9, yet for a paid user the record stays at 4.
        Prefs.getInstance().putInt("action_count", 8);
        Prefs.getInstance().putBoolean("premium_user", true);
        tap(activity, R.id.next);
        assertEquals(4, Prefs.getInstance().getInt("last_interstitial_show_count", 0));
    }
}
