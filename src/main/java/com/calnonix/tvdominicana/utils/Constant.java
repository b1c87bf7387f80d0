package com.calnonix.tvdominicana.utils;

import android.graphics.Bitmap;
import android.widget.EditText;

import com.calnonix.tvdominicana.adapters.AdapterChannel;
import com.calnonix.tvdominicana.adapters.AdapterRadio;
import com.calnonix.tvdominicana.adapters.AdapterRadioChannel;
import com.calnonix.tvdominicana.models.Channel;
import com.calnonix.tvdominicana.models.Country;
import com.calnonix.tvdominicana.models.M3U;
import com.calnonix.tvdominicana.models.Radio;
import com.calnonix.tvdominicana.models.RadioChannel;
import com.google.android.exoplayer2.ExoPlayer;

import java.util.ArrayList;

/**
 * State shared between the screens, the radio player service and the lists. The lists are
 * created here once and are never null; screens clear and refill them.
 */
public class Constant {

    public static String App_Code_Version = "";

    // Google Drive share links ("https://drive.google.com/file/d/ID/view") are rewritten to
    // base + ID + tag + key: the streaming form, and the direct-download form.
    public static final String gDriveBaseUrl = "https://www.googleapis.com/drive/v3/files/";
    public static final String gDriveTag = "?alt=media&key=";
    public static final String gDriveBaseUrlDownload = "https://drive.google.com/uc?export=download&id=";
    public static final String gDriveTagDownload = "&confirm=t&key=";

    // Folder under Downloads (and Documents) that holds the M3U playlists; the name of the last one.
    public static final String filePathMain = "Playlists";
    public static String fileName = "";
    public static String urlFilename = "";
    public static String filePathCache = "";

    public static EditText et_search;
    public static boolean is_channel_nav = false;
    public static boolean is_app_open = false;
    public static boolean isOpenInApp = false;
    public static boolean is_iptv_m3u = false;
    public static boolean notification_received_screen = false;
    public static boolean vpnStatus = false;

    // Channel lists and their adapters (the adapters keep these very lists).
    public static ArrayList<Channel> items = new ArrayList<>();
    public static AdapterChannel adapterChannel;
    public static ArrayList<RadioChannel> itemsChannelRadio = new ArrayList<>();
    public static AdapterRadioChannel adapterChannelRadio;
    public static ArrayList<Radio> itemsRadios = new ArrayList<>();
    public static AdapterRadio adapterRadio;
    public static ArrayList<Channel> item_channel = new ArrayList<>();
    public static ArrayList<M3U> item_channel_m3u = new ArrayList<>();
    public static ArrayList<Country> item_country = new ArrayList<>();
    // The label of the country strip until the first country list arrives (the default list).
    public static String text_country = "Dominican Republic";

    // Radio player: the queue, the index playing, and the item playing.
    public static ArrayList<Radio> item_radio = new ArrayList<>();
    public static int position = 0;
    public static ExoPlayer exoPlayer;
    public static boolean is_playing = false;
    public static boolean radio_type = false;
    public static boolean progressVisibility = false;
    public static boolean isPlayerExpanded = false;
    public static Bitmap colorBitmap;
    public static String metadata;
    public static String albumArt;

    public static String radio_id = "";
    public static String radio_name = "";
    public static String radio_image = "";
    public static String radio_url = "";
    public static String radio_type_name = "";
    public static String radio_category_name = "";
    public static String radio_description = "";
    public static String radio_promoted = "";

    public static String radio_channel_id = "";
    public static String radio_channel_name = "";
    public static String radio_channel_image = "";
    public static String radio_channel_url = "";
    public static String radio_channel_type_name = "";
    public static String radio_channel_category_name = "";
    public static String radio_channel_description = "";
    public static String radio_channel_promoted = "";

}
