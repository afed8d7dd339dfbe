package io.talradex.user.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the login flag and email in the "Need_to_park" preferences file.
 */
public class PrefManager {

    private static final String PREF_NAME = "Need_to_park";

    private static final String IS_LOGIN = "IsLoggedIn";

    public static final String KEY_EMAIL = "email";


    // Shared Preferences
    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = 0;

    // Constructor
    public PrefManager(Context context) {
        this._context = context;
        // Mode 0 is MODE_PRIVATE.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One editor is reused for every write through this instance.
        editor = pref.edit();
    }


    //Create login session
    public void createLoginSession(String email) {
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_EMAIL, email);
        editor.commit();
    }


    //Get stored session data
    public String getEmail() {
        // null until a login session has been stored.
        return pref.getString(KEY_EMAIL, null);
    }

    //Check for login

    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    //Clear session details
    public void logout() {
        // Clearing all data from Shared Preferences
        editor.clear();
        // clear removes every key in this file, not just the login ones.
        editor.commit();
    }
}
