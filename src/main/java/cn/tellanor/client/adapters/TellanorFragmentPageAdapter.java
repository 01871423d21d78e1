/*
 * Pager adapter whose page count and pages come straight from the list given at construction. A
 * position indexes that list, so list order is page order.
 */
package cn.tellanor.client.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a ViewPager taken from a fixed list of fragments.
 */
public class TellanorFragmentPageAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;

    public TellanorFragmentPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
