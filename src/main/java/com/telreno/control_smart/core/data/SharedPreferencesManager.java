/*
 * Gives static access to one private preferences file holding the terms-approval flag and a saved
 * device list stored as a single string. init must run before any getter or setter, since every
 * helper dereferences the shared static instance. Writes use apply, so they return before the data
 * reaches disk.
 */
package com.telreno.control_smart.core.data;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesManager {

    private static SharedPreferences sharedPreferences;

    public static void init(Context context){
        sharedPreferences = context.getSharedPreferences(SharedPreferencesConstants.PREF_NAME, Context.MODE_PRIVATE);
    }

    private static void setString(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    private static String getString(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    private static void setBoolean(String key, Boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    private static Boolean getBoolean(String key, Boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * Removing the key makes the next read return its default rather than a stored value.
     */
    private static void removeKey(String key) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * approval must not be null, since it is unboxed when written.
     */
    public static void setAGBApproval(Boolean approval) {
        setBoolean(SharedPreferencesConstants.AGB_APPROVAL_KEY, approval);
    }

    public static boolean getABGApproval() {
        // Defaults to false, so a fresh install or a removed key counts as not approved.
        return getBoolean(SharedPreferencesConstants.AGB_APPROVAL_KEY, false);
    }

    public static void removeAGBApproval() {
        removeKey(SharedPreferencesConstants.AGB_APPROVAL_KEY);
    }

    public static String getSavedDeviceList(){
        // Returns an empty string when nothing has been saved or after removeSavedDeviceList.
        return getString(SharedPreferencesConstants.SAVED_DEVICE_LIST_KEY, "");
    }

    public static void setSavedDeviceList(String value){
        setString(SharedPreferencesConstants.SAVED_DEVICE_LIST_KEY, value);
    }

    public static void removeSavedDeviceList(){
        removeKey(SharedPreferencesConstants.SAVED_DEVICE_LIST_KEY);
    }
}
