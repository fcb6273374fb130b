/*
 * Keeps fragments in a list in the order added, and each position is simply a list index. addFrag
 * notifies the pager so the page count updates at once. getItem for a position past the end throws
 * from the list.
 */
package com.valvario.mobile.bud.dashboard.credit_card;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One credit card page per fragment added, in the order added.
 */
public class DashboardCreditCardsViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();

    public DashboardCreditCardsViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFrag(Fragment fragment) {
        fragments.add(fragment);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
