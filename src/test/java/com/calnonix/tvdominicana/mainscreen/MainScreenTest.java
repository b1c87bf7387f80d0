/*
 * Runs the launcher and MainActivity under Robolectric against the local admin API, and checks
 * navigation, lists, search, category detail, settings, dialogs, back handling and the storage
 * permission. Most tests write the radio-mode and simple flags through SharedPrefUpdate before
 * building MainActivity, because the pages and navigation items differ for each pair. Pager pages
 * are found by FragmentPagerAdapter's tag, and list rows are tapped once they are laid out. The
 * shared Constant lists and adapter are read to check what was filtered or queued for playing.
 */
package com.calnonix.tvdominicana.mainscreen;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calnonix.tvdominicana.Config;
import com.calnonix.tvdominicana.R;
import com.calnonix.tvdominicana.activities.ActivitySplash;
import com.calnonix.tvdominicana.activities.ActivityWebView;
import com.calnonix.tvdominicana.activities.ExoVideoActivity;
import com.calnonix.tvdominicana.activities.MainActivity;
import com.calnonix.tvdominicana.activities.VideoPlayerActivity;
import com.calnonix.tvdominicana.database.prefs.AdsPref;
import com.calnonix.tvdominicana.database.prefs.SharedPref;
import com.calnonix.tvdominicana.database.prefs.SharedPrefUpdate;
import com.calnonix.tvdominicana.database.prefs.ThemePref;
import com.calnonix.tvdominicana.fragments.FragmentAllFavorite;
import com.calnonix.tvdominicana.fragments.FragmentCategory;
import com.calnonix.tvdominicana.fragments.FragmentCategoryDetail;
import com.calnonix.tvdominicana.fragments.FragmentChannel;
import com.calnonix.tvdominicana.fragments.FragmentChannelM3U;
import com.calnonix.tvdominicana.fragments.FragmentHome;
import com.calnonix.tvdominicana.fragments.FragmentRadio;
import com.calnonix.tvdominicana.fragments.FragmentSettings;
import com.calnonix.tvdominicana.utils.Constant;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

/** The launcher, the main screen's pages and navigation, and its settings, against a local admin API. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends LocalAdminApi {

    /**
     * Three radios, two of them named and filed under Merengue: a search for "merengue" leaves
     * two, and the second of those is "Ritmo Merengue".
     */
    private static final String RADIOS = "{\"status\":\"ok\",\"posts\":[" + radio("1", "Merengue FM", "Merengue") + ","
            + radio("2", "Bachata Hoy", "Bachata") + "," + radio("3", "Ritmo Merengue", "Merengue") + "]}";
    /**
     * Two categories; the first one's name and radio_count make the detail title "Merengue · 2
     * radios".
     */
    private static final String CATEGORIES = "{\"status\":\"ok\",\"categories\":[{\"cid\":\"1\",\"category_name\":\"Merengue\","
            + "\"radio_count\":\"2\"},{\"cid\":\"2\",\"category_name\":\"Bachata\",\"radio_count\":\"1\"}]}";

    /**
     * Values are spliced into the JSON unescaped, so names must hold no quotes or backslashes.
     */
    private static String radio(String id, String name, String category) {
        return "{\"radio_id\":\"" + id + "\",\"radio_name\":\"" + name + "\",\"category_name\":\"" + category + "\",\"radio_type\":\"radio\"}";
    }

    /**
     * Runs after LocalAdminApi.serve, so the server is already up; routes is read on each request,
     * so a test may still add or replace entries.
     */
    @Before
    public void serveLists() {
        routes.put("getRecentRadiojson", RADIOS);
        routes.put("get_category_detail", RADIOS);
        routes.put("get_category_index", CATEGORIES);
    }

    // The launcher as a user starts it, followed to the screen it opens.
    private MainActivity start() throws InterruptedException {
        ActivitySplash splash = Robolectric.setupActivity(ActivitySplash.class);
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns it.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // MainActivity is built from the splash's own intent, so any extras it carries reach the
        // new activity.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /**
     * Both flags are written before setup so that MainActivity's creation sees them; each is "on"
     * or "off".
     */
    private MainActivity main(String radioMode, String simple) {
        SharedPrefUpdate settings = new SharedPrefUpdate(ctx);
        settings.setAppRadioMode(radioMode);
        settings.setAppSimple(simple);
        return Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>"; the result is
     * null for a page that has not been created yet.
     */
    private static Fragment page(MainActivity main, int position) {
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
    }

    private static RecyclerView list(Fragment fragment) {
        return fragment.requireView().findViewById(R.id.recycler_view);
    }

    private static void tap(RecyclerView list, int position) throws InterruptedException {
        // Rows arrive from the server asynchronously, so the test waits for the holder before
        // clicking its row.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void startLoadsTheSettingsThenOpensTheMainScreenInTheirMode() throws Exception {
        // The settings come from two endpoints: one supplies the grid mode stored in AdsPref, the
        // other the radio and simple flags that shape the screen.
        routes.put("getSettingsjson", "{\"status\":\"ok\",\"list_grid_mode\":\"on\"}");
        routes.put("getSettingsUpdateManualAdsjson", "{\"status\":\"ok\",\"app_radio_mode\":\"on\",\"app_simple\":\"on\"}");
        MainActivity main = start();
        assertEquals("on", new AdsPref(ctx).getListGridMode());
        BottomNavigationView nav = main.findViewById(R.id.bottom_navigation);
        // With radio and simple both on there are four navigation items, and Explore is selected
        // at start.
        assertEquals(4, nav.getMenu().size());
        assertEquals(R.id.navigation_explore, nav.getSelectedItemId());
        // Explore's list fills with the three RADIOS entries once the recent-radio request
        // answers.
        waitFor(() -> Constant.itemsRadios.size() == 3);
    }

    @Test
    public void withTheServerDownTheStoredSettingsHold() throws Exception {
        new SharedPrefUpdate(ctx).setAppRadioMode("on");
        // Binding a ServerSocket to port 0 and closing it yields a port with no listener, so
        // requests to the admin API are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            Config.ADMIN_URL = "http://127.0.0.1:" + closed.getLocalPort();
        }
        MainActivity main = start();
        // The stored radio mode survives the failed settings request.
        assertEquals("on", new SharedPrefUpdate(ctx).getAppRadioMode());
        assertEquals(5, ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getMenu().size());
    }

    /**
     * Clicks each navigation item from last to first, so that every click moves the pager away
     * from its current page (it starts at 0). For each click it checks the page index, the
     * fragment class, and that Constant.is_channel_nav is set only for the channels item.
     */
    private void assertPages(MainActivity main, Class<?>... pages) throws InterruptedException {
        BottomNavigationView nav = main.findViewById(R.id.bottom_navigation);
        ViewPager pager = main.findViewById(R.id.view_pager);
        assertEquals(pages.length, nav.getMenu().size());
        for (int i = pages.length - 1; i >= 0; i--) {
            int item = nav.getMenu().getItem(i).getItemId();
            nav.findViewById(item).performClick();
            // Idling the main looper lets the posted page change and fragment creation run before
            // the checks.
            shadowOf(getMainLooper()).idle();
            assertEquals(i, pager.getCurrentItem());
            assertEquals(pages[i], page(main, i).getClass());
            assertEquals(item == R.id.navigation_channels, Constant.is_channel_nav);
        }
        // The reverse direction: moving the pager in code must move the navigation selection with
        // it.
        pager.setCurrentItem(pages.length - 1);
        assertEquals(nav.getMenu().getItem(pages.length - 1).getItemId(), nav.getSelectedItemId());
    }

    @Test
    public void eachNavigationItemShowsItsPageInEveryMode() throws Exception {
        // Page order for each (radio mode, simple) pair: on/off has five pages starting with Home,
        // on/on drops Home, off/off has five with Channels second and M3U fourth, and off/on keeps
        // only Channels, M3U and Favorites.
        MainActivity radio = main("on", "off");
        assertPages(radio, FragmentHome.class, FragmentRadio.class, FragmentCategory.class,
                FragmentChannel.class, FragmentAllFavorite.class);
        // selectCategory must select the category item in both full layouts.
        radio.selectCategory();
        assertEquals(R.id.navigation_category, ((BottomNavigationView) radio.findViewById(R.id.bottom_navigation)).getSelectedItemId());
        assertPages(main("on", "on"), FragmentRadio.class, FragmentCategory.class, FragmentChannel.class,
                FragmentAllFavorite.class);
        MainActivity tv = main("off", "off");
        assertPages(tv, FragmentHome.class, FragmentChannel.class, FragmentCategory.class, FragmentChannelM3U.class,
                FragmentAllFavorite.class);
        tv.selectCategory();
        assertEquals(R.id.navigation_category, ((BottomNavigationView) tv.findViewById(R.id.bottom_navigation)).getSelectedItemId());
        assertPages(main("off", "on"), FragmentChannel.class, FragmentChannelM3U.class, FragmentAllFavorite.class);
    }

    @Test
    public void exploreListsTheRadiosTheSearchNarrowsThemAndATapPlaysOne() throws Exception {
        MainActivity main = main("on", "on");
        waitFor(() -> Constant.itemsRadios.size() == 3);
        // The search button shows the search toolbar. Text typed into Constant.et_search filters
        // Constant.adapterRadio as it changes, ignoring case, so "merengue" matches "Merengue FM"
        // and "Ritmo Merengue".
        main.findViewById(R.id.btn_search).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.search_container_toolbar).getVisibility());
        Constant.et_search.setText("merengue");
        assertEquals(2, Constant.adapterRadio.getItemCount());

        // Tapping the second filtered row queues the whole three-radio list, not the filtered one,
        // sets Constant.position so that it names the tapped radio within that list, and sends the
        // play action to the service.
        tap(list(page(main, 0)), 1);
        assertEquals(3, Constant.item_radio.size());
        assertEquals("Ritmo Merengue", Constant.item_radio.get(Constant.position).radio_name);
        assertEquals("com.calnonix.tvdominicana.play", shadowOf(main).getNextStartedService().getAction());

        // Clearing the search restores all three rows.
        Constant.et_search.setText("");
        assertEquals(3, Constant.adapterRadio.getItemCount());
    }

    @Test
    public void aCategoryOpensItsRadiosAndATapPlaysThem() throws Exception {
        MainActivity main = main("on", "on");
        // In the on/on layout the category page is at pager position 1.
        main.findViewById(R.id.navigation_category).performClick();
        shadowOf(getMainLooper()).idle();
        tap(list(page(main, 1)), 0);
        shadowOf(getMainLooper()).idle();

        // The detail opens as a fragment in fragment_container over the pager, with a title built
        // from the category's name and radio_count.
        Fragment detail = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(FragmentCategoryDetail.class, detail.getClass());
        assertEquals("Merengue · 2 radios", ((TextView) detail.requireView().findViewById(R.id.txt_title)).getText().toString());
        waitFor(() -> list(detail).getAdapter().getItemCount() == 2);
        tap(list(detail), 1);
        // Playing from the detail queues only the detail's two radios, not the explore list.
        assertEquals(2, Constant.item_radio.size());
        assertEquals("Ritmo Merengue", Constant.item_radio.get(Constant.position).radio_name);

        // Back removes the detail fragment and leaves fragment_container empty.
        main.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertEquals(null, main.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }

    @Test
    public void settingsChangeTheThemeAndShowAboutAndPrivacy() throws Exception {
        // The activity is built with whatever flags the preferences hold; the settings button
        // opens FragmentSettings in android.R.id.content.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.btn_settings).performClick();
        shadowOf(getMainLooper()).idle();
        Fragment settings = main.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals(FragmentSettings.class, settings.getClass());

        settings.requireView().findViewById(R.id.txt_about).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertEquals("Version 1.72", ((TextView) about.findViewById(R.id.txt_app_version)).getText().toString());
        about.dismiss();
        settings.requireView().findViewById(R.id.txt_privacy).performClick();
        // The privacy tap must open a new dialog, distinct from the about dialog that was
        // dismissed.
        assertTrue(ShadowDialog.getLatestDialog() != about && ShadowDialog.getLatestDialog().isShowing());

        // Choosing dark writes theme 1 to ThemePref and the dark flag to SharedPref, and the
        // activity is then recreated, which leaves it either destroyed or changing configurations.
        settings.requireView().findViewById(R.id.radio_theme_dark).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, new ThemePref(ctx).getCurrentTheme().intValue());
        assertTrue(new SharedPref(ctx).getIsDarkTheme());
        assertTrue(main.isDestroyed() || main.isChangingConfigurations());
    }

    @Test
    public void theSeekBarLoopRunsOnAfterAPlayerCloses() {
        Robolectric.setupActivity(MainActivity.class);
        // The player is taken through its whole lifecycle down to destroy on a loopback URL;
        // afterwards Constant.is_app_open must still be true.
        Robolectric.buildActivity(VideoPlayerActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:9/clip.wav"))
                .setClass(ctx, VideoPlayerActivity.class)).setup().pause().stop().destroy();
        assertTrue(Constant.is_app_open);
    }

    private static Dialog shownDialog() {
        // Fails when there is no dialog at all, as well as when the latest one is dismissed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    @Test
    public void theCustomUrlDialogOpensTheChosenPlayer() throws Exception {
        new SharedPrefUpdate(ctx).setAppCustomURL("on");
        MainActivity main = main("off", "off");
        main.findViewById(R.id.btn_custom_url).performClick();
        Dialog dialog = shownDialog();
        dialog.findViewById(R.id.btn_play).performClick();
        assertEquals(ctx.getString(R.string.popup_video_txt_edit_blank), ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.edittext)).setText(Config.ADMIN_URL + "/media/live.m3u8");
        // The default choice sends the typed URL to ExoVideoActivity as the "url" extra; the web
        // choice opens ActivityWebView, and the YouTube choice hands the same URL to another app
        // as ACTION_VIEW data.
        dialog.findViewById(R.id.btn_play).performClick();
        Intent exo = shadowOf(main).getNextStartedActivity();
        assertEquals(ExoVideoActivity.class.getName(), exo.getComponent().getClassName());
        assertEquals(Config.ADMIN_URL + "/media/live.m3u8", exo.getStringExtra("url"));

        // Each choice reopens the dialog first, and shownDialog takes the newest one.
        main.findViewById(R.id.btn_custom_url).performClick();
        dialog = shownDialog();
        dialog.findViewById(R.id.radio_selected_web).performClick();
        dialog.findViewById(R.id.btn_play).performClick();
        assertEquals(ActivityWebView.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.btn_custom_url).performClick();
        dialog = shownDialog();
        dialog.findViewById(R.id.radio_selected_youtube).performClick();
        dialog.findViewById(R.id.btn_play).performClick();
        Intent youtube = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, youtube.getAction());
        assertEquals(Config.ADMIN_URL + "/media/live.m3u8", youtube.getDataString());
    }

    @Test
    public void thePromotedDialogShowsEveryNthStartAndVersionZeroBlocks() {
        SharedPrefUpdate settings = new SharedPrefUpdate(ctx);
        // With interval 2, the first start shows no dialog and the second shows the promoted
        // dialog with the stored title; the start count then reads 1.
        settings.setAppPromoted("on");
        settings.setAppPromotedInterval(2);
        settings.setAppPromotedTitle("Promo");
        main("off", "off");
        assertEquals(null, ShadowDialog.getLatestDialog());
        main("off", "off");
        assertEquals("Promo", ((TextView) shownDialog().findViewById(R.id.promoted_title)).getText().toString());
        assertEquals(1, settings.getInitCount());

        // An update with version 0 shows a dialog that hides its close button and is not
        // cancelable.
        settings.setAppPromoted("off");
        settings.setAppUpdate("on");
        settings.setAppUpdateVersion(0);
        main("off", "off");
        Dialog update = shownDialog();
        assertEquals(View.GONE, update.findViewById(R.id.btn_close).getVisibility());
        assertFalse(shadowOf(update).isCancelable());
    }

    @Test
    public void theRewardedDialogShowsItsTitleAndText() {
        // rewardedDialog is called directly on a TV-mode screen; its title and message come from
        // string resources.
        main("off", "off").rewardedDialog();
        Dialog rewarded = shownDialog();
        assertEquals(ctx.getString(R.string.rewarded_dialog_title), ((TextView) rewarded.findViewById(R.id.title_dialog_reward)).getText().toString());
        assertEquals(ctx.getString(R.string.rewarded_dialog_message), ((TextView) rewarded.findViewById(R.id.subtitle_dialog_reward)).getText().toString());
    }

    @Test
    public void backPopsClosesTheSearchGoesHomeThenAsksBeforeLeavingWhilePlaying() throws Exception {
        MainActivity main = main("on", "off");
        ViewPager pager = main.findViewById(R.id.view_pager);
        // Builds the state that back has to unwind: the pager on page 2, a category detail open
        // over it, and the search toolbar shown.
        pager.setCurrentItem(2);
        main.openCategoryDetail("1", "Merengue", "", "2");
        shadowOf(getMainLooper()).idle();
        main.findViewById(R.id.btn_search).performClick();

        // Each back undoes one layer in order: first the detail fragment, then the search toolbar,
        // then the pager's return to page 0.
        main.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertEquals(null, main.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        main.onBackPressed();
        assertEquals(View.GONE, main.findViewById(R.id.search_container_toolbar).getVisibility());
        main.onBackPressed();
        assertEquals(0, pager.getCurrentItem());

        // While is_playing is true, back at the home page shows a dialog. The flag is reset right
        // after, so later backs take the normal path; Minimize sends the app home through a
        // CATEGORY_HOME intent.
        Constant.is_playing = true;
        main.onBackPressed();
        Constant.is_playing = false;
        shownDialog().findViewById(R.id.btn_minimize).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        // With nothing playing, the first back at home does not finish the activity and a second
        // one does.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void radioModeAsksForStorageAndOffersToAskAgainWhenDenied() {
        MainActivity main = main("on", "on");
        // Radio mode requests storage with request code 101 at start.
        assertEquals(101, shadowOf(main).getLastRequestedPermission().requestCode);
        // A denial shows the per_dene toast and a dialog that is not cancelable; the dialog's
        // allow button issues a new request led by WRITE_EXTERNAL_STORAGE.
        main.onRequestPermissionsResult(101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(ctx.getString(R.string.per_dene), ShadowToast.getTextOfLatestToast());
        Dialog retry = shownDialog();
        assertFalse(shadowOf(retry).isCancelable());
        Object asked = shadowOf(main).getLastRequestedPermission();
        retry.findViewById(R.id.btn_allow_permission).performClick();
        assertNotSame(asked, shadowOf(main).getLastRequestedPermission());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // granted: not asked again
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertNull(shadowOf(main("on", "on")).getLastRequestedPermission());
    }

}
