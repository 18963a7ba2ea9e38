/*
 * Static key-value store over one private SharedPreferences file named after the app's package,
 * with typed read and write overloads for strings, booleans and ints, plus a full clear. init must
 * run before any other method, because each of them dereferences the static preferences field,
 * which stays null until then and would throw NullPointerException.
 */
package com.lansalio.jinnuncle.prefrences;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {

    public static final String IS_SKIP ="is_skip" ;
    public static final String SELECT_CITY ="select_city" ;
    public static final String IS_LOGIN = "is_login";
    public static final String NAME = "name";
    public static final String MOBILE = "mobile";
    public static final String EMAIL = "email";
    public static final String ADDRESS = "address";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";

    public static final String LINE1 = "line1";
    public static final String LINE2 = "line2";

    public static final String CITY = "city";
    public static final String PIN_CODE = "pinCode";
    public static final String ID = "ID";
    public static final String REFER_CODE = "referCode";
    public static final String MY_CODE = "myCode";
    public static final String SERVICE_SELECT = "serviceSelect";
    public static final String CATEGORY_SELECT = "categorySelect";
    public static final String SUB_CATEGORY_SELECT = "subCategory";
    public static final String OTP = "otp";



    /**
     * Set once by init and kept for the life of the process; later init calls leave it untouched.
     */
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;

    public static void init(Context application) {
        if (preferences == null)
            preferences = application.getSharedPreferences(application.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Removes every key in the file, including IS_LOGIN and ID.
     */
    public static void clearPref() {
        PrefManager.preferences
                .edit().clear()
                .apply();
    }

    /**
     * A key written under another type makes SharedPreferences throw ClassCastException; for
     * example, reading IS_LOGIN with a String default after writing it as a boolean fails.
     */
    public static String read(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static void write(String key, String value) {
        editor = PrefManager.preferences.edit();
        editor.putString(key, value);
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // following read sees the value even before it is saved.
        editor.apply();
    }

    public static boolean read(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public static void write(String key, boolean value) {
        editor = PrefManager.preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static Integer read(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public static void write(String key, int value) {
        editor = PrefManager.preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }
}
