/*
 * Robolectric tests of the category list and CategoryRepository. A free row opens its quote screen
 * at the saved level, and a locked row opens the premium offer. A purchase leaves the user unpaid,
 * and a header view shifts adapter positions by one. randomQuote picks only from categories that
 * are free and not used up.
 */
package com.galrifen.imissu;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.quotes.Category;
import app.quotes.CategoryAdapter;
import app.quotes.CategoryRepository;
import app.quotes.QuestionFragment;
import common.AppUtils;
import common.Prefs;
import quotes.MainFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    @Test
    public void freeRowOpensItsQuoteAtTheSavedLevel() {
        // The level is stored under the category name plus _level; row 2 is this category, so its
        // quote at index 2 must show.
        Prefs.getInstance().putInt("Crush Quotes_level", 2);
        MainActivity activity = Screens.start();
        Screens.tapRow(activity, 2);
        assertTrue(Screens.shown(activity) instanceof QuestionFragment);
        assertEquals(Screens.quote(2, 2), Screens.shownQuote(activity));
    }

    @Test
    public void lockedRowOpensThePremiumOffer() {
        MainActivity activity = Screens.start();
        // Takes the daily message offer that the first start launches, so the next started intent
        // is the premium offer.
        Screens.nextStarted();
        Screens.tapRow(activity, 3);
        assertEquals(PremiumActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        // The list stays shown, because the locked category does not open.
        assertTrue(Screens.shown(activity) instanceof MainFragment);
    }

    @Test
    public void buyingAnswersUnpaidAndSkipCloses() {
        PremiumActivity premium = Robolectric.setupActivity(PremiumActivity.class);
        premium.findViewById(R.id.enable_button).performClick();
        // Buying only shows a toast and leaves premium_user unset, so row 3 still carries the
        // banner.
        assertTrue(ShadowToast.shownToastCount() > 0);
        assertFalse(AppUtils.isPremiumUser());
        assertTrue(Screens.rows(Screens.start()).get(3).endsWith("PREMIUM"));

        premium.findViewById(R.id.skip_button).performClick();
        assertTrue(premium.isFinishing());
    }

    @Test
    public void headerRowShiftsRowsByOne() {
        MainActivity activity = Screens.start();
        RecyclerView list = activity.findViewById(R.id.category_list);
        CategoryAdapter adapter = new CategoryAdapter(activity, CategoryRepository.getInstance().getCategories());
        // With a header, position 0 is the header with view type 0 and category i moves to
        // position i + 1, so 15 categories make 16 items.
        adapter.setHeaderView(new View(activity));
        list.setAdapter(adapter);

        assertEquals(16, adapter.getItemCount());
        assertEquals(0, adapter.getItemViewType(0));
        View row = Screens.list(activity).findViewHolderForAdapterPosition(3).itemView;
        assertEquals("Crush Quotes", ((TextView) row.findViewById(R.id.category_name_text_view)).getText());
        Screens.click(row);
        // Position 3 stores 2, the category's own index, not its adapter position.
        assertEquals(2, Prefs.getInstance().getInt("category_index", -1));
    }

    @Test
    public void randomQuoteSkipsLockedAndUsedUpCategoriesAndAdvances() {
        CategoryRepository repository = CategoryRepository.getInstance();
        // Free categories at level 4 count as used up and premium ones are locked, so only the
        // category at index 6 can supply a quote.
        for (Object c : repository.getCategories()) {
            ((Category) c).setLevel(((Category) c).isPremium() ? 0 : 4);
        }
        Category truth = (Category) repository.getCategories().get(6);
        truth.setLevel(1);

        // Advances the level first and returns that level's quote: from level 1 it returns quote 2
        // and leaves the level at 2.
        assertEquals(Screens.quote(6, 2), repository.randomQuote().getText());
        assertEquals(2, truth.getLevel());

        truth.setLevel(4);
        // With every category used up or locked, randomQuote returns null.
        assertNull(repository.randomQuote());
    }
}
