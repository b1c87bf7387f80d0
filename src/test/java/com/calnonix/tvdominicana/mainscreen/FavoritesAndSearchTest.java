/*
 * Runs MainActivity and the search screens under Robolectric against LocalAdminApi, whose routes
 * map answers each API call with canned JSON. Setup serves the same three named rows for the radio
 * and channel list calls. mode stores radio mode and the simple flag before each activity is set
 * up. The tests cover favourites from the two DAO stores (a tap plays or opens, the overflow
 * removes, the sheet shares), the toolbar search on the Channels page in both modes, the IPTV
 * button's visibility and permission gate, and FragmentSearch and ActivitySearch narrowing the
 * rows by name.
 */
package com.calnonix.tvdominicana.mainscreen;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calnonix.tvdominicana.R;
import com.calnonix.tvdominicana.activities.ActivityPermissionFiles;
import com.calnonix.tvdominicana.activities.ActivitySearch;
import com.calnonix.tvdominicana.activities.ActivityStreamPlayer;
import com.calnonix.tvdominicana.activities.MainActivity;
import com.calnonix.tvdominicana.activities.VideoActivityDetails;
import com.calnonix.tvdominicana.database.dao.fav.AppDatabase;
import com.calnonix.tvdominicana.database.dao.fav.AppDatabaseChannel;
import com.calnonix.tvdominicana.database.dao.fav.ChannelEntity;
import com.calnonix.tvdominicana.database.dao.fav.DAO;
import com.calnonix.tvdominicana.database.dao.fav.DAOChannel;
import com.calnonix.tvdominicana.database.dao.fav.RadioEntity;
import com.calnonix.tvdominicana.database.prefs.SharedPref;
import com.calnonix.tvdominicana.database.prefs.SharedPrefUpdate;
import com.calnonix.tvdominicana.fragments.FragmentAllFavorite;
import com.calnonix.tvdominicana.fragments.FragmentSearch;
import com.calnonix.tvdominicana.iptvplayer.view.IPTVActivity;
import com.calnonix.tvdominicana.models.Channel;
import com.calnonix.tvdominicana.models.Radio;
import com.calnonix.tvdominicana.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Favourites, the toolbar search on the Channels page, the IPTV button and the search screens, against a local admin API. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesAndSearchTest extends LocalAdminApi {

    /**
     * Two of the three names contain "Merengue", so that search leaves 2 rows, and "hoy" leaves
     * only Bachata Hoy.
     */
    private static final String[] NAMES = {"Merengue Uno", "Bachata Hoy", "Ritmo Merengue"};

    // Three rows named NAMES, with the field prefix of the model ("radio" or "channel").
    private static String rows(String prefix) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < NAMES.length; i++) {
            // For prefix "radio", i = 0 appends {"radio_id":"1","radio_name":"Merengue
            // Uno","radio_type":"radio"}; later rows get a leading comma, and channel rows also
            // get "radio" as their type.
            json.append(i == 0 ? "" : ",").append("{\"").append(prefix).append("_id\":\"").append(i + 1).append("\",\"")
                    .append(prefix).append("_name\":\"").append(NAMES[i]).append("\",\"").append(prefix).append("_type\":\"radio\"}");
        }
        return json.append("]").toString();
    }

    @Before
    public void serveLists() {
        // Each key is the API call it answers; count_total is 4 while three posts are served.
        routes.put("getRecentRadiojson", "{\"status\":\"ok\",\"count_total\":4,\"posts\":" + rows("radio") + "}");
        // The channel list carries the rows under both posts and dom, while the radio-channel call
        // carries them only under dom.
        routes.put("getRecentAllChanneljson", "{\"status\":\"ok\",\"count_total\":4,\"posts\":" + rows("channel") + ",\"dom\":" + rows("channel") + "}");
        routes.put("getRecentAllChannelRadiojson", "{\"status\":\"ok\",\"dom\":" + rows("radio") + "}");
    }

    private void mode(String radioMode) {
        SharedPrefUpdate settings = new SharedPrefUpdate(ctx);
        settings.setAppRadioMode(radioMode);
        // Every activity here runs with the simple flag on; only radio mode varies between tests.
        settings.setAppSimple("on");
    }

    private MainActivity main(String radioMode) {
        mode(radioMode);
        return Robolectric.setupActivity(MainActivity.class);
    }

    // The page of a nav item, once shown by a tap on that item.
    private static Fragment show(MainActivity main, int item, int position) {
        main.findViewById(item).performClick();
        shadowOf(getMainLooper()).idle();
        // Pager pages are tagged "android:switcher:" plus the pager id and the position, so this
        // finds the page shown at that position.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
    }

    private static View row(RecyclerView list, int position) throws InterruptedException {
        // A holder exists only once the row is laid out and bound, so this waits for it before
        // returning its view.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String started(Activity activity) {
        // Idling first lets a start triggered by the preceding click be recorded before it is
        // read.
        shadowOf(getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    // The list shows the three rows; the box narrows them by name, any case; empty text restores them.
    private static void assertSearchNarrows(RecyclerView list, EditText box) throws InterruptedException {
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // The last row is shown: a load-more now would add the rows again.
        shadowOf(getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getItemCount());
        box.setText("MERENGUE");
        // The upper-case query still matches "Merengue Uno" and "Ritmo Merengue", which shows the
        // matching ignores case.
        assertEquals(2, list.getAdapter().getItemCount());
        box.setText("");
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void favouriteRadiosAreListedATapPlaysOneAndTheOverflowRemovesOne() throws Exception {
        DAO store = AppDatabase.getDb(ctx).get();
        // Both favourites are stored before the activity starts, so the page lists them when first
        // shown.
        store.insertRadio(RadioEntity.entity(new Radio("7", "Salsa FM", "", "http://127.0.0.1/salsa", "radio", "Salsa", "", "")));
        store.insertRadio(RadioEntity.entity(new Radio("8", "Jazz FM", "", "http://127.0.0.1/jazz", "radio", "Jazz", "", "")));
        MainActivity main = main("on");
        // In radio mode the favourites page is at pager position 3; the channel test finds it at 2
        // in TV mode.
        FragmentAllFavorite page = (FragmentAllFavorite) show(main, R.id.navigation_favorite, 3);
        RecyclerView list = page.requireView().findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        row(list, 1).performClick();
        // A tap sets Constant.item_radio and Constant.position to the tapped radio and starts the
        // player service with the play action.
        assertEquals("Jazz FM", Constant.item_radio.get(Constant.position).radio_name);
        assertEquals("com.calnonix.tvdominicana.play", shadowOf(main).getNextStartedService().getAction());

        // A radio's sheet shares that radio, not the one at Constant.position.
        page.showBottomSheetDialog(list, new Radio("7", "Salsa FM", "", "http://127.0.0.1/salsa", "radio", "Salsa", "", ""));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_share).performClick();
        // The share text must hold the name of the radio passed to the sheet, preceded by " - ".
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).contains(" - Salsa FM\n"));

        // The overflow removes row 0 (id "7") from the store and the list drops to one row.
        row(list, 0).findViewById(R.id.img_overflow).performClick();
        assertNull(store.getRadio("7"));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void favouriteChannelsAreListedATapOpensByTypeAndTheOverflowRemovesOne() throws Exception {
        DAOChannel store = AppDatabaseChannel.getDb(ctx).get();
        // The seventh argument picks the screen: "url" opens ActivityStreamPlayer, and
        // "video-detail" on the second channel opens VideoActivityDetails with its address in the
        // url extra.
        store.insertChannel(ChannelEntity.entity(new Channel("7", "News 24", "", "http://127.0.0.1/news.m3u8", "News", "", "url", "", "", "dom")));
        store.insertChannel(ChannelEntity.entity(new Channel("8", "Sports", "", "http://127.0.0.1/sports.m3u8", "Sports", "", "video-detail", "", "", "dom")));
        MainActivity main = main("off");
        RecyclerView list = show(main, R.id.navigation_favorite, 2).requireView().findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        row(list, 0).performClick();
        assertEquals(ActivityStreamPlayer.class.getName(), started(main));
        row(list, 1).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoActivityDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("http://127.0.0.1/sports.m3u8", details.getStringExtra("url"));

        row(list, 0).findViewById(R.id.img_overflow).performClick();
        assertNull(store.getChannel("7"));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void theToolbarSearchFiltersTheChannelsPageInTvMode() throws Exception {
        MainActivity main = main("off");
        // In TV mode the search button shows the toolbar search container over the Channels page,
        // which is at position 0.
        main.findViewById(R.id.btn_search).performClick();
        shadowOf(getMainLooper()).idle();
        Fragment channels = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0");
        assertEquals(View.VISIBLE, main.findViewById(R.id.search_container_toolbar).getVisibility());
        // Constant.et_search is the toolbar's box; typing into it filters the page's list.
        assertSearchNarrows(channels.requireView().findViewById(R.id.recyclerView), Constant.et_search);
    }

    @Test
    public void theToolbarSearchFiltersTheRadioChannelsOnTheChannelsPage() throws Exception {
        MainActivity main = main("on");
        // In radio mode the Channels page is at position 2; after the search click is_channel_nav
        // is true and the toolbar box filters that page.
        Fragment channels = show(main, R.id.navigation_channels, 2);
        main.findViewById(R.id.btn_search).performClick();
        assertTrue(Constant.is_channel_nav);
        assertSearchNarrows(channels.requireView().findViewById(R.id.recyclerView), Constant.et_search);
    }

    @Test
    public void theIptvButtonShowsWhenOnAndLeadsThroughThePermissionScreenUntilGranted() {
        new SharedPrefUpdate(ctx).setAppIPTVM3U("off");
        // With IPTV M3U off, the button is hidden in a freshly built activity.
        assertEquals(View.GONE, main("off").findViewById(R.id.btn_iptv).getVisibility());
        new SharedPrefUpdate(ctx).setAppIPTVM3U("on");
        MainActivity main = main("off");
        View iptv = main.findViewById(R.id.btn_iptv);
        assertEquals(View.VISIBLE, iptv.getVisibility());

        iptv.performClick();
        assertEquals(ActivityPermissionFiles.class.getName(), started(main));
        // Once the flag is accepted, the same button goes straight to IPTVActivity.
        new SharedPref(ctx).setIsPermissionAccepted(true);
        iptv.performClick();
        assertEquals(IPTVActivity.class.getName(), started(main));
    }

    @Test
    public void openFragmentSearchListsTheRadiosOrChannelsAndFiltersThem() throws Exception {
        // Each pass builds a new activity; in radio mode the rows are radios and a tap on one
        // plays it.
        for (String radioMode : new String[]{"on", "off"}) {
            MainActivity main = main(radioMode);
            // openFragmentSearch places FragmentSearch in fragment_container; the idle below
            // commits it.
            main.openFragmentSearch();
            shadowOf(getMainLooper()).idle();
            Fragment search = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            assertEquals(FragmentSearch.class, search.getClass());
            RecyclerView list = search.requireView().findViewById(R.id.recyclerView);
            EditText box = search.requireView().findViewById(R.id.et_search);
            assertSearchNarrows(list, box);
            if (radioMode.equals("on")) {
                // A tap on a search result plays that radio.
                box.setText("hoy");
                row(list, 0).performClick();
                assertEquals("Bachata Hoy", Constant.item_radio.get(Constant.position).radio_name);
            }
        }
    }

    @Test
    public void activitySearchListsTheRadiosOrChannelsAndFiltersThem() throws Exception {
        for (String radioMode : new String[]{"on", "off"}) {
            // The mode is stored before ActivitySearch is set up, so each pass lists the rows for
            // that mode.
            mode(radioMode);
            ActivitySearch search = Robolectric.setupActivity(ActivitySearch.class);
            assertSearchNarrows(search.findViewById(R.id.recyclerView), search.findViewById(R.id.et_search));
        }
    }
}
