/*
 * A fragment that only inflates the month layout, creating a fresh view on each call, with no view
 * setup and no data loading.
 */
package com.meltatec.enterprise.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltatec.enterprise.R;

public class FragmentTaskMonth  extends BaseFragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_task_month,container,false);
    }

    @Override
    public void initViews(View view) {
    }

    @Override
    public void initData() {

    }
}
