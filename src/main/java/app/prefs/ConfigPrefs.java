/*
 * Typed read and write access to the app's default SharedPreferences, keyed by the name of a
 * ConfigKey constant. Reads fall back to false, 0, 0.0f or an empty string when a key is absent.
 * put picks the editor method from the runtime type of the value and saves with apply.
 */
package app.prefs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.common.App;

public final class ConfigPrefs {
    /**
     * Resolved once at class initialisation, so App.getContext() must already return a usable
     * context the first time any method here is called.
     */
    private static final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(App.getContext());

    private static SharedPreferences getPrefs() {
        return prefs;
    }

    /**
     * Reading a key that was stored with another type makes SharedPreferences throw
     * ClassCastException; the same holds for the other getters.
     */
    public static boolean getBoolean(Enum<ConfigKey> key) {
        return getPrefs().getBoolean(key.name(), false);
    }

    public static float getFloat(Enum<ConfigKey> key) {
        return getPrefs().getFloat(key.name(), 0.0f);
    }

    public static int getInt(Enum<ConfigKey> key) {
        return getPrefs().getInt(key.name(), 0);
    }

    public static String getString(Enum<ConfigKey> key) {
        return getPrefs().getString(key.name(), "");
    }
    
    public static long getLong(Enum<ConfigKey> key) {
        return getPrefs().getLong(key.name(), 0);
    }

    /**
     * The Boolean default is unboxed for the platform call, so passing null throws
     * NullPointerException.
     */
    public static boolean getBooleanWithDefault(Enum<ConfigKey> key, Boolean defaultBoolean) {
        return getPrefs().getBoolean(key.name(), defaultBoolean);
    }


    /**
     * Null or any unlisted type, e.g. a Double or a Set, reaches the else branch and throws before
     * anything is written; the editor is then dropped.
     */
    public static void put(Enum<ConfigKey> key, Object data) {
        SharedPreferences.Editor editor = getPrefs().edit();
        if (data instanceof Boolean) {
            editor.putBoolean(key.name(), (Boolean) data);
        } else if (data instanceof Integer) {
            editor.putInt(key.name(), (Integer) data);
        } else if (data instanceof Long) {
            editor.putLong(key.name(), (Long) data);
        } else if (data instanceof Float) {
            editor.putFloat(key.name(), (Float) data);
        } else if (data instanceof String) {
            editor.putString(key.name(), (String) data);
        } else {
            throw new RuntimeException("Can't save this type of value");
        }
        // apply updates the in-memory copy at once and writes to disk in the background, reporting
        // no failure.
        editor.apply();
    }

    /**
     * Removes every key in the default preferences file, including any key not written through
     * ConfigKey.
     */
    public static void clear() {
        getPrefs().edit().clear().apply();
    }

    public static void remove(Enum<ConfigKey> key) {
        getPrefs().edit().remove(key.name()).apply();
    }

    /**
     * Constant names are the stored keys, so renaming one loses access to its saved value.
     */
    public enum ConfigKey {
        KEY_QUESTION_COUNT,
        KEY_SINGLE_CHOICE_QUESTION_ALL,
        KEY_RECOGNITION_CONFIG,
        TOKEN,
        USER_TYPE,
        ROLE,
        USER_TITLE,
        INTENT_KEY_IN_ACCOUNT,
    }
}
