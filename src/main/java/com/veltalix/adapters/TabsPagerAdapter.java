/*
 * Supplies the three home tabs to a view pager, creating a new fragment for each page and tagging
 * it with a FRAGMENTYPE argument that names its feed. FragmentStatePagerAdapter calls getItem when
 * a page must be built. getCount limits the indices to 0 through 2, and any other index returns
 * null.
 */
package com.veltalix.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.veltalix.fragments.HomeRecentfragment;
import com.veltalix.fragments.HotNewsFragment;
import com.veltalix.fragments.MostReadFragment;

public class TabsPagerAdapter extends FragmentStatePagerAdapter {

    public TabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int index) {
        // getItem is called to instantiate the fragment for the given page.
        switch (index) {
            case 0:
                HomeRecentfragment homeRecent = new HomeRecentfragment();
                Bundle bundle = new Bundle();
                // The feed type travels in the arguments Bundle, which the fragment can still read
                // after it is recreated.
                bundle.putString("FRAGMENTYPE", "HOMERECENT");
                homeRecent.setArguments(bundle);
                return homeRecent;
            case 1:
                HotNewsFragment hotNewsFragment = new HotNewsFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putString("FRAGMENTYPE", "HOTNEWS");
                hotNewsFragment.setArguments(bundle2);
                return hotNewsFragment;
            case 2:
                MostReadFragment mostReadFragment = new MostReadFragment();
                Bundle bundle3 = new Bundle();
                bundle3.putString("FRAGMENTYPE", "MOSTREAD");
                mostReadFragment.setArguments(bundle3);
                return mostReadFragment;
        }

        return null;
    }

    @Override
    public int getCount() {
        // get item count - equal to number of tabs
        return 3;
    }
}
