/*
 * Feeds the category list into a RecyclerView, with an optional header view at adapter position 0
 * that shifts every category down by one. Each bound row shows the category name, its quote count
 * from CategoryRepository and a premium banner. Tapping a row opens PremiumActivity for a locked
 * premium category. Otherwise it replaces the main layout with a QuestionFragment for that
 * category index and pushes a back-stack entry.
 */
package app.quotes;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.imissu.PremiumActivity;
import com.galrifen.imissu.R;

import java.util.List;

import common.AppUtils;

public class CategoryAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private int limit = 100;

    private List categories;
    private View headerView;

    public CategoryAdapter(Activity activity, List categories) {
        this.activity = activity;
        this.categories = categories;
    }

    /**
     * Maps the holder's layout position to an index in categories, subtracting one when a header
     * exists. For example, with a header, layout position 3 becomes category 2.
     */
    public int toDataPosition(RecyclerView.ViewHolder holder) {
        int adapterPosition = holder.getLayoutPosition();
        if (headerView != null)
            adapterPosition--;

        return adapterPosition;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Announces an insertion at position 0, so existing rows shift down instead of being
        // rebound to stale positions.
        notifyItemInserted(0);
    }


    @Override
    public int getItemCount() {
        if (headerView == null)
            return categories.size();

        return categories.size() + 1;
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {

        // View type 0 marks the header and 1 a category row. Without a header, every position,
        // including 0, is a row.
        if (headerView == null)
            return 1;

        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int adapterPosition) {
        int type = getItemViewType(adapterPosition);
        switch (type) {
            case 0:
                break;
            case 1:

                // This index is also handed to QuestionFragment, which looks the category up in
                // the repository's list. It therefore names the right category only when this
                // adapter's list has the repository's order.
                int position = toDataPosition(holder);

                final Category category = (Category) categories.get(position);

                // The banner shows only for a premium category while the user has not bought
                // premium. INVISIBLE hides it but keeps its space in the row.
                if (category.isPremium() && !AppUtils.isPremiumUser()) {
                    ((CategoryViewHolder) holder).premiumBanner.setVisibility(View.VISIBLE);
                } else {
                    ((CategoryViewHolder) holder).premiumBanner.setVisibility(View.INVISIBLE);
                }

                if (holder instanceof CategoryViewHolder) {
                    final CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;

                    categoryHolder.nameText.setText(category.getName());
                    categoryHolder.countText.setText(CategoryRepository.getInstance().getQuotesFor(category.getName()).size() + " messages");

                    categoryHolder.itemContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            AppUtils.logEvent("Category_Clicked", "category", category.getName() + "");

                            // The premium check runs again at click time, so a purchase made after
                            // binding unlocks the row without a rebind.
                            if (category.isPremium() && !AppUtils.isPremiumUser()) {
                                AppUtils.logEvent("Premium_Category_Clicked");
                                Intent i = new Intent(activity, PremiumActivity.class);
                                activity.startActivity(i);

                                AppUtils.logEvent("Premium_Promote_View_Shown");
                                return;
                            }

                            QuestionFragment fragment = new QuestionFragment();
                            fragment.setCategoryIndex(position);
                            FragmentManager fragmentManager = activity.getFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.setCustomAnimations(R.animator.slide_right_in, R.animator.slide_left_out, R.animator.slide_left_in, R.animator.slide_right_out);
                            transaction.replace(R.id.mainLayout, fragment);
                            transaction.addToBackStack("Question");
                            // commitAllowingStateLoss lets the replace go through even after the
                            // activity has saved its state, at the cost that this transaction may
                            // not be restored.
                            transaction.commitAllowingStateLoss();
                        }
                    });
                }

                break;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The header holder wraps the supplied view instead of inflating a row layout.
        if (headerView != null && viewType == 0) {
            return new CategoryViewHolder(headerView);
        }

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_item, viewGroup, false);
        return new CategoryViewHolder(view);
    }


    class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView countText;

        ImageView premiumBanner;

        View itemContainer;

        public CategoryViewHolder(View v) {
            super(v);
            // The header view has none of the row's children, so the lookups and font setup are
            // skipped and the fields stay null.
            if (v == headerView)
                return;

            itemContainer = v;
            premiumBanner = v.findViewById(R.id.premium_banner);
            nameText = v.findViewById(R.id.category_name_text_view);
            countText = v.findViewById(R.id.quotes_count_text_view);


            AppUtils.setFont("fonts/AmericanTypewriter-CondensedBold.ttf", nameText);
            AppUtils.setFont("fonts/AmericanTypewriter-CondensedBold.ttf", countText);
        }
    }

}
