/*
 * Lazily builds one shared instance, and on the first lookup parses the whole config.json asset
 * into a JSONObject kept for the life of the process. A missing or malformed asset is logged and
 * replaced by an empty object, so every lookup then falls back to its default. getInt walks nested
 * objects by a key path, and isVersionListed checks this install's first recorded version against
 * a list.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.galrifen.imissu.BuildConfig;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

import common.Logger;

/**
 * The app's config. The server at BuildConfig.REMOTE_CONF_URL can't be had, so it is read from
 * the asset config.json shipped with the app.
 */
public class RemoteConfig {

    private static RemoteConfig instance;

    private JSONObject config;

    public static RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    private JSONObject config() {
        if (config == null) {
            try (InputStream in = AppContext.get().getAssets().open("config.json")) {
                // The \A delimiter matches only at the start of input, so next returns the whole
                // stream as one token.
                config = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            } catch (Exception e) {
                Logger.error("config failed: " + e.getMessage());
                config = new JSONObject();
            }
        }
        return config;
    }

    /**
     * The int at that path of the config, else the default.
     */
    public int getInt(int defValue, String... path) {
        JSONObject node = config();
        for (int i = 0; i < path.length - 1 && node != null; i++) {
            node = node.optJSONObject(path[i]);
        }
        // Every key but the last must name a nested object, and a miss makes node null. Path Data,
        // PingCount reads the int under Data; path Missing, PingCount stops at null and returns
        // the default. An empty path reads index -1 and throws.
        return node == null ? defValue : node.optInt(path[path.length - 1], defValue);
    }

    /**
     * Whether the version this install started at is one of versions. The first call of an
     * install records the running version as that version.
     */
    public boolean isVersionListed(List<String> versions) {
        SharedPreferences prefs = AppContext.get().getSharedPreferences("remote_config", Context.MODE_PRIVATE);
        if (!prefs.contains("install_version")) {
            // Written only while absent, so later upgrades keep the version the install began at.
            prefs.edit().putString("install_version", BuildConfig.VERSION_NAME).apply();
        }
        return versions.contains(prefs.getString("install_version", ""));
    }
}
