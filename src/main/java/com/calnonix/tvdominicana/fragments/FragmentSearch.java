/*
 * Runs a full-screen search dialog over MainActivity that loads either the radio list or the
 * channel list, chosen by the app radio mode preference, and narrows it as the user types.
 * requestAction prepares the progress UI; after a short delay, requestListPostApi fetches the list
 * through Retrofit. Its callbacks pass the posts to displayApiResult or displayApiResultRadio, or
 * to onFailRequest, which shows a retry view. Each text change runs filter, which matches names in
 * the fetched list and hands the matches to the adapter. A tapped item is routed by its type
 * string to an external viewer, a player activity or MainActivity's radio player, and then the
 * search text is cleared. postTotal, failedPage and the in-flight Call fields are shared by the
 * loading, retry and teardown paths.
 */
package com.calnonix.tvdominicana.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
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
import com.calnonix.tvdominicana.utils.AdsManager;
import com.calnonix.tvdominicana.utils.Constant;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Only one of adapterRadio and adapterChannel is created, chosen by getAppRadioMode in
 * initComponent. Later methods read the preference again and expect the same value, because the
 * other adapter stays null.
 */
public class FragmentSearch extends DialogFragment {

    /**
     * Host activity, set in onAttach. Item clicks, interstitials, banners and bottom sheets all go
     * through it.
     */
    private MainActivity activity;
    ThemePref themePref;
    AdsPref adsPref;
    RelativeLayout parentView;
    private ShimmerFrameLayout lytShimmer;
    Toolbar toolbar;

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Channel request in flight, kept so swipe refresh and onDestroy can cancel it.
     */
    private Call<CallbackChannel> callbackCall = null;

    private RecyclerView recyclerView;
    private AdapterChannel adapterChannel;
    /**
     * Channel list handed to AdapterChannel's constructor; filter searches it.
     */
    ArrayList<Channel> items = new ArrayList<>();

    private AdapterRadio adapterRadio;
    ArrayList<Radio> itemsRadio = new ArrayList<>();

    /**
     * Radio request in flight, kept for the same cancel paths as callbackCall.
     */
    Call<CallbackRadio> callbackRadioCall = null;
    /**
     * Size of the posts list in the last successful response. The load-more listeners compare it
     * with the adapter's item count.
     */
    private int postTotal = 0;
    /**
     * Page of the last failed request, replayed by the retry button wired in showFailedView.
     */
    private int failedPage = 0;
    private CharSequence charSequence = null;
    private ImageButton btn_back;

    private ImageButton bt_clear;
    private EditText et_search;
    boolean flagReadLater;
    AdsManager adsManager;
    SharedPref sharedPref;
    SharedPrefUpdate sharedPrefUpdate;
    LinearLayout background_search;
    View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Because of this cast, the fragment can only be attached to MainActivity; any other host
        // throws ClassCastException here.
        activity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be set before initView, since every findViewById in this class goes
        // through it.
        rootView = inflater.inflate(R.layout.fragment_search, container, false);
        initView();
        return rootView;
    }

    private void initView() {
        // The preference helpers are created before initComponent because it reads the grid mode
        // and radio mode from them at once.
        sharedPref = new SharedPref(activity);
        sharedPrefUpdate = new SharedPrefUpdate(activity);
        themePref = new ThemePref(activity);
        adsPref = new AdsPref(activity);
        initComponent();
    }

    private void initComponent() {

        parentView = rootView.findViewById(R.id.parent_view);
        lytShimmer = rootView.findViewById(R.id.shimmer_view_container);

        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        // Grid mode "on" gives two staggered columns; any other value gives a single column.
        if (adsPref.getListGridMode().equals("on")) {
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        } else {
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        }

        background_search = rootView.findViewById(R.id.background_search);
        et_search = rootView.findViewById(R.id.et_search);
        bt_clear = rootView.findViewById(R.id.bt_clear);
        btn_back = rootView.findViewById(R.id.btn_back);

        //set data and list adapter
        if (sharedPrefUpdate.getAppRadioMode().equals("on")) {
            // Radio mode builds only the radio adapter, and the channel adapter stays null for the
            // life of this view.
            adapterRadio = new AdapterRadio(activity, recyclerView, itemsRadio);
            recyclerView.setAdapter(adapterRadio);
            onClickItemRadio();
            // on item overflow clicked
            adapterRadio.setOnItemOverflowClickListener((view, obj, position) -> activity.showBottomSheet(obj));
            // detect when scroll reach bottom
            adapterRadio.setOnLoadMoreListener(current_page -> {
                // Loads more only while the list answered exceeds what the adapter holds and the
                // page is known. Every call answers the whole list, so once it is shown the
                // loading lock is released so scrolling can trigger again.
                if (postTotal > adapterRadio.getItemCount() && current_page != 0) {
                    // Worked example: with postTotal 40 and 20 items held, a page 1 callback asks
                    // for page 2. Once 40 items are held, the else branch releases the lock
                    // instead.
                    int next_page = current_page + 1;
                    requestAction(next_page);
                } else {
                    adapterRadio.setLoaded();
                }
            });
            // on swipe list
            swipeRefreshLayout.setOnRefreshListener(() -> {
                // isExecuted is true once the call has been enqueued, so only a request that was
                // sent gets cancelled. Its onFailure then sees isCanceled and shows no failure
                // view.
                if (callbackRadioCall != null && callbackRadioCall.isExecuted()) {
                    callbackRadioCall.cancel();
                }
                adapterRadio.resetListData();
                requestAction(1);
            });
        } else {
            // Channel mode mirrors the radio branch, using AdapterChannel, callbackCall and the
            // channel bottom sheet.
            adapterChannel = new AdapterChannel(activity, recyclerView, items);
            recyclerView.setAdapter(adapterChannel);
            onClickItemChannel();
            // on item overflow clicked
            adapterChannel.setOnItemOverflowClickListener((view, obj, position) -> activity.showBottomSheetChannelArea(obj));
            // detect when scroll reach bottom
            adapterChannel.setOnLoadMoreListener(current_page -> {
                // Same rule as the radio list. postTotal is the size of the last
                // response's list, and current_page 0 never advances.
                if (postTotal > adapterChannel.getItemCount() && current_page != 0) {
                    int next_page = current_page + 1;
                    requestAction(next_page);
                } else {
                    adapterChannel.setLoaded();
                }
            });
            // on swipe list
            swipeRefreshLayout.setOnRefreshListener(() -> {
                if (callbackCall != null && callbackCall.isExecuted()) {
                    callbackCall.cancel();
                }
                adapterChannel.resetListData();
                requestAction(1);
            });
        }

        // load first time data
        requestAction(1);

        // Clearing the field goes through the TextWatcher below, so filter("") runs and every name
        // matches again.
        bt_clear.setOnClickListener(view -> {
            et_search.setText("");
        });

        // Only afterTextChanged does work: each edit filters the fetched list again with the whole
        // current text.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });

        // setupToolbar runs last because it assigns toolbar and then colours it together with the
        // views found above.
        setupToolbar();
    }

    /**
     * Radio clicks dispatch on radio_type.
     */
    public void onClickItemRadio() {
        adapterRadio.setOnItemClickListener((view, obj, position) -> {
            // The null check before equals sends a radio with no type to the final else branch
            // instead of throwing.
            if (obj.radio_type != null && obj.radio_type.equals("web")) {
                // Type "web" hands the URL to whatever app handles ACTION_VIEW, and no
                // interstitial is shown.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(obj.radio_url)));
            } else if (obj.radio_type != null && obj.radio_type.equals("exo")) {
                // Type "exo" opens VideoActivityDetails with channel-style extras filled from
                // radio fields. radio_id goes under user_agent, str_channel_id and str_video_id,
                // and radio_name under str_channel_description.
                Intent intent = new Intent(getActivity(), VideoActivityDetails.class);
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
                activity.showInterstitialAd();
            } else {
                // The whole itemsRadio list and the clicked item's index in it are passed to the
                // activity, which plays from that index.
                activity.onItemRadioClick(itemsRadio, itemsRadio.indexOf(obj));
                activity.slidingUpPanelLayout();
                activity.showInterstitialAd();
            }
            // Every branch ends here. The keyboard is hidden and the query cleared, and the
            // TextWatcher then runs filter with "", which passes every item back to the adapter.
            hideKeyboardFrom(activity, parentView);
            et_search.clearFocus();
            et_search.setText("");
        });
    }

    /**
     * Channel clicks first remove MainActivity's banner ad and then dispatch on channel_type. A
     * null or unlisted type falls through to VideoActivityDetails.
     */
    public void onClickItemChannel() {
        adapterChannel.setOnItemClickListener((view, obj, position) -> {
            activity.destroyBannerAdMainActivity();

            if (obj.channel_type != null && obj.channel_type.equals("web")) {
                // Type "web" opens the URL outside the app, and no interstitial is shown.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(obj.channel_url)));
            } else if (obj.channel_type != null && obj.channel_type.equals("webview")) {
                // "webview" and "webplayer" pass only the URL and title, each to its own activity.
                Intent intent = new Intent(getActivity(), ActivityWebView.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("title", obj.channel_name);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("webplayer")) {
                Intent intent = new Intent(getActivity(), ActivityWebPlayer.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("title", obj.channel_name);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("url")) {
                // Type "url" passes only the stream URL and channel name to ActivityStreamPlayer.
                Intent intent = new Intent(getActivity(), ActivityStreamPlayer.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("str_channel_name", obj.channel_name);
                startActivity(intent);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("video-detail")) {
                // The four video-detail types send identical extras to VideoActivityDetails;
                // str_channel_type is the only extra that differs between them.
                Intent intent = new Intent(getActivity(), VideoActivityDetails.class);
                intent.putExtra("url", obj.channel_url);
                // channel_id is put under user_agent as well as str_channel_id and str_video_id.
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
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("video-detail-exo")) {
                Intent intent = new Intent(getActivity(), VideoActivityDetails.class);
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
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("video-detail-simple")) {
                Intent intent = new Intent(getActivity(), VideoActivityDetails.class);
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
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("video-detail-drive")) {
                Intent intent = new Intent(getActivity(), VideoActivityDetails.class);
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
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("video-full")) {
                // "video-full" and "video-full-drive" send the same extras to ExoVideoActivity
                // instead.
                Intent intent = new Intent(getActivity(), ExoVideoActivity.class);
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
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("video-full-drive")) {
                Intent intent = new Intent(getActivity(), ExoVideoActivity.class);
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
                activity.showInterstitialAd();
            } else {
                // Fallback for a null or unlisted type, using the same extras as the video-detail
                // branches.
                Intent intent = new Intent(getActivity(), VideoActivityDetails.class);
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
                activity.showInterstitialAd();
            }
            // Same ending as the radio click: the keyboard is hidden, focus cleared and the query
            // emptied, which filters again with "".
            hideKeyboardFrom(activity, parentView);
            et_search.clearFocus();
            et_search.setText("");
        });
    }


    /**
     * Case-insensitive substring match on names. For example, text "UNO" keeps "Canal Uno" because
     * "canal uno" contains "uno", and empty text keeps every item.
     */
    private void filter(String text) {
        if (sharedPrefUpdate.getAppRadioMode().equals("on")) {
            // A new list is built each time, and itemsRadio (the list the adapter was constructed
            // with) is not changed. Later filters therefore still search all items.
            ArrayList<Radio> filteredList = new ArrayList<>();
            for (Radio item : itemsRadio) {
                if (item.getRadio_name().toLowerCase().contains(text.toLowerCase())) {
                    // addAll of a singleton adds just this one item.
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
     * Hides the soft keyboard using the window token of the given view rather than the focused
     * one.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Adds a successful channel response to the adapter and ends the progress UI; an empty
     * response also shows the no-item view.
     */
    private void displayApiResult(final ArrayList<Channel> posts) {
        adapterChannel.insertData(posts);
        swipeProgress(false);
        if (posts.size() == 0) {
            showNoItemView(true);
        }
        // Constant.item_channel is shared static state that is filled only while it is empty. The
        // first non-empty load seeds it, and later loads, refreshes included, leave it unchanged.
        if (Constant.item_channel.size() == 0) {
            Constant.item_channel.addAll(posts);
        }
    }

    /**
     * Radio counterpart of displayApiResult, seeding Constant.item_radio under the same rule.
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
     * page_no is not sent: getRadios and getChannels take no page, so every page fetches the whole
     * list. page_no only travels to onFailRequest for the retry.
     */
    private void requestListPostApi(final int page_no) {

        ApiInterface apiInterface = RestAdapter.createAPI();
        if (sharedPrefUpdate.getAppRadioMode().equals("on")) {
            // The Call is stored in its field before enqueue so refresh and onDestroy can cancel
            // it.
            callbackRadioCall = apiInterface.getRadios();
            callbackRadioCall.enqueue(new Callback<CallbackRadio>() {
                @Override
                public void onResponse(Call<CallbackRadio> call, Response<CallbackRadio> response) {
                    CallbackRadio resp = response.body();
                    // A missing body or any status other than "ok" counts as a failure.
                    if (resp != null && resp.status.equals("ok")) {
                        // postTotal becomes the full response size, for example 40, which the
                        // load-more listener compares with the adapter's count.
                        postTotal = resp.posts.size();
                        displayApiResultRadio(resp.posts);
                    } else {
                        onFailRequest(page_no);
                    }
                }

                @Override
                public void onFailure(Call<CallbackRadio> call, Throwable t) {
                    // A call cancelled by swipe refresh or onDestroy also ends here, and it is
                    // ignored so no failure view appears.
                    if (!call.isCanceled()) onFailRequest(page_no);
                }
            });
        } else {
            callbackCall = apiInterface.getChannels();
            callbackCall.enqueue(new Callback<CallbackChannel>() {
                @Override
                public void onResponse(Call<CallbackChannel> call, Response<CallbackChannel> response) {
                    CallbackChannel resp = response.body();
                    // A null body or a status other than "ok" goes to onFailRequest.
                    if (resp != null && resp.status.equals("ok")) {
                        // Same bookkeeping as the radio branch: postTotal takes the response size
                        // before the posts are shown.
                        postTotal = resp.posts.size();
                        displayApiResult(resp.posts);
                    } else {
                        onFailRequest(page_no);
                    }
                }

                @Override
                public void onFailure(Call<CallbackChannel> call, Throwable t) {
                    // Cancelled channel calls are ignored for the same reason as in the radio
                    // branch.
                    if (!call.isCanceled()) onFailRequest(page_no);
                }

            });
        }
    }

    /**
     * Shared failure path for both modes. It records the page for retry, unlocks load-more so
     * scrolling can trigger again, stops the progress UI and shows the failed view.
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
     * Entry point for every load. The failure and no-item views are hidden first; page 1 then
     * shows the refresh spinner and shimmer, while later pages show the adapter's loading state.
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
        // The request starts 100 ms later on the calling thread's looper, after the progress UI
        // set above is in place.
        new Handler().postDelayed(() -> requestListPostApi(page_no), 100);
    }

    /**
     * Sets the window to keep the keyboard hidden, then hides it from the focused view if that
     * view has a window token. Any exception, such as one from a context that is not an Activity,
     * is printed and ignored.
     */
    public static void hideKeyboard(Context ctx) {
        try {
            ((Activity) ctx).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // check if a view has focus
            if (((Activity) ctx).getCurrentFocus() != null && ((Activity) ctx).getCurrentFocus().getWindowToken() != null) {
                InputMethodManager inputManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(((Activity) ctx).getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the soft keyboard with SHOW_FORCED; because it is a toggle, it hides a keyboard that
     * is already showing.
     */
    public static void showKeyboard(Context ctx) {
        InputMethodManager inputManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Assigns toolbar and wires the back button. themeColor must follow the assignment because it
     * colours toolbar.
     */
    private void setupToolbar() {
        toolbar = rootView.findViewById(R.id.toolbar);

        // A back press waits 150 ms on the main looper, pops the host's back stack if it has
        // entries, dismisses this dialog and hides the keyboard.
        btn_back.setOnClickListener(view -> new Handler(Looper.getMainLooper()).postDelayed(() -> {
            FragmentManager fm = activity.getSupportFragmentManager();
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStack();
            }
            dismiss();
            hideKeyboard(activity);
        }, 150));

        //theme color
        themeColor();
    }

    /**
     * Theme 0 uses colorLight with grey tints on the back button, text, hint and clear button.
     * Theme 1 uses the dark background and toolbar colours with white text and clear button, and
     * leaves the back button untinted. Any other value sets only a colorLight background and a
     * colorPrimary toolbar.
     */
    private void themeColor() {
        //theme color
        if (themePref.getCurrentTheme().intValue() == 0) {
            parentView.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorLight));
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorLight));
            btn_back.setColorFilter(getResources().getColor(R.color.grey), PorterDuff.Mode.SRC_ATOP);
            et_search.setTextColor(ContextCompat.getColor(activity, R.color.grey));
            et_search.setHintTextColor(ContextCompat.getColor(activity, R.color.grey));
            bt_clear.setColorFilter(ContextCompat.getColor(activity, R.color.grey));
        } else if (themePref.getCurrentTheme().intValue() == 1) {
            parentView.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorBackgroundDark));
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorToolbarDark));
            et_search.setTextColor(ContextCompat.getColor(activity, R.color.white));
            et_search.setHintTextColor(ContextCompat.getColor(activity, R.color.white));
            bt_clear.setColorFilter(ContextCompat.getColor(activity, R.color.white));
        } else {
            parentView.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorLight));
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        }
    }

    /**
     * Teardown stops the progress UI and cancels only the call for the current mode; a cancelled
     * call reaches onFailure, which skips onFailRequest.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        swipeProgress(false);
        if (sharedPrefUpdate.getAppRadioMode().equals("on")) {
            if (callbackRadioCall != null && callbackRadioCall.isExecuted()) {
                callbackRadioCall.cancel();
            }
        } else {
            if (callbackCall != null && callbackCall.isExecuted()) {
                callbackCall.cancel();
            }
        }
        // The shimmer is stopped again here, since swipeProgress(false) above may have run before
        // a posted show.
        lytShimmer.stopShimmer();
    }

    /**
     * Swaps visibility between the failed view and the list. The retry listener is set again on
     * every call and reads failedPage only when tapped, so it retries the page recorded by the
     * latest onFailRequest.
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
        rootView.findViewById(R.id.failed_retry).setOnClickListener(view -> requestAction(failedPage));
    }

    /**
     * Shows or hides the empty-state view with a message chosen by mode; hiding it also makes the
     * list visible again.
     */
    private void showNoItemView(boolean show) {
        View lyt_no_item = rootView.findViewById(R.id.lyt_no_item);
        if (sharedPrefUpdate.getAppRadioMode().equals("on")) {
            ((TextView) rootView.findViewById(R.id.no_item_message)).setText(R.string.no_data_found);
        } else {
            ((TextView) rootView.findViewById(R.id.no_item_message)).setText(R.string.no_data_found_channels);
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
     * Hiding takes effect at once. Showing is posted to the refresh layout's queue, so
     * setRefreshing and the shimmer start after the current UI work.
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
     * The dialog window is created without a title bar; requestWindowFeature has to come before
     * the dialog's content is set.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // request a window without the title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
