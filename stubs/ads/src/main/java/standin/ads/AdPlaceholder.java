// Stand-in for an ad network's banner, native and medium-rectangle views (no ad SDK here): a plain placeholder labelled "Ad".
package standin.ads;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class AdPlaceholder {

    private AdPlaceholder() {
    }

    /** Fills the slot (a layout's ad container) with one grey box labelled "Ad"; the network only tags it. */
    public static void show(View slot, String network) {
        if (!(slot instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) slot;
        TextView ad = new TextView(group.getContext());
        ad.setText("Ad");
        ad.setTag(network);
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.BLACK);
        ad.setBackgroundColor(Color.LTGRAY);
        ad.setMinHeight((int) (50 * group.getResources().getDisplayMetrics().density));
        group.removeAllViews();
        group.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        group.setVisibility(View.VISIBLE);
    }
}
