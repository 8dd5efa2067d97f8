/*
 * Lazily built singleton that defines the fixed, ordered list of quote categories and loads every
 * quote from an encrypted asset into a map keyed by category name. Construction runs in this
 * order: it builds the categories with colors, marks two as premium unless the upgrade flag is
 * set, then decrypts and parses the asset. getQuotesFor and randomQuote read that map afterwards.
 * The list order defines the category indexes used by the adapter and QuestionFragment.
 */
package app.quotes;

import com.galrifen.imissu.MainActivity;
import com.galrifen.imissu.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import androidx.core.content.ContextCompat;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.AppContext;
import common.AppUtils;
import common.Logger;

public class CategoryRepository {

    private static CategoryRepository instance;

    List categories = new ArrayList();
    Map quotesByCategory = new HashMap();
    private List categoryNames = new ArrayList();

    /**
     * Colors are assigned by list position modulo the array length, so the 15 categories take the
     * first 15 entries.
     */
    static int[] categoryColors = new int[]{
            R.color.category_color_1,
            R.color.category_color_2,
            R.color.category_color_3,
            R.color.category_color_4,
            R.color.category_color_5,
            R.color.category_color_6,
            R.color.category_color_7,
            R.color.category_color_8,
            R.color.category_color_9,
            R.color.category_color_10,
            R.color.category_color_11,
            R.color.category_color_12,
            R.color.category_color_13,
            R.color.category_color_14,
            R.color.category_color_15,
            R.color.category_color_16,
            R.color.category_color_17,
            R.color.category_color_18,
            R.color.category_color_19,
            R.color.category_color_20
    };


    private CategoryRepository() {

        categoryNames.add("I Miss You Saying");
        categoryNames.add("Romantic Love Quotes");
        categoryNames.add("Crush Quotes");
        categoryNames.add("Funny Love Quotes");
        categoryNames.add("First Love Quotes");
        categoryNames.add("Sweet I Love You");
        categoryNames.add("Truth Quotes");
        categoryNames.add("Falling In Love Quotes");
        categoryNames.add("Kiss Quotes");
        categoryNames.add("Inspirational Love Quotes");
        categoryNames.add("Sad Broken Heart");
        categoryNames.add("Christmas Love Saying");
        categoryNames.add("New Year Messages");
        categoryNames.add("Love Poems");
        categoryNames.add("Valentine Messages");

        int i = 0;
        for (String name : (List<String>) categoryNames) {

            int color = categoryColors[i % categoryColors.length];
            categories.add(new Category(name, name, ContextCompat.getColor(AppContext.get(), color)));
            i++;
        }

        // Positions 3 and 5 become premium only while the upgrade flag is unset. Premium lives
        // only in memory, so this is decided again each time the singleton is built.
        if (!AppSettings.isUpgradedFromV3()) {
            ((Category) categories.get(3)).setPremium(true);
            ((Category) categories.get(5)).setPremium(true);
        }

        // Quotes are found by category name, so each name above must match a key of the asset's
        // JSON exactly.
        loadQuotes();

        for (Category category : (List<Category>) categories) {

            List quotes = getQuotesFor(category.getName());
            Logger.debug("joke count:", category.getName() + ":" + quotes.size() + "");

        }
    }


    /**
     * Reads the whole stream into memory in 1 KB chunks and AES-decrypts it in one doFinal call,
     * using the provider's default mode and padding. It then decodes the result as UTF-8. The key
     * bytes must be 16, 24 or 32 long for init to succeed. Any failure is logged and yields null.
     */
    private static String decryptStream(InputStream in) {
        String key = MainActivity.configToken + "|-^&9p16";

        String decoded = null;
        int len = 0;

        byte[] buffer = new byte[1024];

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while ((len = in.read(buffer)) >= 0) {
                baos.write(buffer, 0, len);
            }
            byte[] enBytes = key.getBytes();
            SecretKeySpec secretKey = new SecretKeySpec(enBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] decBody = cipher.doFinal(baos.toByteArray());
            baos.close();
            decoded = new String(decBody, "utf-8");
        } catch (Exception e) {
            Logger.error("decrypt config failed: " + e.getMessage());
        }
        return decoded;
    }

    /**
     * Expects a JSON object mapping each category name to an array. Each element becomes a Quote
     * through optString, with "" as the fallback.
     */
    private void loadQuotes() {
        try {
            // Any failure, including null from decryption, is only printed, leaving
            // quotesByCategory empty or partial.
            InputStream in = AppContext.get().getAssets().open("imissu");

            String content = decryptStream(in);

            JSONObject jsonObject = new JSONObject(content);
            in.close();
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String category = iterator.next();

                JSONArray quoteArray = jsonObject.getJSONArray(category);
                List quotes = new ArrayList();

                for (int i = 0; i < quoteArray.length(); i++) {

                    quotes.add(new Quote(quoteArray.optString(i, "")));
                }
                quotesByCategory.put(category, quotes);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The first call builds the categories and decrypts the asset. Later calls return that same
     * instance.
     */
    public static CategoryRepository getInstance() {
        if (instance == null) {
            instance = new CategoryRepository();
        }

        return instance;
    }

    public List getCategories() {
        return categories;
    }


    /**
     * Picks a random category, skipping locked premium ones and any whose level is already at or
     * past the last index. It then advances and persists that category's level and returns the
     * quote at the new level. For example, with 10 quotes, level 4 becomes 5 and quote 5 is
     * returned, while level 9 is skipped. Once more than 100 picks have been made, the next
     * non-premium pick returns null.
     */
    public Quote randomQuote() {

        int count = 0;

        while (true) {
            count++;
            Random rand = new Random();
            int randomIndex = rand.nextInt(getCategories().size());
            Category category = (Category) getCategories().get(randomIndex);

            if (category.isPremium() && !AppUtils.isPremiumUser()) {
                continue;
            }
            if (count > 100) {
                return null;
            }

            List quotes = getQuotesFor(category.getName());
            if ((quotes.size() - 1) <= category.getLevel()) {
                continue;
            }

            if (category.getLevel() < quotes.size() - 1) {
                category.setLevel(category.getLevel() + 1);
            }
            return (Quote) quotes.get(category.getLevel());
        }
    }


    public List getQuotesFor(String category) {
        // Returns the list stored in the map, not a copy, or null for a name absent from the
        // asset.
        return (List) quotesByCategory.get(category);
    }
}
