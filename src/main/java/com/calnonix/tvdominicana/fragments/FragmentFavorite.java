/*
 * Shows the user's saved favorites as a single-column list, either radios or channels, chosen by
 * the stored app mode, which is "on" for radios. onCreateView reads the mode, inflates the
 * matching layout, loads both favorite tables from their database handlers, builds an adapter for
 * the active kind only, registers its click listeners and switches between the list and the empty
 * view. onResume, refreshData and the channel remove action reload from the database by building a
 * new adapter, so listeners are registered again after every reload. A radio click copies the
 * favorites into the static Constant lists and starts the playback service, and a channel click
 * dispatches on channel_type to a browser, web view or player activity. The bottom sheets for
 * favorite, share and report keep the open dialog in mBottomSheetDialog, which is cleared when it
 * is dismissed.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.calnonix.tvdominicana.R;
import com.calnonix.tvdominicana.activities.ActivityStreamPlayer;
import com.calnonix.tvdominicana.activities.ActivityWebPlayer;
import com.calnonix.tvdominicana.activities.ActivityWebView;
import com.calnonix.tvdominicana.activities.ExoVideoActivity;
import com.calnonix.tvdominicana.activities.MainActivity;
import com.calnonix.tvdominicana.activities.VideoActivityDetails;
import com.calnonix.tvdominicana.adapters.AdapterChannel;
import com.calnonix.tvdominicana.adapters.AdapterFavorite;
import com.calnonix.tvdominicana.adapters.AdapterFavoriteRadio;
import com.calnonix.tvdominicana.adapters.AdapterRadio;
import com.calnonix.tvdominicana.database.dao.DatabaseHandlerFavorite;
import com.calnonix.tvdominicana.database.dao.DatabaseHandlerFavoriteRadio;
import com.calnonix.tvdominicana.database.prefs.AdsPref;
import com.calnonix.tvdominicana.database.prefs.SharedPref;
import com.calnonix.tvdominicana.database.prefs.SharedPrefUpdate;
import com.calnonix.tvdominicana.database.prefs.ThemePref;
import com.calnonix.tvdominicana.models.Channel;
import com.calnonix.tvdominicana.models.Radio;
import com.calnonix.tvdominicana.services.RadioPlayerService;
import com.calnonix.tvdominicana.utils.Constant;
import com.calnonix.tvdominicana.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class FragmentFavorite extends Fragment {

    /**
     * Layout inflated in onCreateView; showNoItemView looks up the empty view and message inside
     * it, so it must be set before any showNoItemView call.
     */
    View rootView;
    /**
     * Replaced on every channel reload; a listener set on an earlier instance does not carry over
     * to the new one.
     */
    AdapterFavorite adapterPostList;
    /**
     * Replaced on every radio reload, so the click listener is registered again on each new
     * instance.
     */
    AdapterFavoriteRadio adapterPostListRadio;
    RecyclerView recyclerView;
    /**
     * Created in onCreateView and reused by the reload methods, which rely on onCreateView having
     * run first; onChannelOverflowClickListener replaces it with a fresh handler.
     */
    DatabaseHandlerFavorite databaseHandler;
    /**
     * Radio favorites table, created in onCreateView and read again by displayData on every
     * resume.
     */
    DatabaseHandlerFavoriteRadio databaseHandlerRadio;
    FloatingActionButton floatingActionButton;
    /**
     * Reassigned with each database result instead of being changed in place; the adapter and the
     * empty check both use the latest list.
     */
    List<Channel> itemsChannels = new ArrayList<>();
    /**
     * Reassigned on each reload; a radio click copies this list into Constant.item_radio, so a
     * click plays from the list shown at that moment.
     */
    List<Radio> itemsRadios = new ArrayList<>();
    /**
     * True when getFavRow finds the sheet's radio, which selects the remove label and the filled
     * icon.
     */
    boolean flagReadLater;
    /**
     * Holds the sheet that is open; each click handler dismisses it through this field, and the
     * dismiss listener sets it back to null.
     */
    private BottomSheetDialog mBottomSheetDialog;
    ThemePref themePref;
    SharedPref sharedPref;
    AdsPref adsPref;
    SharedPrefUpdate sharedPrefUpdate;
    /**
     * Anchor for the removal Snackbar; assigned at the end of onCreateView, after the adapters are
     * built.
     */
    RelativeLayout parent_view;
    private CharSequence charSequence = null;
    /**
     * Host activity, used for the interstitial ad, banner removal, recreation and the bottom
     * sheets.
     */
    private MainActivity activity;
    AdapterRadio adapterRadio;
    AdapterChannel adapterChannel;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any activity other
        // than MainActivity.
        this.activity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Read before inflation because the mode picks both the layout and the adapter; it is read
        // again each time it is needed instead of being cached.
        sharedPrefUpdate = new SharedPrefUpdate(activity);

        // Only the exact string "on" selects radio mode; any other value, such as "off", falls
        // through to channels.
        if (sharedPrefUpdate.getAppRadioMode().equals("on")) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(R.layout.fragment_favorite, container, false);
        }else{
            rootView = inflater.inflate(R.layout.fragment_favorite_channel, container, false);
        }

        // Both layouts must contain the fab id, or findViewById returns null and
        // setOnClickListener throws.
        floatingActionButton = rootView.findViewById(R.id.fab);
        // Recreating the host activity rebuilds this fragment as well, which reloads both tables
        // from the database.
        floatingActionButton.setOnClickListener(view ->
            activity.recreate()
        );

        // Both tables are read whatever the mode, but only the list for the active mode is given
        // to an adapter.
        databaseHandler = new DatabaseHandlerFavorite(getActivity());
        itemsChannels = databaseHandler.getAllData();
        databaseHandlerRadio = new DatabaseHandlerFavoriteRadio(getActivity());
        itemsRadios = databaseHandlerRadio.getAllData();

        recyclerView = rootView.findViewById(R.id.recyclerView);
        // A staggered grid with a span count of 1 in vertical orientation lays items out as one
        // column.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // themePref is read later by the bottom sheets to choose dark or light styling.
        themePref = new ThemePref(activity);
        sharedPref = new SharedPref(activity);
        adsPref = new AdsPref(activity);

        // Radio mode wires only the item click; in channel mode the overflow button removes the
        // channel.
        if (sharedPrefUpdate.getAppRadioMode().equals("on")) {
            //set data and list adapter
            adapterPostListRadio = new AdapterFavoriteRadio(activity, recyclerView, itemsRadios);
            recyclerView.setAdapter(adapterPostListRadio);

            // on item list clicked
            onRadioClickListener();
        }else {

            //set data and list adapter
            adapterPostList = new AdapterFavorite(activity, recyclerView, itemsChannels);
            recyclerView.setAdapter(adapterPostList);

            // on item list clicked
            onChannelClickListener();

            //on remove
            adapterPostList.setOnItemOverflowClickListener((v, obj, pos) -> {
                // RemoveFav is given a Channel built from the id alone, so the row is matched by
                // channel_id.
                databaseHandler.RemoveFav(new Channel(obj.channel_id));
                // parent_view is assigned further down in onCreateView. This lambda only runs on a
                // later click, by which time the field is set. The list is then reloaded.
                Snackbar.make(parent_view, R.string.favorite_removed, Snackbar.LENGTH_SHORT).show();
                displayDataChannel();
            });

        }

        // Picks which list decides the empty view; for example, with two saved radios and no
        // channels, radio mode shows the list and channel mode shows the "no favorite" layout.
        if (sharedPrefUpdate.getAppRadioMode().equals("on")) {
            if (itemsRadios.size() == 0) {
                showNoItemView(true);
            } else {
                showNoItemView(false);
            }
        }else{
            if (itemsChannels.size() == 0) {
                showNoItemView(true);
            } else {
                showNoItemView(false);
            }
        }

        // Looked up only after the adapters are created; the removal lambda reads this field when
        // it runs, not when it is registered.
        parent_view = rootView.findViewById(R.id.parent_view);
        return rootView;
    }

    /**
     * Registers on whatever adapterPostListRadio holds at that moment, so it has to be called
     * again after every new radio adapter.
     */
    public void onRadioClickListener() {
        adapterPostListRadio.setOnItemClickListener((v, obj, position) -> {

            // Constant.item_radio is static and shared with the rest of the app; clearing it
            // before addAll replaces its contents instead of appending to them.
            Constant.item_radio.clear();
            Constant.item_radio.addAll(itemsRadios);
            // The clicked position indexes the copied list; for example, clicking the third row
            // stores 2 and hands Constant.item_radio.get(2) to the player.
            Constant.position = position;
            Intent intent = new Intent(activity, RadioPlayerService.class);
            // The radio is handed to the instance returned by createInstance before the play
            // intent is sent to the service.
            RadioPlayerService.createInstance().initializeRadio(activity, Constant.item_radio.get(position));
            // The intent targets RadioPlayerService explicitly; this action string tells the
            // service what to do with it.
            intent.setAction("com.calnonix.tvdominicana.play");
            activity.startService(intent);

            // Display interstitial ad
            activity.showInterstitialAd();

        });
    }


    /**
     * Every click first asks the host to destroy its banner ad, then dispatches on channel_type;
     * each branch checks for null before equals, so a null type reaches the final else.
     */
    public void onChannelClickListener() {
        adapterPostList.setOnItemClickListener((v, obj, position) -> {
            ((MainActivity)getActivity()).destroyBannerAdMainActivity();
            // The "web" branch hands the URL to whatever app handles ACTION_VIEW and is the only
            // branch that does not call showInterstitialAd.
            if (obj.channel_type != null && obj.channel_type.equals("web")){

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(obj.channel_url));
                startActivity(intent);

            } else if (obj.channel_type != null && obj.channel_type.equals("webview")){

                // The web view screen reads the extras "url" and "title".
                Intent intent = new Intent(getActivity(), ActivityWebView.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("title", obj.channel_name);
                startActivity(intent);

                // Display interstitial ad
                activity.showInterstitialAd();

            } else if (obj.channel_type != null && obj.channel_type.equals("webplayer")){

                // Same extras as the webview branch, but a different target activity.
                Intent intent = new Intent(getActivity(), ActivityWebPlayer.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("title", obj.channel_name);
                startActivity(intent);

                // Display interstitial ad
                activity.showInterstitialAd();

            } else if (obj.channel_type != null && obj.channel_type.equals("url")) {

                // The stream player takes the name under "str_channel_name", not "title" as the
                // web screens do.
                Intent intent = new Intent(getActivity(), ActivityStreamPlayer.class);
                intent.putExtra("url", obj.channel_url);
                intent.putExtra("str_channel_name", obj.channel_name);
                startActivity(intent);

                // Display interstitial ad
                activity.showInterstitialAd();

            } else if (obj.channel_type != null && obj.channel_type.equals("video-detail")) {

                // The four video-detail branches and the final else build identical intents; only
                // the channel_type value sent as str_channel_type differs. Both "user_agent" and
                // "str_video_id" carry channel_id.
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

                // Display interstitial ad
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

                // Display interstitial ad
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

                // Display interstitial ad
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

                // Display interstitial ad
                activity.showInterstitialAd();

            } else if (obj.channel_type != null && obj.channel_type.equals("video-full")) {

                // The video-full types open ExoVideoActivity with the same set of extras as the
                // detail screen.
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

                // Display interstitial ad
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

                // Display interstitial ad
                activity.showInterstitialAd();

            } else {

                // Reached by a null channel_type and by any value not matched above; for example,
                // "hls" or null opens VideoActivityDetails.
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

                // Display interstitial ad
                activity.showInterstitialAd();

            }
        });
    }


    /**
     * Builds a bottom sheet for the tapped radio that shows its image, name and category, with
     * favorite, share and report actions, and then sets the favorite label from the database.
     */
    public void onRadioOverflowClickListener() {
        adapterPostListRadio.setOnItemOverflowClickListener((v, obj, pos) -> {

            // Inflated with no parent because the view becomes the dialog's content through
            // setContentView.
            View view = activity.getLayoutInflater().inflate(R.layout.include_bottom_sheet, null);
            FrameLayout bottom_sheet = view.findViewById(R.id.bottom_sheet);
            ImageView img = view.findViewById(R.id.sheet_radio_image);
            TextView txt_radio_name = view.findViewById(R.id.sheet_radio_name);
            TextView txt_category_name = view.findViewById(R.id.sheet_category_name);
            final TextView favorite_txt = view.findViewById(R.id.txt_favorite);
            final ImageView favorite_img = view.findViewById(R.id.img_favorite);
            final ImageView share_img = view.findViewById(R.id.img_share);
            final ImageView report_img = view.findViewById(R.id.img_report);

            // DiskCacheStrategy.ALL keeps both the downloaded and the resized image on disk; the
            // splash icon is shown until loading finishes.
            Glide.with(activity)
                    .load(obj.radio_image)
                    .placeholder(R.drawable.app_splash_icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(img);

            txt_radio_name.setText(obj.radio_name);
            txt_category_name.setText(obj.category_name);

            // Theme value 1 selects the dark background and white icon tint; any other value
            // selects the default background and grey tint.
            if (themePref.getCurrentTheme().equals(1)) {
                bottom_sheet.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_rounded_dark));
                favorite_img.setColorFilter(ContextCompat.getColor(activity, R.color.white));
                share_img.setColorFilter(ContextCompat.getColor(activity, R.color.white));
                report_img.setColorFilter(ContextCompat.getColor(activity, R.color.white));
            } else {
                bottom_sheet.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_rounded_default));
                favorite_img.setColorFilter(ContextCompat.getColor(activity, R.color.grey_dark));
                share_img.setColorFilter(ContextCompat.getColor(activity, R.color.grey_dark));
                report_img.setColorFilter(ContextCompat.getColor(activity, R.color.grey_dark));
            }

            LinearLayout lyt_favorite = view.findViewById(R.id.btn_favorite);
            LinearLayout lyt_share = view.findViewById(R.id.btn_share);
            LinearLayout lyt_report = view.findViewById(R.id.btn_report);

            //Set on click lyt_favorite
            lyt_favorite.setOnClickListener(button -> {

                // Favoriteable
                if (Tools.isNetworkAvailable(activity)) {

                    // Item is not a favorite yet

                    if (charSequence.equals(getString(R.string.favorite_add))) {

                        // The stored radio is built from every field of obj, so the saved row
                        // copies the item exactly as shown.
                        databaseHandlerRadio.AddtoFavorite(new Radio(obj.radio_id, obj.radio_name, obj.radio_image, obj.radio_url, obj.radio_type, obj.category_name, obj.radio_description, obj.radio_promoted));
                        Toast.makeText(getActivity(), getString(R.string.favorite_added), Toast.LENGTH_SHORT).show();
                    }

                    // Item is already a favorite

                    else if (charSequence.equals(getString(R.string.favorite_remove))) {

                        databaseHandlerRadio.RemoveFav(new Radio(obj.radio_id));
                        Toast.makeText(getActivity(), getString(R.string.favorite_removed), Toast.LENGTH_SHORT).show();
                        // Detaching and attaching rebuilds the view so the removed radio
                        // disappears from the list.
                        refreshFragment();

                    }
                }
                // Runs whether or not the network check passed, so the sheet closes on every tap.
                mBottomSheetDialog.dismiss();
            });

            // The shared text names obj, the radio this sheet was opened for, not the entry at
            // Constant.position.
            lyt_share.setOnClickListener(button -> {

                // The shared name is the sheet's radio, obj. Nothing is shared while
                // Constant.item_radio is empty.
                if (Constant.item_radio.size() > 0) {
                    Intent share = new Intent(android.content.Intent.ACTION_SEND);
                    share.setType("text/plain");
                    // The message joins the share text, the radio name, the app name and the store
                    // address, with a newline between the two parts.
                    share.putExtra(android.content.Intent.EXTRA_TEXT, activity.getString(R.string.share_radio_text) + " - " + obj.radio_name + "\n" + activity.getString(R.string.app_name) + " - http://play.google.com/store/apps/details?id=com.calnonix.tvdominicana");
                    activity.startActivity(share);
                }

                mBottomSheetDialog.dismiss();
            });

            // Send Feedback
            lyt_report.setOnClickListener(button -> {
                // The outer try covers getPackageInfo on this app's own package; the inner try
                // covers there being no app that can send mail.
                try {

                    String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;

                    Intent intent = new Intent(Intent.ACTION_SENDTO);

                    // ACTION_SENDTO with a bare mailto: data URI limits the chooser to email apps;
                    // the recipient comes from a string resource.
                    intent.setData(Uri.parse("mailto:"));
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[] {activity.getString(R.string.report_email)});
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Report " + obj.radio_name + " channel issue in " + activity.getResources().getString(R.string.app_name));
                    // The body records the OS version, app version, brand, model and manufacturer,
                    // and ends with "Message : " for the user to fill in.
                    intent.putExtra(Intent.EXTRA_TEXT, "Device OS : Android \n Device OS version : " +
                            Build.VERSION.RELEASE + "\n App Version : " + versionName + "\n Device Brand : " + Build.BRAND
                            + "\n Device Model : " + Build.MODEL + "\n Device Manufacturer : " + Build.MANUFACTURER + "\nMessage : ");

                    try {
                        activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.menu_report)));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(activity.getApplicationContext(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                    }

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // Dismissed after both the success path and either failure.
                mBottomSheetDialog.dismiss();
            });


            // The click handlers above read mBottomSheetDialog only when tapped, and by then it
            // has been assigned here and shown.
            if (themePref.getCurrentTheme().equals(1)) {
                mBottomSheetDialog = new BottomSheetDialog(activity, R.style.SheetDialogDark);
            } else {
                mBottomSheetDialog = new BottomSheetDialog(activity, R.style.SheetDialogLight);
            }

            mBottomSheetDialog.setContentView(view);
            // Translucent status lets the sheet's window draw behind the status bar.
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            mBottomSheetDialog.show();
            // Clearing the field on dismiss means the next sheet always stores its own new
            // instance.
            mBottomSheetDialog.setOnDismissListener(dialog -> mBottomSheetDialog = null);

            // Checked after show, so the label and icon are set while the sheet is already
            // visible; a non-null row means the radio is saved.
            flagReadLater = (databaseHandlerRadio.getFavRow(obj.radio_id)) != null;
            if (flagReadLater) {
                favorite_txt.setText(activity.getString(R.string.favorite_remove));
                favorite_img.setImageResource(R.drawable.ic_menu_favorite);
            } else {
                favorite_txt.setText(activity.getString(R.string.favorite_add));
                favorite_img.setImageResource(R.drawable.ic_menu_favorite_outline);
            }

        });
    }

    /**
     * Handles the favorite action for the tapped channel, then queries the database and sets the
     * row's overflow icon from the result.
     */
    public void onChannelOverflowClickListener() {
        adapterPostList.setOnItemOverflowClickListener((view, obj, i) -> {

            // Favoriteable
            if (Tools.isNetworkAvailable(getActivity())) {

                // Item is not a favorite yet

                if (charSequence.equals(getString(R.string.favorite_add))) {

                    // The saved channel copies every field of obj, including video_id,
                    // channel_promoted and channel_country.
                    databaseHandler.AddtoFavorite(new Channel(obj.channel_id, obj.channel_name, obj.channel_image, obj.channel_url, obj.category_name, obj.channel_description, obj.channel_type, obj.video_id, obj.channel_promoted, obj.channel_country));
                    Toast.makeText(getActivity(), getString(R.string.favorite_added), Toast.LENGTH_SHORT).show();
                }

                // Item is already a favorite

                else if (charSequence.equals(getString(R.string.favorite_remove))) {

                    databaseHandler.RemoveFav(new Channel(obj.channel_id));
                    Toast.makeText(getActivity(), getString(R.string.favorite_removed), Toast.LENGTH_SHORT).show();
                    // Rebuilding the fragment reloads the list without the removed channel.
                    refreshFragment();

                }
            }

            // Looked up inside the tapped row's own view, so only that row's icon changes.
            ImageButton v = view.findViewById(R.id.img_overflow);
            // A fresh handler replaces the field before the lookup; later reloads use this
            // instance.
            databaseHandler = new DatabaseHandlerFavorite(getActivity());
            // getFavRow returns the matching rows; an empty list means the channel is not stored.
            List<Channel> fav = databaseHandler.getFavRow(obj.channel_id);


            // No row gives the filled green icon; a row whose id equals obj.channel_id gives the
            // outline icon. For example, right after removing channel 12 the query is empty and
            // the filled icon is set.
            if (fav.size() == 0) {

                //An item was not favorite

                v.setImageResource(R.drawable.ic_favorite_green);

            } else {
                //An item was favorite

                if (fav.get(0).channel_id.equals(obj.channel_id)){
                    v.setImageResource(R.drawable.ic_favorite_outline_green);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so favorites added or removed on other screens show up when the
        // user returns.
        displayAllData();

        // Only turns the empty view on. displayAllData has already set either case.
        if (sharedPrefUpdate.getAppRadioMode().equals("on")) {
            if (itemsRadios.size() == 0) {
                showNoItemView(true);
            }
        }else{
            if (itemsChannels.size() == 0) {
                showNoItemView(true);
            }
        }
    }

    /**
     * Chooses the reload by mode, the same choice refreshData makes.
     */
    private void displayAllData() {
        if (sharedPrefUpdate.getAppRadioMode().equals("on")) {
            displayData();
        }else{
            displayDataChannel();
        }
    }

    /**
     * Reads the radio table again and swaps in a new adapter instead of changing the old one's
     * data.
     */
    private void displayData() {
        itemsRadios = databaseHandlerRadio.getAllData();

        adapterPostListRadio = new AdapterFavoriteRadio(getActivity(), recyclerView, itemsRadios);
        // setAdapter drops the previous adapter, so onRadioClickListener must run after this line
        // to reach the new one.
        recyclerView.setAdapter(adapterPostListRadio);

        // on item list clicked
        onRadioClickListener();

        // An empty result switches to the "no favorite" view, and rows switch back to the list.
        if (itemsRadios.size() == 0) {
            showNoItemView(true);
        } else {
            showNoItemView(false);
        }
    }

    /**
     * Same reload for channels. The item click and overflow (remove) listeners are registered on
     * the new adapter.
     */
    private void displayDataChannel() {
        itemsChannels = databaseHandler.getAllData();

        adapterPostList = new AdapterFavorite(getActivity(), recyclerView, itemsChannels);
        recyclerView.setAdapter(adapterPostList);

        // on item list clicked
        onChannelClickListener();

        //on remove
        adapterPostList.setOnItemOverflowClickListener((v, obj, pos) -> {
            // Reloading from inside the listener builds a new adapter with its own listener. For
            // example, with three favorites, removing one leaves two rows; removing the last
            // leaves none and the empty view is shown.
            databaseHandler.RemoveFav(new Channel(obj.channel_id));
            Snackbar.make(parent_view, R.string.favorite_removed, Snackbar.LENGTH_SHORT).show();
            displayDataChannel();
        });

        if (itemsChannels.size() == 0) {
            showNoItemView(true);
        } else {
            showNoItemView(false);
        }
    }
    /**
     * The message text is set on each call. The branches set the list and the empty layout to
     * opposite visibilities, so one of them shows and the other is gone.
     */
    private void showNoItemView(boolean show) {
        View lyt_no_item = rootView.findViewById(R.id.lyt_no_favorite);
        ((TextView) rootView.findViewById(R.id.no_item_message)).setText(R.string.no_favorite_found);
        if (show) {
            recyclerView.setVisibility(View.GONE);
            lyt_no_item.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            lyt_no_item.setVisibility(View.GONE);
        }
    }

    public void showBottomSheetDialog(View view, Radio obj) {
    }

    //Show BottomSheetDialog Channels
    public void showBottomSheetDialogChannel(View view, Channel obj) {

        View sheetView = activity.getLayoutInflater().inflate(R.layout.include_bottom_sheet, null);
        FrameLayout bottom_sheet = sheetView.findViewById(R.id.bottom_sheet);
        ImageView img = sheetView.findViewById(R.id.sheet_radio_image);
        TextView txt_radio_name = sheetView.findViewById(R.id.sheet_radio_name);
        TextView txt_category_name = sheetView.findViewById(R.id.sheet_category_name);
        // All three action rows are looked up together here, before the images are loaded.
        LinearLayout lyt_favorite = sheetView.findViewById(R.id.btn_favorite);
        LinearLayout lyt_share = sheetView.findViewById(R.id.btn_share);
        LinearLayout lyt_report = sheetView.findViewById(R.id.btn_report);

        final TextView favorite_txt = sheetView.findViewById(R.id.txt_favorite);
        final ImageView favorite_img = sheetView.findViewById(R.id.img_favorite);
        final ImageView share_img = sheetView.findViewById(R.id.img_share);
        final ImageView report_img = sheetView.findViewById(R.id.img_report);

        // Loads the channel image the same way as the radio sheet, with the same placeholder and
        // disk cache strategy.
        Glide.with(activity)
                .load(obj.channel_image)
                .placeholder(R.drawable.app_splash_icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(img);

        txt_radio_name.setText(obj.channel_name);
        txt_category_name.setText(obj.category_name);

        // Same theme rule as the radio sheet: value 1 selects dark styling, any other value
        // selects light.
        if (themePref.getCurrentTheme().equals(1)) {
            bottom_sheet.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_rounded_dark));
            favorite_img.setColorFilter(ContextCompat.getColor(activity, R.color.white));
            share_img.setColorFilter(ContextCompat.getColor(activity, R.color.white));
            report_img.setColorFilter(ContextCompat.getColor(activity, R.color.white));
        } else {
            bottom_sheet.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_rounded_default));
            favorite_img.setColorFilter(ContextCompat.getColor(activity, R.color.grey_dark));
            share_img.setColorFilter(ContextCompat.getColor(activity, R.color.grey_dark));
            report_img.setColorFilter(ContextCompat.getColor(activity, R.color.grey_dark));
        }

        //Set on click lyt_favorite
        lyt_favorite.setOnClickListener(v -> {
            Tools.isNetworkAvailable(activity);
            mBottomSheetDialog.dismiss();
        });

        //Share this channel on social media
        lyt_share.setOnClickListener(v -> {

            // Like the radio share, the name is the sheet's channel, obj. Nothing is shared while
            // Constant.item_channel is empty.
            if (Constant.item_channel.size() > 0) {
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                // Same message format as the radio share, with the channel name in place of the
                // radio name.
                share.putExtra(android.content.Intent.EXTRA_TEXT, activity.getString(R.string.share_radio_text) + " - " + obj.channel_name + "\n" + activity.getString(R.string.app_name) + " - http://play.google.com/store/apps/details?id=com.calnonix.tvdominicana");
                activity.startActivity(share);
            }

            mBottomSheetDialog.dismiss();
        });

        // Send Feedback
        lyt_report.setOnClickListener(v -> {
            // Same report flow as the radio sheet; the subject names the channel.
            try {

                String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;

                Intent intent = new Intent(Intent.ACTION_SENDTO);

                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[] {activity.getString(R.string.report_email)});
                intent.putExtra(Intent.EXTRA_SUBJECT, "Report " + obj.channel_name + " channel issue in " + activity.getResources().getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, "Device OS : Android \n Device OS version : " +
                        Build.VERSION.RELEASE + "\n App Version : " + versionName + "\n Device Brand : " + Build.BRAND
                        + "\n Device Model : " + Build.MODEL + "\n Device Manufacturer : " + Build.MANUFACTURER + "\nMessage : ");

                try {
                    activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.menu_report)));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(activity.getApplicationContext(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Closes the sheet after success, after the no-email toast and after a
            // NameNotFoundException.
            mBottomSheetDialog.dismiss();
        });


        // The dialog is created only after all the listeners are registered, and it is shown at
        // once, so no click can come before the field is set.
        if (themePref.getCurrentTheme().equals(1)) {
            mBottomSheetDialog = new BottomSheetDialog(activity, R.style.SheetDialogDark);
        } else {
            mBottomSheetDialog = new BottomSheetDialog(activity, R.style.SheetDialogLight);
        }

        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mBottomSheetDialog.show();
        // Set after show, so this dialog is still referenced until the user closes it.
        mBottomSheetDialog.setOnDismissListener(dialog -> mBottomSheetDialog = null);

    }

    /**
     * Public form of the mode-based reload, building a new adapter for radios or channels.
     */
    public void refreshData() {

        if (sharedPrefUpdate.getAppRadioMode().equals("on")) {
            displayData();
        }else{
            displayDataChannel();
        }

    }

    //Refresh fragment
    public void refreshFragment() {
        // Detach and then attach in one transaction destroy and recreate the fragment's view, so
        // onCreateView and onResume run again and reload the lists; commit schedules the
        // transaction rather than running it at once.
        getFragmentManager().beginTransaction().detach(this).attach(this).commit();
    }

    //update favorite
    private void updateFav() {
        activity.changeFav(Constant.radio_id);
    }
}
