/*
 * Screen that pages through one category's quotes, starting at the category's saved level. The
 * category comes from the index set by the adapter, or from Prefs when the fragment is created
 * without one. Two stacked QuestionArea views swap content: navigate binds the new quote to the
 * second view and slides it in, then copies the quote to the first view and hides the second.
 * Forward moves feed a one-time rate prompt and interstitial ads. Share sends the current quote's
 * text.
 */
package app.quotes;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.galrifen.imissu.MainActivity;
import com.galrifen.imissu.QuestionArea;
import com.galrifen.imissu.R;
import com.ht.commons.rate.RateGuideActivity;

import java.util.List;

import common.AdManager;
import common.AppUtils;
import common.Prefs;
import utils.AppContext;
import utils.RemoteConfig;

public class QuestionFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {
    /**
     * -1 means no index was set, which onCreateView treats as a recreated fragment.
     */
    int categoryIndex = -1;
    Quote quote;

    List quotes;
    Category category;
    QuestionArea question1View;
    QuestionArea question2View;

    ImageView backButton;
    ImageView nextButton;

    ImageView prevButton;
    ImageView shareButton;

    /**
     * The index is also persisted, since a fragment recreated by the system comes through its
     * empty constructor without this field.
     */
    public void setCategoryIndex(int index) {
        categoryIndex = index;
        Prefs.getInstance().putInt("category_index", index);
    }

    /**
     * 滑动方式
     *
     * @param direction NEXT PREV
     */

    public void navigate(final Direction direction) {

        // The level is read once. NEXT opens FinishDialog when level+1 reaches the list size, and
        // PREV returns silently at level 0. For example, with 5 quotes, NEXT at level 3 moves to
        // 4, while NEXT at level 4 shows the dialog and changes nothing.
        final int level = category.getLevel();
        float translationDistance = 1;

        if (direction == Direction.NEXT) {

            Quote newQuote = null;
            boolean finish = false;

            if (level + 1 < quotes.size()) {
                newQuote = (Quote) quotes.get(level + 1);
            } else {
                finish = true;
            }

            if (finish) {
                Dialog dialog = new FinishDialog(getActivity(), R.style.CustomDialog);
                dialog.setCanceledOnTouchOutside(true);

                dialog.show();
                return;
            }

            quote = newQuote;
            // The level is saved before the animation starts, so the new position persists even if
            // the animation never finishes.
            category.setLevel(level + 1);
            question2View.bindQuestion(quote, category);
            translationDistance = 1;
        } else if (direction == Direction.PREV) {

            if (level <= 0) {
                return;
            }

            category.setLevel(level - 1);
            quote = (Quote) quotes.get(level - 1);
            question2View.bindQuestion(quote, category);
            translationDistance = -1;
        }

        AnimationSet animationSet = new AnimationSet(true);
        // A distance of 1 slides the incoming view in from one width to the right, and -1 from the
        // left; both end at its resting place.
        TranslateAnimation translationAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, translationDistance, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        translationAnimation.setDuration(200);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(200);

        animationSet.addAnimation(translationAnimation);
        animationSet.addAnimation(alphaAnimation);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The first view takes the new quote only after the slide, so the old quote stays
                // underneath until it is covered.
                question1View.bindQuestion(quote, category);
                question2View.setVisibility(View.GONE);

                // Prev is dimmed only at level 0; at every other level both buttons are
                // re-enabled. Next stays enabled on the last quote, so tapping it opens the finish
                // dialog.
                if (category.getLevel() == 0) {
                    prevButton.setAlpha(0.4f);
                    prevButton.setEnabled(false);

                    nextButton.setAlpha(1f);
                    nextButton.setEnabled(true);

                } else {
                    if (category.getLevel() == quotes.size() - 1) {
                        prevButton.setAlpha(1f);
                        prevButton.setEnabled(true);

                        nextButton.setAlpha(1f);
                        nextButton.setEnabled(true);
                    } else {
                        prevButton.setAlpha(1f);
                        prevButton.setEnabled(true);

                        nextButton.setAlpha(1f);
                        nextButton.setEnabled(true);
                    }
                }

                if (direction == Direction.NEXT) {
                    AppUtils.incrementActionCount();
                    AppSettings.incrementAnswerClickedCount();

                    // The rate screen opens at most once: only when the answer count exactly
                    // equals the remote PingCount while the flag is unset, after which the flag is
                    // set.
                    if (!AppSettings.isRateShown() && AppSettings.getAnswerClickedCount() == RemoteConfig.getInstance().getInt(-1, "Data", "PingCount")) {

                        Intent intent = new Intent(getActivity(), RateGuideActivity.class);
                        intent.putExtra("EXTRA_EMAIL", "feedback@mail.example");
                        intent.putExtra("EXTRA_BODY", "I Miss You Feedback");
                        intent.putExtra("EXTRA_SUBJECT", "Android " + getString(R.string.app_name));
                        startActivity(intent);

                        AppUtils.logEvent("First_Five_Answers_Finished_Rate_Clicked");
                        AppSettings.markRateShown();
                    } else {
                        // Otherwise, non-premium users get the NEXT interstitial once the number
                        // of actions since the last shown ad exceeds the remote PopUpNextInterval.
                        // For example, with an interval of 3 and the last ad at 10, the ad is
                        // tried at action 14.
                        if (!AppUtils.isPremiumUser() && AppUtils.getActionCount()
                                - Prefs.getInstance().getInt("last_interstitial_show_count", 0) > RemoteConfig.getInstance().getInt(0, "Data", "PopUpNextInterval")) {
                            if (AdManager.getInstance().isReady("NEXT")) {
                                AdManager.getInstance().show("NEXT", getActivity(), new AdManager.Callback() {
                                    @Override
                                    public void onAdShown() {
                                        // The baseline moves only when the ad actually shows, so
                                        // an unready ad is tried again on the next forward move.
                                        Prefs.getInstance().putInt("last_interstitial_show_count", AppUtils.getActionCount());
                                    }
                                });
                            }
                        }
                    }

                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        question2View.setVisibility(View.VISIBLE);
        // Drawn above the first view so the slide covers the old quote.
        question2View.bringToFront();

        // Both buttons stay disabled for the 200 ms animation, so another tap cannot start a
        // second navigation mid-slide. The end listener re-enables them.
        prevButton.setEnabled(false);
        nextButton.setEnabled(false);

        question2View.startAnimation(animationSet);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.back && getActivity() instanceof MainActivity) {
            getActivity().onBackPressed();
            AppUtils.logEvent("Riddle_Detail_Back_Clicked");
        }
        if (viewId == R.id.next) {
            navigate(Direction.NEXT);
            AppUtils.logEvent("Riddle_Detail_Next_Clicked");
        }
        if (viewId == R.id.prev) {
            AppUtils.logEvent("Riddle_Detail_Prev_Clicked");
            navigate(Direction.PREV);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A negative index means setCategoryIndex was never called, so the last index saved in
        // Prefs is used, defaulting to 0.
        if (categoryIndex < 0) {
            categoryIndex = Prefs.getInstance().getInt("category_index", 0);
            AppUtils.logEvent("Fragment_Destroyed", "index", "" + categoryIndex);
        } else {
            AppUtils.logEvent("Fragment_New_Created");
        }

        category = (Category) CategoryRepository.getInstance().getCategories().get(categoryIndex);

        View v = inflater.inflate(R.layout.fragment_joke, container, false);

        int level = category.getLevel();

        quotes = CategoryRepository.getInstance().getQuotesFor(category.getName());
        // Both views start on the quote at the saved level; the second stays hidden until navigate
        // needs it.
        quote = (Quote) quotes.get(level);

        question1View = v.findViewById(R.id.question1);
        question1View.bindQuestion(quote, category);
        question2View = v.findViewById(R.id.question2);
        question2View.bindQuestion(quote, category);

        question2View.setVisibility(View.GONE);

        backButton = v.findViewById(R.id.back);
        backButton.setOnClickListener(this);

        nextButton = v.findViewById(R.id.next);
        nextButton.setOnClickListener(this);

        prevButton = v.findViewById(R.id.prev);
        prevButton.setOnClickListener(this);

        // Applies the same button rule as the end of navigate's animation, for the starting level.
        if (level == 0) {
            // first one, cannot prev
            prevButton.setAlpha(0.4f);
            prevButton.setEnabled(false);

            nextButton.setAlpha(1f);
            nextButton.setEnabled(true);

        } else {
            if (level == quotes.size() - 1) {
                prevButton.setAlpha(1f);
                prevButton.setEnabled(true);

                nextButton.setAlpha(1f);
                nextButton.setEnabled(true);
            } else {
                prevButton.setAlpha(1f);
                prevButton.setEnabled(true);

                nextButton.setAlpha(1f);
                nextButton.setEnabled(true);
            }
        }

        shareButton = v.findViewById(R.id.share_button);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppUtils.logEvent("Share_Button_Clicked");

                // Any failure to start the share, such as no app handling ACTION_SEND, is only
                // logged as an event.
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);

                    String appName = AppContext.get().getPackageName();
                    // The quote text goes in as a format argument, inside a message ending with a
                    // store link built from this app's package name.
                    String text = String.format("I found a love message \"%s\", try this app: https://play.google.com/store/apps/details?id=" + appName, quote.getText());
                    shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.setType("text/plain");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    AppUtils.logEvent("Share_Error");
                }
            }
        });
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false leaves touch events to the view's normal handling.
        return false;
    }

    /**
     * NEXT moves forward one quote and PREV back one.
     */
    enum Direction {
        NEXT, PREV
    }
}
