/*
 * Base for fragments that cache their root view and run initViews and then initData once, the
 * first time a view is created while a user is logged in. When no user info is present, it calls
 * logout instead.
 */
package com.meltatec.enterprise.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.meltatec.enterprise.utils.AppManager;
import com.meltatec.framework.models.AppConstants;

public abstract class BaseFragment extends Fragment{

    public View rootView;//缓存Fragment view
    /**
     * Cleared after the first init, so later view recreation skips both calls.
     */
    public boolean needsInit=true;
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(AppConstants.USERINFO==null){
            AppManager.getInstance().logout(-1);
        }else{
            if (needsInit) {
                initViews(view);
                initData();
                needsInit = false;
            }
        }
    }

    //初始化视图
    public abstract void initViews(View view);

    //初始化数据
    public abstract void initData();

}
