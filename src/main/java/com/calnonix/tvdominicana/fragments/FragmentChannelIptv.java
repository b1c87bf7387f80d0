package com.calnonix.tvdominicana.fragments;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.calnonix.tvdominicana.activities.ActivityPermissionFiles;
import com.calnonix.tvdominicana.database.prefs.SharedPref;
import com.calnonix.tvdominicana.iptvplayer.view.IPTVActivity;

/**
 * The IPTV entry of the main screen: opens IPTVActivity, through ActivityPermissionFiles while the
 * files permission has not been granted, and leaves the back stack at once.
 */
public class FragmentChannelIptv extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean granted = new SharedPref(requireContext()).getIsPermissionAccepted();
        startActivity(new Intent(requireContext(), granted ? IPTVActivity.class : ActivityPermissionFiles.class));
        getParentFragmentManager().popBackStack();
    }
}
