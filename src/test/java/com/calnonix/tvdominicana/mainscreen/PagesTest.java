/*
 * Checks the Home, Channels and M3U pages against JSON answers built here. Item i of each list is
 * named "<name> i" and links to url(i), so a row's position tells which name and URL to expect. A
 * page is reached by tapping its navigation item. names waits until a list holds an exact row
 * count and reads the names back, while assertOpens taps rows in turn and checks where each type
 * leads. The one argument to main sets both the radio-mode and simple flags.
 */
package com.calnonix.tvdominicana.mainscreen;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calnonix.tvdominicana.Config;
import com.calnonix.tvdominicana.R;
import com.calnonix.tvdominicana.activities.MainActivity;
import com.calnonix.tvdominicana.database.prefs.AdsPref;
import com.calnonix.tvdominicana.database.prefs.SharedPrefUpdate;
import com.calnonix.tvdominicana.models.Radio;
import com.calnonix.tvdominicana.utils.Constant;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.ServerSocket;

/** The Home, Channels and M3U pages of the main screen against a local admin API. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest extends LocalAdminApi {

    /**
     * Read at call time, so it follows the current ADMIN_URL: url(3) is ADMIN_URL +
     * "/media/3.m3u8".
     */
    private static String url(int i) {
        return Config.ADMIN_URL + "/media/" + i + ".m3u8";
    }

    // A JSON list of one model (featured / channel / radio): item i is "<name> i" of types[i].
    private static String items(String prefix, String name, String... types) {
        // In the format, %1$s is the field prefix, %2$d the index, %3$s the name, %4$s the type
        // and %5$s the URL. For example, items("channel", "Dom", "url") gives one object with
        // channel_id "0", channel_name "Dom 0", channel_type "url" and channel_url url(0); with no
        // types the result is "[]".
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < types.length; i++) {
            json.append(i > 0 ? ",{" : "{").append(String.format("\"%1$s_id\":\"%2$d\",\"%1$s_name\":\"%3$s %2$d\",\"%1$s_type\":\"%4$s\","
                    + "\"%1$s_url\":\"%5$s\"}", prefix, i, name, types[i], url(i)));
        }
        return json.append("]").toString();
    }

    private static String answer(String key, String list) {
        return answer(0, key, list);
    }

    /**
     * The list is spliced in raw, so a caller can append further members after it, as serveHome
     * and serveChannels do; answer(3, "posts", "[]") gives
     * {"status":"ok","count_total":3,"posts":[]}.
     */
    private static String answer(int total, String key, String list) {
        return "{\"status\":\"ok\",\"count_total\":" + total + ",\"" + key + "\":" + list + "}";
    }

    private void serveHome(String... recentTypes) {
        // The Home answer holds one category (cid 7), one channel each for News, Pick and Random,
        // and one Recent channel per type passed; the featured row comes from its own endpoint as
        // "Top 0".
        routes.put("getHomejson", answer("categories", "[{\"cid\":\"7\",\"category_name\":\"Merengue\",\"radio_count\":\"2\"}]"
                + ",\"recentNews\":" + items("channel", "News", "url") + ",\"recentRecommendations\":" + items("channel", "Pick", "url")
                + ",\"recentChannel\":" + items("channel", "Recent", recentTypes) + ",\"randomChannel\":" + items("channel", "Random", "url")));
        routes.put("getRecentFeaturedjson", answer("posts", items("featured", "Top", "url")));
    }

    // MainActivity in TV mode ("off", full) or radio mode ("on", simple).
    private MainActivity main(String radioMode) {
        SharedPrefUpdate settings = new SharedPrefUpdate(ctx);
        settings.setAppRadioMode(radioMode);
        settings.setAppSimple(radioMode);
        return Robolectric.setupActivity(MainActivity.class);
    }

    // The page at that position, shown by a tap on its navigation item.
    private static View page(MainActivity main, int position) {
        BottomNavigationView nav = main.findViewById(R.id.bottom_navigation);
        // Tapping the item makes the pager create and show the page. Idling runs that switch, and
        // requireView then fails for a page that has no view.
        nav.findViewById(nav.getMenu().getItem(position).getItemId()).performClick();
        shadowOf(getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position).requireView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, int position) throws Exception {
        // Scrolling sits inside the wait so that each retry asks the layout to bring the row on
        // screen, because a holder exists only for a row that is laid out.
        waitFor(() -> {
            list.scrollToPosition(position);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    // The names that the list shows, once it holds count rows, joined by ", ".
    private static String names(View page, int list, int count) throws Exception {
        RecyclerView rows = page.findViewById(list);
        // Waits for the exact count, so a list that is still loading, or holds extra rows, keeps
        // the wait going.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == count);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < count; i++) names.append(i > 0 ? ", " : "").append(text(row(rows, i), R.id.name));
        // The last row is shown: a load-more now would add a loading row and then the rows again.
        shadowOf(getMainLooper()).idle();
        assertEquals(count, rows.getAdapter().getItemCount());
        return names.toString();
    }

    private static void assertShown(boolean shown, View page, int... ids) {
        // Hidden means GONE here, so an INVISIBLE view fails either way.
        for (int id : ids) assertEquals(shown ? View.VISIBLE : View.GONE, page.findViewById(id).getVisibility());
    }

    private static int spans(View page) {
        // The span count of the page's staggered grid: 1 for a plain list, 2 in grid mode.
        return ((StaggeredGridLayoutManager) ((RecyclerView) page.findViewById(R.id.recyclerView)).getLayoutManager()).getSpanCount();
    }

    // Taps each row i and checks what it opened: an activity (class name) with url(i), "VIEW"
    // (another app), "dialog" (the html dialog) or "play" (the radio service plays the item).
    private static void assertOpens(MainActivity main, View page, int list, String name, String... opens) throws Exception {
        // Rows are clicked in order, and after each click the main looper is idled so that the
        // dialog, service start or activity start has happened before it is checked.
        for (int i = 0; i < opens.length; i++) {
            row(page.findViewById(list), i).performClick();
            shadowOf(getMainLooper()).idle();
            if (opens[i].equals("dialog")) {
                Dialog dialog = ShadowDialog.getLatestDialog();
                assertTrue(dialog.isShowing());
                assertEquals(name + " " + i, text(dialog.getWindow().getDecorView(), R.id.txt_title));
                dialog.dismiss();
            } else if (opens[i].equals("play")) {
                assertEquals("com.calnonix.tvdominicana.play", shadowOf(main).getNextStartedService().getAction());
                assertEquals(name + " " + i, Constant.item_radio.get(Constant.position).radio_name);
            } else {
                Intent next = shadowOf(main).getNextStartedActivity();
                // For "VIEW" the URL is the intent's data; for an activity it travels in the "url"
                // extra, and the class is matched by its simple-name suffix.
                boolean view = opens[i].equals("VIEW");
                assertTrue(view ? next.getAction().equals(Intent.ACTION_VIEW) : next.getComponent().getClassName().endsWith("." + opens[i]));
                assertEquals(url(i), view ? next.getDataString() : next.getStringExtra("url"));
            }
        }
    }

    @Test
    public void homeShowsEachRowFromTheServer() throws Exception {
        // There is one row in each of the six Home lists, so joined with "/" they read each list's
        // single name in screen order.
        serveHome("url");
        View home = page(main("off"), 0);
        StringBuilder rows = new StringBuilder();
        for (int row : new int[]{R.id.recyclerViewFeatured, R.id.recyclerViewCategory, R.id.recyclerViewNews,
                R.id.recyclerViewRecommend, R.id.recyclerViewRecent, R.id.recyclerViewRandom}) rows.append(names(home, row, 1)).append("/");
        assertEquals("Top 0/Merengue/News 0/Pick 0/Recent 0/Random 0/", rows.toString());
        assertShown(true, home, R.id.lyt_content);
        // Neither the manual ad nor the custom banner is switched on in this test, and both stay
        // hidden.
        assertShown(false, home, R.id.lyt_ads_manual, R.id.lyt_custom_banner);
    }

    @Test
    public void pullToRefreshReloadsHome() throws Exception {
        serveHome("url");
        View home = page(main("off"), 0);
        names(home, R.id.recyclerViewRecent, 1);
        // The second answer has two Recent channels, so the row count shows whether the reload
        // happened.
        serveHome("url", "url");
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipe_refresh_layout);
        // The refresh listener is read from SwipeRefreshLayout's private mListener field and
        // called directly, instead of performing a pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertEquals("Recent 0, Recent 1", names(home, R.id.recyclerViewRecent, 2));
        // The spinner must be off once the reload has finished.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void serverDownShowsTheFailedViewAndRetryLoads() throws Exception {
        // The working URL is kept so it can be restored before Retry.
        String up = Config.ADMIN_URL;
        try (ServerSocket closed = new ServerSocket(0)) {
            Config.ADMIN_URL = "http://127.0.0.1:" + closed.getLocalPort();
        }
        View home = page(main("off"), 0);
        waitFor(() -> home.findViewById(R.id.lyt_failed).getVisibility() == View.VISIBLE);
        assertShown(false, home, R.id.lyt_content);
        // The failed view shows failed_text and hides the content.
        assertEquals(ctx.getString(R.string.failed_text), text(home, R.id.failed_message));
        Config.ADMIN_URL = up;
        serveHome("url");
        // Retry requests again against the restored server, and the content replaces the failed
        // view.
        home.findViewById(R.id.failed_retry).performClick();
        assertEquals("Recent 0", names(home, R.id.recyclerViewRecent, 1));
        assertShown(false, home, R.id.lyt_failed);
        assertShown(true, home, R.id.lyt_content);
    }

    @Test
    public void anEmptyHomeAnswerShowsTheNoDataView() throws Exception {
        // An ok status with no lists at all, together with an empty featured list, counts as no
        // data rather than as a failure.
        routes.put("getHomejson", "{\"status\":\"ok\"}");
        routes.put("getRecentFeaturedjson", answer("posts", "[]"));
        View home = page(main("off"), 0);
        waitFor(() -> home.findViewById(R.id.lyt_no_item).getVisibility() == View.VISIBLE);
        assertShown(false, home, R.id.lyt_content, R.id.lyt_failed);
    }

    @Test
    public void aHomeTapOpensTheItemByItsType() throws Exception {
        serveHome("url");
        // Eight featured rows, one per type, each checked against where its tap must lead: web
        // goes to another app; webview, webplayer and url go to their activities; video-detail
        // goes to VideoActivityDetails and video-full to ExoVideoActivity; html opens a dialog
        // titled with the item name, and radio goes to the player service.
        routes.put("getRecentFeaturedjson", answer("posts", items("featured", "Top", "web", "webview", "webplayer", "url",
                "video-detail", "video-full", "html", "radio")));
        MainActivity main = main("off");
        assertOpens(main, page(main, 0), R.id.recyclerViewFeatured, "Top", "VIEW", "ActivityWebView", "ActivityWebPlayer",
                "ActivityStreamPlayer", "VideoActivityDetails", "ExoVideoActivity", "dialog", "play");
    }

    @Test
    public void manualAdCardAndCustomBannerShowAndOpenWhenSet() throws Exception {
        SharedPrefUpdate settings = new SharedPrefUpdate(ctx);
        // A manual ad of type radio plays whatever Constant.item_radio and Constant.position
        // already hold, so two radios are queued with position 1 beforehand.
        settings.setHomeAdsManual("on");
        settings.setHomeAdsManualType("radio");
        settings.setCustomBannerHome("on");
        settings.setCustomBannerHomeOpenType("webview");
        settings.setCustomBannerHomeUrl(url(9));
        serveHome("url");
        Constant.item_radio.add(new Radio("1", "One", "", "", "radio", "", "", ""));
        Constant.item_radio.add(new Radio("2", "Two", "", "", "radio", "", "", ""));
        Constant.position = 1;
        MainActivity main = main("off");
        View home = page(main, 0);
        assertShown(true, home, R.id.lyt_ads_manual, R.id.lyt_custom_banner);

        // Open plays the queued "Two" and leaves the two-item list as it was.
        home.findViewById(R.id.btn_open).performClick();
        assertEquals("com.calnonix.tvdominicana.play", shadowOf(main).getNextStartedService().getAction());
        assertEquals(2, Constant.item_radio.size());
        assertEquals("Two", Constant.item_radio.get(Constant.position).radio_name);

        // The banner's webview open type sends its stored URL to ActivityWebView.
        home.findViewById(R.id.img_custom_banner).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertTrue(web.getComponent().getClassName().endsWith(".ActivityWebView"));
        assertEquals(url(9), web.getStringExtra("url"));
    }

    @Test
    public void aHomeCategoryOpensItsDetailPage() throws Exception {
        serveHome("url");
        MainActivity main = main("off");
        // A category row opens the detail fragment with the category's cid and name as its
        // arguments.
        row(page(main, 0).findViewById(R.id.recyclerViewCategory), 0).performClick();
        shadowOf(getMainLooper()).idle();
        Bundle args = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).requireArguments();
        assertEquals("7", args.getString("category_id"));
        assertEquals("Merengue", args.getString("category_name"));
    }

    private void serveChannels(String... types) {
        // The "dom" list holds the default country's channels and "co" holds one channel for the
        // country switch; count_total is set one above the number of "dom" rows.
        routes.put("getRecentAllChanneljson", answer(types.length + 1, "dom", items("channel", "Dom", types) + ",\"co\":" + items("channel", "Co", "url")));
    }

    @Test
    public void channelsListTheDefaultCountry() throws Exception {
        serveChannels("url", "url");
        View channels = page(main("off"), 1);
        // With the countries setting left off, the country strip stays hidden and the list is a
        // single column.
        assertEquals("Dom 0, Dom 1", names(channels, R.id.recyclerView, 2));
        assertShown(false, channels, R.id.tab_categories);
        assertEquals(1, spans(channels));
    }

    @Test
    public void aCountryTapReloadsItsChannelsAndShowsItsName() throws Exception {
        serveChannels("url", "url");
        // Two countries; the first, dom, is the one shown at start.
        routes.put("getCountries", answer(3, "posts", "[{\"country_code\":\"dom\",\"country_name\":\"Dominicana\"},"
                + "{\"country_code\":\"co\",\"country_name\":\"Colombia\"}]"));
        new SharedPrefUpdate(ctx).setAppCountries("on");
        MainActivity main = main("off");
        View channels = page(main, 1);
        assertEquals("Dominicana, Colombia", names(channels, R.id.recyclerViewCountry, 2));
        assertShown(true, channels, R.id.tab_categories);
        assertEquals("Dominicana", text(channels, R.id.txt_country));

        // Tapping Colombia reloads the list from its "co" channels and changes the country label.
        row(channels.findViewById(R.id.recyclerViewCountry), 1).performClick();
        assertEquals("Co 0", names(channels, R.id.recyclerView, 1));
        assertEquals("Colombia", text(channels, R.id.txt_country));
        // The snackbar shows once one of an earlier screen (SnackbarManager is shared) has gone.
        View decor = main.getWindow().getDecorView();
        waitFor(() -> decor.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("Colombia", text(decor, com.google.android.material.R.id.snackbar_text));
    }

    @Test
    public void anEmptyCountryAnswerHidesTheCountryStrip() throws Exception {
        serveChannels("url");
        // An empty country list hides the strip even with countries switched on, while the
        // channels still load.
        routes.put("getCountries", answer("posts", "[]"));
        new SharedPrefUpdate(ctx).setAppCountries("on");
        View channels = page(main("off"), 1);
        assertEquals("Dom 0", names(channels, R.id.recyclerView, 1));
        assertShown(false, channels, R.id.tab_categories);
    }

    @Test
    public void radioModeListsTheRadioChannelsAndATapPlaysOne() throws Exception {
        // In radio mode the channels are radios under the "radio" prefix, and the page sits at
        // position 2.
        routes.put("getRecentAllChannelRadiojson", answer(3, "dom", items("radio", "Onda", "radio", "radio") + ",\"pr\":" + items("radio", "Isla", "radio")));
        MainActivity main = main("on");
        View channels = page(main, 2);
        assertEquals("Onda 0, Onda 1", names(channels, R.id.recyclerView, 2));
        assertOpens(main, channels, R.id.recyclerView, "Onda", "play", "play");
    }

    @Test
    public void channelsAndM3uShowAGridWhenSet() {
        // Grid mode stored in AdsPref gives two columns on both the Channels page (position 1) and
        // the M3U page (position 3) in the TV layout.
        new AdsPref(ctx).setListGridMode("on");
        MainActivity grid = main("off");
        assertEquals(2, spans(page(grid, 1)));
        assertEquals(2, spans(page(grid, 3)));
    }

    @Test
    public void aChannelTapOpensItByItsType() throws Exception {
        // The same types as on Home, except that the type "other" opens VideoActivityDetails, as
        // "video-detail" does.
        serveChannels("web", "webview", "webplayer", "url", "video-detail", "video-full", "other");
        MainActivity main = main("off");
        assertOpens(main, page(main, 1), R.id.recyclerView, "Dom", "VIEW", "ActivityWebView", "ActivityWebPlayer",
                "ActivityStreamPlayer", "VideoActivityDetails", "ExoVideoActivity", "VideoActivityDetails");
    }

    @Test
    public void m3uListsItsChannelsAndItsSearchFiltersByName() throws Exception {
        // The second channel is renamed "Noticias" by text replacement, so the search has exactly
        // one name to match.
        routes.put("getRecentChannelM3Ujson", answer(3, "posts", items("channel", "Canal", "url", "url").replace("Canal 1", "Noticias")));
        View m3u = page(main("off"), 3);
        assertEquals("Canal 0, Noticias", names(m3u, R.id.recyclerView, 2));
        TextView search = m3u.findViewById(R.id.et_search);
        // The filter ignores case: "NOTI" keeps only "Noticias", and clearing it brings both rows
        // back.
        search.setText("NOTI");
        assertEquals("Noticias", names(m3u, R.id.recyclerView, 1));
        search.setText("");
        assertEquals("Canal 0, Noticias", names(m3u, R.id.recyclerView, 2));
    }
}
