/*
 * Fragment that only inflates fragment_task_year; initViews and initData do nothing.
 */
package com.meltatec.enterprise.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltatec.enterprise.R;

public class FragmentTaskYear extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;
        // Inflates a new view on every call instead of caching a root view.
        rootView = inflater.inflate(R.layout.fragment_task_year, container, false);
        return rootView;
    }

    @Override
    public void initViews(View rootView) {

    }

    @Override
    public void initData() {

    }
}
