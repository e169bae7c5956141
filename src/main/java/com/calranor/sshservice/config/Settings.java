/*
 * Reads settings from the app's default SharedPreferences, so a modoNoturno value written to that
 * store from anywhere is the one returned here.
 */
package com.calranor.sshservice.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's saved settings, in its default SharedPreferences.
 */
public class Settings {
    private final SharedPreferences prefs;

    public Settings(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The night mode value, "on" or "off"; "off" when none is saved. */
    public String getModoNoturno() {
        // The stored string is returned unchecked, so a value other than on or off passes through
        // as it is.
        return prefs.getString("modoNoturno", "off");
    }
}
