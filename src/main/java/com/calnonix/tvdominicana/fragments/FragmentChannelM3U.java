/*
 * Loads a channel list from a remote API, shows it in a list or two-column grid, filters it by
 * name as the user types, and opens a player or browser screen for a tapped channel. Loading
 * starts in requestAction, which shows a progress state and, after a short delay, runs
 * requestListPostApi; its Retrofit callback passes results to displayApiResult or errors to
 * onFailRequest. The fields callbackCall, postTotal and failedPage carry state between these
 * steps. They let a swipe refresh or onDestroy cancel an in-flight call, let the load-more
 * listener decide whether to fetch again, and let the retry button repeat the page that failed.
 */
package com.calnonix.tvdominicana.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.calnonix.tvdominicana.adapters.AdapterChannelM3U;
import com.calnonix.tvdominicana.callbacks.CallbackChannelM3U;
import com.calnonix.tvdominicana.database.prefs.AdsPref;
import com.calnonix.tvdominicana.database.prefs.SharedPref;
import com.calnonix.tvdominicana.database.prefs.ThemePref;
import com.calnonix.tvdominicana.models.M3U;
import com.calnonix.tvdominicana.rests.RestAdapter;
import com.calnonix.tvdominicana.utils.Constant;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentChannelM3U extends Fragment {

    private static final String TAG = "FragmentChannel";

    private View rootView;
    private MainActivity activity;

    private AdapterChannelM3U adapterChannel;
    private ShimmerFrameLayout lytShimmer;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * The request most recently enqueued, kept so that swipe-to-refresh and onDestroy can cancel
     * it; null until the first request runs.
     */
    private Call<CallbackChannelM3U> callbackCall = null;
    /**
     * Size of the list in the last successful response; zero until then, so load-more never fires
     * a request before any data has arrived.
     */
    private int postTotal = 0;
    /**
     * Page number of the last failed request, which the retry button in the failed view passes
     * back to requestAction.
     */
    private int failedPage = 0;
    private ImageButton bt_clear;
    private EditText et_search;
    LinearLayout background_search;

    ThemePref themePref;
    SharedPref sharedPref;
    AdsPref adsPref;

    /**
     * The list handed to the adapter at creation; filter searches this list, not the adapter's
     * current contents.
     */
    ArrayList<M3U> items = new ArrayList<>();

    boolean flagReadLater;
    private CharSequence charSequence = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity, because the fragment later calls its ad and radio
        // methods; attaching to any other activity throws ClassCastException here.
        this.activity = (MainActivity) context;
    }

    int counter = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_channel_m3u, container, false);

        themePref = new ThemePref(activity);
        sharedPref = new SharedPref(activity);
        adsPref = new AdsPref(activity);

        lytShimmer = rootView.findViewById(R.id.shimmer_view_container);

        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);

        recyclerView = rootView.findViewById(R.id.recyclerView);

        // The value "on" gives a two-column staggered grid; any other value gives a single column,
        // so both modes share the same layout manager type.
        if (adsPref.getListGridMode().equals("on")) {
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        } else {
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        }

        background_search = rootView.findViewById(R.id.background_search);
        et_search = rootView.findViewById(R.id.et_search);
        bt_clear = rootView.findViewById(R.id.bt_clear);

        //set data and list adapter
        adapterChannel = new AdapterChannelM3U(activity, recyclerView, items);
        recyclerView.setAdapter(adapterChannel);

        // on item list clicked
        onClickItemChannel();

        // detect when scroll reach bottom
        adapterChannel.setOnLoadMoreListener(new AdapterChannelM3U.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int current_page) {
                // More pages are requested only while the list answered exceeds what the adapter
                // holds and the adapter reports a non-zero page; otherwise setLoaded clears the
                // loading state so the listener can fire again later.
                if (postTotal > adapterChannel.getItemCount() && current_page != 0) {
                    // For example, with postTotal 50, 20 items shown and current_page 1, this
                    // requests page 2, and requestAction shows the adapter's loading row instead
                    // of the pull-down spinner.
                    int next_page = current_page + 1;
                    requestAction(next_page);
                } else {
                    adapterChannel.setLoaded();
                }
            }
        });

        // on swipe list
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // The pending call is canceled before clearing the list, so its result is not appended
            // to the reset data; a canceled call reports through onFailure, where isCanceled keeps
            // the failed view hidden.
            if (callbackCall != null && callbackCall.isExecuted()) {
                callbackCall.cancel();
            }
            adapterChannel.resetListData();
            requestAction(1);
        });

        // Initial load; page 1 shows the pull-down spinner and shimmer placeholder rather than the
        // adapter's loading row.
        requestAction(1);

        if (sharedPref.getIsDarkTheme()) {
            bt_clear.setImageResource(R.drawable.ic_clear_white);
            background_search.setBackgroundResource(R.drawable.layout_bg_dark);
        } else {
            bt_clear.setImageResource(R.drawable.ic_clear_black);
            background_search.setBackgroundResource(R.drawable.layout_bg);
        }

        // button clear
        bt_clear.setOnClickListener(view -> {

            // Clearing the text fires afterTextChanged with an empty string, and filter then
            // matches every item, so the full list comes back.
            et_search.setText("");

        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Runs on every edit, so each keystroke rebuilds the filtered list from scratch.
                filter(s.toString());

            }
        });

        return rootView;
    }

    private void onClickItemChannel() {
        adapterChannel.setOnItemClickListener((v, obj, position) -> {

            // Any playing radio is stopped and the main banner ad removed before any channel
            // screen opens, whatever the channel type.
            stopRadio();
            activity.destroyBannerAdMainActivity();

            Constant.isOpenInApp = true;

            // Types are matched exactly and case-sensitively; a null or unrecognised channel_type
            // falls through to the final else, which opens ExoVideoActivity. Only this "web"
            // branch hands the URL to an outside app through ACTION_VIEW, and it is the only one
            // that shows no interstitial ad.
            if (obj.channel_type != null && obj.channel_type.equals("web")) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(obj.channel_url));
                startActivity(intent);

            } else if (obj.channel_type != null && obj.channel_type.equals("webview")) {

                // The webview and webplayer branches send the same two extras, "url" and "title",
                // to different activities.
                Intent intent = new Intent(getActivity(), ActivityWebView.class);

                // Pass URL to the next activity
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("title", obj.channel_name);
                startActivity(intent);

                activity.showInterstitialAd();

            } else if (obj.channel_type != null && obj.channel_type.equals("webplayer")) {

                Intent intent = new Intent(getActivity(), ActivityWebPlayer.class);

                // Pass URL to the next activity
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("title", obj.channel_name);
                startActivity(intent);

                activity.showInterstitialAd();

            } else if (obj.channel_type != null && obj.channel_type.equals("url")) {

                // This branch names its title extra "str_channel_name" rather than "title",
                // matching the extras the detail branches send.
                Intent intent = new Intent(getActivity(), ActivityStreamPlayer.class);

                // Pass URL to the next activity
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("str_channel_name", obj.channel_name);
                startActivity(intent);

                activity.showInterstitialAd();

            } else if (obj.channel_type != null && obj.channel_type.equals("video-detail")) {

                // The four video-detail branches build identical intents for VideoActivityDetails;
                // the screen can tell them apart only by the "str_channel_type" extra, which
                // carries the matched type.
                Intent intent = new Intent(getActivity(), VideoActivityDetails.class);

                // Pass URL to the next activity
                intent.putExtra("url", obj.channel_url);
                // Both "user_agent" and "str_video_id" carry channel_id here, as they do in the
                // branches that follow.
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

                // Pass URL to the next activity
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

                // Pass URL to the next activity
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

                // Pass URL to the next activity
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

                // The "video-full" branch and the final else build the same ExoVideoActivity
                // intent, so an explicit "video-full" behaves like an unknown type.
                Intent intent = new Intent(getActivity(), ExoVideoActivity.class);

                // Pass URL to the next activity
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

                Intent intent = new Intent(getActivity(), ExoVideoActivity.class);

                // Pass URL to the next activity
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

        });
    }

    /**
     * Case-insensitive substring match on channel name: typing "news" keeps "ABC News" and
     * "Newsroom" but drops "Sports". An empty query keeps every item, and the adapter receives a
     * new list each time, so items itself is never changed.
     */
    private void filter(String charText) {

        ArrayList<M3U> filteredList = new ArrayList<>();
        for (M3U item : items) {

            if (item.getChannel_name().toLowerCase().contains(charText.toLowerCase())) {
                filteredList.addAll(Collections.singleton(item));
            }
        }

        adapterChannel.filteredList(filteredList);

    }

    /**
     * Closes the soft keyboard for the window that holds the given view; not called within this
     * fragment.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Constant.is_playing is shared global state; the radio service is stopped only when it
     * reports playback.
     */
    private void stopRadio() {
        if (Constant.is_playing) {
            activity.stopRadioServices();
        }
    }

    /**
     * The parameter shadows the field items. Results are appended through insertData, and an empty
     * response shows the no-data view after the spinner is hidden.
     */
    private void displayApiResult(final ArrayList<M3U> items) {
        adapterChannel.insertData(items);
        swipeProgress(false);
        if (items.size() == 0) showNoItemView(true);
        // The global cache is filled only while empty, so the first non-empty response stays
        // cached and later refreshes do not replace it.
        if (Constant.item_channel_m3u.size() == 0) Constant.item_channel_m3u.addAll(items);
    }

    /**
     * The API call takes no page argument, so every request asks for the same list; page_no is
     * kept only so that a failure can be retried with the same page.
     */
    private void requestListPostApi(final int page_no) {

        callbackCall = RestAdapter.createAPI().getChannelsM3U();

        callbackCall.enqueue(new Callback<CallbackChannelM3U>() {
            @Override
            public void onResponse(Call<CallbackChannelM3U> call, Response<CallbackChannelM3U> response) {

                CallbackChannelM3U resp = response.body();

                // A null body, such as from an unsuccessful HTTP status, or any status other than
                // "ok" is treated as a failure.
                if (resp != null && resp.status.equals("ok")) {
                    // postTotal is the size of the list answered (the whole list), which the
                    // load-more check compares against the adapter's item count.
                    postTotal = resp.posts.size();
                    displayApiResult(resp.posts);
                } else {
                    onFailRequest(page_no);
                }
            }

            @Override
            public void onFailure(Call<CallbackChannelM3U> call, Throwable t) {
                // Cancellation also reaches onFailure; skipping it keeps a refresh or onDestroy
                // from showing the failed view.
                if (!call.isCanceled()) onFailRequest(page_no);
            }

        });
    }

    /**
     * Records the page for retry and clears the adapter's loading state, so load-more can trigger
     * again after a failure.
     */
    private void onFailRequest(int page_no) {
        failedPage = page_no;
        adapterChannel.setLoaded();
        swipeProgress(false);
        showFailedView(true, getString(R.string.failed_text));
    }

    /**
     * Each request first hides the failed and no-data views so the list shows again. Page 1 uses
     * the pull-down spinner; later pages use the adapter's loading row.
     */
    private void requestAction(final int page_no) {
        showFailedView(false, "");
        showNoItemView(false);
        if (page_no == 1) {
            swipeProgress(true);
        } else {
            adapterChannel.setLoading();
        }
        // Handler() binds to the calling thread's looper, here the main thread, and delays the
        // network call by 100 ms after the progress UI is set.
        new Handler().postDelayed(() -> requestListPostApi(page_no), 100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        swipeProgress(false);
        // Only a call that was already enqueued is canceled; one still waiting in the 100 ms delay
        // is not affected and will run after this.
        if (callbackCall != null && callbackCall.isExecuted()) {
            callbackCall.cancel();
        }

        lytShimmer.stopShimmer();
    }

    /**
     * The failed view and the list are shown alternately. The retry listener is set again on each
     * call and reads failedPage when clicked, so it always retries the most recent failure.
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
     * Mirrors showFailedView: the list is hidden while the no-data message shows, and shown again
     * otherwise.
     */
    private void showNoItemView(boolean show) {
        View lyt_no_item = rootView.findViewById(R.id.lyt_no_item);
        ((TextView) rootView.findViewById(R.id.no_item_message)).setText(R.string.no_data_found);
        if (show) {
            recyclerView.setVisibility(View.GONE);
            lyt_no_item.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            lyt_no_item.setVisibility(View.GONE);
        }
    }

    /**
     * Hiding runs at once. Showing is posted to the refresh layout's message queue, so during
     * onCreateView it runs after the new layout is attached rather than on a view not yet laid
     * out.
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
}
