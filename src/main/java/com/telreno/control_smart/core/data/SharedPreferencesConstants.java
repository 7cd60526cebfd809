/*
 * Names the private preferences file and the two keys SharedPreferencesManager reads and writes.
 */
package com.telreno.control_smart.core.data;

public class SharedPreferencesConstants {
    public static final String PREF_NAME = "data";
    public static final String AGB_APPROVAL_KEY = "agb_approval";
    public static final String SAVED_DEVICE_LIST_KEY = "saved_device_list";
}
