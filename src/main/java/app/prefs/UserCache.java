/*
 * Typed storage for per-user values in a private preferences file, keyed by UserPrefsKey constant
 * names. Getters return false, 0, 0.0f or an empty string for absent keys. put dispatches on the
 * value's runtime type and saves asynchronously with apply.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.App;

/**
 * Same pattern as ConfigPrefs but in its own private "User_Info" file, so clear wipes only this
 * file and leaves ConfigPrefs untouched.
 */
public final class UserCache {
    /**
     * Opened once at class load, so App.getContext() must be ready before first use; MODE_PRIVATE
     * limits the file to this app.
     */
    private static final SharedPreferences prefs = App.getContext().getSharedPreferences("User_Info", Context.MODE_PRIVATE);

    private static SharedPreferences getPrefs() {
        return prefs;
    }

    /**
     * A key stored with a different type makes this and the other getters throw
     * ClassCastException.
     */
    public static boolean getBoolean(Enum<UserPrefsKey> key) {
        return getPrefs().getBoolean(key.name(), false);
    }

    public static float getFloat(Enum<UserPrefsKey> key) {
        return getPrefs().getFloat(key.name(), 0.0f);
    }

    public static int getInt(Enum<UserPrefsKey> key) {
        return getPrefs().getInt(key.name(), 0);
    }

    public static String getString(Enum<UserPrefsKey> key) {
        return getPrefs().getString(key.name(), "");
    }

    public static long getLong(Enum<UserPrefsKey> key) {
        return getPrefs().getLong(key.name(), 0);
    }

    /**
     * A null default fails on unboxing with NullPointerException.
     */
    public static boolean getBooleanWithDefault(Enum<UserPrefsKey> key, Boolean defaultBoolean) {
        return getPrefs().getBoolean(key.name(), defaultBoolean);
    }

    /**
     * Only Boolean, Integer, Long, Float and String are stored; null or any other type throws
     * RuntimeException and leaves the file unchanged.
     */
    public static void put(Enum<UserPrefsKey> key, Object data) {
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
        editor.apply();
    }

    public static void clear() {
        getPrefs().edit().clear().apply();
    }

    public static void remove(Enum<UserPrefsKey> key) {
        getPrefs().edit().remove(key.name()).apply();
    }

    /**
     * Each constant's name is the key on disk, so renaming one orphans its value; reordering is
     * harmless because ordinals are not used.
     */
    public enum UserPrefsKey {
        KEY_USER_ID,
        KEY_USER_NAME,
        KEY_USER_EMAIL,
        KEY_USER_JOIN_DATE,
        KEY_USER_LAST_IP,
        KEY_USER_SALT,
        KEY_USER_VERIFIER,
        KEY_USER_SESSION_KEY,
        KEY_USER_JIN_BI,
        KEY_USER_JIAO_YI,
    }
}
