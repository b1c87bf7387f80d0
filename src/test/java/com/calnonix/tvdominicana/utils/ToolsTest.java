/*
 * Robolectric tests for Tools. The first test checks the time and percentage conversions. The
 * second opens the radio bottom sheet twice and taps its favourite button each time, checking the
 * radio row appear in and then leave the favourites database.
 */
package com.calnonix.tvdominicana.utils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calnonix.tvdominicana.R;
import com.calnonix.tvdominicana.database.dao.fav.AppDatabase;
import com.calnonix.tvdominicana.database.dao.fav.DAO;
import com.calnonix.tvdominicana.models.Radio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    @Test
    public void convertsTimesAndPercentages() {
        // The activity is needed only to build a Tools instance for convertToMilliSeconds, the one
        // instance method checked here.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // 65,000 ms is 1 minute 5 seconds, shown as "1:05" with no hour field; 3,665,000 ms is 1 h
        // 1 min 5 s, so an hour field appears.
        assertEquals("1:05", Tools.milliSecondsToTimer(65_000));
        assertEquals("1:01:05", Tools.milliSecondsToTimer(3_665_000));
        // the sleep timer's "01:30" is 90 minutes
        assertEquals(5_400_000L, new Tools(activity).convertToMilliSeconds("01:30"));
        // 15,000 of 60,000 ms is one quarter, giving 25; the next line maps 25% back to 15,000 ms.
        assertEquals(25, Tools.getProgressPercentage(15_000, 60_000));
        assertEquals(15_000L, Tools.getSeekFromPercentage(25, 60_000));
        // A zero total duration must give 0 rather than throw.
        assertEquals(0, Tools.getProgressPercentage(5_000, 0));
        assertEquals("0:00", Tools.milliSecondsToTimer(0));
    }

    @Test
    public void bottomSheetFavouriteAddsThenRemovesTheRadio() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // Runs before setup() takes the activity through onCreate.
        Tools.getTheme(controller.get());
        AppCompatActivity activity = controller.setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        Radio radio = new Radio("7", "Radio Siete", "", "http://127.0.0.1/s", "live", "News", "", "");
        // The same database the sheet's favourite button writes to, so these checks see its
        // inserts and deletes.
        DAO db = AppDatabase.getDb(activity).get();

        new Tools(activity).showBottomSheetDialog(activity, parent, radio);
        tapFavourite();
        assertEquals("Radio Siete", db.getRadio("7").original().radio_name);

        // The radio is now a favourite, so the new sheet should offer removal.
        new Tools(activity).showBottomSheetDialog(activity, parent, radio);
        assertEquals(activity.getString(R.string.favorite_remove),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_favorite)).getText().toString());
        tapFavourite();
        assertNull(db.getRadio("7"));
    }

    private static void tapFavourite() {
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.btn_favorite).performClick();
        // Draining the main looper runs any work the click posted, so the database checks that
        // follow see its result.
        shadowOf(getMainLooper()).idle();
    }
}
