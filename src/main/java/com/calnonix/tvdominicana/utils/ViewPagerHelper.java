package com.calnonix.tvdominicana.utils;

import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calnonix.tvdominicana.R;
import com.calnonix.tvdominicana.activities.MainActivity;
import com.calnonix.tvdominicana.fragments.FragmentAllFavorite;
import com.calnonix.tvdominicana.fragments.FragmentCategory;
import com.calnonix.tvdominicana.fragments.FragmentChannel;
import com.calnonix.tvdominicana.fragments.FragmentChannelM3U;
import com.calnonix.tvdominicana.fragments.FragmentHome;
import com.calnonix.tvdominicana.fragments.FragmentRadio;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * MainActivity's pages, one set per mode, in the order of the items of the menu MainActivity
 * inflated for that mode: the item at index i shows page i, and page i checks item i.
 * Constant.is_channel_nav is true exactly while the Channels page shows.
 */
public class ViewPagerHelper {

    // MainActivity hands itself in; the pages need nothing of it here (each fragment finds its host).
    public ViewPagerHelper(MainActivity activity) {
    }

    // Radio mode, menu_navigation.
    public void setupViewPager(FragmentManager fragmentManager, ViewPager viewPager, BottomNavigationView navigation, Toolbar toolbar) {
        setup(fragmentManager, viewPager, navigation,
                new FragmentHome(), new FragmentRadio(), new FragmentCategory(), new FragmentChannel(), new FragmentAllFavorite());
    }

    // Radio mode, menu_navigation_simple.
    public void setupViewPagerSimple(FragmentManager fragmentManager, ViewPager viewPager, BottomNavigationView navigation, Toolbar toolbar) {
        setup(fragmentManager, viewPager, navigation,
                new FragmentRadio(), new FragmentCategory(), new FragmentChannel(), new FragmentAllFavorite());
    }

    // TV mode, menu_navigation_channel.
    public void setupViewPagerChannel(FragmentManager fragmentManager, ViewPager viewPager, BottomNavigationView navigation, Toolbar toolbar) {
        setup(fragmentManager, viewPager, navigation,
                new FragmentHome(), new FragmentChannel(), new FragmentCategory(), new FragmentChannelM3U(), new FragmentAllFavorite());
    }

    // TV mode, menu_navigation_simple_channel.
    public void setupViewPagerSimpleChannel(FragmentManager fragmentManager, ViewPager viewPager, BottomNavigationView navigation, Toolbar toolbar) {
        setup(fragmentManager, viewPager, navigation,
                new FragmentChannel(), new FragmentChannelM3U(), new FragmentAllFavorite());
    }

    // The pager keeps the fragments it already holds (after a recreate); the new ones stand in
    // for pages it has not made yet.
    private void setup(FragmentManager fragmentManager, ViewPager viewPager, BottomNavigationView navigation, Fragment... pages) {
        Menu menu = navigation.getMenu();
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        navigation.setOnItemSelectedListener(item -> {
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i) == item) {
                    viewPager.setCurrentItem(i);
                }
            }
            return true;
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showItem(menu, position);
            }
        });
        showItem(menu, viewPager.getCurrentItem());
    }

    private void showItem(Menu menu, int position) {
        MenuItem item = menu.getItem(position);
        item.setChecked(true);
        Constant.is_channel_nav = item.getItemId() == R.id.navigation_channels;
    }

}
