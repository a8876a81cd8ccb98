package com.meltatec.enterprise.adapters;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

/**
 * Pages a fixed list of prebuilt views for a guide screen, giving each one a full-size layout and
 * a background chosen by position. Both the views and the backgrounds arrive through
 * WeakReferences that are read once in the constructor. From then on the adapter holds them
 * strongly. The state-saving and update hooks do nothing.
 */
public class GuidePagerAdapter extends PagerAdapter {
    private List<View> pages;
    int[] backgroundResources;
    private final LinkedList<View> recycledViews = new LinkedList<View>();


    public GuidePagerAdapter(WeakReference<List<View>> weakReference, WeakReference<int[]> weakReference1) {
        // If a reference was already cleared, pages becomes null and getCount returns 0.
        pages = weakReference.get();
        backgroundResources = weakReference1.get();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view found by position, not the passed object.
        container.removeView(pages.get(position));
    }

    @Override
    public void finishUpdate(View container) {

    }

    @Override
    public int getCount() {
        return pages != null ? pages.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        final int N = getCount();
        View view;
        // A queued view is reused as it is, with no new background or layout params.
        if (!recycledViews.isEmpty()) {
            view = recycledViews.pop();
        } else {
            view = pages.get(position);
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            // position % N equals position for any position below N, so backgroundResources needs
            // at least as many entries as there are pages.
            view.setBackgroundResource(backgroundResources[position % N]);
            view.setLayoutParams(param);
        }
        container.addView(view, 0);
        // Returns the page itself, so the identity check in isViewFromObject matches it to its
        // view.
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {

    }
}
