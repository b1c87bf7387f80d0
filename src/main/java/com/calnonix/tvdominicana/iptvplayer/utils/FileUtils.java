package com.calnonix.tvdominicana.iptvplayer.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * A readable file path for uri, never null: the path of a file:// Uri; for a content:// Uri the
     * file it names when readable, else a copy of its content in app storage (filesDir/playlists).
     */
    public static String getPath(Context context, Uri uri) {
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        String name = "playlist.m3u";
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (data >= 0 && cursor.getString(data) != null && new File(cursor.getString(data)).canRead()) {
                    return cursor.getString(data);
                }
                int display = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (display >= 0 && cursor.getString(display) != null) {
                    name = new File(cursor.getString(display)).getName();
                }
            }
        } catch (RuntimeException e) {
            Log.w("FileUtils", "query " + uri, e);
        }
        File dir = new File(context.getFilesDir(), "playlists");
        dir.mkdirs();
        // One copy per document: another document with the same name gets its own path.
        File out = new File(dir, Integer.toHexString(uri.toString().hashCode()) + "-" + name);
        try (InputStream in = resolver.openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
        } catch (IOException | RuntimeException e) {
            Log.w("FileUtils", "copy " + uri, e);
        }
        return out.getPath();
    }
}
