/*
 * Drives IPTVActivity under Robolectric through loading an M3U playlist, either from a picked
 * document or from a download, then showing its channels in a grid, filtering by group and opening
 * the player on a tap. Before each test the permission flag is set so the activity opens straight
 * to its add-list dialog. pick feeds list text through the Browse button and a faked picker
 * result. download ends a fake DownloadManager request with a chosen status and broadcasts its
 * completion. waitFor runs the main looper until the UI catches up. A last test checks that the
 * IPTV fragment sends the user to the permission screen until access is granted.
 */
package com.calnonix.tvdominicana.iptvplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;

import com.calnonix.tvdominicana.MainLooper;
import com.calnonix.tvdominicana.R;
import com.calnonix.tvdominicana.activities.ActivityPermissionFiles;
import com.calnonix.tvdominicana.activities.VideoActivityDetails;
import com.calnonix.tvdominicana.database.prefs.SharedPref;
import com.calnonix.tvdominicana.fragments.FragmentChannelIptv;
import com.calnonix.tvdominicana.iptvplayer.view.IPTVActivity;
import com.calnonix.tvdominicana.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class IPTVActivityTest {

    /**
     * Two entries: the first carries logo and group attributes, the second only a name, so the
     * grid must show both shapes, 2 rows in all.
     */
    private static final String LIST = "#EXTM3U\n"
            + "#EXTINF:-1 tvg-logo=\"http://localhost/a.png\" group-title=\"News\",Canal A\nhttp://localhost/a.m3u8\n"
            + "#EXTINF:-1,Canal B\nhttp://localhost/b.m3u8\n";

    private final Context ctx = RuntimeEnvironment.getApplication();
    private IPTVActivity activity;

    @Before
    public void open() throws Exception {
        // Set before the activity starts; with it false the flow goes to the permission screen
        // instead, as the last test shows.
        new SharedPref(ctx).setIsPermissionAccepted(true);
        activity = Robolectric.setupActivity(IPTVActivity.class);
        // No playlist yet (the default path does not exist): the add-list dialog opens.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
    }

    // Loads the list through the add-list dialog's Browse button; answers the grid once it shows.
    private GridView pick(String list) throws Exception {
        // Any content URI serves: registerInputStream binds it to the list bytes, so the
        // activity's read of the picked document gets exactly that text.
        Uri doc = Uri.parse("content://docs.test/document/1");
        shadowOf(ctx.getContentResolver()).registerInputStream(doc,
                new ByteArrayInputStream(list.getBytes(StandardCharsets.UTF_8)));
        // Browse starts an activity for a result; the next line takes that request's intent and
        // answers it with RESULT_OK and the document URI, as a file picker would.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_browse).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(doc));
        GridView grid = activity.findViewById(R.id.grid);
        // Parsing finishes after the result is delivered, so the adapter stays null until the main
        // looper has run the load.
        waitFor(() -> grid.getAdapter() != null);
        return grid;
    }

    // Taps the grid's row at position: the player opens with its address and name.
    private void assertTapPlays(GridView grid, int position, String url, String name) throws Exception {
        // The row view is built straight from the adapter, so the name check does not depend on
        // the grid having been laid out.
        View row = grid.getAdapter().getView(position, null, grid);
        assertEquals(name, ((TextView) row.findViewById(R.id.name)).getText().toString());
        grid.performItemClick(row, position, position);
        // The player starts after the click is handled; peek leaves the intent queued for
        // getNextStartedActivity below, and the component check skips intents without an explicit
        // target.
        waitFor(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && next.getComponent() != null;
        });
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivityDetails.class.getName(), play.getComponent().getClassName());
        // The player receives the stream address under "url" and the title under
        // "str_channel_name".
        assertEquals(url, play.getStringExtra("url"));
        assertEquals(name, play.getStringExtra("str_channel_name"));
    }

    @Test
    public void pickedListShowsItsChannelsAndATapOpensThePlayer() throws Exception {
        GridView grid = pick(LIST);
        assertEquals(2, grid.getAdapter().getCount());
        assertTapPlays(grid, 1, "http://localhost/b.m3u8", "Canal B");
    }

    @Test
    public void theGroupsItemShowsTheChosenGroupsChannels() throws Exception {
        // Four entries in three groups, with Deportes twice, so choosing Deportes must leave 2
        // rows.
        StringBuilder list = new StringBuilder("#EXTM3U\n");
        for (String group : new String[]{"Noticias", "Deportes", "Música", "Deportes"}) {
            list.append("#EXTINF:-1 group-title=\"").append(group).append("\",Canal ").append(group)
                    .append("\nhttp://localhost/").append(group).append(".m3u8\n");
        }
        GridView grid = pick(list.toString());
        assertEquals(4, grid.getAdapter().getCount());

        shadowOf(activity).clickMenuItem(R.id.itemGroups);
        ListView groups = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // "Catalog" comes first, then the three distinct groups: 4 items, since the repeated
        // Deportes is listed once.
        assertEquals("Catalog", groups.getAdapter().getItem(0));
        assertEquals(4, groups.getAdapter().getCount());
        // The order of the groups after Catalog is not fixed here, so the loop searches for
        // Deportes from index 1.
        int sports = 1;
        while (!groups.getAdapter().getItem(sports).equals("Deportes")) sports++;
        groups.performItemClick(null, sports, sports);
        // Only the two Deportes entries remain; both were built from the group name, so position 1
        // has the same name and address as position 0.
        assertEquals(2, grid.getAdapter().getCount());
        assertTapPlays(grid, 1, "http://localhost/Deportes.m3u8", "Canal Deportes");

        // The group already shown: the dialog only closes.
        ListAdapter shown = grid.getAdapter();
        shadowOf(activity).clickMenuItem(R.id.itemGroups);
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        again.getListView().performItemClick(null, sports, sports);
        assertFalse(again.isShowing());
        // assertSame, not equals: the grid still holds the same adapter instance, so nothing was
        // rebuilt.
        assertSame(shown, grid.getAdapter());
    }

    /** Robolectric's Environment makes a folder of every public directory asked for, here the list's own path. */
    @Implements(Environment.class)
    public static class PlainEnvironment extends ShadowEnvironment {
        @Implementation
        protected static File getExternalStoragePublicDirectory(String type) {
            // The path is returned without creating it, so the test's own mkdirs below returns
            // true and decides that the folder exists.
            return new File(Environment.getExternalStorageDirectory(), type);
        }
    }

    // Presses Load (the overlay shows), then ends that download with the given status.
    private void download(Dialog dialog, int status) {
        // While the download is pending, the overlay rl_dialog is visible; the assertion after the
        // click relies on that.
        dialog.findViewById(R.id.btn_load_list).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_dialog).getVisibility());
        DownloadManager dm = ctx.getSystemService(DownloadManager.class);
        // The newest request sits at index count - 1; that value serves both to look it up and as
        // the id in the completion broadcast.
        long id = shadowOf(dm).getRequestCount() - 1;
        shadowOf(shadowOf(dm).getRequest(id)).setStatus(status);
        // The activity learns of the end only through this broadcast; idling the main looper then
        // runs its receiver.
        ctx.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(shadows = PlainEnvironment.class)
    public void completedDownloadIsLoaded() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_load_list).performClick();
        // With both fields empty, Load queues nothing and only shows this toast.
        assertEquals("Please enter an address!", ShadowToast.getTextOfLatestToast());

        // An address without http(s) is refused, and the overlay goes.
        ((EditText) dialog.findViewById(R.id.edittextUrl)).setText("localhost/list.m3u");
        ((EditText) dialog.findViewById(R.id.edittextName)).setText("news");
        dialog.findViewById(R.id.btn_load_list).performClick();
        DownloadManager dm = ctx.getSystemService(DownloadManager.class);
        // No request is queued: the scheme is checked before a download is started.
        assertEquals(0, shadowOf(dm).getRequestCount());
        assertEquals("Please enter an http or https address!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_dialog).getVisibility());

        // A failed download loads nothing; a successful one loads the list.
        ((EditText) dialog.findViewById(R.id.edittextUrl)).setText("http://localhost/list.m3u");
        // The fake manager writes no file, so the list is placed where a download with the name
        // "news" would land, under Downloads and Constant.filePathMain as news.m3u.
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + "/" + Constant.filePathMain);
        assertTrue(dir.mkdirs());
        Files.write(new File(dir, "news.m3u").toPath(), LIST.getBytes(StandardCharsets.UTF_8));
        GridView grid = activity.findViewById(R.id.grid);
        // The file is already present, yet a failed status leaves the grid without an adapter, so
        // loading follows the status, not the file's presence.
        download(dialog, DownloadManager.STATUS_FAILED);
        assertEquals("Download failed!", ShadowToast.getTextOfLatestToast());
        assertNull(grid.getAdapter());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_dialog).getVisibility());

        // A second Load queues a new request; its success now loads the file written above into
        // the grid.
        download(dialog, DownloadManager.STATUS_SUCCESSFUL);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_dialog).getVisibility());
    }

    @Test
    public void entryGoesThroughThePermissionScreenUntilGranted() {
        // With the flag false, adding the IPTV fragment starts ActivityPermissionFiles instead of
        // the player.
        new SharedPref(ctx).setIsPermissionAccepted(false);
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(new FragmentChannelIptv(), null).commitNow();
        assertEquals(ActivityPermissionFiles.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        ActivityPermissionFiles permission = Robolectric.setupActivity(ActivityPermissionFiles.class);
        permission.findViewById(R.id.btn_allow_permission).performClick();
        // The allow button asks for permissions with request code 102; the same code is used to
        // answer below.
        assertEquals(102, shadowOf(permission).getLastRequestedPermission().requestCode);
        // Both requested permissions are answered as granted, after which the screen starts
        // IPTVActivity.
        permission.onRequestPermissionsResult(102, shadowOf(permission).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(IPTVActivity.class.getName(), shadowOf(permission).getNextStartedActivity().getComponent().getClassName());

        // A fresh fragment now opens IPTVActivity directly, so the grant holds beyond the
        // permission screen.
        host.getSupportFragmentManager().beginTransaction().add(new FragmentChannelIptv(), null).commitNow();
        assertEquals(IPTVActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // runUntil reports whether the condition came true; a false result fails the assertion.
        assertTrue(MainLooper.runUntil(condition));
    }
}
