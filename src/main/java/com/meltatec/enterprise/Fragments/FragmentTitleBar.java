/*
 * Title bar fragment whose title text and left icon are set from a page position.
 */
package com.meltatec.enterprise.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltatec.enterprise.R;

public class FragmentTitleBar extends BaseFragment {

    private TextView titleTv;
    private ImageView leftIcon;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_titlebar, container, false);
    }

    @Override
    public void initViews(View rootView) {

        titleTv = (TextView) rootView.findViewById(R.id.title_tv);
        leftIcon = (ImageView) rootView.findViewById(R.id.iv_left);

    }

    @Override
    public void initData() {

    }


    /**
     * Positions 0, 1 and 2 show the message, work bench and personal center titles and hide the
     * left icon. Any other position leaves both unchanged. It needs initViews to have run first,
     * since it uses titleTv and leftIcon.
     */
    public void setTitleByPosition(int position) {
        switch (position) {
            case 0:
                // Prefixing "" makes the argument a String.
                titleTv.setText("" + getResources().getString(R.string.message));
                leftIcon.setVisibility(View.GONE);
                break;
            case 1:
                titleTv.setText("" + getResources().getString(R.string.work_bench));
                leftIcon.setVisibility(View.GONE);
                break;
            case 2:
                titleTv.setText("" + getResources().getString(R.string.personal_center));
                leftIcon.setVisibility(View.GONE);
                break;
        }
    }

}
