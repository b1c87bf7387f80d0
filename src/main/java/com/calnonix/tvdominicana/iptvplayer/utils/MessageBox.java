package com.calnonix.tvdominicana.iptvplayer.utils;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.calnonix.tvdominicana.R;

/**
 * A message dialog, shown as soon as it is built. Type 0 is an error box with an OK button; other
 * types ask a question with the given positive and negative actions.
 */
public class MessageBox {

    private static final int TYPE_ERROR = 0;

    public MessageBox(Activity activity, String title, String message, int type) {
        this(activity, title, message, type, null, null);
    }

    public MessageBox(Activity activity, String title, String message, int type,
                      DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setIcon(type == TYPE_ERROR ? android.R.drawable.ic_dialog_alert : android.R.drawable.ic_dialog_info)
                .setPositiveButton(R.string.btn_ok, positive);
        if (type != TYPE_ERROR) {
            builder.setNegativeButton(R.string.btn_cancel, negative);
        }
        builder.show();
    }
}
