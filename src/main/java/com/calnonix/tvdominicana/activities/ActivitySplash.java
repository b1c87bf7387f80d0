/*
 * Launches the admin settings and the settings-update requests at the same time, and each callback
 * saves its answer only when the body is present with status "ok". All four callbacks, success or
 * failure, end in loaded(), which counts down the shared pending field so MainActivity opens only
 * after the second request finishes, in whichever order they come back.
 */
package com.calnonix.tvdominicana.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calnonix.tvdominicana.callbacks.CallbackSettings;
import com.calnonix.tvdominicana.callbacks.CallbackSettingsUpdate;
import com.calnonix.tvdominicana.database.prefs.AdsPref;
import com.calnonix.tvdominicana.database.prefs.SharedPrefUpdate;
import com.calnonix.tvdominicana.rests.ApiInterface;
import com.calnonix.tvdominicana.rests.RestAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher. It loads the admin settings (getSettings into AdsPref, getSettingsUpdate into
 * SharedPrefUpdate), then opens MainActivity. An answer that does not come keeps the values
 * stored before (or the defaults).
 */
public class ActivitySplash extends AppCompatActivity {

    /**
     * One per request in flight; each request reaches loaded() exactly once, through either
     * onResponse or onFailure.
     */
    private int pending = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApiInterface api = RestAdapter.createAPI();
        api.getSettings().enqueue(new Callback<CallbackSettings>() {
            @Override
            public void onResponse(Call<CallbackSettings> call, Response<CallbackSettings> response) {
                CallbackSettings settings = response.body();
                // A null body, such as an error answer, or a status other than "ok" saves nothing,
                // but loaded() still runs so the splash does not wait forever.
                if (settings != null && settings.status.equals("ok")) {
                    new AdsPref(ActivitySplash.this).saveSettings(settings);
                }
                loaded();
            }

            @Override
            public void onFailure(Call<CallbackSettings> call, Throwable t) {
                loaded();
            }
        });
        api.getSettingsUpdate().enqueue(new Callback<CallbackSettingsUpdate>() {
            @Override
            public void onResponse(Call<CallbackSettingsUpdate> call, Response<CallbackSettingsUpdate> response) {
                CallbackSettingsUpdate settings = response.body();
                if (settings != null && settings.status.equals("ok")) {
                    new SharedPrefUpdate(ActivitySplash.this).saveSettings(settings);
                }
                loaded();
            }

            @Override
            public void onFailure(Call<CallbackSettingsUpdate> call, Throwable t) {
                loaded();
            }
        });
    }

    // MainActivity opens once both answers (or failures) are in.
    private void loaded() {
        // Pre-decrement: the first callback takes 2 to 1, the second takes 1 to 0 and starts
        // MainActivity; finish() then removes the splash so Back does not return to it.
        if (--pending == 0) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

}
