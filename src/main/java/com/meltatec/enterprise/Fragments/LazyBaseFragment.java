/*
 * Base fragment that defers its data load, initData2, until the activity has been created and the
 * fragment is marked visible to the user, and runs it at most once per instance.
 * setUserVisibleHint and onActivityCreated each record their half of the condition and call
 * loadDataIfReady, so the load happens on whichever comes second. The view from createView is
 * cached in rootView and reused.
 */
package com.meltatec.enterprise.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment的懒加载
 */
public abstract class LazyBaseFragment extends Fragment {
    public Context activity;
    private boolean hasActivityCreated;
    protected boolean visible;// 标示fragment是否处于可见状态
    protected View rootView;

    /**
     * 在这里实现Fragment数据的缓加载.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            visible = true;
            loadDataIfReady();
        } else {
            visible = false;
            onInvisible();
        }
    }

    /**
     * Cleared after the first load and never set back, so showing the page again does not reload
     * it.
     */
    private boolean needLoad = true;

    public abstract View createView(LayoutInflater inflater, ViewGroup container);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();

        setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = createView(inflater, container);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        hasActivityCreated = true;

        loadDataIfReady();
    }

    protected void loadDataIfReady() {
        // Example: a visible hint that arrives before onActivityCreated sets visible but is
        // skipped here; onActivityCreated then finds all three flags true and loads.
        if (hasActivityCreated && visible && needLoad) {
            Log.d("TAG", getClass().getName() + "->initData()");
            initData2();
            needLoad = false;
        }
    }

    protected void onInvisible() {
    }

    public abstract void initData2();

}
