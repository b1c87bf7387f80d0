/*
 * Keeps the app's own flags in the private preferences file shared_pref, reading each with a
 * default of false or 0 when it is absent. The sleep timer is three keys that setSleepTime writes
 * together and setCheckSleepTime reads back, resetting all three once the stored time is due. The
 * two colour getters read app resources rather than preferences, and they are the only users of
 * the stored context.
 */
package com.calnonix.tvdominicana.database.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.content.ContextCompat;

import com.calnonix.tvdominicana.R;

/**
 * The app's own state: dark flag, sleep timer, in-app review token, permission and first-run flags.
 */
public class SharedPref {

    private final Context context;
    private final SharedPreferences sharedPreferences;

    public SharedPref(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences("shared_pref", Context.MODE_PRIVATE);
    }

    public boolean getIsDarkTheme() {
        return sharedPreferences.getBoolean("dark_theme", false);
    }

    public void setIsDarkTheme(boolean isDarkTheme) {
        sharedPreferences.edit().putBoolean("dark_theme", isDarkTheme).apply();
    }

    // Thumb and track colours of the volume bar.
    public int getFirstColor() {
        return ContextCompat.getColor(context, R.color.colorPrimary);
    }

    public int getSecondColor() {
        return ContextCompat.getColor(context, R.color.colorAccent);
    }

    public void setSleepTime(boolean isOn, long sleepTime, int id) {
        // One edit writes all three keys, so the flag, time and id change together;
        // setSleepTime(false, 0, 0) clears the timer in a single apply().
        sharedPreferences.edit().putBoolean("sleep_time_on", isOn).putLong("sleep_time", sleepTime).putInt("sleep_id", id).apply();
    }

    public boolean getIsSleepTimeOn() {
        return sharedPreferences.getBoolean("sleep_time_on", false);
    }

    public long getSleepTime() {
        // setCheckSleepTime compares this with System.currentTimeMillis(), so it holds an absolute
        // wall-clock time in milliseconds, not a duration.
        return sharedPreferences.getLong("sleep_time", 0);
    }

    public int getSleepID() {
        return sharedPreferences.getInt("sleep_id", 0);
    }

    // A sleep time that has already passed (the app was not running when it fell due) is cleared.
    public void setCheckSleepTime() {
        // A time equal to now counts as due: a stored 1000 checked at 1000 is cleared. When the
        // flag is off, nothing is touched even if an old time remains.
        if (getIsSleepTimeOn() && getSleepTime() <= System.currentTimeMillis()) {
            setSleepTime(false, 0, 0);
        }
    }

    public int getInAppReviewToken() {
        return sharedPreferences.getInt("in_app_review_token", 0);
    }

    public void updateInAppReviewToken(int token) {
        // The token is overwritten with the given value, not incremented; it reads 0 until first
        // stored.
        sharedPreferences.edit().putInt("in_app_review_token", token).apply();
    }

    public boolean getIsPermissionAccepted() {
        return sharedPreferences.getBoolean("permission_accepted", false);
    }

    public void setIsPermissionAccepted(boolean accepted) {
        sharedPreferences.edit().putBoolean("permission_accepted", accepted).apply();
    }

    // MainActivity's storage permission result.
    public void setIsFirstInputM3U(boolean firstInput) {
        sharedPreferences.edit().putBoolean("first_input_m3u", firstInput).apply();
    }

    public boolean getIsDirectoryCreated() {
        return sharedPreferences.getBoolean("directory_created", false);
    }

    public void setIsDirectoryCreated(boolean created) {
        sharedPreferences.edit().putBoolean("directory_created", created).apply();
    }

}
