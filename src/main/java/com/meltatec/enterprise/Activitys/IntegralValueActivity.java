/*
 * Two-page screen that switches between the user's integral and value lists. initListeners adds
 * both fragments to the shared fragments list, which IntegralPagerAdapter reads by index, so list
 * order fixes page order: page 0 is integral and page 1 is value. Selecting a page swaps the
 * title, the link text and the navigation icon to match.
 */
package com.meltatec.enterprise.Activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltatec.enterprise.Fragments.MyIntegralFragment;
import com.meltatec.enterprise.Fragments.MyValueFragment;
import com.meltatec.enterprise.R;
import com.tencent.qcloud.ui.TemplateTitle;

import java.util.ArrayList;
import java.util.List;

public class IntegralValueActivity extends BaseActivity {

    private ViewPager pager;
    private ImageView navigaIcon;
    private TextView checkLookText;

    private TemplateTitle titleBar;
    private MyIntegralFragment integralFragment;
    private MyValueFragment valueFragment;
    /**
     * Shared with the adapter; the list index is the page number.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private IntegralPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Page count and content come straight from the fragments list, so the list is filled before
     * the adapter is set on the pager.
     */
    private class IntegralPagerAdapter extends FragmentPagerAdapter {

        public IntegralPagerAdapter(FragmentManager fm) {
            super(fm);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (integralFragment != null) {
            integralFragment = null;
        }
        if (valueFragment != null) {
            valueFragment = null;
        }
        if (fragments != null) {
            fragments.clear();
        }
        if (pagerAdapter != null) {
            pagerAdapter = null;
        }
    }

    @Override
    protected void initData() {
        setContentView(R.layout.activity_integral_value);
    }

    @Override
    protected void initListeners() {
        pager = (ViewPager) findViewById(R.id.viewPager);
        navigaIcon = (ImageView) findViewById(R.id.navigaIv);
        checkLookText = (TextView) findViewById(R.id.checkLookTv);
        titleBar = (TemplateTitle) findViewById(R.id.templateTitle);
        integralFragment = new MyIntegralFragment();
        valueFragment = new MyValueFragment();
        fragments.add(integralFragment);
        fragments.add(valueFragment);
        pagerAdapter = new IntegralPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // onPageSelected fires only on a change, so at startup the first page's header is
                // whatever the layout defines; position 0 is the integral page and any other
                // position the value page.
                if (position == 0) {
                    titleBar.setTitleText(getResources().getString(R.string.my_integral));
                    checkLookText.setText(getResources().getString(R.string.see_other_score));
                    navigaIcon.setImageResource(R.mipmap.naviga1);
                } else {
                    titleBar.setTitleText(getResources().getString(R.string.my_value));
                    checkLookText.setText(getResources().getString(R.string.see_other_value));
                    navigaIcon.setImageResource(R.mipmap.naviga2);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

}
