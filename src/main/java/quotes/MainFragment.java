/*
 * Builds the fragment's view as a RecyclerView inflated from fragment_main, laid out as a vertical
 * list, and fills it with a CategoryAdapter over the repository's category list, so rows appear in
 * that list's order.
 */
package quotes;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.imissu.R;

import app.quotes.CategoryAdapter;
import app.quotes.CategoryRepository;

/**
 * The category list that MainActivity shows; row i opens category i of CategoryRepository.
 */
public class MainFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_main, container, false);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(new CategoryAdapter(getActivity(), CategoryRepository.getInstance().getCategories()));
        return list;
    }
}
