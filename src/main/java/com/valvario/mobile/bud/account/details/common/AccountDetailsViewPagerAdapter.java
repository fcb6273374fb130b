/*
 * Keeps the pages and their titles in two parallel lists that addFrag grows together, so a page's
 * title sits at the same index. The pager reads the count, the items and the titles by position.
 */
package com.valvario.mobile.bud.account.details.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The account details pages with their tab titles, in the order added.
 */
public class AccountDetailsViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public AccountDetailsViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Pages added after the adapter is attached appear only once notifyDataSetChanged is called.
     */
    public void addFrag(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    /**
     * The position must be below getCount(), or the list throws.
     */
    public String getFragmentTitle(int position) {
        return titles.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getFragmentTitle(position);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance rather than creating one, so the caller builds every page.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
