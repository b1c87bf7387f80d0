/*
 * Shows the user's saved favorites as a single-column list. Depending on the app's radio-mode
 * preference, it reads either radios or TV channels from a local favorites database, and it routes
 * a tapped item to an external app, a web screen, a player activity or in-app playback. onAttach
 * stores the host MainActivity, onCreateView picks the layout and wires one adapter with its click
 * handlers, and onResume loads the rows through displayData or displayDataChannel. Removing a
 * favorite, from a row or from the bottom sheet, deletes it by id and then re-queries the whole
 * table to redraw. Every item type except "web" asks the host to show an interstitial ad after
 * starting its screen.
 */
package com.calnonix.tvdominicana.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.calnonix.tvdominicana.R;
import com.calnonix.tvdominicana.activities.ActivityStreamPlayer;
import com.calnonix.tvdominicana.activities.ActivityWebPlayer;
import com.calnonix.tvdominicana.activities.ActivityWebView;
import com.calnonix.tvdominicana.activities.ExoVideoActivity;
import com.calnonix.tvdominicana.activities.MainActivity;
import com.calnonix.tvdominicana.activities.VideoActivityDetails;
import com.calnonix.tvdominicana.adapters.AdapterChannelFav;
import com.calnonix.tvdominicana.adapters.AdapterRadioFav;
import com.calnonix.tvdominicana.database.dao.fav.AppDatabase;
import com.calnonix.tvdominicana.database.dao.fav.AppDatabaseChannel;
import com.calnonix.tvdominicana.database.dao.fav.ChannelEntity;
import com.calnonix.tvdominicana.database.dao.fav.DAO;
import com.calnonix.tvdominicana.database.dao.fav.DAOChannel;
import com.calnonix.tvdominicana.database.dao.fav.RadioEntity;
import com.calnonix.tvdominicana.database.prefs.AdsPref;
import com.calnonix.tvdominicana.database.prefs.SharedPref;
import com.calnonix.tvdominicana.database.prefs.SharedPrefUpdate;
import com.calnonix.tvdominicana.database.prefs.ThemePref;
import com.calnonix.tvdominicana.models.Channel;
import com.calnonix.tvdominicana.models.Radio;
import com.calnonix.tvdominicana.utils.Constant;
import com.calnonix.tvdominicana.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment must be hosted by MainActivity: onAttach casts its context to that class, and the
 * handlers call MainActivity methods for ads, banners, radio playback and the playlist.
 */
public class FragmentAllFavorite extends Fragment {

    /**
     * Host activity captured in onAttach. Every preference object, dialog, Snackbar anchor and ad
     * call in this fragment goes through it, so it must be set before onCreateView builds
     * anything.
     */
    private MainActivity activity;
    View rootView;
    AdsPref adsPref;
    ThemePref themePref;
    RecyclerView recyclerView;
    AdapterRadioFav adapterRadio;
    AdapterChannelFav adapterChannel;
    /**
     * Empty list handed to AdapterRadioFav when it is created. Rows reach the adapter later
     * through resetListData and insertData in displayData, not by editing this list here.
     */
    ArrayList<Radio> items = new ArrayList<>();
    /**
     * Channel counterpart of items. It is handed to AdapterChannelFav once, and displayDataChannel
     * fills the adapter through its own reset and insert calls.
     */
    ArrayList<Channel> itemsChannel = new ArrayList<>();
    /**
     * Scratch flag written each time the code checks whether an item is already stored as a
     * favorite. It holds only the result of the latest lookup, and the bottom sheet reads it
     * immediately to choose between the add and remove states.
     */
    boolean flagReadLater;
    /**
     * The bottom sheet currently on screen, or null once it has been dismissed. The sheet's button
     * handlers close it through this field.
     */
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * DAO for radio favorites. It is set in onCreateView whatever the mode, because the radio
     * bottom sheet and the radio refresh path query it directly.
     */
    private DAO db;
    /**
     * DAO for channel favorites, opened alongside the radio DAO in onCreateView and used by the
     * channel list, its row removal and the channel bottom sheet.
     */
    private DAOChannel dbChannel;
    private CharSequence charSequence = null;
    SharedPref sharedPref;
    SharedPrefUpdate sharedPrefUpdate;

    /**
     * In the fragment lifecycle this runs before onCreateView, so activity is ready when the
     * preference objects are built there. If the host is anything other than MainActivity, the
     * cast throws ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) context;
    }

    /**
     * Builds the view and wires one adapter, but loads no data. The list stays empty until
     * onResume queries the database.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        themePref = new ThemePref(activity);
        sharedPref = new SharedPref(activity);
        sharedPrefUpdate = new SharedPrefUpdate(activity);
        adsPref = new AdsPref(activity);

        // The radio-mode flag is compared with "on" here, below and in onResume. Any other value,
        // including null-safe values such as "off", selects the channel layout and adapter. All
        // three checks must agree, because only one of adapterRadio or adapterChannel is ever
        // created and the other stays null.
        if (sharedPrefUpdate.getAppRadioMode().equals("on")) {
            rootView = inflater.inflate(R.layout.fragment_all_favorite_radio, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_all_favorite, container, false);
        }

        // Both DAOs are fetched whatever the mode, so the channel and radio sheets and refresh
        // methods each find their own DAO ready.
        db = AppDatabase.getDb(getContext()).get();
        dbChannel = AppDatabaseChannel.getDb(getContext()).get();

        recyclerView = rootView.findViewById(R.id.recyclerView);
        // A staggered grid with a single span lays the favorites out as a plain vertical list, one
        // item per row.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));

        // Radio mode wires the radio adapter, its tap routing and its row-level remove action. The
        // else branch mirrors this for channels, using the channel DAO and adapter.
        if (sharedPrefUpdate.getAppRadioMode().equals("on")) {
            adapterRadio = new AdapterRadioFav(activity, recyclerView, items);
            recyclerView.setAdapter(adapterRadio);
            onRadioClickListener();
            // The row's overflow action removes the favorite outright instead of opening a menu.
            // It deletes by radio_id, shows a Snackbar anchored on the activity's coordinator
            // layout rather than this fragment's view, then reloads every remaining favorite, so
            // the row disappears and the empty view appears if it was the last one.
            adapterRadio.setOnItemOverflowClickListener((v, obj, position) -> {
                flagReadLater = db.getRadio(obj.radio_id) != null;
                db.deleteRadio(obj.radio_id);
                Snackbar.make(activity.findViewById(R.id.coordinator_layout), R.string.favorite_removed, Snackbar.LENGTH_SHORT).show();
                refreshData();
            });
        } else {
            adapterChannel = new AdapterChannelFav(activity, recyclerView, itemsChannel);
            recyclerView.setAdapter(adapterChannel);
            onChannelClickListener();
            // Same remove-and-reload flow for channels: the row is deleted by channel_id and the
            // list is redrawn with refreshDataChannel.
            adapterChannel.setOnItemOverflowClickListener((v, obj, position) -> {
                flagReadLater = dbChannel.getChannel(obj.channel_id) != null;
                dbChannel.deleteChannel(obj.channel_id);
                Snackbar.make(activity.findViewById(R.id.coordinator_layout), R.string.favorite_removed, Snackbar.LENGTH_SHORT).show();
                refreshDataChannel();
            });
        }

        return rootView;
    }

    /**
     * Installs the tap handler on adapterRadio, so it must run after that adapter is created, as
     * onCreateView does. The handler first copies the tapped radio into static Constant fields,
     * then picks a destination by exact, case-sensitive match on radio_type. A null or
     * unrecognised type falls through to in-app playback.
     */
    public void onRadioClickListener() {
        adapterRadio.setOnItemClickListener((view, obj, position) -> {
            // The radio_channel_* group and the radio_* group receive identical values before any
            // branch runs, so either group describes the tapped item whichever destination opens
            // next.
            Constant.radio_channel_id = obj.radio_id;
            Constant.radio_channel_name = obj.radio_name;
            Constant.radio_channel_image = obj.radio_image;
            Constant.radio_channel_url = obj.radio_url;
            Constant.radio_channel_type_name = obj.radio_type;
            Constant.radio_channel_category_name = obj.category_name;
            Constant.radio_channel_description = obj.radio_description;
            Constant.radio_id = obj.radio_id;
            Constant.radio_name = obj.radio_name;
            Constant.radio_image = obj.radio_image;
            Constant.radio_url = obj.radio_url;
            Constant.radio_type_name = obj.radio_type;
            Constant.radio_category_name = obj.category_name;
            Constant.radio_description = obj.radio_description;

            // Type "web" hands the URL to whatever app handles ACTION_VIEW, such as a browser. It
            // neither stops a playing radio nor shows an interstitial. If no app accepts the URL,
            // startActivity throws ActivityNotFoundException.
            if (obj.radio_type != null && obj.radio_type.equals("web")) {
                Intent gotoWeb = new Intent(Intent.ACTION_VIEW, Uri.parse(obj.radio_url));
                startActivity(gotoWeb);
            } else if (obj.radio_type != null && obj.radio_type.equals("webview")) {
                Intent gotoWeb = new Intent(getActivity(), ActivityWebView.class);
                gotoWeb.putExtra("url", obj.radio_url);
                gotoWeb.putExtra("title", obj.radio_name);
                startActivity(gotoWeb);
                activity.showInterstitialAd();
            } else if (obj.radio_type != null && obj.radio_type.equals("webplayer")) {
                // Each player type stops the radio service first, so the radio does not keep
                // playing under the new screen. stopRadio makes no call when nothing is playing.
                stopRadio();
                Intent goto_webplayer_activity = new Intent(getActivity(), ActivityWebPlayer.class);
                goto_webplayer_activity.putExtra("url", obj.radio_url);
                goto_webplayer_activity.putExtra("title", obj.radio_name);
                startActivity(goto_webplayer_activity);
                activity.showInterstitialAd();
            } else if (obj.radio_type != null && obj.radio_type.equals("url")) {
                stopRadio();
                Intent streamPlayer = new Intent(getActivity(), ActivityStreamPlayer.class);
                streamPlayer.putExtra("url", obj.radio_url);
                streamPlayer.putExtra("str_channel_name", obj.radio_name);
                startActivity(streamPlayer);
                activity.showInterstitialAd();
            } else if (obj.radio_type != null && obj.radio_type.equals("video-detail")) {
                stopRadio();
                Intent goto_webplayer_activity = new Intent(getActivity(), VideoActivityDetails.class);
                goto_webplayer_activity.putExtra("url", obj.radio_url);
                goto_webplayer_activity.putExtra("user_agent", obj.radio_id);
                goto_webplayer_activity.putExtra("str_channel_name", obj.radio_name);
                goto_webplayer_activity.putExtra("str_channel_id", obj.radio_id);
                goto_webplayer_activity.putExtra("str_category_name", obj.category_name);
                goto_webplayer_activity.putExtra("str_channel_image", obj.radio_image);
                goto_webplayer_activity.putExtra("str_channel_url", obj.radio_url);
                goto_webplayer_activity.putExtra("str_channel_description", "");
                goto_webplayer_activity.putExtra("str_channel_type", obj.radio_type);
                goto_webplayer_activity.putExtra("str_video_id", obj.radio_id);
                startActivity(goto_webplayer_activity);
                activity.showInterstitialAd();
            } else if (obj.radio_type != null && obj.radio_type.equals("video-detail-exo")) {
                stopRadio();
                Intent goto_webplayer_activity = new Intent(getActivity(), VideoActivityDetails.class);
                goto_webplayer_activity.putExtra("url", obj.radio_url);
                goto_webplayer_activity.putExtra("user_agent", obj.radio_id);
                goto_webplayer_activity.putExtra("str_channel_name", obj.radio_name);
                goto_webplayer_activity.putExtra("str_channel_id", obj.radio_id);
                goto_webplayer_activity.putExtra("str_category_name", obj.category_name);
                goto_webplayer_activity.putExtra("str_channel_image", obj.radio_image);
                goto_webplayer_activity.putExtra("str_channel_url", obj.radio_url);
                goto_webplayer_activity.putExtra("str_channel_description", "");
                goto_webplayer_activity.putExtra("str_channel_type", obj.radio_type);
                goto_webplayer_activity.putExtra("str_video_id", obj.radio_id);
                startActivity(goto_webplayer_activity);
                activity.showInterstitialAd();
            } else if (obj.radio_type != null && obj.radio_type.equals("video-detail-simple")) {
                stopRadio();
                Intent goto_webplayer_activity = new Intent(getActivity(), VideoActivityDetails.class);
                goto_webplayer_activity.putExtra("url", obj.radio_url);
                goto_webplayer_activity.putExtra("user_agent", obj.radio_id);
                goto_webplayer_activity.putExtra("str_channel_name", obj.radio_name);
                goto_webplayer_activity.putExtra("str_channel_id", obj.radio_id);
                goto_webplayer_activity.putExtra("str_category_name", obj.category_name);
                goto_webplayer_activity.putExtra("str_channel_image", obj.radio_image);
                goto_webplayer_activity.putExtra("str_channel_url", obj.radio_url);
                goto_webplayer_activity.putExtra("str_channel_description", "");
                goto_webplayer_activity.putExtra("str_channel_type", obj.radio_type);
                goto_webplayer_activity.putExtra("str_video_id", obj.radio_id);
                startActivity(goto_webplayer_activity);
                activity.showInterstitialAd();
            } else if (obj.radio_type != null && obj.radio_type.equals("video-detail-drive")) {
                stopRadio();
                Intent goto_webplayer_activity = new Intent(getActivity(), VideoActivityDetails.class);
                goto_webplayer_activity.putExtra("url", obj.radio_url);
                goto_webplayer_activity.putExtra("user_agent", obj.radio_id);
                goto_webplayer_activity.putExtra("str_channel_name", obj.radio_name);
                goto_webplayer_activity.putExtra("str_channel_id", obj.radio_id);
                goto_webplayer_activity.putExtra("str_category_name", obj.category_name);
                goto_webplayer_activity.putExtra("str_channel_image", obj.radio_image);
                goto_webplayer_activity.putExtra("str_channel_url", obj.radio_url);
                goto_webplayer_activity.putExtra("str_channel_description", "");
                goto_webplayer_activity.putExtra("str_channel_type", obj.radio_type);
                goto_webplayer_activity.putExtra("str_video_id", obj.radio_id);
                startActivity(goto_webplayer_activity);
                activity.showInterstitialAd();
            } else if (obj.radio_type != null && obj.radio_type.equals("video-full")) {
                stopRadio();
                Intent goto_webplayer_activity = new Intent(getActivity(), ExoVideoActivity.class);
                goto_webplayer_activity.putExtra("url", obj.radio_url);
                goto_webplayer_activity.putExtra("user_agent", obj.radio_id);
                goto_webplayer_activity.putExtra("str_channel_name", obj.radio_name);
                goto_webplayer_activity.putExtra("str_channel_id", obj.radio_id);
                goto_webplayer_activity.putExtra("str_category_name", obj.category_name);
                goto_webplayer_activity.putExtra("str_channel_image", obj.radio_image);
                goto_webplayer_activity.putExtra("str_channel_url", obj.radio_url);
                goto_webplayer_activity.putExtra("str_channel_description", "");
                goto_webplayer_activity.putExtra("str_channel_type", obj.radio_type);
                goto_webplayer_activity.putExtra("str_video_id", obj.radio_id);
                startActivity(goto_webplayer_activity);
                activity.showInterstitialAd();
            } else if (obj.radio_type != null && obj.radio_type.equals("video-full-drive")) {
                stopRadio();
                Intent goto_webplayer_activity = new Intent(getActivity(), ExoVideoActivity.class);
                goto_webplayer_activity.putExtra("url", obj.radio_url);
                goto_webplayer_activity.putExtra("user_agent", obj.radio_id);
                goto_webplayer_activity.putExtra("str_channel_name", obj.radio_name);
                goto_webplayer_activity.putExtra("str_channel_id", obj.radio_id);
                goto_webplayer_activity.putExtra("str_category_name", obj.category_name);
                goto_webplayer_activity.putExtra("str_channel_image", obj.radio_image);
                goto_webplayer_activity.putExtra("str_channel_url", obj.radio_url);
                goto_webplayer_activity.putExtra("str_channel_description", "");
                goto_webplayer_activity.putExtra("str_channel_type", obj.radio_type);
                goto_webplayer_activity.putExtra("str_video_id", obj.radio_id);
                startActivity(goto_webplayer_activity);
                activity.showInterstitialAd();
            } else {
                activity.clickPlayList(position);
                activity.slidingUpPanelLayout();
                activity.showInterstitialAd();
            }

        });
    }
    /**
     * Tap handler for channels. It matches channel_type the same way as the radio handler, but it
     * writes no Constant fields and never stops the radio. Every tap, including "web", first calls
     * destroyBannerAdMainActivity on the host.
     */
    public void onChannelClickListener() {
        adapterChannel.setOnItemClickListener((view, obj, position) -> {
            // getActivity() returns the same host that onAttach cast and stored, so this cast
            // succeeds while the fragment is attached.
            MainActivity mainActivity = ((MainActivity) getActivity());
            mainActivity.destroyBannerAdMainActivity();

            // "web" opens the URL in an external app without an interstitial, and it throws
            // ActivityNotFoundException if no app can handle it. Every other channel type shows an
            // interstitial after starting its screen.
            if (obj.channel_type != null && obj.channel_type.equals("web")) {
                Intent gotoWeb = new Intent(Intent.ACTION_VIEW, Uri.parse(obj.channel_url));
                startActivity(gotoWeb);
            } else if (obj.channel_type != null && obj.channel_type.equals("webview")) {
                Intent gotoWeb = new Intent(getActivity(), ActivityWebView.class);
                gotoWeb.putExtra("url", obj.channel_url);
                gotoWeb.putExtra("title", obj.channel_name);
                startActivity(gotoWeb);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("webplayer")) {
                Intent goto_webplayer_activity = new Intent(getActivity(), ActivityWebPlayer.class);
                goto_webplayer_activity.putExtra("url", obj.channel_url);
                goto_webplayer_activity.putExtra("title", obj.channel_name);
                startActivity(goto_webplayer_activity);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("url")) {
                Intent i = new Intent(getActivity(), ActivityStreamPlayer.class);
                i.putExtra("url", obj.channel_url);
                i.putExtra("str_channel_name", obj.channel_name);
                startActivity(i);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("video-detail")) {
                Intent goto_webplayer_activity = new Intent(getActivity(), VideoActivityDetails.class);
                goto_webplayer_activity.putExtra("url", obj.channel_url);
                goto_webplayer_activity.putExtra("user_agent", obj.channel_id);
                goto_webplayer_activity.putExtra("str_channel_name", obj.channel_name);
                goto_webplayer_activity.putExtra("str_channel_id", obj.channel_id);
                goto_webplayer_activity.putExtra("str_category_name", obj.category_name);
                goto_webplayer_activity.putExtra("str_channel_image", obj.channel_image);
                goto_webplayer_activity.putExtra("str_channel_url", obj.channel_url);
                goto_webplayer_activity.putExtra("str_channel_description", obj.channel_description);
                goto_webplayer_activity.putExtra("str_channel_type", obj.channel_type);
                goto_webplayer_activity.putExtra("str_video_id", obj.channel_id);
                startActivity(goto_webplayer_activity);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("video-detail-exo")) {
                Intent goto_webplayer_activity = new Intent(getActivity(), VideoActivityDetails.class);
                goto_webplayer_activity.putExtra("url", obj.channel_url);
                goto_webplayer_activity.putExtra("user_agent", obj.channel_id);
                goto_webplayer_activity.putExtra("str_channel_name", obj.channel_name);
                goto_webplayer_activity.putExtra("str_channel_id", obj.channel_id);
                goto_webplayer_activity.putExtra("str_category_name", obj.category_name);
                goto_webplayer_activity.putExtra("str_channel_image", obj.channel_image);
                goto_webplayer_activity.putExtra("str_channel_url", obj.channel_url);
                goto_webplayer_activity.putExtra("str_channel_description", obj.channel_description);
                goto_webplayer_activity.putExtra("str_channel_type", obj.channel_type);
                goto_webplayer_activity.putExtra("str_video_id", obj.channel_id);
                startActivity(goto_webplayer_activity);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("video-detail-simple")) {
                Intent goto_webplayer_activity = new Intent(getActivity(), VideoActivityDetails.class);
                goto_webplayer_activity.putExtra("url", obj.channel_url);
                goto_webplayer_activity.putExtra("user_agent", obj.channel_id);
                goto_webplayer_activity.putExtra("str_channel_name", obj.channel_name);
                goto_webplayer_activity.putExtra("str_channel_id", obj.channel_id);
                goto_webplayer_activity.putExtra("str_category_name", obj.category_name);
                goto_webplayer_activity.putExtra("str_channel_image", obj.channel_image);
                goto_webplayer_activity.putExtra("str_channel_url", obj.channel_url);
                goto_webplayer_activity.putExtra("str_channel_description", obj.channel_description);
                goto_webplayer_activity.putExtra("str_channel_type", obj.channel_type);
                goto_webplayer_activity.putExtra("str_video_id", obj.channel_id);
                startActivity(goto_webplayer_activity);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("video-detail-drive")) {
                Intent goto_webplayer_activity = new Intent(getActivity(), VideoActivityDetails.class);
                goto_webplayer_activity.putExtra("url", obj.channel_url);
                goto_webplayer_activity.putExtra("user_agent", obj.channel_id);
                goto_webplayer_activity.putExtra("str_channel_name", obj.channel_name);
                goto_webplayer_activity.putExtra("str_channel_id", obj.channel_id);
                goto_webplayer_activity.putExtra("str_category_name", obj.category_name);
                goto_webplayer_activity.putExtra("str_channel_image", obj.channel_image);
                goto_webplayer_activity.putExtra("str_channel_url", obj.channel_url);
                goto_webplayer_activity.putExtra("str_channel_description", obj.channel_description);
                goto_webplayer_activity.putExtra("str_channel_type", obj.channel_type);
                goto_webplayer_activity.putExtra("str_video_id", obj.channel_id);
                startActivity(goto_webplayer_activity);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("video-full")) {
                Intent goto_webplayer_activity = new Intent(getActivity(), ExoVideoActivity.class);
                goto_webplayer_activity.putExtra("url", obj.channel_url);
                goto_webplayer_activity.putExtra("user_agent", obj.channel_id);
                goto_webplayer_activity.putExtra("str_channel_name", obj.channel_name);
                goto_webplayer_activity.putExtra("str_channel_id", obj.channel_id);
                goto_webplayer_activity.putExtra("str_category_name", obj.category_name);
                goto_webplayer_activity.putExtra("str_channel_image", obj.channel_image);
                goto_webplayer_activity.putExtra("str_channel_url", obj.channel_url);
                goto_webplayer_activity.putExtra("str_channel_description", obj.channel_description);
                goto_webplayer_activity.putExtra("str_channel_type", obj.channel_type);
                goto_webplayer_activity.putExtra("str_video_id", obj.channel_id);
                startActivity(goto_webplayer_activity);
                activity.showInterstitialAd();
            } else if (obj.channel_type != null && obj.channel_type.equals("video-full-drive")) {
                Intent goto_webplayer_activity = new Intent(getActivity(), ExoVideoActivity.class);
                goto_webplayer_activity.putExtra("url", obj.channel_url);
                goto_webplayer_activity.putExtra("user_agent", obj.channel_id);
                goto_webplayer_activity.putExtra("str_channel_name", obj.channel_name);
                goto_webplayer_activity.putExtra("str_channel_id", obj.channel_id);
                goto_webplayer_activity.putExtra("str_category_name", obj.category_name);
                goto_webplayer_activity.putExtra("str_channel_image", obj.channel_image);
                goto_webplayer_activity.putExtra("str_channel_url", obj.channel_url);
                goto_webplayer_activity.putExtra("str_channel_description", obj.channel_description);
                goto_webplayer_activity.putExtra("str_channel_type", obj.channel_type);
                goto_webplayer_activity.putExtra("str_video_id", obj.channel_id);
                startActivity(goto_webplayer_activity);
                activity.showInterstitialAd();
            } else {
                Intent goto_webplayer_activity = new Intent(getActivity(), VideoActivityDetails.class);
                goto_webplayer_activity.putExtra("url", obj.channel_url);
                goto_webplayer_activity.putExtra("user_agent", obj.channel_id);
                goto_webplayer_activity.putExtra("str_channel_name", obj.channel_name);
                goto_webplayer_activity.putExtra("str_channel_id", obj.channel_id);
                goto_webplayer_activity.putExtra("str_category_name", obj.category_name);
                goto_webplayer_activity.putExtra("str_channel_image", obj.channel_image);
                goto_webplayer_activity.putExtra("str_channel_url", obj.channel_url);
                goto_webplayer_activity.putExtra("str_channel_description", obj.channel_description);
                goto_webplayer_activity.putExtra("str_channel_type", obj.channel_type);
                goto_webplayer_activity.putExtra("str_video_id", obj.channel_id);
                startActivity(goto_webplayer_activity);
                activity.showInterstitialAd();
            }
        });
    }
    /**
     * Stops radio playback through the host only while the static Constant.is_playing flag is
     * true. Otherwise nothing is called, so it is harmless to call before any player.
     */
    private void stopRadio() {
        if (Constant.is_playing) {
            activity.stopRadioServices();
        }
    }
    /**
     * Reloads from the database on every resume, so favorites added or removed on other screens
     * are current when the user returns.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (sharedPrefUpdate.getAppRadioMode().equals("on")) {
            displayData(db.getAllRadio());
        } else {
            displayDataChannel(dbChannel.getAllChannel());
        }
    }

    /**
     * Converts each stored RadioEntity back to a Radio with original(), keeping the order the DAO
     * returned, then replaces all adapter rows with the result.
     */
    private void displayData(final List<RadioEntity> c) {
        ArrayList<Radio> radios = new ArrayList<>();
        for (RadioEntity cn : c) {
            radios.add(cn.original());
        }
        // The empty view is hidden first and shown again only when the query returned nothing, so
        // the final state depends on the list size alone. Example: zero entities leave an empty
        // adapter, with recyclerView GONE and lyt_no_favorite VISIBLE. Three entities give three
        // rows with the list visible.
        showNoItemView(false);
        adapterRadio.resetListData();
        adapterRadio.insertData(radios);

        if (c.size() == 0) {
            showNoItemView(true);
        }
    }

    /**
     * Channel counterpart of displayData: each ChannelEntity is converted with original() and
     * replaces the adapter's rows, with the same empty-view handling.
     */
    private void displayDataChannel(final List<ChannelEntity> c) {
        ArrayList<Channel> channels = new ArrayList<>();
        for (ChannelEntity cn : c) {
            channels.add(cn.original());
        }
        showNoItemView(false);
        adapterChannel.resetListData();
        adapterChannel.insertData(channels);

        if (c.size() == 0) {
            showNoItemView(true);
        }
    }

    /**
     * Switches between the list and the no-favorites placeholder. The two always get opposite
     * visibilities, and the placeholder text is set on every call whatever show is.
     */
    private void showNoItemView(boolean show) {
        View lytNoFavorite = rootView.findViewById(R.id.lyt_no_favorite);
        ((TextView) rootView.findViewById(R.id.no_item_message)).setText(R.string.no_favorite_found);
        if (show) {
            recyclerView.setVisibility(View.GONE);
            lytNoFavorite.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            lytNoFavorite.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a bottom sheet for one radio with favorite, share and report actions, themed by
     * ThemePref. The handlers are attached before the dialog object exists, but they run only on
     * taps after show(), by which time mBottomSheetDialog has been assigned. Snackbar messages
     * attach to v.
     */
    public void showBottomSheetDialog(View v, Radio obj) {
        View view = activity.getLayoutInflater().inflate(R.layout.include_bottom_sheet, null);
        FrameLayout bottomSheetLayout = view.findViewById(R.id.bottom_sheet);
        ImageView sheet_radio_image = view.findViewById(R.id.sheet_radio_image);
        TextView sheet_radio_name = view.findViewById(R.id.sheet_radio_name);
        TextView sheet_category_name = view.findViewById(R.id.sheet_category_name);

        TextView txt_favorite = view.findViewById(R.id.txt_favorite);
        ImageView img_favorite = view.findViewById(R.id.img_favorite);
        ImageView img_share = view.findViewById(R.id.img_share);
        ImageView img_report = view.findViewById(R.id.img_report);

        // Glide loads the radio image into the sheet, shows the splash icon until it arrives, and
        // caches with DiskCacheStrategy.ALL.
        Glide.with(activity)
                .load(obj.radio_image)
                .placeholder(R.drawable.app_splash_icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(sheet_radio_image);

        sheet_radio_name.setText(obj.radio_name);
        sheet_category_name.setText(obj.category_name);

        // theme value 1 selects the dark look
        if (themePref.getCurrentTheme().equals(1)) {
            bottomSheetLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_rounded_dark));
            img_favorite.setColorFilter(ContextCompat.getColor(activity, R.color.white));
            img_share.setColorFilter(ContextCompat.getColor(activity, R.color.white));
            img_report.setColorFilter(ContextCompat.getColor(activity, R.color.white));
        } else {
            bottomSheetLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_rounded_default));
            img_favorite.setColorFilter(ContextCompat.getColor(activity, R.color.grey_dark));
            img_share.setColorFilter(ContextCompat.getColor(activity, R.color.grey_dark));
            img_report.setColorFilter(ContextCompat.getColor(activity, R.color.grey_dark));
        }

        LinearLayout btnFavorite = view.findViewById(R.id.btn_favorite);
        LinearLayout btnShare = view.findViewById(R.id.btn_share);
        LinearLayout btnReport = view.findViewById(R.id.btn_report);

        // The toggle reads the database again at tap time instead of trusting the label set when
        // the sheet opened. Without a network connection it changes nothing, but the sheet is
        // still dismissed.
        btnFavorite.setOnClickListener(button -> {
            if (Tools.isNetworkAvailable(activity)) {
                flagReadLater = db.getRadio(obj.radio_id) != null;
                // Example: if radio_id is already stored, the row is deleted, the star switches to
                // outline, the removed message shows and the list reloads. Otherwise the radio is
                // inserted via RadioEntity.entity(obj) with the added message, and the list is not
                // reloaded.
                if (flagReadLater) {
                    db.deleteRadio(obj.radio_id);
                    img_favorite.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_star_outline));
                    Snackbar.make(v, R.string.favorite_removed, Snackbar.LENGTH_SHORT).show();
                    refreshData();
                } else {
                    db.insertRadio(RadioEntity.entity(obj));
                    img_favorite.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_star_white));
                    Snackbar.make(v, R.string.favorite_added, Snackbar.LENGTH_SHORT).show();
                }
            }
            mBottomSheetDialog.dismiss();
        });

        // Shares plain text built from share_radio_text, this radio's name, the app name and its
        // store page, through whichever app the user picks for ACTION_SEND.
        btnShare.setOnClickListener(button -> {
            // The shared name is the sheet's radio. Nothing is shared while Constant.item_radio is
            // empty.
            if (Constant.item_radio.size() > 0) {
                Intent intent1 = new Intent(Intent.ACTION_SEND);
                intent1.setType("text/plain");
                intent1.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_radio_text) + " - " + obj.radio_name + "\n" + activity.getString(R.string.app_name) + " - http://play.google.com/store/apps/details?id=com.calnonix.tvdominicana");
                activity.startActivity(intent1);
            }
            mBottomSheetDialog.dismiss();
        });

        // Report opens an email composer addressed to the report_email string resource. The
        // subject names the radio, and the body lists device details ahead of a blank message line
        // for the user.
        btnReport.setOnClickListener(button -> {
            try {
                // Reads this app's own version name for the email body. If that throws
                // NameNotFoundException, no email is composed, the stack trace is printed, and the
                // sheet is still dismissed below.
                String versionName = activity.getPackageManager()
                        .getPackageInfo(activity.getPackageName(), 0).versionName;
                // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps. If none
                // is installed, the inner catch shows a toast instead of letting the exception
                // escape.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{activity.getString(R.string.report_email)});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Report " + obj.radio_name + " channel issue in " + activity.getResources().getString(R.string.app_name));
                // The body carries OS version, app version, brand, model and manufacturer, and
                // ends with an empty "Message : " line.
                emailIntent.putExtra(Intent.EXTRA_TEXT, "Device OS : Android" +
                        " \n Device OS version : " +
                        Build.VERSION.RELEASE + "\n App Version : "
                        + versionName + "\n Device Brand : "
                        + Build.BRAND + "\n Device Model"
                        + " : " + Build.MODEL + "\n"
                        + " Device Manufacturer : "
                        + Build.MANUFACTURER + "\nMessage : ");

                try {
                    activity.startActivity(Intent.createChooser(emailIntent,
                            activity.getResources().getString(R.string.menu_report)));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(activity.getApplicationContext(),
                            "There are no email clients installed.", Toast.LENGTH_SHORT)
                            .show();
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            mBottomSheetDialog.dismiss();
        });

        // The dialog style follows the same theme value as the sheet background, so a dark sheet
        // is shown in the dark dialog style and a default sheet in the light one.
        if (themePref.getCurrentTheme().equals(1)) {
            mBottomSheetDialog = new BottomSheetDialog(activity, R.style.SheetDialogDark);
        } else {
            mBottomSheetDialog = new BottomSheetDialog(activity, R.style.SheetDialogLight);
        }
        mBottomSheetDialog.setContentView(view);
        // The window exists once content is set, and FLAG_TRANSLUCENT_STATUS lets the status bar
        // show through while the sheet is open.
        mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mBottomSheetDialog.show();
        // Clearing the field on dismiss keeps mBottomSheetDialog null whenever no sheet is
        // showing. The button handlers reach it only while the sheet is visible.
        mBottomSheetDialog.setOnDismissListener(dialog -> mBottomSheetDialog = null);

        // Sets the starting label and icon from a fresh lookup after show(): remove text with a
        // filled icon if the radio is already a favorite, add text with an outline icon otherwise.
        flagReadLater = db.getRadio(obj.radio_id) != null;
        if (flagReadLater) {
            txt_favorite.setText(activity.getString(R.string.favorite_remove));
            img_favorite.setImageResource(R.drawable.ic_menu_favorite);
        } else {
            txt_favorite.setText(activity.getString(R.string.favorite_add));
            img_favorite.setImageResource(R.drawable.ic_menu_favorite_outline);
        }
    }
    /**
     * Channel version of showBottomSheetDialog, with the same layout, theming, share and report
     * flow, driven by channel fields and dbChannel. The layout's sheet_radio_* views are reused to
     * show the channel's image, name and category.
     */
    public void showBottomSheetDialogChannel(View v, Channel obj) {
        View view = activity.getLayoutInflater().inflate(R.layout.include_bottom_sheet, null);
        FrameLayout bottomSheetLayout = view.findViewById(R.id.bottom_sheet);
        ImageView sheet_radio_image = view.findViewById(R.id.sheet_radio_image);
        TextView sheet_radio_name = view.findViewById(R.id.sheet_radio_name);
        TextView sheet_category_name = view.findViewById(R.id.sheet_category_name);

        TextView txt_favorite = view.findViewById(R.id.txt_favorite);
        ImageView img_favorite = view.findViewById(R.id.img_favorite);
        ImageView img_share = view.findViewById(R.id.img_share);
        ImageView img_report = view.findViewById(R.id.img_report);

        // The channel image loads with the same placeholder and disk caching as the radio sheet.
        Glide.with(activity)
                .load(obj.channel_image)
                .placeholder(R.drawable.app_splash_icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(sheet_radio_image);

        sheet_radio_name.setText(obj.channel_name);
        sheet_category_name.setText(obj.category_name);

        // theme value 1 selects the dark look
        if (themePref.getCurrentTheme().equals(1)) {
            bottomSheetLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_rounded_dark));
            img_favorite.setColorFilter(ContextCompat.getColor(activity, R.color.white));
            img_share.setColorFilter(ContextCompat.getColor(activity, R.color.white));
            img_report.setColorFilter(ContextCompat.getColor(activity, R.color.white));
        } else {
            bottomSheetLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_rounded_default));
            img_favorite.setColorFilter(ContextCompat.getColor(activity, R.color.grey_dark));
            img_share.setColorFilter(ContextCompat.getColor(activity, R.color.grey_dark));
            img_report.setColorFilter(ContextCompat.getColor(activity, R.color.grey_dark));
        }

        LinearLayout btnFavorite = view.findViewById(R.id.btn_favorite);
        LinearLayout btnShare = view.findViewById(R.id.btn_share);
        LinearLayout btnReport = view.findViewById(R.id.btn_report);

        // Network-gated toggle keyed by channel_id. Removal deletes the row and reloads through
        // refreshDataChannel, while adding inserts ChannelEntity.entity(obj) without a reload.
        btnFavorite.setOnClickListener(button -> {
            if (Tools.isNetworkAvailable(activity)) {
                flagReadLater = dbChannel.getChannel(obj.channel_id) != null;
                if (flagReadLater) {
                    dbChannel.deleteChannel(obj.channel_id);
                    img_favorite.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_star_outline));
                    Snackbar.make(v, R.string.favorite_removed, Snackbar.LENGTH_SHORT).show();
                    refreshDataChannel();
                } else {
                    dbChannel.insertChannel(ChannelEntity.entity(obj));
                    img_favorite.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_star_white));
                    Snackbar.make(v, R.string.favorite_added, Snackbar.LENGTH_SHORT).show();
                }
            }
            mBottomSheetDialog.dismiss();
        });

        // Nothing is shared while Constant.item_channel is empty. The text uses share_channel_text
        // with this sheet's channel name, not an entry from that list.
        btnShare.setOnClickListener(button -> {
            if (Constant.item_channel.size() > 0) {
                Intent intent1 = new Intent(Intent.ACTION_SEND);
                intent1.setType("text/plain");
                intent1.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_channel_text) + " - " + obj.channel_name + "\n" + activity.getString(R.string.app_name) + " - http://play.google.com/store/apps/details?id=com.calnonix.tvdominicana");
                activity.startActivity(intent1);
            }
            mBottomSheetDialog.dismiss();
        });

        // Same report email as the radio sheet, with the channel name in the subject. A missing
        // package name or a missing email app is handled the same way.
        btnReport.setOnClickListener(button -> {
            try {
                String versionName = activity.getPackageManager()
                        .getPackageInfo(activity.getPackageName(), 0).versionName;
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{activity.getString(R.string.report_email)});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Report " + obj.channel_name + " channel issue in " + activity.getResources().getString(R.string.app_name));
                emailIntent.putExtra(Intent.EXTRA_TEXT, "Device OS : Android" +
                        " \n Device OS version : " +
                        Build.VERSION.RELEASE + "\n App Version : "
                        + versionName + "\n Device Brand : "
                        + Build.BRAND + "\n Device Model"
                        + " : " + Build.MODEL + "\n"
                        + " Device Manufacturer : "
                        + Build.MANUFACTURER + "\nMessage : ");

                try {
                    activity.startActivity(Intent.createChooser(emailIntent,
                            activity.getResources().getString(R.string.menu_report)));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(activity.getApplicationContext(),
                            "There are no email clients installed.", Toast.LENGTH_SHORT)
                            .show();
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            mBottomSheetDialog.dismiss();
        });

        // Dialog style chosen by the same theme value as the sheet background, then shown with a
        // translucent status bar and cleared on dismiss as in the radio sheet.
        if (themePref.getCurrentTheme().equals(1)) {
            mBottomSheetDialog = new BottomSheetDialog(activity, R.style.SheetDialogDark);
        } else {
            mBottomSheetDialog = new BottomSheetDialog(activity, R.style.SheetDialogLight);
        }
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mBottomSheetDialog.show();
        mBottomSheetDialog.setOnDismissListener(dialog -> mBottomSheetDialog = null);

        // Starting favorite state comes from dbChannel after the sheet is shown, choosing the
        // remove or add label and icon.
        flagReadLater = dbChannel.getChannel(obj.channel_id) != null;
        if (flagReadLater) {
            txt_favorite.setText(activity.getString(R.string.favorite_remove));
            img_favorite.setImageResource(R.drawable.ic_menu_favorite);
        } else {
            txt_favorite.setText(activity.getString(R.string.favorite_add));
            img_favorite.setImageResource(R.drawable.ic_menu_favorite_outline);
        }
    }

    /**
     * Re-queries every radio favorite and redraws through adapterRadio, so call it only from
     * radio-mode paths such as the row removal and the radio sheet.
     */
    public void refreshData() {
        displayData(db.getAllRadio());
    }
    /**
     * Re-queries every channel favorite and redraws through adapterChannel, which is created only
     * when radio mode is not "on".
     */
    public void refreshDataChannel() {
        displayDataChannel(dbChannel.getAllChannel());
    }
    private void updateFav() {
        activity.changeFav(Constant.radio_id);
    }
}
