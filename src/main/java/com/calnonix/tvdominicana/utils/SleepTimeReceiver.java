package com.calnonix.tvdominicana.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calnonix.tvdominicana.database.prefs.SharedPref;
import com.calnonix.tvdominicana.services.RadioPlayerService;

/**
 * The sleep timer's alarm (MainActivity.openTimeSelectDialog): the timer ends and the radio stops.
 */
public class SleepTimeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        new SharedPref(context).setSleepTime(false, 0, 0);
        // Only a player that exists is stopped: a stopped service is not started again for it.
        if (Constant.exoPlayer != null) {
            Intent stop = new Intent(context, RadioPlayerService.class);
            stop.setAction("com.calnonix.tvdominicana.stop");
            context.startService(stop);
        }
    }

}
