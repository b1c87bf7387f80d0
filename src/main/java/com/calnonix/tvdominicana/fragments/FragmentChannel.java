/*
 * Shows a list of TV channels or, when the app's radio mode preference is "on", radio channels,
 * all fetched from the REST API and split into per-country arrays. An optional horizontal country
 * strip above the list chooses which country's array is shown. onCreateView picks the layout and
 * adapter by mode and wires load-more and pull-to-refresh to requestAction. It then requests page
 * 1 and, if the countries preference is on, the country list. requestAction posts a delayed
 * Retrofit call whose answer goes by country_name into displayApiResult or its radio twin, or into
 * onFailRequest; these in turn drive the shimmer, failed and empty views. The channel adapters and
 * their item lists are static Constant fields, so they are not tied to one instance of this
 * fragment.
 */
package com.calnonix.tvdominicana.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.calnonix.tvdominicana.R;
import com.calnonix.tvdominicana.activities.ActivityStreamPlayer;
import com.calnonix.tvdominicana.activities.ActivityWebPlayer;
import com.calnonix.tvdominicana.activities.ActivityWebView;
import com.calnonix.tvdominicana.activities.ExoVideoActivity;
import com.calnonix.tvdominicana.activities.MainActivity;
import com.calnonix.tvdominicana.activities.VideoActivityDetails;
import com.calnonix.tvdominicana.adapters.AdapterChannel;
import com.calnonix.tvdominicana.adapters.AdapterCountry;
import com.calnonix.tvdominicana.adapters.AdapterRadioChannel;
import com.calnonix.tvdominicana.callbacks.CallbackChannel;
import com.calnonix.tvdominicana.callbacks.CallbackCountry;
import com.calnonix.tvdominicana.callbacks.CallbackRadioChannel;
import com.calnonix.tvdominicana.database.prefs.AdsPref;
import com.calnonix.tvdominicana.database.prefs.SharedPref;
import com.calnonix.tvdominicana.database.prefs.SharedPrefUpdate;
import com.calnonix.tvdominicana.database.prefs.ThemePref;
import com.calnonix.tvdominicana.models.Channel;
import com.calnonix.tvdominicana.models.Country;
import com.calnonix.tvdominicana.models.RadioChannel;
import com.calnonix.tvdominicana.rests.RestAdapter;
import com.calnonix.tvdominicana.utils.Constant;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentChannel extends Fragment {
    private static final String TAG = "FragmentChannel";
    private View rootView;
    private RecyclerView recyclerView;
    private AdapterChannel adapterChannel;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Newest TV channel call; it is kept so that pull-to-refresh, a country switch and onDestroy
     * can cancel it before it answers.
     */
    private Call<CallbackChannel> callbackCall = null;
    private Call<CallbackRadioChannel> callbackCallChannelRadio = null;
    /**
     * Size of the last list answered for the shown country, written in both TV and radio mode;
     * each load-more listener compares it with its adapter's row count.
     */
    private int post_total = 0;
    /**
     * Page of the last failed request; the retry button in the failed view re-requests this page.
     */
    private int failed_page = 0;
    ArrayList<com.calnonix.tvdominicana.models.Channel> items = new ArrayList<>();
    private CharSequence search_text = null;
    private MainActivity activity;
    private ImageButton bt_clear;
    private EditText et_search;
    private ShimmerFrameLayout lyt_shimmer;
    LinearLayout background_search;
    SharedPref sharedPref;
    SharedPrefUpdate sharedPrefUpdate;
    ThemePref themePref;
    AdsPref adsPref;
    boolean flagReadLater;
    LinearLayout tab_categories;
    int counter = 1;
    TextView txt_country;
    /**
     * Newest country-list call; onDestroy cancels it only when the countries preference is on.
     */
    private Call<CallbackCountry> callbackCallCountry = null;
    ArrayList<Country> itemsCountry = new ArrayList<>();
    private AdapterCountry adapterCountry;
    private RecyclerView recyclerViewCountry;
    /**
     * Number of countries in the last "ok" answer, read by the country strip's load-more check.
     */
    private int post_total_country = 0;
    private int failed_page_country = 0;
    /**
     * Country code chosen in the strip; both list callbacks switch on it. The starting "" matches
     * no case and so falls to the default, the "dom" array.
     */
    String country_name = "";


    /**
     * The host is cast to MainActivity, so attaching this fragment to any other activity throws
     * ClassCastException here; every later activity.* call relies on this field being set before
     * onCreateView.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Built first because radio mode decides both the layout and the adapter type below. The
        // mode is read again from this object in requestAction, onFailRequest, onDestroy and the
        // country click handler rather than being stored in a field.
        sharedPrefUpdate = new SharedPrefUpdate(activity);

        // Both layouts must contain every id looked up below (shimmer, swipe refresh, recycler,
        // search views, failed and no-item views), since the same findViewById calls run for
        // either mode.
        if (sharedPrefUpdate.getAppRadioMode().equals("on")) {
            rootView = inflater.inflate(R.layout.fragment_radio_channel, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_channel, container, false);
        }

        themePref = new ThemePref(activity);
        sharedPref = new SharedPref(activity);
        adsPref = new AdsPref(activity);
        lyt_shimmer = rootView.findViewById(R.id.shimmer_view_container);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        recyclerView = rootView.findViewById(R.id.recyclerView);

        // The grid-mode flag comes from AdsPref: "on" gives two staggered columns, any other value
        // one column, both scrolling vertically.
        if (adsPref.getListGridMode().equals("on")) {
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        } else {
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        }

        background_search = rootView.findViewById(R.id.background_search);
        et_search = rootView.findViewById(R.id.et_search);
        bt_clear = rootView.findViewById(R.id.bt_clear);

        // Each mode builds a fresh adapter in a static Constant field over a static list. A
        // recreated fragment's adapter therefore starts from whatever Constant.itemsChannelRadio
        // or Constant.items already hold.
        if (sharedPrefUpdate.getAppRadioMode().equals("on")) {

            Constant.adapterChannelRadio = new AdapterRadioChannel(activity, recyclerView, Constant.itemsChannelRadio);
            recyclerView.setAdapter(Constant.adapterChannelRadio);
            onClickItemChannelRadio();
            Constant.adapterChannelRadio.setOnLoadMoreListener(current_page -> {
                        // Load more only while the shown country's list exceeds the rows shown and
                        // the adapter reports a nonzero page. Otherwise setLoaded() clears the
                        // loading state so the adapter can fire again.
                        if (post_total > Constant.adapterChannelRadio.getItemCount() && current_page != 0) {
                            // Asks for the page after the adapter's current one, e.g. current_page
                            // 1 gives 2. Because the page is not 1, requestAction shows the
                            // adapter's loading row instead of the shimmer.
                            int next_page = current_page + 1;
                            requestAction(next_page);
                        } else {
                            Constant.adapterChannelRadio.setLoaded();
                        }
                    }
            );
            // Pull-to-refresh cancels a radio call still in flight so that its answer is not added
            // after the reset. A cancelled call skips onFailRequest, so no failed view appears.
            // The adapter is then cleared and page 1 is requested with the shimmer.
            swipeRefreshLayout.setOnRefreshListener(() -> {
                if (callbackCallChannelRadio != null && callbackCallChannelRadio.isExecuted()) {
                    callbackCallChannelRadio.cancel();
                }
                Constant.adapterChannelRadio.resetListData();
                requestAction(1);
            });
        } else {

            // TV mode mirrors the radio branch, using AdapterChannel over Constant.items and
            // tracking the call in callbackCall.
            Constant.adapterChannel = new AdapterChannel(activity, recyclerView, Constant.items);
            recyclerView.setAdapter(Constant.adapterChannel);
            onClickItemChannel();
            Constant.adapterChannel.setOnLoadMoreListener(current_page -> {
                        // Same rule as in radio mode: another page is requested only while
                        // post_total exceeds the rows shown and current_page is nonzero; otherwise
                        // setLoaded clears the loading state.
                        if (post_total > Constant.adapterChannel.getItemCount() && current_page != 0) {
                            int next_page = current_page + 1;
                            requestAction(next_page);
                        } else {
                            Constant.adapterChannel.setLoaded();
                        }
                    }
            );
            // Same refresh order as in radio mode: cancel the pending call, reset the adapter,
            // then request page 1.
            swipeRefreshLayout.setOnRefreshListener(() -> {
                if (callbackCall != null && callbackCall.isExecuted()) {
                    callbackCall.cancel();
                }
                Constant.adapterChannel.resetListData();
                requestAction(1);
            });
        }

        // Page 1 is requested on every view creation, whatever the static list already holds. With
        // countries off, country_name stays "" and the "dom" array is shown.
        requestAction(1);

        // The country strip is optional. When it is off, tab_categories, txt_country and
        // adapterCountry stay null, and onDestroy checks the same preference before touching
        // callbackCallCountry.
        if (sharedPrefUpdate.getAppCountries().equals("on")) {
            countryList();
        }

        return rootView;
    }

    /**
     * Every click first stops any playing radio, destroys the main banner ad and sets
     * Constant.isOpenInApp, then routes on channel_type. "web" opens channel_url through
     * ACTION_VIEW and shows no interstitial. "webview" and "webplayer" pass the url and title, and
     * "url" passes the url and name to ActivityStreamPlayer. The four video-detail types, and any
     * unknown or null type, go to VideoActivityDetails; "video-full" and "video-full-drive" go to
     * ExoVideoActivity. Both of these receive the same full set of extras.
     */
    private void onClickItemChannel() {
        Constant.adapterChannel.setOnItemClickListener((v, obj, position) -> {

            stopRadio();
            activity.destroyBannerAdMainActivity();
            Constant.isOpenInApp = true;

            // Each branch tests for null before equals, so an item with no type skips every branch
            // and lands in the final else instead of throwing.
            if (obj.channel_type != null && obj.channel_type.equals("web")) {

                // Only the "web" branch hands the url to whatever app handles ACTION_VIEW, and it
                // is the only TV branch that shows no interstitial afterwards.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(obj.channel_url)));

            } else if (obj.channel_type != null && obj.channel_type.equals("webview")) {

                Intent i = new Intent(getActivity(), ActivityWebView.class);
                i.putExtra("url", obj.channel_url);
                i.putExtra("title", obj.channel_name);
                startActivity(i);
                // Every in-app branch calls showInterstitialAd right after startActivity.
                activity.showInterstitialAd();

            } else if (obj.channel_type != null && obj.channel_type.equals("webplayer")) {

                Intent i = new Intent(getActivity(), ActivityWebPlayer.class);
                i.putExtra("url", obj.channel_url);
                i.putExtra("title", obj.channel_name);
                startActivity(i);
                activity.showInterstitialAd();

            } else if (obj.channel_type != null && obj.channel_type.equals("url")) {

                Intent i = new Intent(getActivity(), ActivityStreamPlayer.class);
                i.putExtra("url", obj.channel_url);
                i.putExtra("str_channel_name", obj.channel_name);
                startActivity(i);
                activity.showInterstitialAd();

            } else if (obj.channel_type != null && obj.channel_type.equals("video-detail")) {

                // channel_id travels three times, as user_agent, str_channel_id and str_video_id,
                // and channel_url twice, as url and str_channel_url. A change to one key must be
                // matched in all eight detail and exo branches plus the fallback.
                Intent i = new Intent(getActivity(), VideoActivityDetails.class);
                i.putExtra("url", obj.channel_url);
                i.putExtra("user_agent", obj.channel_id);
                i.putExtra("str_channel_name", obj.channel_name);
                i.putExtra("str_channel_id", obj.channel_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.channel_image);
                i.putExtra("str_channel_url", obj.channel_url);
                i.putExtra("str_channel_description", obj.channel_description);
                i.putExtra("str_channel_type", obj.channel_type);
                i.putExtra("str_video_id", obj.channel_id);
                i.putExtra("str_channel_promoted", obj.channel_promoted);
                startActivity(i);
                activity.showInterstitialAd();

            } else if (obj.channel_type != null && obj.channel_type.equals("video-detail-exo")) {

                // Builds the same intent as "video-detail"; only the type string carried in
                // str_channel_type differs.
                Intent i = new Intent(getActivity(), VideoActivityDetails.class);
                i.putExtra("url", obj.channel_url);
                i.putExtra("user_agent", obj.channel_id);
                i.putExtra("str_channel_name", obj.channel_name);
                i.putExtra("str_channel_id", obj.channel_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.channel_image);
                i.putExtra("str_channel_url", obj.channel_url);
                i.putExtra("str_channel_description", obj.channel_description);
                i.putExtra("str_channel_type", obj.channel_type);
                i.putExtra("str_video_id", obj.channel_id);
                i.putExtra("str_channel_promoted", obj.channel_promoted);
                startActivity(i);
                activity.showInterstitialAd();

            } else if (obj.channel_type != null && obj.channel_type.equals("video-detail-simple")) {

                // Again the same detail intent, this time tagged "video-detail-simple" in
                // str_channel_type.
                Intent i = new Intent(getActivity(), VideoActivityDetails.class);
                i.putExtra("url", obj.channel_url);
                i.putExtra("user_agent", obj.channel_id);
                i.putExtra("str_channel_name", obj.channel_name);
                i.putExtra("str_channel_id", obj.channel_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.channel_image);
                i.putExtra("str_channel_url", obj.channel_url);
                i.putExtra("str_channel_description", obj.channel_description);
                i.putExtra("str_channel_type", obj.channel_type);
                i.putExtra("str_video_id", obj.channel_id);
                i.putExtra("str_channel_promoted", obj.channel_promoted);
                startActivity(i);
                activity.showInterstitialAd();

            } else if (obj.channel_type != null && obj.channel_type.equals("video-detail-drive")) {

                // The same detail intent tagged "video-detail-drive".
                Intent i = new Intent(getActivity(), VideoActivityDetails.class);
                i.putExtra("url", obj.channel_url);
                i.putExtra("user_agent", obj.channel_id);
                i.putExtra("str_channel_name", obj.channel_name);
                i.putExtra("str_channel_id", obj.channel_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.channel_image);
                i.putExtra("str_channel_url", obj.channel_url);
                i.putExtra("str_channel_description", obj.channel_description);
                i.putExtra("str_channel_type", obj.channel_type);
                i.putExtra("str_video_id", obj.channel_id);
                i.putExtra("str_channel_promoted", obj.channel_promoted);
                startActivity(i);
                activity.showInterstitialAd();

            } else if (obj.channel_type != null && obj.channel_type.equals("video-full")) {

                // "video-full" skips the detail screen and sends the same extras straight to
                // ExoVideoActivity.
                Intent i = new Intent(getActivity(), ExoVideoActivity.class);
                i.putExtra("url", obj.channel_url);
                i.putExtra("user_agent", obj.channel_id);
                i.putExtra("str_channel_name", obj.channel_name);
                i.putExtra("str_channel_id", obj.channel_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.channel_image);
                i.putExtra("str_channel_url", obj.channel_url);
                i.putExtra("str_channel_description", obj.channel_description);
                i.putExtra("str_channel_type", obj.channel_type);
                i.putExtra("str_video_id", obj.channel_id);
                i.putExtra("str_channel_promoted", obj.channel_promoted);
                startActivity(i);
                activity.showInterstitialAd();

            } else if (obj.channel_type != null && obj.channel_type.equals("video-full-drive")) {

                // The same ExoVideoActivity intent as "video-full", with "video-full-drive" in
                // str_channel_type.
                Intent i = new Intent(getActivity(), ExoVideoActivity.class);
                i.putExtra("url", obj.channel_url);
                i.putExtra("user_agent", obj.channel_id);
                i.putExtra("str_channel_name", obj.channel_name);
                i.putExtra("str_channel_id", obj.channel_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.channel_image);
                i.putExtra("str_channel_url", obj.channel_url);
                i.putExtra("str_channel_description", obj.channel_description);
                i.putExtra("str_channel_type", obj.channel_type);
                i.putExtra("str_video_id", obj.channel_id);
                i.putExtra("str_channel_promoted", obj.channel_promoted);
                startActivity(i);
                activity.showInterstitialAd();

            } else {

                // Fallback for a null or unlisted type: the detail screen with the full set of
                // extras, so a type string not handled above still opens a screen.
                Intent i = new Intent(getActivity(), VideoActivityDetails.class);
                i.putExtra("url", obj.channel_url);
                i.putExtra("user_agent", obj.channel_id);
                i.putExtra("str_channel_name", obj.channel_name);
                i.putExtra("str_channel_id", obj.channel_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.channel_image);
                i.putExtra("str_channel_url", obj.channel_url);
                i.putExtra("str_channel_description", obj.channel_description);
                i.putExtra("str_channel_type", obj.channel_type);
                i.putExtra("str_video_id", obj.channel_id);
                i.putExtra("str_channel_promoted", obj.channel_promoted);
                startActivity(i);
                activity.showInterstitialAd();

            }
        });
    }

    /**
     * Radio click: after the same stop-radio, banner and isOpenInApp steps, the item's id, name,
     * image, url, type, category and description are copied into two parallel sets of static
     * Constant fields, radio_* and radio_channel_*. Only the "radio" type stays on the main
     * screen, by way of MainActivity's playlist and sliding panel. Every other type mirrors the TV
     * routing, using the radio_* fields of the item.
     */
    private void onClickItemChannelRadio() {
        Constant.adapterChannelRadio.setOnItemClickListener((v, obj, position) -> {

            stopRadio();
            activity.destroyBannerAdMainActivity();
            Constant.isOpenInApp = true;

            // These are written before the type check, so they hold the clicked item whichever
            // branch follows, including the external "web" one.
            Constant.radio_id = obj.radio_id;
            Constant.radio_name = obj.radio_name;
            Constant.radio_image = obj.radio_image;
            Constant.radio_url = obj.radio_url;
            Constant.radio_type_name = obj.radio_type;
            Constant.radio_category_name = obj.category_name;
            Constant.radio_description = obj.radio_description;

            Constant.radio_channel_id = obj.radio_id;
            Constant.radio_channel_name = obj.radio_name;
            Constant.radio_channel_image = obj.radio_image;
            Constant.radio_channel_url = obj.radio_url;
            Constant.radio_channel_type_name = obj.radio_type;
            Constant.radio_channel_category_name = obj.category_name;
            Constant.radio_channel_description = obj.radio_description;

            if (obj.radio_type != null && obj.radio_type.equals("radio")) {

                // Only the row position is passed here; the item's details reach MainActivity
                // solely through the Constant fields set above.
                activity.clickPlayList(position);
                activity.slidingUpPanelLayout();
                activity.showInterstitialAd();

            } else if (obj.radio_type != null && obj.radio_type.equals("web")) {

                // As in TV mode, "web" leaves the app through ACTION_VIEW and shows no
                // interstitial.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(obj.radio_url)));

            } else if (obj.radio_type != null && obj.radio_type.equals("webview")) {

                Intent i = new Intent(getActivity(), ActivityWebView.class);
                i.putExtra("url", obj.radio_url);
                i.putExtra("title", obj.radio_name);
                startActivity(i);
                activity.showInterstitialAd();

            } else if (obj.radio_type != null && obj.radio_type.equals("webplayer")) {

                Intent i = new Intent(getActivity(), ActivityWebPlayer.class);
                i.putExtra("url", obj.radio_url);
                i.putExtra("title", obj.radio_name);
                startActivity(i);
                activity.showInterstitialAd();

            } else if (obj.radio_type != null && obj.radio_type.equals("url")) {

                Intent i = new Intent(getActivity(), ActivityStreamPlayer.class);
                i.putExtra("url", obj.radio_url);
                i.putExtra("str_channel_name", obj.radio_name);
                startActivity(i);
                activity.showInterstitialAd();

            } else if (obj.radio_type != null && obj.radio_type.equals("video-detail")) {

                // Radio detail extras: radio_id fills user_agent, str_channel_id and str_video_id,
                // and radio_promoted fills str_channel_promoted, keeping the TV key names.
                Intent i = new Intent(getActivity(), VideoActivityDetails.class);
                i.putExtra("url", obj.radio_url);
                i.putExtra("user_agent", obj.radio_id);
                i.putExtra("str_channel_name", obj.radio_name);
                i.putExtra("str_channel_id", obj.radio_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.radio_image);
                i.putExtra("str_channel_url", obj.radio_url);
                i.putExtra("str_channel_description", obj.radio_description);
                i.putExtra("str_channel_type", obj.radio_type);
                i.putExtra("str_video_id", obj.radio_id);
                i.putExtra("str_channel_promoted", obj.radio_promoted);
                startActivity(i);
                activity.showInterstitialAd();

            } else if (obj.radio_type != null && obj.radio_type.equals("video-detail-exo")) {

                Intent i = new Intent(getActivity(), VideoActivityDetails.class);
                i.putExtra("url", obj.radio_url);
                i.putExtra("user_agent", obj.radio_id);
                i.putExtra("str_channel_name", obj.radio_name);
                i.putExtra("str_channel_id", obj.radio_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.radio_image);
                i.putExtra("str_channel_url", obj.radio_url);
                i.putExtra("str_channel_description", obj.radio_description);
                i.putExtra("str_channel_type", obj.radio_type);
                i.putExtra("str_video_id", obj.radio_id);
                i.putExtra("str_channel_promoted", obj.radio_promoted);
                startActivity(i);
                activity.showInterstitialAd();

            } else if (obj.radio_type != null && obj.radio_type.equals("video-detail-simple")) {

                Intent i = new Intent(getActivity(), VideoActivityDetails.class);
                i.putExtra("url", obj.radio_url);
                i.putExtra("user_agent", obj.radio_id);
                i.putExtra("str_channel_name", obj.radio_name);
                i.putExtra("str_channel_id", obj.radio_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.radio_image);
                i.putExtra("str_channel_url", obj.radio_url);
                i.putExtra("str_channel_description", obj.radio_description);
                i.putExtra("str_channel_type", obj.radio_type);
                i.putExtra("str_video_id", obj.radio_id);
                i.putExtra("str_channel_promoted", obj.radio_promoted);
                startActivity(i);
                activity.showInterstitialAd();

            } else if (obj.radio_type != null && obj.radio_type.equals("video-detail-drive")) {

                Intent i = new Intent(getActivity(), VideoActivityDetails.class);
                i.putExtra("url", obj.radio_url);
                i.putExtra("user_agent", obj.radio_id);
                i.putExtra("str_channel_name", obj.radio_name);
                i.putExtra("str_channel_id", obj.radio_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.radio_image);
                i.putExtra("str_channel_url", obj.radio_url);
                i.putExtra("str_channel_description", obj.radio_description);
                i.putExtra("str_channel_type", obj.radio_type);
                i.putExtra("str_video_id", obj.radio_id);
                i.putExtra("str_channel_promoted", obj.radio_promoted);
                startActivity(i);
                activity.showInterstitialAd();

            } else if (obj.radio_type != null && obj.radio_type.equals("video-full")) {

                // Full-video radio items go straight to ExoVideoActivity, as in TV mode.
                Intent i = new Intent(getActivity(), ExoVideoActivity.class);
                i.putExtra("url", obj.radio_url);
                i.putExtra("user_agent", obj.radio_id);
                i.putExtra("str_channel_name", obj.radio_name);
                i.putExtra("str_channel_id", obj.radio_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.radio_image);
                i.putExtra("str_channel_url", obj.radio_url);
                i.putExtra("str_channel_description", obj.radio_description);
                i.putExtra("str_channel_type", obj.radio_type);
                i.putExtra("str_video_id", obj.radio_id);
                i.putExtra("str_channel_promoted", obj.radio_promoted);
                startActivity(i);
                activity.showInterstitialAd();

            } else if (obj.radio_type != null && obj.radio_type.equals("video-full-drive")) {

                Intent i = new Intent(getActivity(), ExoVideoActivity.class);
                i.putExtra("url", obj.radio_url);
                i.putExtra("user_agent", obj.radio_id);
                i.putExtra("str_channel_name", obj.radio_name);
                i.putExtra("str_channel_id", obj.radio_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.radio_image);
                i.putExtra("str_channel_url", obj.radio_url);
                i.putExtra("str_channel_description", obj.radio_description);
                i.putExtra("str_channel_type", obj.radio_type);
                i.putExtra("str_video_id", obj.radio_id);
                i.putExtra("str_channel_promoted", obj.radio_promoted);
                startActivity(i);
                activity.showInterstitialAd();

            } else {

                // Null or unlisted radio types fall back to the detail screen with the full set of
                // extras.
                Intent i = new Intent(getActivity(), VideoActivityDetails.class);
                i.putExtra("url", obj.radio_url);
                i.putExtra("user_agent", obj.radio_id);
                i.putExtra("str_channel_name", obj.radio_name);
                i.putExtra("str_channel_id", obj.radio_id);
                i.putExtra("str_category_name", obj.category_name);
                i.putExtra("str_channel_image", obj.radio_image);
                i.putExtra("str_channel_url", obj.radio_url);
                i.putExtra("str_channel_description", obj.radio_description);
                i.putExtra("str_channel_type", obj.radio_type);
                i.putExtra("str_video_id", obj.radio_id);
                i.putExtra("str_channel_promoted", obj.radio_promoted);
                startActivity(i);
                activity.showInterstitialAd();

            }
        });
    }

    /**
     * Hides the soft keyboard for the window that holds view, using that view's window token.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The radio services are stopped only when Constant.is_playing is set, so a click with nothing
     * playing makes no call into MainActivity.
     */
    private void stopRadio() {
        if (Constant.is_playing) {
            activity.stopRadioServices();
        }
    }

    /**
     * Sets post_total to the size of the answer, appends the answer to the adapter and stops the
     * loading UI. An empty answer shows the no-item view, which hides the recycler. Load-more
     * example: an answer of 20 items with 20 rows shown gives 20 > 20, which is false, so the
     * adapter's next load-more only calls setLoaded. Constant.items is filled from posts only when
     * it is empty, and that check runs after insertData.
     */
    private void displayApiResult(final ArrayList<com.calnonix.tvdominicana.models.Channel> posts) {
        post_total = posts.size();
        Constant.adapterChannel.insertData(posts);
        swipeProgress(false);
        if (posts.size() == 0) {
            showNoItemView(true);
        }
        if (Constant.items.size() == 0) {
            Constant.items.addAll(posts);
        }
    }

    /**
     * Radio twin of displayApiResult, using Constant.adapterChannelRadio and
     * Constant.itemsChannelRadio; it writes the same post_total field as TV mode.
     */
    private void displayApiResultChannelRadio(final ArrayList<RadioChannel> posts) {
        post_total = posts.size();
        Constant.adapterChannelRadio.insertData(posts);
        swipeProgress(false);
        if (posts.size() == 0) {
            showNoItemView(true);
        }
        if (Constant.itemsChannelRadio.size() == 0) {
            Constant.itemsChannelRadio.addAll(posts);
        }
    }

    /**
     * getChannels takes no page argument, so each call fetches every country's channel array in
     * one CallbackChannel and keeps only the one named by country_name. page_no is passed only to
     * onFailRequest, where it becomes the page the retry button asks for.
     */
    private void requestListPostApi(final int page_no) {
        // The field is overwritten on each call, so refresh, a country switch or onDestroy can
        // only cancel the newest call.
        callbackCall = RestAdapter.createAPI().getChannels();
        callbackCall.enqueue(new Callback<CallbackChannel>() {
            @Override
            public void onResponse(Call<CallbackChannel> call, Response<CallbackChannel> response) {
                CallbackChannel resp = response.body();
                // A null body, which Retrofit gives for a non-2xx response, or any status other
                // than "ok" is handled as a failure for this page.
                if (resp != null && resp.status.equals("ok")) {
                    // Each code selects the CallbackChannel field of the same name, e.g. "mex"
                    // gives resp.mex. The starting "" and any unknown code fall to the default,
                    // resp.dom. A new country needs a field in CallbackChannel and a case in both
                    // this switch and the radio one.
                    switch (country_name) {
                        case "co":
                            displayApiResult(resp.co);
                            break;
                        case "pr":
                            displayApiResult(resp.pr);
                            break;
                        case "vz":
                            displayApiResult(resp.vz);
                            break;
                        case "arg":
                            displayApiResult(resp.arg);
                            break;
                        case "bol":
                            displayApiResult(resp.bol);
                            break;
                        case "bra":
                            displayApiResult(resp.bra);
                            break;
                        case "chi":
                            displayApiResult(resp.chi);
                            break;
                        case "cos":
                            displayApiResult(resp.cos);
                            break;
                        case "cub":
                            displayApiResult(resp.cub);
                            break;
                        case "dom":
                            displayApiResult(resp.dom);
                            break;
                        case "ecu":
                            displayApiResult(resp.ecu);
                            break;
                        case "gua":
                            displayApiResult(resp.gua);
                            break;
                        case "hai":
                            displayApiResult(resp.hai);
                            break;
                        case "hon":
                            displayApiResult(resp.hon);
                            break;
                        case "jam":
                            displayApiResult(resp.jam);
                            break;
                        case "mex":
                            displayApiResult(resp.mex);
                            break;
                        case "nic":
                            displayApiResult(resp.nic);
                            break;
                        case "otr":
                            displayApiResult(resp.otr);
                            break;
                        case "pan":
                            displayApiResult(resp.pan);
                            break;
                        case "par":
                            displayApiResult(resp.par);
                            break;
                        case "per":
                            displayApiResult(resp.per);
                            break;
                        case "sal":
                            displayApiResult(resp.sal);
                            break;
                        case "sur":
                            displayApiResult(resp.sur);
                            break;
                        case "tyt":
                            displayApiResult(resp.tyt);
                            break;
                        case "uru":
                            displayApiResult(resp.uru);
                            break;
                        default:
                            displayApiResult(resp.dom);
                            break;
                    }

                } else {
                    onFailRequest(page_no);
                }
            }
            @Override
            public void onFailure(Call<CallbackChannel> call, Throwable t) {
                // Cancelled calls end silently, so a refresh or country switch does not show the
                // failed view for the call it replaced.
                if (!call.isCanceled()) onFailRequest(page_no);
            }
        });
    }

    /**
     * Radio twin of requestListPostApi: getChannelsRadio also takes no page argument and answers
     * every country's radio array at once.
     */
    private void requestListPostApiChannelRadio(final int page_no) {
        callbackCallChannelRadio = RestAdapter.createAPI().getChannelsRadio();
        callbackCallChannelRadio.enqueue(new Callback<CallbackRadioChannel>() {
            @Override
            public void onResponse(Call<CallbackRadioChannel> call, Response<CallbackRadioChannel> response) {
                CallbackRadioChannel resp = response.body();
                if (resp != null && resp.status.equals("ok")) {
                    // Same code-to-field mapping as in TV mode, with the same "dom" default.
                    switch (country_name) {
                        case "co":
                            displayApiResultChannelRadio(resp.co);
                            break;
                        case "pr":
                            displayApiResultChannelRadio(resp.pr);
                            break;
                        case "vz":
                            displayApiResultChannelRadio(resp.vz);
                            break;
                        case "arg":
                            displayApiResultChannelRadio(resp.arg);
                            break;
                        case "bol":
                            displayApiResultChannelRadio(resp.bol);
                            break;
                        case "bra":
                            displayApiResultChannelRadio(resp.bra);
                            break;
                        case "chi":
                            displayApiResultChannelRadio(resp.chi);
                            break;
                        case "cos":
                            displayApiResultChannelRadio(resp.cos);
                            break;
                        case "cub":
                            displayApiResultChannelRadio(resp.cub);
                            break;
                        case "dom":
                            displayApiResultChannelRadio(resp.dom);
                            break;
                        case "ecu":
                            displayApiResultChannelRadio(resp.ecu);
                            break;
                        case "gua":
                            displayApiResultChannelRadio(resp.gua);
                            break;
                        case "hai":
                            displayApiResultChannelRadio(resp.hai);
                            break;
                        case "hon":
                            displayApiResultChannelRadio(resp.hon);
                            break;
                        case "jam":
                            displayApiResultChannelRadio(resp.jam);
                            break;
                        case "mex":
                            displayApiResultChannelRadio(resp.mex);
                            break;
                        case "nic":
                            displayApiResultChannelRadio(resp.nic);
                            break;
                        case "otr":
                            displayApiResultChannelRadio(resp.otr);
                            break;
                        case "pan":
                            displayApiResultChannelRadio(resp.pan);
                            break;
                        case "par":
                            displayApiResultChannelRadio(resp.par);
                            break;
                        case "per":
                            displayApiResultChannelRadio(resp.per);
                            break;
                        case "sal":
                            displayApiResultChannelRadio(resp.sal);
                            break;
                        case "sur":
                            displayApiResultChannelRadio(resp.sur);
                            break;
                        case "tyt":
                            displayApiResultChannelRadio(resp.tyt);
                            break;
                        case "uru":
                            displayApiResultChannelRadio(resp.uru);
                            break;
                        default:
                            displayApiResultChannelRadio(resp.dom);
                            break;
                    }

                } else {
                    // A null body or a status other than "ok" fails this page, as in TV mode.
                    onFailRequest(page_no);
                }
            }
            @Override
            public void onFailure(Call<CallbackRadioChannel> call, Throwable t) {
                // As in TV mode, a cancelled call does not reach onFailRequest.
                if (!call.isCanceled()) onFailRequest(page_no);
            }
        });
    }

    /**
     * Records the page for the retry button, clears the loading row of the current mode's adapter,
     * stops the spinner and shimmer, and shows the failed view with the failed_text string, which
     * also hides the recycler.
     */
    private void onFailRequest(int page_no) {
        failed_page = page_no;
        if (sharedPrefUpdate.getAppRadioMode().equals("on")) {
            Constant.adapterChannelRadio.setLoaded();
        } else {
            Constant.adapterChannel.setLoaded();
        }
        swipeProgress(false);
        showFailedView(true, getString(R.string.failed_text));
    }

    /**
     * Both the failed and no-item views are hidden first, which leaves the recycler visible. Page
     * 1 shows the pull spinner and shimmer; any later page shows the adapter's loading row
     * instead. The mode is read from preferences again here, so it picks the same adapter that
     * onCreateView built only while the preference is unchanged.
     */
    private void requestAction(final int page_no) {
        showFailedView(false, "");
        showNoItemView(false);
        if (page_no == 1) {
            swipeProgress(true);
        } else {
            if (sharedPrefUpdate.getAppRadioMode().equals("on")) {
                Constant.adapterChannelRadio.setLoading();
            } else {
                Constant.adapterChannel.setLoading();
            }
        }
        if (sharedPrefUpdate.getAppRadioMode().equals("on")) {
            // swipeProgress(true) posts its work to the view's queue, and the request itself waits
            // 100 ms on a Handler bound to the calling thread's looper.
            new Handler().postDelayed(() -> requestListPostApiChannelRadio(page_no), 100L);
        } else {
            new Handler().postDelayed(() -> requestListPostApi(page_no), 100L);
        }
    }

    // check when fragment is destroyed or closed
    @Override
    public void onDestroy() {
        // Only the current mode's call is cancelled, with the mode read from preferences again;
        // after cancel, the callbacks skip onFailRequest through isCanceled. The static adapters
        // and lists in Constant are not cleared here.
        super.onDestroy();
        // Hiding in swipeProgress runs at once rather than being posted, so the refresh indicator
        // and shimmer stop before the calls are cancelled.
        swipeProgress(false);
        if (sharedPrefUpdate.getAppRadioMode().equals("on")) {
            if (callbackCallChannelRadio != null && callbackCallChannelRadio.isExecuted()) {
                callbackCallChannelRadio.cancel();
            }
        } else {
            if (callbackCall != null && callbackCall.isExecuted()) {
                callbackCall.cancel();
            }
        }
        lyt_shimmer.stopShimmer();
        // The country call is cancelled only under the same preference that created the strip.
        if (sharedPrefUpdate.getAppCountries().equals("on")) {
            if (callbackCallCountry != null && callbackCallCountry.isExecuted()) {
                callbackCallCountry.cancel();
            }
        }

    }

    /**
     * The failed view and the recycler are exclusive: showing one hides the other. The retry
     * listener is set again on every call, even when hiding, and reads failed_page when tapped.
     * For example, if page 3 fails, retry calls requestAction(3), which shows the adapter's
     * loading row instead of the shimmer.
     */
    private void showFailedView(boolean show, String message) {
        View lyt_failed = rootView.findViewById(R.id.lyt_failed);
        ((TextView) rootView.findViewById(R.id.failed_message)).setText(message);
        if (show) {
            recyclerView.setVisibility(View.GONE);
            lyt_failed.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            lyt_failed.setVisibility(View.GONE);
        }
        rootView.findViewById(R.id.failed_retry).setOnClickListener(v -> requestAction(failed_page));
    }

    /**
     * Swaps the recycler for the no-item view, or back. The message is the same channels string in
     * both TV and radio mode.
     */
    private void showNoItemView(boolean show) {
        View lyt_no_item = rootView.findViewById(R.id.lyt_no_item);
        ((TextView) rootView.findViewById(R.id.no_item_message)).setText(R.string.no_data_found_channels);
        if (show) {
            recyclerView.setVisibility(View.GONE);
            lyt_no_item.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            lyt_no_item.setVisibility(View.GONE);
        }
    }

    /**
     * Hiding applies at once. Showing is posted to swipeRefreshLayout's queue, so it takes effect
     * only once the view is attached and the queue reaches it, e.g. after onCreateView has
     * returned.
     */
    private void swipeProgress(final boolean show) {
        if (!show) {
            swipeRefreshLayout.setRefreshing(show);
            lyt_shimmer.setVisibility(View.GONE);
            lyt_shimmer.stopShimmer();
            return;
        }
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(show);
            lyt_shimmer.setVisibility(View.VISIBLE);
            lyt_shimmer.startShimmer();
        });
    }

    /**
     * Shows the strip and sets its label from Constant.text_country, which is static and so
     * survives recreation. It builds a one-row horizontal grid for AdapterCountry over this
     * fragment's own itemsCountry, wires load-more and clicks, then requests the first page.
     * Unlike the channel adapters, this adapter and its list belong to the fragment instance.
     */
    public void countryList() {

        // reference of linear layout
        tab_categories = rootView.findViewById(R.id.tab_categories);
        tab_categories.setVisibility(View.VISIBLE);

        // reference of text view
        txt_country = rootView.findViewById(R.id.txt_country);
        txt_country.setText(Constant.text_country);

        recyclerViewCountry = rootView.findViewById(R.id.recyclerViewCountry);
        recyclerViewCountry.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));

        adapterCountry = new AdapterCountry(getActivity(), recyclerViewCountry, itemsCountry);
        recyclerViewCountry.setAdapter(adapterCountry);

        adapterCountry.setOnLoadMoreListener(current_page -> {
            // Loads more countries only while the list answered (post_total_country, the whole
            // list) exceeds the rows shown and current_page is nonzero. Otherwise the adapter's
            // loading state is cleared.
            if (post_total_country > adapterCountry.getItemCount() && current_page != 0) {
                // Same next-page step as the channel lists, e.g. current_page 1 requests page 2
                // with the adapter's loading row shown.
                int next_page = current_page + 1;
                requestActionCountry(next_page);
            } else {
                adapterCountry.setLoaded();
            }
        });

        // A country click stores its code for the list switch and updates the label and
        // Constant.text_country. It then clears the current mode's static list, cancels any
        // pending channel call and resets that mode's adapter. Finally it requests page 1, which
        // fetches the full channel response again and picks the new country's array, and shows the
        // country name in a snackbar.
        adapterCountry.setOnItemClickListener((v, obj, position) -> {

            country_name = obj.country_code;

            // set text
            txt_country.setText(obj.country_name);
            Constant.text_country = obj.country_name;

            if (sharedPrefUpdate.getAppRadioMode().equals("on")) {
                // The static list is cleared first so that displayApiResultChannelRadio finds it
                // empty and fills it from the new country's answer.
                Constant.itemsChannelRadio.clear();
                if (callbackCallChannelRadio != null && callbackCallChannelRadio.isExecuted()) {
                    callbackCallChannelRadio.cancel();
                }
                Constant.adapterChannelRadio.resetListData();
            } else {
                // Same order in TV mode: clear Constant.items, cancel, then reset, so
                // displayApiResult refills the list from the new country.
                Constant.items.clear();
                if (callbackCall != null && callbackCall.isExecuted()) {
                    callbackCall.cancel();
                }
                Constant.adapterChannel.resetListData();
            }

            // Example: tapping a country whose code is "mex" sets country_name to "mex", so the
            // next answer is read from resp.mex and shown with the shimmer.
            requestAction(1);

            ((MainActivity) getActivity()).showSnackBar (obj.country_name);
        });

        requestActionCountry(1);
    }

    /**
     * Appends the answered countries to the strip's adapter; an empty answer hides the whole
     * strip.
     */
    private void displayApiResultCountry(final ArrayList<Country> posts) {
        adapterCountry.insertData(posts);
        if (posts.size() == 0) {
            tab_categories.setVisibility(View.GONE);
        }

        // The shared country list is filled only while it is empty and the response has countries.
        // Later responses still reach the adapter but leave Constant.item_country and the label
        // unchanged. The label starts as the first country's name.
        if (Constant.item_country.size() == 0 && posts.size() > 0) {
            Constant.item_country.addAll(posts);
            Constant.text_country = Constant.item_country.get(0).country_name;
            txt_country.setText(Constant.text_country);
        }
    }

    /**
     * getCountries takes no page argument. post_total_country is set from the answer before
     * display, e.g. 25 countries answered and 25 rows shown makes load-more call setLoaded.
     */
    private void requestListPostApiCountry(final int page_no) {
        callbackCallCountry = RestAdapter.createAPI().getCountries();
        callbackCallCountry.enqueue(new Callback<CallbackCountry>() {
            @Override
            public void onResponse(Call<CallbackCountry> call, Response<CallbackCountry> response) {
                CallbackCountry resp = response.body();
                // A null body or a status other than "ok" is sent to onFailRequestCountry with
                // this page number.
                if (resp != null && resp.status.equals("ok")) {
                    post_total_country = resp.posts.size();
                    displayApiResultCountry(resp.posts);
                } else {
                    onFailRequestCountry(page_no);
                }
            }

            @Override
            public void onFailure(Call<CallbackCountry> call, Throwable t) {
                if (!call.isCanceled()) onFailRequestCountry(page_no);
            }
        });
    }

    /**
     * A failed country request only clears the strip's loading row and hides the strip; it shows
     * no failed view, so the channel list below remains in use for the last chosen country.
     */
    private void onFailRequestCountry(int page_no) {
        failed_page_country = page_no;
        adapterCountry.setLoaded();
        tab_categories.setVisibility(View.GONE);
    }

    /**
     * Page 1 shows no loading row. Later pages show the adapter's loading row, and every request
     * waits 100 ms on a Handler, as in requestAction.
     */
    private void requestActionCountry(final int page_no) {
        if (page_no != 1) {
            adapterCountry.setLoading();
        }
        new Handler().postDelayed(() -> requestListPostApiCountry(page_no), 100L);
    }

}
