/*
 * Shows the theme choice plus About and privacy entries. At start, the button at THEMES[saved
 * theme] is checked. A change maps the checked id back to its index and stores it in ThemePref. It
 * sets SharedPref's dark flag only for index 1, then recreates the activity so the new theme
 * applies.
 */
package com.calnonix.tvdominicana.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.calnonix.tvdominicana.R;
import com.calnonix.tvdominicana.activities.MainActivity;
import com.calnonix.tvdominicana.database.prefs.SharedPref;
import com.calnonix.tvdominicana.database.prefs.ThemePref;
import com.calnonix.tvdominicana.utils.Tools;

/**
 * Settings, over the whole window: the theme (light 0, dark 1, primary 2 into ThemePref, and
 * SharedPref's dark flag; the activity is recreated in it), About, and the privacy policy.
 */
public class FragmentSettings extends Fragment {

    /**
     * A view id's position in this array is the stored theme value. The order must stay light,
     * dark, primary to match ThemePref's 0, 1, 2.
     */
    private static final int[] THEMES = {R.id.radio_theme_light, R.id.radio_theme_dark, R.id.radio_theme_primary};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        MainActivity activity = (MainActivity) requireActivity();
        ThemePref themePref = new ThemePref(activity);

        RadioGroup themes = view.findViewById(R.id.radio_group_theme);
        // The saved value is used directly as an index, so it must be 0 to 2. The button is
        // checked before the listener is attached, so restoring the choice neither stores it again
        // nor recreates the activity.
        themes.check(THEMES[themePref.getCurrentTheme()]);
        themes.setOnCheckedChangeListener((group, checkedId) -> {
            for (int theme = 0; theme < THEMES.length; theme++) {
                if (THEMES[theme] == checkedId) {
                    themePref.setCurrentTheme(theme);
                    new SharedPref(activity).setIsDarkTheme(theme == 1);
                }
            }
            // Runs once per change, after the loop. For example, picking dark stores 1, sets the
            // dark flag to true, and then rebuilds the activity.
            activity.recreate();
        });

        view.findViewById(R.id.txt_about).setOnClickListener(v -> activity.aboutDialog());
        view.findViewById(R.id.txt_privacy).setOnClickListener(v -> new Tools(activity).policyWebNotifierShow(activity, view,
                getString(R.string.privacy), getString(R.string.title_setting_privacy)));
        return view;
    }

}
