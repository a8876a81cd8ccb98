/*
 * Feeds a pager one event-detail fragment per title string, so the page count follows the list's
 * size and each page is built from the title at its position.
 */
package com.meltatec.enterprise.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.meltatec.enterprise.Fragments.FragmentVpEventDetail;

import java.util.List;

public class FragmentViewPagerAdapter extends FragmentPagerAdapter {
    private List<String> titles;

    public FragmentViewPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // The base adapter calls this only when no fragment is cached for the position, so the
        // title is read when the page is first created.
        return FragmentVpEventDetail.newInstance(titles.get(position));
    }

    @Override
    public int getCount() {
        return titles.size();
    }
}
