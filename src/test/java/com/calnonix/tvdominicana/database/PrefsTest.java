/*
 * Checks that settings written through SharedPref, AdsPref and SharedPrefUpdate come back from
 * their getters. setCheckSleepTime keeps a sleep timer that ends in the future and resets one that
 * has already passed. The settings test saves two callback objects, then builds fresh pref objects
 * so that reads come from storage, not from the earlier instances. It also checks the defaults of
 * switches that were never sent and that a later save overwrites an earlier one.
 */
package com.calnonix.tvdominicana.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calnonix.tvdominicana.callbacks.CallbackSettings;
import com.calnonix.tvdominicana.callbacks.CallbackSettingsUpdate;
import com.calnonix.tvdominicana.database.prefs.AdsPref;
import com.calnonix.tvdominicana.database.prefs.SharedPref;
import com.calnonix.tvdominicana.database.prefs.SharedPrefUpdate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void checkSleepTimeClearsOnlyAPastTime() {
        SharedPref sharedPref = new SharedPref(context);
        // One minute ahead, far enough that the check on the next lines cannot treat it as
        // expired.
        long future = System.currentTimeMillis() + 60_000;
        sharedPref.setSleepTime(true, future, 42);
        sharedPref.setCheckSleepTime();
        assertTrue(sharedPref.getIsSleepTimeOn());
        assertEquals(future, sharedPref.getSleepTime());
        assertEquals(42, sharedPref.getSleepID());

        // One second in the past: the same check now turns the timer off and sets the stored time
        // to 0; the ID is not asserted after the reset.
        sharedPref.setSleepTime(true, System.currentTimeMillis() - 1000, 42);
        sharedPref.setCheckSleepTime();
        assertFalse(sharedPref.getIsSleepTimeOn());
        assertEquals(0, sharedPref.getSleepTime());
    }

    @Test
    public void adminSettingsComeBackFromTheGetters() {
        CallbackSettings settings = new CallbackSettings();
        settings.ad_status = "1";
        settings.interstitial_init_active = "ontwo";
        // Numeric fields are included so that int storage is covered alongside strings: 5 and 4
        // must come back unchanged.
        settings.interstitial_ad_interval = 5;
        CallbackSettingsUpdate update = new CallbackSettingsUpdate();
        update.app_radio_mode = "on";
        update.app_iptv_m3u = "on";
        update.app_promoted_webview_url = "<p>x</p>";
        update.app_promoted_interval = 4;
        update.app_update_version = 72;

        AdsPref adsPref = new AdsPref(context);
        SharedPrefUpdate sharedPrefUpdate = new SharedPrefUpdate(context);
        adsPref.saveSettings(settings);
        sharedPrefUpdate.saveSettings(update);
        // New instances, so the getters must read what saveSettings stored rather than anything
        // held by the objects that saved it.
        adsPref = new AdsPref(context);
        sharedPrefUpdate = new SharedPrefUpdate(context);

        assertEquals("1", adsPref.getAdStatus());
        assertEquals("ontwo", adsPref.getInterstitialInitActive());
        assertEquals(5, adsPref.getInterstitialAdInterval());
        assertEquals("on", sharedPrefUpdate.getAppRadioMode());
        assertEquals("on", sharedPrefUpdate.getAppIPTVM3U());
        assertEquals("<p>x</p>", sharedPrefUpdate.getAppPromotedWebViewURL());
        assertEquals(4, sharedPrefUpdate.getAppPromotedInterval());
        // The int 72 autoboxes to Integer for equals, so this passes only if the getter's boxed
        // value is 72.
        assertTrue(sharedPrefUpdate.getAppUpdateVersion().equals(72));
        // a switch the server leaves out is off, not null
        assertEquals("off", sharedPrefUpdate.getAppPromoted());
        // AdsPref's list/grid mode was not in the settings either and also falls back to "off".
        assertEquals("off", adsPref.getListGridMode());

        // the next answer turns radio mode off again
        update.app_radio_mode = "off";
        // A second save with the same callback object overwrites the stored radio mode rather than
        // keeping the first value.
        sharedPrefUpdate.saveSettings(update);
        assertEquals("off", sharedPrefUpdate.getAppRadioMode());
    }

}
