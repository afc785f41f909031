package co.alrilix.ss.blueberry.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * Writes single values to the default shared preferences, the file every reader in the app uses.
 */
public class SavePreferencesMethods {

    public SavePreferencesMethods() {
    }

    public void SavePreferencesBoolean(String key, Boolean value, Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A null value throws NullPointerException when it is unboxed here.
        editor.putBoolean(key, value);
        // apply writes to disk in the background, but readers see the new value at once.
        editor.apply();
    }

    public void SavePreferencesInteger(String key, int value, Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Replaces whatever was stored under key. Reading it back with getString would then throw
        // ClassCastException.
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * A null value removes the key, so a later getString returns the reader's default.
     */
    public void SavePreferencesString(String key, String value, Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }
}
