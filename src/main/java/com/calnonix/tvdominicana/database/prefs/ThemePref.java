/*
 * Keeps the chosen theme as an int under "current_theme" in the private "theme_pref" preferences
 * file. A read returns 0 when nothing has been saved yet.
 */
package com.calnonix.tvdominicana.database.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chosen theme: 0 light (the default), 1 dark, 2 primary.
 */
public class ThemePref {

    private final SharedPreferences sharedPreferences;

    public ThemePref(Context context) {
        sharedPreferences = context.getSharedPreferences("theme_pref", Context.MODE_PRIVATE);
    }

    public Integer getCurrentTheme() {
        return sharedPreferences.getInt("current_theme", 0);
    }

    public void setCurrentTheme(int theme) {
        // Any int is stored as given, with no range check. apply() updates the in-memory value at
        // once and writes to disk later, so a getCurrentTheme() right after already sees the new
        // value.
        sharedPreferences.edit().putInt("current_theme", theme).apply();
    }

}
