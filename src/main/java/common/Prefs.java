/*
 * One shared instance wraps a single private preferences file named imissu. The file is fetched
 * afresh from the Application held in AppContext on every call, so AppContext must be set before
 * any read or write, and each call follows whichever Application is current. Writes go through
 * apply, which updates the in-memory values at once and saves to disk in the background; getters
 * return the given default while a key is absent.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;

import utils.AppContext;

/**
 * The app's SharedPreferences; every value read here survives a restart.
 */
public class Prefs {

    private static final Prefs instance = new Prefs();

    public static Prefs getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return AppContext.get().getSharedPreferences("imissu", Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public boolean contains(String key) {
        return prefs().contains(key);
    }
}
