// Stand-in for an ad network's full-screen interstitial (no ad SDK here): a plain dialog labelled "Ad".
package standin.ads;

import android.app.Activity;
import android.app.AlertDialog;

public final class InterstitialDialog {

    private InterstitialDialog() {
    }

    public static void show(Activity activity, String network) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Ad")
                .setMessage(network)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
