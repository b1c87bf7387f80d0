/*
 * Lets the user load an M3U playlist from a saved or system default path, from a picked document,
 * or from a URL fetched with DownloadManager, then shows its channels in a grid and opens a tapped
 * channel in VideoActivityDetails. prepareData parses the file inside an Interlude task, groups
 * the items by group title, and its callback rebuilds mCatalogs and mGroups before showing index 0
 * through load. mCurrentPath, mCatalogs, mGroups, mPosition and downloadID are shared between
 * these steps and the dialogs and menu actions that call them. On first use the list is loaded
 * only after the write-storage permission is granted. A download is loaded only when the
 * completion broadcast for its id reports success.
 */
package com.calnonix.tvdominicana.iptvplayer.view;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.calnonix.tvdominicana.R;
import com.calnonix.tvdominicana.activities.VideoActivityDetails;
import com.calnonix.tvdominicana.database.prefs.AdsPref;
import com.calnonix.tvdominicana.database.prefs.SharedPref;
import com.calnonix.tvdominicana.database.prefs.ThemePref;
import com.calnonix.tvdominicana.iptvplayer.parser.M3UFile;
import com.calnonix.tvdominicana.iptvplayer.parser.M3UItem;
import com.calnonix.tvdominicana.iptvplayer.parser.M3UToolSet;
import com.calnonix.tvdominicana.iptvplayer.utils.FileUtils;
import com.calnonix.tvdominicana.iptvplayer.utils.Interlude;
import com.calnonix.tvdominicana.iptvplayer.utils.MessageBox;
import com.calnonix.tvdominicana.iptvplayer.utils.SystemProperties;
import com.calnonix.tvdominicana.rests.DownloadService;
import com.calnonix.tvdominicana.utils.AdsManager;
import com.calnonix.tvdominicana.utils.Constant;
import com.calnonix.tvdominicana.utils.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class IPTVActivity extends AppCompatActivity {

    private SharedPref sharedPref;
    private ThemePref themePref;
    private AdsPref adsPref;
    private AdsManager adsManager;

    private Toolbar toolbar = null;
    private ImageButton btn_back;
    private ImageButton btn_back_search;
    private LinearLayout container_toolbar;
    private LinearLayout search_container_toolbar;
    private EditText et_search;
    private ImageButton bt_clear;
    private TextView title_toolbar;
    private RelativeLayout content_view_list, parent_view;
    private Tools tools;

    private static final boolean DEBUGON = true;
    private static final String TAG = "M3U";
    /**
     * Name of the private SharedPreferences file holding the last loaded playlist path; savePath
     * writes it under SP_KEY and loadPath reads it back.
     */
    private static final String SP_NAME = "data";
    private static final String SP_KEY = "path";
    /**
     * System property key passed to SystemProperties.get, with DEFAULT_PATH as the fallback, to
     * find the playlist used when no path has been saved and by the Reset menu item.
     */
    private static final String KEY_PATH = "ro.playlist.default";
    private static final String DEFAULT_PATH = "/system/etc/playlist.m3u";
    /**
     * Request code matched in onActivityResult; the pickers in browse and openFileDialog use
     * sActivityResultLauncher instead.
     */
    private static final int PICKFILE_RESULT_CODE = 100;
    /**
     * Passed by requestPermission and matched in onRequestPermissionsResult, so only answers to
     * that request reach the grant handling.
     */
    private static final int PERMISSION_REQUEST_CODE = 101;
    private static final int DEFAULT_TIMEOUT = 15;
    /**
     * Source URL for DownloadFile, which saves it as "playlist" in the public Downloads directory.
     */
    private String M3UPlaylistURL = "http://playlists.example/tv/last-panel/tvdom/json-admin/api/json-lists/tvdom.m3u";

    private AlertDialog.Builder alertM3U, alert;
    private AlertDialog dialogM3U, dialog;
    private AlertDialog mBrowser = null;
    /**
     * One entry per group, holding the group label and the adapter over its items. When a
     * non-empty list is loaded, index 0 is always "Catalog" with every item. mGroups holds the
     * same labels at the same indices for the group chooser.
     */
    private ArrayList<Pair<String, ChannelAdapter>> mCatalogs = new ArrayList<>();
    private String[] mGroups = null;
    private GridView mGridView;
    /**
     * Index in mCatalogs of the adapter now in the grid, set only by load and passed to choose as
     * the preselected row.
     */
    private int mPosition = 0;
    /**
     * Path of the list last handed to the prepareData callback. prepareData returns at once when
     * asked for this same path, so repeating a path does not reload it.
     */
    private String mCurrentPath = null;
    /**
     * Id returned by the last enqueue in downloadNewMethod. onDownloadComplete reacts only to a
     * broadcast carrying this id, so only the most recent download from the add dialog is loaded.
     */
    private long downloadID;

    private Button btnLoad;
    private Button btnBrowse;
    private ImageButton btnClose;
    private EditText editUrl;
    private EditText editName;
    private RelativeLayout rl_dialog;
    LinearLayout dialog_download;
    private BottomSheetDialog mBottomSheetDialog;

    /**
     * True shows the search bar and false shows the normal toolbar when isSearchVisible runs; the
     * search back button sets it to false.
     */
    private boolean isSearch = true;
    private ListView listView;
    String folder_sub = "playlist";
    String urlExample = "https://iptv-org.github.io/iptv/countries/do.m3u";

    @Override
    protected void onCreate(Bundle savedState) {
        // Ads are set up first. Then, until permission has been accepted once, the permission
        // dialog is shown and no list is loaded. The receiver is registered here and unregistered
        // in onDestroy.
        super.onCreate(savedState);
        setContentView(R.layout.fragment_iptv);

        themePref = new ThemePref(this);
        tools = new Tools(this);
        sharedPref = new SharedPref(this);
        adsPref = new AdsPref(this);

        adsManager = new AdsManager(this);
        adsManager.initializeAd();
        adsManager.loadBannerAd(1);
        adsManager.loadInterstitialAdIPTV(
                1,
                adsPref.getInterstitialAdInterval()
        );

        if (!sharedPref.getIsPermissionAccepted()) {
            dialogRepeatPermissionOrCancel();
        } else {
            // loadPath returns the saved path when one exists; otherwise it returns the property
            // value, or DEFAULT_PATH when SystemProperties falls back.
            prepareData(loadPath(SystemProperties.get(KEY_PATH, DEFAULT_PATH)));
        }

        // Runs once per install, because the SharedPref flag is set after the first call.
        createFirstTimeDirectory();

        // Manage after download completed
        registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        initViews();
        // rl_dialog is the loading overlay that downloadNewMethod shows and onDownloadComplete
        // hides.
        rl_dialog = findViewById(R.id.rl_dialog);
    }

    /**
     * Receives every DownloadManager completion broadcast while registered, including those for
     * other apps' downloads, and filters them by id.
     */
    private BroadcastReceiver onDownloadComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //Checking if the received broadcast is for our enqueued download by matching download id
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // A broadcast without the id extra yields -1, which never equals an id returned by
            // enqueue.
            if (downloadID == id) {
                // A failed download ends with this broadcast too: only a successful one is loaded.
                // Otherwise the overlay goes, with a message, and nothing is loaded or saved.
                Cursor cursor = ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query().setFilterById(id));
                // When moveToFirst fails, the download's row no longer exists, and this is treated
                // the same as a failed status.
                boolean successful = cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
                cursor.close();
                if (!successful) {
                    rl_dialog.setVisibility(View.GONE);
                    Toast.makeText(IPTVActivity.this, "Download failed!", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(IPTVActivity.this, "Download Completed", Toast.LENGTH_SHORT).show();
                rl_dialog.setVisibility(View.GONE);
                hideSoftInput();
                Toast.makeText(IPTVActivity.this, "Added successfully!", Toast.LENGTH_SHORT).show();
                // dialogM3U is the dialog built by the last dialogPutM3U call; its Load button
                // already dismissed it before the download started.
                dialogM3U.dismiss();

                // Rebuilds the destination that downloadNewMethod gave
                // setDestinationInExternalPublicDir from the same Constant fields. For a list
                // named "news" this is Downloads/<filePathMain>/news.m3u.
                Uri uri = Uri.fromFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS +
                        "/" + Constant.filePathMain +
                        "/" + Constant.fileName));

                // prepareData ignores a path equal to mCurrentPath, so downloading again under the
                // same list name does not refresh the grid.
                String pathURL = FileUtils.getPath(getApplicationContext(), uri);
                prepareData(pathURL);

            }
        }
    };

    /**
     * Saves M3UPlaylistURL as "playlist" in the public Downloads directory. The id returned by
     * enqueue is not stored in downloadID, so onDownloadComplete does not load this file.
     */
    private void DownloadFile() {
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(M3UPlaylistURL);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle("playlist.m3u");
        request.setMimeType(".m3u");
        request.setDescription("Downloading");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(false);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "playlist");
        manager.enqueue(request);
    }

    /**
     * Builds a fresh add-list dialog on each call and reassigns editName, editUrl and dialogM3U.
     * downloadNewMethod, hideSoftInput and onDownloadComplete read these fields, so those methods
     * depend on this method having run.
     */
    private void dialogPutM3U() {
        View blankLayout = LayoutInflater.from(this).inflate(R.layout.custom_dialog_download_m3u, null);
        dialog_download = blankLayout.findViewById(R.id.dialog_download);
        editName = blankLayout.findViewById(R.id.edittextName);
        editUrl = blankLayout.findViewById(R.id.edittextUrl);
        btnLoad = blankLayout.findViewById(R.id.btn_load_list);
        btnBrowse = blankLayout.findViewById(R.id.btn_browse);
        btnClose = blankLayout.findViewById(R.id.btn_close);
        TextView txt_title = blankLayout.findViewById(R.id.txt_title);
        TextView txt_subtitle = blankLayout.findViewById(R.id.txt_subtitle);
        txt_title.setText(R.string.dialog_download_title);
        txt_subtitle.setText(R.string.dialog_download_subtitle);

        // Theme 1 is the dark theme throughout this class. Any other value gets the light colours
        // here.
        if (themePref.getCurrentTheme() == 1) {
            blankLayout.setBackgroundResource(R.drawable.color_dark);
            btnLoad.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBackgroundDark));
            btnLoad.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gnt_green));
            btnBrowse.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBackgroundDark));
            btnBrowse.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gnt_red));
            txt_title.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            txt_subtitle.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));

        } else {
            blankLayout.setBackgroundResource(R.drawable.color_normal);
            btnLoad.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.btn_ad_button));
            btnLoad.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gnt_red));
            btnBrowse.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.btn_ad_button));
            btnBrowse.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gnt_green));
            txt_title.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            txt_subtitle.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.grey_light));
        }

        alertM3U = new AlertDialog.Builder(this);
        alertM3U.setView(blankLayout);
        dialogM3U = alertM3U.create();
        // Not cancelable, so back or an outside touch does not close it; only Load (with valid
        // input), Browse or Close does.
        dialogM3U.setCancelable(false);
        // Both fields are trimmed, and the address is checked before the name. When both are
        // present, the name becomes the downloaded file's name with ".m3u" appended.
        btnLoad.setOnClickListener(view -> {
            String url = editUrl.getText().toString().trim();
            String listName = editName.getText().toString().trim();
            if (TextUtils.isEmpty(url)) {
                Toast.makeText(this, "Please enter an address!", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(listName)) {
                Toast.makeText(this, "Please enter a list name!", Toast.LENGTH_SHORT).show();
            } else {
                hideKeyboardFrom(this, dialog_download);
                dialogM3U.dismiss();
                downloadNewMethod();
            }
        });
        btnBrowse.setOnClickListener(view -> {
            dialogM3U.dismiss();
            browse();
        });
        // Closing leaves the grid as it was. When called from prepareData for an empty list, the
        // grid stays empty.
        btnClose.setOnClickListener(view -> {
            dialogM3U.dismiss();
            Toast.makeText(this, "To show playlist you need to load M3U file or URL", Toast.LENGTH_SHORT).show();
        });
        dialogM3U.show();
    }

    private void createFirstTimeDirectory() {
        // Create directory file
        if (!sharedPref.getIsDirectoryCreated()) {
            commonDocumentDirPath(Constant.filePathMain);
            sharedPref.setIsDirectoryCreated(true);
        }
    }

    /**
     * Returns Documents/<FolderName> in public external storage on API 30 and later, and <external
     * storage root>/<FolderName> before that. It only builds the File object.
     */
    public static File commonDocumentDirPath(String FolderName) {
        File dir = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                    + "/" + FolderName);
        } else {
            dir = new File(Environment.getExternalStorageDirectory() + "/" + FolderName);
        }
        return dir;
    }

    private void parsingListM3UWithoutDownload() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .cache(null)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        DownloadService downloadService = retrofit.create(DownloadService.class);
        downloadService.download(urlExample).request().body();
    }

    /**
     * Starts the download of the address typed in the add dialog. The result arrives only through
     * onDownloadComplete, which matches it by downloadID, hides the overlay and loads the file.
     * Example: name " news " and an http address give Constant.fileName "news.m3u", saved to
     * Downloads/<filePathMain>/news.m3u.
     */
    public void downloadNewMethod() {
        hideKeyboardFrom(this, parent_view);
        // The overlay stays visible until the completion broadcast for this downloadID hides it,
        // or until the address is refused below.
        rl_dialog.setVisibility(View.VISIBLE);

        // These are static Constant fields, which onDownloadComplete reads later to rebuild the
        // saved file's location; a second download started before the first finishes replaces
        // them.
        Constant.fileName = editName.getText().toString().trim() + ".m3u";
        Constant.urlFilename = editUrl.getText().toString().trim();
        DownloadManager manager = (DownloadManager) this.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri Download_Uri = Uri.parse(Constant.urlFilename);
        // DownloadManager.Request throws IllegalArgumentException for URIs whose scheme is not
        // http or https. The only check before this is that the field is non-empty, so such an
        // address hides the overlay again, with a message.
        DownloadManager.Request request;
        try {
            request = new DownloadManager.Request(Download_Uri);
        } catch (IllegalArgumentException e) {
            rl_dialog.setVisibility(View.GONE);
            Toast.makeText(this, "Please enter an http or https address!", Toast.LENGTH_SHORT).show();
            return;
        }

        //Setting title of request
        request.setTitle(Constant.fileName);
        //Setting description of request
        request.setDescription("Downloading");
        // The system notification stays after completion, and the file is left out of the
        // Downloads app list.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(false);
        //Set the destination for the downloaded file within the public downloads directory
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                Constant.filePathMain +
                        "/" + Constant.fileName);

        //Enqueue a new download and save the referenceId
        downloadID = manager.enqueue(request);

    }

    /**
     * Needs editUrl and editName from dialogPutM3U. Clearing focus before hiding the keyboard
     * stops either field from reopening it.
     */
    public void hideSoftInput() {
        editUrl.clearFocus();
        editName.clearFocus();
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editName.getWindowToken(), 0);
    }

    /**
     * title_toolbar must already be found, as initViews does before calling this; the title is set
     * only when the action bar was installed.
     */
    public void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            title_toolbar.setText(getString(R.string.iptv_m3u));
        }
    }

    /**
     * Exactly one of the two toolbar containers is visible after each call.
     */
    private void isSearchVisible() {
        if (isSearch) {
            container_toolbar.setVisibility(View.GONE);
            search_container_toolbar.setVisibility(View.VISIBLE);
        } else {
            search_container_toolbar.setVisibility(View.GONE);
            container_toolbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Views are looked up before setupToolbar and themeConfig, because both use title_toolbar,
     * toolbar, btn_back and content_view_list.
     */
    private void initViews() {
        et_search = findViewById(R.id.et_search);
        bt_clear = findViewById(R.id.bt_clear);
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(view -> {
            onBackPressed();
        });
        btn_back_search = findViewById(R.id.btn_back_search);
        btn_back_search.setOnClickListener(view -> {
            isSearch = false;
            isSearchVisible();
        });
        title_toolbar = findViewById(R.id.title_toolbar);
        content_view_list = findViewById(R.id.content_view_list);
        search_container_toolbar = findViewById(R.id.search_container_toolbar);
        container_toolbar = findViewById(R.id.container_toolbar);
        parent_view = findViewById(R.id.parent_view);
        setupToolbar();
        themeConfig();
        mGridView = findViewById(R.id.grid);
        // The grid's adapter is whichever ChannelAdapter load set last, so the position indexes
        // that group's array.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                play((M3UItem) ((ChannelAdapter) parent.getAdapter()).getItem(position));
            }
        });
        hideKeyboardFrom(this, parent_view);
    }

    /**
     * Delegates to AdsManager, which loadInterstitialAdIPTV prepared in onCreate; play calls this
     * after starting the player.
     */
    public void showInterstitialAd() {
        adsManager.showInterstitialAdIPTV();
    }

    public void showInterstitialAdBack() {
        adsManager.showInterstitialAdIPTVBack();
    }

    /**
     * Shows a bottom sheet styled for the current theme; the dismiss listener clears
     * mBottomSheetDialog so that a dismissed sheet is not kept.
     */
    public void showBottomSheetDialogChannelsArea() {
        View view = getLayoutInflater().inflate(R.layout.include_bottom_sheet_file_picker, null);
        listView = findViewById(R.id.list_picker);

        FrameLayout bottomSheetLayout = view.findViewById(R.id.bottom_sheet);
        if (themePref.getCurrentTheme().equals(1)) {
            bottomSheetLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rounded_dark));
        } else {
            bottomSheetLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rounded_default));
        }
        LinearLayout btn_favorite = view.findViewById(R.id.btn_favorite);
        LinearLayout btn_share = view.findViewById(R.id.btn_share);
        LinearLayout btn_Report = view.findViewById(R.id.btn_report);

        if (themePref.getCurrentTheme().equals(1)) {
            mBottomSheetDialog = new BottomSheetDialog(context, R.style.SheetDialogDark);
        } else {
            mBottomSheetDialog = new BottomSheetDialog(context, R.style.SheetDialogLight);
        }
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mBottomSheetDialog.show();
        mBottomSheetDialog.setOnDismissListener(dialog -> mBottomSheetDialog = null);
    }

    /**
     * Uses the given view's window token, so the view must be non-null and attached for the
     * keyboard to close.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Cached on each recycled row with setTag, so findViewById runs only when a row is inflated.
     */
    static class ViewHolder {
        ImageView mLogo;
        TextView mName;
        TextView mCategory;
    }

    /**
     * Backs the grid with one group's items. It keeps the array passed in, and uses the item's
     * position as its id.
     */
    public class ChannelAdapter extends BaseAdapter {
        private final M3UItem[] mItems;

        public ChannelAdapter(M3UItem[] items) {
            mItems = items;
        }

        @Override
        public int getCount() {
            return mItems.length;
        }

        @Override
        public Object getItem(int position) {
            return mItems[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A null convertView means a new row must be inflated and its holder created;
            // otherwise the holder stored in the tag is reused.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_channel_iptv, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.mLogo = convertView.findViewById(R.id.logo);
                viewHolder.mName = convertView.findViewById(R.id.name);
                viewHolder.mCategory = convertView.findViewById(R.id.category);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }


            // Loads the logo URL with the splash icon as placeholder. A 0.3-size thumbnail is
            // shown first, and both original and transformed images are cached on disk.
            Glide.with(getApplicationContext())
                    .load(mItems[position].getLogoURL())
                    .placeholder(R.drawable.app_splash_icon)
                    .thumbnail(0.3f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.mLogo);

            viewHolder.mName.setText(mItems[position].getChannelName());
            // The category line always shows the same IPTV label, whichever group the row belongs
            // to.
            viewHolder.mCategory.setText(getString(R.string.iptv_m3u));

            // Theme 1 is dark, 0 is light, and any other value, such as 2, gets black names with a
            // grey category.
            if (themePref.getCurrentTheme() == 1) {
                viewHolder.mName.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                viewHolder.mCategory.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gnt_green));
            } else if (themePref.getCurrentTheme() == 0) {
                viewHolder.mName.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                viewHolder.mCategory.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.grey_light));
            } else {
                viewHolder.mName.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                viewHolder.mCategory.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.grey));
            }

            return convertView;
        }
    }

    /**
     * A null stream URL shows an error box. Otherwise an Interlude with an empty task runs, and
     * only its completion callback opens the player.
     */
    private void play(final M3UItem item) {

        if (item.getStreamURL() != null) {
            Interlude interlude = new Interlude(this, new Interlude.Task(false) {
                @Override
                public void execute() {
                }
            });

            interlude.setCallback(new Interlude.Callback() {

                @Override
                public void onCompleted() {
                    destroyBannerAd();

                    // Items typed "EXO" are not opened here
                    if (item.getType() == null || !item.getType().equals("EXO")) {
                        // The flag stays true until onBackPressed clears it.
                        Constant.is_iptv_m3u = true;
                        Intent intent = new Intent(IPTVActivity.this, VideoActivityDetails.class);
                        // String.valueOf on a parsed Uri gives back its string form, so the extras
                        // carry the stream URL and channel name as strings.
                        intent.putExtra("url", String.valueOf(Uri.parse(item.getStreamURL())));
                        intent.putExtra("str_channel_name", String.valueOf(Uri.parse(item.getChannelName())));
                        intent.putExtra("str_category_name", String.valueOf(getString(R.string.iptv_m3u)));
                        intent.putExtra("str_channel_description", "");
                        startActivity(intent);
                        // The interstitial is requested right after the player is started, not
                        // before it.
                        showInterstitialAd();
                    }
                }
            });

            interlude.excute();


        } else {
            new MessageBox(IPTVActivity.this, getString(R.string.error), getString(R.string.error_invalid_url), 0);

        }
    }

    /**
     * The task fills data with "Catalog" first, then one entry per distinct group title. Example:
     * A(News), B(no group), C(News), D(Sports) gives Catalog[A,B,C,D] plus News[A,C] and
     * Sports[D]. The groups come in HashMap order, which is not fixed.
     */
    private void prepareData(final String path) {
        if (path.equals(mCurrentPath)) {
            return;
        }

        final ArrayList<Pair<String, M3UItem[]>> data = new ArrayList<>();

        Interlude interlude = new Interlude(this, new Interlude.Task(false) {
            final HashMap<String, ArrayList<M3UItem>> map = new HashMap<>();

            @Override
            public void execute() {
                M3UFile file = M3UToolSet.load(path);
                Log.d(TAG, "Load [" + path + "]");
                Log.d(TAG, file.toString());
                // An empty list leaves data empty, and the callback then opens the add-list
                // dialog.
                if (file.getItems().isEmpty()) {
                    return;
                }

                data.add(new Pair<>("Catalog", file.getItems().toArray(new M3UItem[0])));

                for (M3UItem item : file.getItems()) {
                    // Items without a group title appear only in Catalog.
                    if (item.getGroupTitle() == null) {
                        continue;
                    }

                    ArrayList<M3UItem> list;

                    if (map.containsKey(item.getGroupTitle())) {
                        list = map.get(item.getGroupTitle());
                    } else {
                        list = new ArrayList<>();
                        map.put(item.getGroupTitle(), list);
                    }

                    list.add(item);
                }

                for (Iterator<String> it = map.keySet().iterator(); it.hasNext(); ) {
                    String group = it.next();
                    data.add(new Pair<>(group, map.get(group).toArray(new M3UItem[0])));
                }

            }
        });

        interlude.setCallback(new Interlude.Callback() {

            @Override
            public void onCompleted() {
                // The path is saved and marked current even when the list came out empty, so
                // asking for the same path again does not retry it.
                savePath(mCurrentPath = path);
                mCatalogs.clear();
                // mCatalogs.size() grows by one per loop, so it serves as the index that keeps
                // mGroups and mCatalogs aligned.
                mGroups = new String[data.size()];

                for (Pair<String, M3UItem[]> group : data) {
                    mGroups[mCatalogs.size()] = group.first;
                    mCatalogs.add(new Pair<>(group.first, new ChannelAdapter(group.second)));
                }

                if (mCatalogs.isEmpty()) {
                    dialogPutM3U();
                }

                // Shows Catalog. With no catalogs, load does nothing because index 0 is out of
                // range.
                load(0);
            }
        });

        interlude.excute();
    }

    /**
     * Shows a non-cancelable about dialog that only its OK button closes.
     */
    public void DialogBrowser() {

        View blankLayout = LayoutInflater.from(this).inflate(R.layout.custom_dialog_about, null);

        TextView txt_app_version = blankLayout.findViewById(R.id.txt_app_version);
        txt_app_version.setText(getString(R.string.sub_about_app_version) + " 1.72");

        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setView(blankLayout);
        adb.setTitle(getString(R.string.import_title_mb));
        adb.setCancelable(false);

        adb.setPositiveButton(R.string.option_ok, (dialog, id) -> {
            dialog.dismiss();
        });
        adb.show();

    }

    /**
     * Asks for any openable document type; the chosen Uri comes back through
     * sActivityResultLauncher.
     */
    private void browse() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        Intent chooser = Intent.createChooser(intent, "Choose a file");
        sActivityResultLauncher.launch(chooser);
    }

    /**
     * Same picker as browse, without restricting results to openable documents.
     */
    public void openFileDialog(View v) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("*/*");
        Intent chooser = Intent.createChooser(intent, "Choose a file");
        sActivityResultLauncher.launch(chooser);
    }

    /**
     * Registered during field initialisation, before the activity is started, as the Activity
     * Result API requires. A cancelled pick is ignored; an accepted one is turned into a path and
     * loaded.
     */
    ActivityResultLauncher<Intent> sActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        Uri uri = data.getData();
                        String pathURL = FileUtils.getPath(getApplicationContext(), uri);
                        prepareData(pathURL);
                    }
                }
            });

    private Context context = this;

    /**
     * Copies a content Uri's data into app-private files, in newDirName when it is non-empty.
     * Example: "playlist" and display name "tv.m3u" give <filesDir>/playlist/tv.m3u. Any exception
     * during the copy is logged, and the output path is still returned.
     */
    private String copyFileToInternalStorage(Uri uri, String newDirName) {
        Cursor returnCursor = context.getContentResolver().query(uri, new String[]{
                OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE
        }, null, null, null);


        /*
         * Get the column indexes of the data in the Cursor,
         *     * move to the first row in the Cursor, get the data,
         *     * and display it.
         * */
        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
        returnCursor.moveToFirst();
        String name = (returnCursor.getString(nameIndex));
        String size = (Long.toString(returnCursor.getLong(sizeIndex)));

        File output;
        if (!newDirName.equals("")) {
            File dir = new File(context.getFilesDir() + "/" + newDirName);
            if (!dir.exists()) {
                dir.mkdir();
            }
            output = new File(context.getFilesDir() + "/" + newDirName + "/" + name);
        } else {
            output = new File(context.getFilesDir() + "/" + name);
        }
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            FileOutputStream outputStream = new FileOutputStream(output);
            int read = 0;
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            int bufferSize = 1024;
            final byte[] buffers = new byte[bufferSize];
            while ((read = inputStream.read(buffers)) != -1) {
                outputStream.write(buffers, 0, read);
            }

            inputStream.close();
            outputStream.close();

        } catch (Exception e) {

            Log.e("Exception", e.getMessage());
        }

        return output.getPath();
    }

    /**
     * Out-of-range positions are ignored, so load(0) on an empty catalog list leaves the grid
     * unchanged. Focus moves to the grid after the adapter changes.
     */
    private void load(int position) {
        if (position >= 0 && position < mCatalogs.size()) {
            Pair<String, ChannelAdapter> catalog = mCatalogs.get(position);
            mPosition = position;
            mGridView.setAdapter(catalog.second);
            mGridView.requestFocus();
        }
    }

    /**
     * A null data Intent is returned from early, before the request code is checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) {
            return;
        }

        switch (requestCode) {
            case PICKFILE_RESULT_CODE:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    String pathURL = FileUtils.getPath(this, uri);
                    prepareData(pathURL);
                }
                break;
        }
    }

    /**
     * Acts only when both storage permissions are missing. From API 23 it shows the permission
     * dialog; before that it offers a file browser, or going back.
     */
    private void checkPermissionFiles() {
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                && (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            // Permission is not granted
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                dialogRepeatPermissionOrCancel();
            } else {

                new MessageBox(IPTVActivity.this, getString(R.string.import_title_mb), getString(R.string.choose_import), 7, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Show your file browser
                        browse();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel
                        onBackPressed();
                    }
                });
            }
        }
    }

    /**
     * Cancelable permission notice. Allow requests permission only when write access is not yet
     * granted, and Later closes the activity.
     */
    private void PermissionNotifier() {

        View blankLayout = LayoutInflater.from(this).inflate(R.layout.activity_permission_files, null);

        Button btn_allow_permission = blankLayout.findViewById(R.id.btn_allow_permission);
        Button btn_later = blankLayout.findViewById(R.id.btn_later);
        TextView txt_permission_message = blankLayout.findViewById(R.id.txt_permission_message);
        TextView txt_app_version = blankLayout.findViewById(R.id.txt_app_version);
        TextView txt_privacy_policy = blankLayout.findViewById(R.id.txt_privacy_policy);
        ScrollView scroll_view = blankLayout.findViewById(R.id.scroll_view);

        txt_app_version.setText(getString(R.string.sub_about_app_version) + " 1.72");
        txt_permission_message.setText(Html.fromHtml(getString(R.string.permission_message_files)));

        txt_privacy_policy.setOnClickListener(view -> tools.policyWebNotifierShow(this, parent_view,
                getString(R.string.privacy),
                getString(R.string.title_setting_privacy)));

        if (themePref.getCurrentTheme() == 1) {
            blankLayout.setBackgroundResource(R.drawable.color_light_dark);
        } else {
            blankLayout.setBackgroundResource(R.drawable.color_normal);
        }

        if (themePref.getCurrentTheme() == 1) {
            scroll_view.setBackgroundResource(R.drawable.bg_rounded_corner_dark);
        } else {
            scroll_view.setBackgroundResource(R.drawable.bg_rounded_corner);
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(blankLayout);
        AlertDialog dialog = alert.create();
        dialog.setCancelable(true);

        btn_allow_permission.setOnClickListener(view -> {
            dialog.dismiss();
            if (!checkPermission()) {
                requestPermission();
            }
        });

        btn_later.setOnClickListener(view -> {
            dialog.dismiss();
            finish();
        });

        dialog.show();

    }

    /**
     * grantResults[0] is the write permission that requestPermission asks for. A grant marks
     * permission accepted and loads the list the same way onCreate does.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(IPTVActivity.this, getString(R.string.perm_grat), Toast.LENGTH_SHORT).show();
                    sharedPref.setIsPermissionAccepted(true);
                    prepareData(loadPath(SystemProperties.get(KEY_PATH, DEFAULT_PATH)));
                } else {
                    Toast.makeText(IPTVActivity.this, R.string.per_dene, Toast.LENGTH_SHORT).show();
                    // From API 23, a denial shows the permission dialog again. This repeats until
                    // the user grants permission or picks Later, which finishes the activity.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            sharedPref.setIsPermissionAccepted(false);
                            dialogRepeatPermissionOrCancel();
                        }
                    }
                }
        }
    }

    /**
     * Dialog popup
     */
    private void dialogRepeatPermissionOrCancel() {

        View blankLayout = LayoutInflater.from(this).inflate(R.layout.custom_dialog_permissions, null);

        Button btn_allow_permission = blankLayout.findViewById(R.id.btn_allow_permission);
        Button btn_later = blankLayout.findViewById(R.id.btn_later);

        TextView txt_app_version = blankLayout.findViewById(R.id.txt_app_version);
        TextView txt_privacy_policy = blankLayout.findViewById(R.id.txt_privacy_policy);
        TextView txt_title = blankLayout.findViewById(R.id.txt_title);
        TextView txt_subtitle = blankLayout.findViewById(R.id.txt_subtitle);

        txt_title.setText(getString(R.string.app_name));
        txt_subtitle.setText(getString(R.string.youneed));
        txt_app_version.setText(getString(R.string.sub_about_app_version) + " 1.72 | ");

        txt_privacy_policy.setOnClickListener(view -> tools.policyWebNotifierShow(this, parent_view,
                getString(R.string.privacy),
                getString(R.string.title_setting_privacy)));

        if (themePref.getCurrentTheme() == 1) {
            blankLayout.setBackgroundResource(R.drawable.color_dark);
            btn_allow_permission.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBackgroundDark));
            btn_later.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBackgroundDark));
            txt_title.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            txt_subtitle.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            txt_privacy_policy.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gnt_green));
            txt_app_version.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));

        } else {
            blankLayout.setBackgroundResource(R.drawable.color_normal);
            btn_allow_permission.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.btn_ad_button));
            btn_later.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.btn_ad_button));
            txt_title.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            txt_subtitle.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.grey_light));
            txt_privacy_policy.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gnt_green));
            txt_app_version.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        }

        alert = new AlertDialog.Builder(this);
        alert.setView(blankLayout);
        dialog = alert.create();
        dialog.setCancelable(false);

        btn_allow_permission.setOnClickListener(view -> {
            dialog.dismiss();
            requestPermission();
        });
        btn_later.setOnClickListener(view -> {
            dialog.dismiss();
            finish();
            Toast.makeText(IPTVActivity.this, getString(R.string.accept_permission), Toast.LENGTH_SHORT).show();
        });
        dialog.show();
    }

    /**
     * Generic OK/Cancel dialog that passes both listeners straight to the builder buttons.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListner) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(getString(R.string.btn_ok), okListener)
                .setNegativeButton(getString(R.string.btn_cancel), cancelListner)
                .create()
                .show();
    }

    /**
     * Checks only write access, the same permission that requestPermission asks for.
     */
    private boolean checkPermission() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                PERMISSION_REQUEST_CODE);
    }

    /**
     * Lists mGroups with the current group preselected, so it needs a completed prepareData first.
     * Picking the current group only closes the dialog.
     */
    private void choose(final int defaultPos) {
        new AlertDialog.Builder(this)
                .setTitle("Group")
                .setSingleChoiceItems(mGroups, defaultPos, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which != defaultPos) {
                            load(which);
                        }
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Skips the saved path and reloads the system default; nothing changes when that equals
     * mCurrentPath.
     */
    private void reset() {
        prepareData(SystemProperties.get(KEY_PATH, DEFAULT_PATH));
    }

    /**
     * commit writes synchronously, and its success result is ignored.
     */
    private void savePath(String path) {
        getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(SP_KEY, path).commit();
    }

    private String loadPath(String defPath) {
        return getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(SP_KEY, defPath);
    }

    /**
     * Opens the link stored in resources with whatever app handles ACTION_VIEW for it.
     */
    public void downloadListM3U() {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.download_m3u_link)));
        startActivity(i);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu_iptv, menu);
        return true;
    }

    /**
     * Every item, handled or not, still returns the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.ic_reset:
                reset();
                break;

            case R.id.itemGroups:
                choose(mPosition);
                break;

            case R.id.itemMAddFile:
                dialogPutM3U();
                break;

            case R.id.itemMDownloadFile:
                downloadListM3U();
                break;

            case R.id.itemRating:
                launchMarket();
                break;

            case R.id.itemMShareApp:
                onClickShareApp();
                break;

            default:
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * When no app handles the market scheme, the exception is caught and nothing is shown.
     */
    private void launchMarket() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {

        }
    }

    /**
     * Shares a fixed store link as plain text through the system chooser.
     */
    public void onClickShareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app) +
                " https://play.google.com/store/apps/details?id=com.example.iptvplayer");
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getString(R.string.choose_app_share)));
    }

    /**
     * Theme 0 is light, 2 uses the primary colour, and 1 is dark; any other value leaves the
     * layout defaults. toolbar must be set by setupToolbar first.
     */
    private void themeConfig() {
        if (themePref.getCurrentTheme() == 0) {
            toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorLight));
            toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBackgroundDark));
            title_toolbar.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
            btn_back.setImageResource(R.drawable.ic_arrow_back_black);
            content_view_list.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            Tools.lightStatusBar(this, true);
        } else if (themePref.getCurrentTheme() == 2) {
            toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            title_toolbar.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            btn_back.setImageResource(R.drawable.ic_arrow_back_white);
            content_view_list.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            Tools.primaryNavigation(this);
        } else if (themePref.getCurrentTheme() == 1) {
            toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorToolbarDark));
            title_toolbar.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            btn_back.setImageResource(R.drawable.ic_arrow_back_white);
            content_view_list.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBackgroundDark));
            Tools.darkNavigation(this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the flag that play sets before opening the player.
        Constant.is_iptv_m3u = false;
    }


    /**
     * Empty; play still calls it before opening the player.
     */
    public void destroyBannerAd() {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(onDownloadComplete);
    }
}
