/*
 * Shows a searchable list of every channel, or of every radio station when the saved radio mode is
 * "on", and narrows the list as the user types. onCreate builds one adapter for that mode and
 * wires up load-more, pull-to-refresh, item taps and the search box. requestAction shows progress
 * and then calls requestListPostApi, whose callbacks lead to displayApiResult,
 * displayApiResultRadio or onFailRequest. postTotal and failedPage are written by those callbacks
 * and read by the load-more and retry handlers. Most methods re-check the mode and touch only the
 * adapter built for it, because the other adapter is never created.
 */
package com.calnonix.tvdominicana.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.calnonix.tvdominicana.R;
import com.calnonix.tvdominicana.adapters.AdapterChannel;
import com.calnonix.tvdominicana.adapters.AdapterRadio;
import com.calnonix.tvdominicana.callbacks.CallbackChannel;
import com.calnonix.tvdominicana.callbacks.CallbackRadio;
import com.calnonix.tvdominicana.database.prefs.AdsPref;
import com.calnonix.tvdominicana.database.prefs.SharedPref;
import com.calnonix.tvdominicana.database.prefs.SharedPrefUpdate;
import com.calnonix.tvdominicana.database.prefs.ThemePref;
import com.calnonix.tvdominicana.models.Channel;
import com.calnonix.tvdominicana.models.Radio;
import com.calnonix.tvdominicana.rests.ApiInterface;
import com.calnonix.tvdominicana.rests.RestAdapter;
import com.calnonix.tvdominicana.services.RadioPlayerService;
import com.calnonix.tvdominicana.utils.AdsManager;
import com.calnonix.tvdominicana.utils.Constant;
import com.calnonix.tvdominicana.utils.Tools;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivitySearch extends AppCompatActivity {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Only one of adapterChannel and adapterRadio is created in onCreate, chosen by the radio
     * mode; the other stays null, so every use sits behind the same mode check.
     */
    private AdapterChannel adapterChannel;
    private AdapterRadio adapterRadio;
    /**
     * The channel request in flight, kept so pull-to-refresh and onDestroy can cancel it.
     */
    private Call<CallbackChannel> callbackCall = null;
    private ShimmerFrameLayout lytShimmer;
    /**
     * The channel list passed to AdapterChannel and scanned by filter; a search finds only what is
     * held here.
     */
    ArrayList<Channel> items = new ArrayList<>();

    // radio initialization start
    ArrayList<Radio> itemsRadio = new ArrayList<>();
    /**
     * The radio request in flight, kept so pull-to-refresh and onDestroy can cancel it.
     */
    Call<CallbackRadio> callbackRadioCall = null;
    // radio initialization end

    private int postTotal = 0;
    /**
     * Page number of the last failed request; the retry button passes it back to requestAction.
     */
    private int failedPage = 0;
    RelativeLayout parentView;
    LinearLayout background_search;
    private ImageButton bt_clear, btn_back;
    private EditText et_search;
    private CharSequence charSequence = null;
    AdsManager adsManager;
    SharedPref sharedPref;
    SharedPrefUpdate sharedPrefUpdate;
    boolean flagReadLater;

    ThemePref themePref;
    Toolbar toolbar;
    AdsPref adsPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set your desired layout
        setContentView(R.layout.activity_search);

        Tools.getTheme(ActivitySearch.this);

        themePref = new ThemePref(ActivitySearch.this);
        sharedPref = new SharedPref(ActivitySearch.this);
        sharedPrefUpdate = new SharedPrefUpdate(ActivitySearch.this);
        adsPref = new AdsPref(ActivitySearch.this);

        // Load Ads
        adsManager = new AdsManager(this);
        adsManager.initializeAd();

        parentView = findViewById(R.id.parent_view);
        lytShimmer = findViewById(R.id.shimmer_view_container);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);

        recyclerView = findViewById(R.id.recyclerView);
        // A staggered grid with a span count of 1 gives a single vertical column.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));

        background_search = findViewById(R.id.background_search);
        et_search = findViewById(R.id.et_search);
        bt_clear = findViewById(R.id.bt_clear);
        btn_back = findViewById(R.id.btn_back);

        // The mode string picks the radio or channel setup; only an exact "on" selects radio.
        if (sharedPrefUpdate.getAppRadioMode().equals("on")) {
            adapterRadio = new AdapterRadio(this, recyclerView, itemsRadio);
            recyclerView.setAdapter(adapterRadio);
            onClickItemRadio();

            // The overflow button on a radio row opens a bottom sheet for that row's item.
            adapterRadio.setOnItemOverflowClickListener((v, viewModel, pos) -> {
                new Tools(this).showBottomSheetDialog(this, parentView, viewModel);

            });

            // detect when scroll reach bottom
            adapterRadio.setOnLoadMoreListener(current_page -> {
                // Ask for the next page only when the list answered exceeds the items already
                // shown and the adapter reports a nonzero page. Every call answers the whole list,
                // so once it is shown setLoaded clears the loading state.
                if (postTotal > adapterRadio.getItemCount() && current_page != 0) {
                    // For example, a current_page of 2 requests page 3. requestListPostApi does
                    // not send the page number, so it only decides which progress indicator shows
                    // and what a retry asks for.
                    int next_page = current_page + 1;
                    requestAction(next_page);
                } else {
                    adapterRadio.setLoaded();
                }
            });

            // on swipe list
            swipeRefreshLayout.setOnRefreshListener(() -> {
                // Cancelling first keeps the old response out of the list that is about to be
                // reset, and onFailure ignores cancelled calls, so no failure view appears.
                if (callbackRadioCall != null && callbackRadioCall.isExecuted())
                    callbackRadioCall.cancel();
                adapterRadio.resetListData();
                requestAction(1);
            });

        } else {
            // Channel mode mirrors the radio setup above but uses AdapterChannel and the channel
            // bottom sheet.
            adapterChannel = new AdapterChannel(this, recyclerView, items);
            recyclerView.setAdapter(adapterChannel);
            onClickItemChannel();

            adapterChannel.setOnItemOverflowClickListener((v, viewModel, pos) -> {
                new Tools(this).showBottomSheetDialogChannelsArea(this, parentView, viewModel);
            });

            // detect when scroll reach bottom
            adapterChannel.setOnLoadMoreListener(current_page -> {
                // Same rule as the radio listener: ask for the next page only while the answered
                // total exceeds the rows shown, otherwise clear the loading state.
                if (postTotal > adapterChannel.getItemCount() && current_page != 0) {
                    int next_page = current_page + 1;
                    requestAction(next_page);
                } else {
                    adapterChannel.setLoaded();
                }
            });

            // on swipe list
            swipeRefreshLayout.setOnRefreshListener(() -> {
                if (callbackCall != null && callbackCall.isExecuted())
                    callbackCall.cancel();
                adapterChannel.resetListData();
                requestAction(1);
            });

        }

        // first request
        requestAction(1);

        // Clearing the text fires afterTextChanged, and filter("") matches every item because any
        // string contains the empty string, so the full list comes back.
        bt_clear.setOnClickListener(v -> et_search.setText(""));

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //after the change calling the method and passing the search input
                filter(s.toString());
            }
        });

        // The keyboard is hidden before leaving so it does not stay open over the previous screen.
        btn_back.setOnClickListener(v -> {
            hideKeyboardFrom(ActivitySearch.this, parentView);
            onBackPressed();
        });

        setupToolbar();

        // load ads
        adsManager.loadBannerAd(1);
        // The interstitial is loaded here with the interval stored in AdsPref; showInterstitial
        // later only displays it.
        adsManager.loadInterstitialAd(1, adsPref.getInterstitialAdInterval());
    }

    /**
     * A "web" radio opens its URL in an outside app. Any other type opens VideoActivityDetails,
     * with the radio fields placed under the channel extra keys: radio_id fills the user agent,
     * channel id and video id, and the name also fills the description. Only the in-app path shows
     * an interstitial. Afterwards the keyboard is hidden and the search cleared, which restores
     * the full list through the text watcher.
     */
    public void onClickItemRadio() {
        adapterRadio.setOnItemClickListener((view, obj, position) -> {

            // The null check comes first so a radio with no type falls through to the in-app
            // player, not to a NullPointerException.
            if (obj.radio_type != null && obj.radio_type.equals("web")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(obj.radio_url));
                startActivity(intent);

            } else {
                Intent intent = new Intent(ActivitySearch.this, VideoActivityDetails.class);
                intent.putExtra("url", obj.radio_url);
                intent.putExtra("user_agent", obj.radio_id);
                intent.putExtra("str_channel_name", obj.radio_name);
                intent.putExtra("str_channel_id", obj.radio_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.radio_image);
                intent.putExtra("str_channel_url", obj.radio_url);
                intent.putExtra("str_channel_description", obj.radio_name);
                intent.putExtra("str_channel_type", obj.radio_type);
                intent.putExtra("str_video_id", obj.radio_id);
                startActivity(intent);

                showInterstitial();

            }

            hideKeyboardFrom(ActivitySearch.this, parentView);
            et_search.clearFocus();
            et_search.setText("");
        });
    }

    /**
     * Routes a tapped channel by channel_type: "web" goes to an outside app, "webview" to
     * ActivityWebView, "url" to ActivityStreamPlayer with just the URL and name. "video-detail",
     * "video-detail-exo" and any other or missing type all open VideoActivityDetails with the same
     * extras. Every in-app path shows an interstitial, and the search is then cleared as in the
     * radio handler.
     */
    public void onClickItemChannel() {
        adapterChannel.setOnItemClickListener((view, obj, position) -> {
            // Any playing radio is stopped before a channel opens, so two streams don't play
            // together.
            stopRadio();

            if (obj.channel_type != null && obj.channel_type.equals("web")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(obj.channel_url));
                startActivity(intent);

            } else if (obj.channel_type != null && obj.channel_type.equals("webview")) {
                Intent intent = new Intent(ActivitySearch.this, ActivityWebView.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("title", obj.channel_name);
                startActivity(intent);

                showInterstitial();

            } else if (obj.channel_type != null && obj.channel_type.equals("url")) {
                Intent intent = new Intent(ActivitySearch.this, ActivityStreamPlayer.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("str_channel_name", obj.channel_name);
                startActivity(intent);

                showInterstitial();

            } else if (obj.channel_type != null && obj.channel_type.equals("video-detail")) {

                Intent intent = new Intent(ActivitySearch.this, VideoActivityDetails.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("user_agent", obj.channel_id);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.channel_id);
                startActivity(intent);

                showInterstitial();

            } else if (obj.channel_type != null && obj.channel_type.equals("video-detail-exo")) {

                Intent intent = new Intent(ActivitySearch.this, VideoActivityDetails.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("user_agent", obj.channel_id);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.channel_id);
                startActivity(intent);

                showInterstitial();

            } else {
                Intent intent = new Intent(ActivitySearch.this, VideoActivityDetails.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("user_agent", obj.channel_id);
                intent.putExtra("str_channel_name", obj.channel_name);
                intent.putExtra("str_channel_id", obj.channel_id);
                intent.putExtra("str_category_name", obj.category_name);
                intent.putExtra("str_channel_image", obj.channel_image);
                intent.putExtra("str_channel_url", obj.channel_url);
                intent.putExtra("str_channel_description", obj.channel_description);
                intent.putExtra("str_channel_type", obj.channel_type);
                intent.putExtra("str_video_id", obj.channel_id);
                startActivity(intent);

                showInterstitial();

            }

            hideKeyboardFrom(ActivitySearch.this, parentView);
            et_search.clearFocus();
            et_search.setText("");

        });
    }

    /**
     * Case-insensitive substring match on the item name, using the default locale's lowercasing.
     * Searching "uno" keeps "Canal Uno" and drops "Canal Dos". A new list is built on each call
     * and handed to the adapter; itemsRadio and items are only read here.
     */
    private void filter(String text) {
        if (sharedPrefUpdate.getAppRadioMode().equals("on")) {
            ArrayList<Radio> filteredList = new ArrayList<>();

            for (Radio item : itemsRadio) {
                if (item.getRadio_name().toLowerCase().contains(text.toLowerCase())) {
                    // Adding a one-element set adds exactly that item, the same as add(item).
                    filteredList.addAll(Collections.singleton(item));
                }
            }

            adapterRadio.filteredList(filteredList);
        } else {
            ArrayList<Channel> filteredList = new ArrayList<>();

            for (Channel item : items) {
                if (item.getChannel_name().toLowerCase().contains(text.toLowerCase())) {
                    filteredList.addAll(Collections.singleton(item));
                }
            }

            adapterChannel.filteredList(filteredList);
        }
    }

    /**
     * Any view in the window serves, since only its window token is used to close the soft
     * keyboard.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showInterstitial() {
        adsManager.showInterstitialAd();
    }

    /**
     * Sends the stop action to RadioPlayerService only when the shared flag says a radio is
     * playing, so the service is not started just to be told to stop.
     */
    private void stopRadio() {
        if (Constant.is_playing) {
            startService(new Intent(this, RadioPlayerService.class).setAction("com.calnonix.tvdominicana.stop"));
        }
    }

    /**
     * Adds the answered channels to the adapter, ends the progress display, and shows the empty
     * view when nothing came back. The shared Constant.item_channel cache is filled only while it
     * is empty, so it keeps the first non-empty list and later refreshes leave it as it is.
     */
    private void displayApiResult(final ArrayList<Channel> posts) {
        adapterChannel.insertData(posts);
        swipeProgress(false);
        if (posts.size() == 0) {
            showNoItemView(true);
        }

        if (Constant.item_channel.size() == 0) {
            Constant.item_channel.addAll(posts);
        }
    }

    /**
     * Radio counterpart of displayApiResult, with the same empty view and the same first-list-wins
     * rule for Constant.item_radio.
     */
    private void displayApiResultRadio(final ArrayList<Radio> posts) {
        adapterRadio.insertData(posts);
        swipeProgress(false);
        if (posts.size() == 0) {
            showNoItemView(true);
        }

        if (Constant.item_radio.size() == 0) {
            Constant.item_radio.addAll(posts);
        }
    }

    /**
     * Both branches fetch the whole list with no page argument; page_no is kept only so a failure
     * can be retried with it. The call is stored in a field before enqueueing so it can be
     * cancelled later.
     */
    private void requestListPostApi(final int page_no) {
        ApiInterface apiInterface = RestAdapter.createAPI();

        if (sharedPrefUpdate.getAppRadioMode().equals("on")) {
            callbackRadioCall = apiInterface.getRadios();
            callbackRadioCall.enqueue(new Callback<CallbackRadio>() {
                @Override
                public void onResponse(Call<CallbackRadio> call, Response<CallbackRadio> response) {
                    CallbackRadio resp = response.body();
                    // Retrofit returns a null body for an unsuccessful HTTP status, and the server
                    // must also answer status "ok"; either failing leads to the failure view.
                    if (resp != null && resp.status.equals("ok")) {
                        // postTotal is the size of the list answered, which the load-more check
                        // compares with getItemCount.
                        postTotal = resp.posts.size();
                        displayApiResultRadio((ArrayList<Radio>) resp.posts);
                    } else {
                        onFailRequest(page_no);
                    }
                }

                @Override
                public void onFailure(Call<CallbackRadio> call, Throwable t) {
                    // Calls cancelled by refresh or onDestroy end here too, and are skipped so a
                    // deliberate cancel shows no error.
                    if (!call.isCanceled())
                        onFailRequest(page_no);
                }

            });
        } else {
            callbackCall = apiInterface.getChannels();
            // Channel branch; same handling as the radio request, with postTotal set from the
            // channel list.
            callbackCall.enqueue(new Callback<CallbackChannel>() {
                @Override
                public void onResponse(Call<CallbackChannel> call, Response<CallbackChannel> response) {
                    CallbackChannel resp = response.body();
                    if (resp != null && resp.status.equals("ok")) {
                        postTotal = resp.posts.size();
                        displayApiResult((ArrayList<Channel>) resp.posts);
                    } else {
                        onFailRequest(page_no);
                    }
                }

                @Override
                public void onFailure(Call<CallbackChannel> call, Throwable t) {
                    if (!call.isCanceled())
                        onFailRequest(page_no);
                }

            });
        }
    }

    /**
     * Remembers the page for retry, clears the adapter's loading state so load-more can fire
     * again, stops the progress display and shows the failure text.
     */
    private void onFailRequest(int page_no) {
        failedPage = page_no;
        if (sharedPrefUpdate.getAppRadioMode().equals("on")) {
            adapterRadio.setLoaded();
        } else {
            adapterChannel.setLoaded();
        }
        swipeProgress(false);
        showFailedView(true, getString(R.string.failed_text));
    }

    /**
     * Hides any earlier failure or empty view first. Page 1 uses the swipe spinner and shimmer;
     * later pages use the adapter's loading row. The request starts 100 ms later through a Handler
     * on the thread that called this, which here is the main thread.
     */
    private void requestAction(final int page_no) {
        showFailedView(false, "");
        showNoItemView(false);
        if (page_no == 1) {
            swipeProgress(true);
        } else {
            if (sharedPrefUpdate.getAppRadioMode().equals("on")) {
                adapterRadio.setLoading();
            } else {
                adapterChannel.setLoading();
            }
        }
        new Handler().postDelayed(() -> requestListPostApi(page_no), 100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Progress is stopped and the in-flight call for the current mode is cancelled, so its
        // callbacks do not update views of a destroyed screen.
        swipeProgress(false);

        if (sharedPrefUpdate.getAppRadioMode().equals("on")) {
            if (callbackRadioCall != null && callbackRadioCall.isExecuted())
                callbackRadioCall.cancel();
        } else {
            if (callbackCall != null && callbackCall.isExecuted())
                callbackCall.cancel();
        }

        lytShimmer.stopShimmer();
    }

    /**
     * Sets the message, swaps the list and the failure layout, and attaches the retry listener
     * again; the listener reads failedPage when tapped, not when attached.
     */
    private void showFailedView(boolean show, String message) {
        View lyt_failed = findViewById(R.id.lyt_failed);
        ((TextView) findViewById(R.id.failed_message)).setText(message);
        if (show) {
            recyclerView.setVisibility(View.GONE);
            lyt_failed.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            lyt_failed.setVisibility(View.GONE);
        }
        findViewById(R.id.failed_retry).setOnClickListener(view -> requestAction(failedPage));
    }

    /**
     * The empty message depends on the mode, so radio and channel searches word it differently.
     */
    private void showNoItemView(boolean show) {
        View lyt_no_item = findViewById(R.id.lyt_no_item);
        if (sharedPrefUpdate.getAppRadioMode().equals("on")) {
            ((TextView) findViewById(R.id.no_item_message)).setText(R.string.no_data_found);
        } else {
            ((TextView) findViewById(R.id.no_item_message)).setText(R.string.no_data_found_channels);
        }
        if (show) {
            recyclerView.setVisibility(View.GONE);
            lyt_no_item.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            lyt_no_item.setVisibility(View.GONE);
        }
    }

    /**
     * Hiding happens at once. Showing is posted to the refresh layout's queue so it runs once the
     * view is attached, which matters for the first call from onCreate.
     */
    private void swipeProgress(final boolean show) {
        if (!show) {
            swipeRefreshLayout.setRefreshing(show);
            lytShimmer.setVisibility(View.GONE);
            lytShimmer.stopShimmer();
            return;
        }
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(show);
            lytShimmer.setVisibility(View.VISIBLE);
            lytShimmer.startShimmer();
        });
    }

    /**
     * The toolbar must be assigned before themeColor, which colors it.
     */
    public void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar();
        themeColor();
    }

    /**
     * Theme 0 is light with grey back button, text, hint and clear button. Theme 1 is dark with
     * white text, hint and clear button. Any other value sets only a light background and a
     * primary-colored toolbar, leaving the search controls as the layout defines them.
     */
    private void themeColor() {
        if (themePref.getCurrentTheme() == 0) {
            parentView.setBackgroundColor(ContextCompat.getColor(ActivitySearch.this, R.color.colorLight));
            toolbar.setBackgroundColor(ContextCompat.getColor(ActivitySearch.this, R.color.colorLight));
            btn_back.setColorFilter(getResources().getColor(R.color.grey), PorterDuff.Mode.SRC_ATOP);
            et_search.setTextColor(ContextCompat.getColor(ActivitySearch.this, R.color.grey));
            et_search.setHintTextColor(ContextCompat.getColor(ActivitySearch.this, R.color.grey));
            bt_clear.setColorFilter(ContextCompat.getColor(ActivitySearch.this, R.color.grey));
        } else if (themePref.getCurrentTheme() == 1) {
            parentView.setBackgroundColor(ContextCompat.getColor(ActivitySearch.this, R.color.colorBackgroundDark));
            toolbar.setBackgroundColor(ContextCompat.getColor(ActivitySearch.this, R.color.colorToolbarDark));
            et_search.setTextColor(ContextCompat.getColor(ActivitySearch.this, R.color.white));
            et_search.setHintTextColor(ContextCompat.getColor(ActivitySearch.this, R.color.white));
            bt_clear.setColorFilter(ContextCompat.getColor(ActivitySearch.this, R.color.white));
        } else {
            parentView.setBackgroundColor(ContextCompat.getColor(ActivitySearch.this, R.color.colorLight));
            toolbar.setBackgroundColor(ContextCompat.getColor(ActivitySearch.this, R.color.colorPrimary));
        }
    }

    /**
     * Adds nothing to the default back handling; the back button above hides the keyboard before
     * calling it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
