/*
 * Shows task-check data for a chosen day, month or year. initListeners builds the popups and
 * presenter, asks the presenter about the current month, and wires the radio group and calendar
 * icon. Every period change, from a radio button or a popup confirm, calls dayFragment.loadPeriod
 * with a period string and a code: 0 for day, 2 for month, 3 for year. switchFragment puts
 * dayFragment in the container whatever button is checked. The presenter's answer arrives in
 * showResult, which decides what the title bar's more-text shows and which screen it opens.
 */
package com.meltatec.enterprise.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.CustomViews.DateTimeSelectPopup;
import com.meltatec.enterprise.CustomViews.MonthSelectPopupWindow;
import com.meltatec.enterprise.CustomViews.YearMonthSelectPopup;
import com.meltatec.enterprise.Fragments.FragmentTaskDay;
import com.meltatec.enterprise.Fragments.FragmentTaskMonth;
import com.meltatec.enterprise.Fragments.FragmentTaskYear;
import com.meltatec.framework.callback.BooleanCallbacks;
import com.meltatec.framework.models.AppConstants;
import com.meltatec.framework.presenter.TaskEmpCheckPresenter;
import com.tencent.qcloud.ui.TemplateTitle;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PrizeBuckleTaskActivity extends BaseActivity implements BooleanCallbacks.Callback {

    private FragmentTaskYear yearFragment;

    private FragmentTaskMonth monthFragment;

    private FragmentTaskDay dayFragment;

    private TemplateTitle titleBar;

    private RadioGroup timeGroup;

    private RadioButton dayButton;

    // 日历选择按钮
    private ImageView caleSelectIv;

    // 日历选择结果的显示TextView
    private TextView selectTv;

    // 月份选择PopupWindow
    private MonthSelectPopupWindow monthPopup;

    // 年份选择PopupWindow
    private YearMonthSelectPopup yearPopup;

    // 日期选择PopupWindow
    private DateTimeSelectPopup dayPopup;

    // PopupWindow的根布局
    private LinearLayout rootLayout;

    /**
     * Set by the radio group listener whenever the period mode changes; it uses 1/2/3 while
     * loadPeriod receives 0/2/3 for the same modes.
     */
    public int timeType = 1; //1(日)|2(月)|3(年)

    private TaskEmpCheckPresenter presenter;

    @Override
    protected void initData() {
        setContentView(R.layout.activity_prize_buckle_task);
    }

    @Override
    protected void initListeners() {

        yearFragment = new FragmentTaskYear();
        monthFragment = new FragmentTaskMonth();
        dayFragment = new FragmentTaskDay();

        monthPopup = new MonthSelectPopupWindow(this);
        yearPopup = new YearMonthSelectPopup(this);
        dayPopup = new DateTimeSelectPopup(this);

        // the presenter registers itself through setPresenter
        new TaskEmpCheckPresenter(this,this);

        // The format gives a four-digit year followed by a two-digit month with no separator,
        // which is what requestTaskEmpCheck receives.
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMM");
        long now = System.currentTimeMillis();
        String month = simpleDate.format(new Date(now));
        // presenter is non-null here only because the constructor call above has already called
        // setPresenter; the answer comes back through showResult.
        presenter.requestTaskEmpCheck(month);

        // Each dismiss listener restores full opacity, undoing the 0.5 dim applied when the
        // calendar icon opens the popup.
        yearPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                yearPopup.setBackgroundAlpha(1.0f);
            }
        });
        monthPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                monthPopup.setWindowAlpha(1.0f);
            }
        });
        dayPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dayPopup.setBackgroundAlpha(1.0f);
            }
        });

        // The full selection goes to the fragment with code 3, but the label shows only its first
        // four characters; the selection must be at least four characters long or substring
        // throws.
        yearPopup.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String result = yearPopup.getSelectedYearMonth();
                selectTv.setText(result.substring(0, 4));
                if (dayFragment != null) {
                    dayFragment.loadPeriod(result,3);
                }
            }
        });
        // Month confirm: the label keeps the first seven characters and the fragment receives the
        // whole string with code 2.
        monthPopup.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String result = monthPopup.formatSelectedDate();
                selectTv.setText(result.substring(0, 7));
                if (dayFragment != null) {
                    dayFragment.loadPeriod(result,2);
                }
            }
        });
        // Day confirm shows the selection unchanged and loads it with code 0.
        dayPopup.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String result = dayPopup.getSelectedDateTime();
                selectTv.setText(result);
                if (dayFragment != null) {
                    dayFragment.loadPeriod(result,0);
                }
            }
        });

        // The popup listeners above read selectTv only when clicked, so looking the views up after
        // wiring them still works.
        timeGroup = (RadioGroup) findViewById(R.id.time_group);
        dayButton = (RadioButton) findViewById(R.id.day_button);
        caleSelectIv = (ImageView) findViewById(R.id.cale_select_iv);
        selectTv = (TextView) findViewById(R.id.cale_select_tv);
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);

        // Each mode is derived from today's ten-character "yyyy-MM-dd" string: day keeps all ten
        // characters, month keeps the first seven (year, dash, month), year keeps the first four.
        timeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                long now = System.currentTimeMillis();
                String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(now)).trim();
                // Runs before loadPeriod so dayFragment is in the container (and recreated if
                // null) before it is asked to load.
                switchFragment(checkedId);
                switch (checkedId) {
                    case R.id.day_button:
                        selectTv.setText(day);
                        if (dayFragment != null) {
                            dayFragment.loadPeriod(day.substring(0, 10),0);
                        }
                        timeType = 1;
                        break;
                    case R.id.month_button:
                        selectTv.setText(day.substring(0, 7));
                        if (dayFragment != null) {
                            dayFragment.loadPeriod(day.substring(0, 7),2);
                        }
                        timeType = 2;
                        break;
                    case R.id.year_button:
                        selectTv.setText(day.substring(0, 4));
                        if (dayFragment != null) {
                            dayFragment.loadPeriod(day.substring(0, 4),3);
                        }
                        timeType = 3;
                        break;
                    default:
                        break;
                }
            }
        });
        // The popup opened depends on the checked radio button, and the background is dimmed to
        // half until the popup's dismiss listener restores it.
        caleSelectIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (timeGroup.getCheckedRadioButtonId()) {
                    case R.id.day_button:
                        dayPopup.toggle(rootLayout, selectTv,dayPopup.getContentView().getMeasuredHeight());
                        dayPopup.setBackgroundAlpha(0.5f);
                        break;
                    case R.id.month_button:
                        monthPopup.showForTarget(rootLayout, selectTv);
                        monthPopup.setWindowAlpha(0.5f);
                        break;
                    case R.id.year_button:
                        yearPopup.toggle(rootLayout,selectTv);
                        yearPopup.setBackgroundAlpha(0.5f);
                        break;
                    default:
                        break;
                }
            }
        });
        // Checking the day button fires the change listener above, which attaches the fragment and
        // loads today; it must come after setOnCheckedChangeListener or the first load would be
        // missed.
        dayButton.toggle();

        // Until showResult runs, the more-text opens ManagerCheckDetailActivity; showResult later
        // replaces both this setting and the action.
        titleBar = (TemplateTitle)findViewById(R.id.title11);
        titleBar.isGoneMoreText(true,1);
        titleBar.setMoreTextAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PrizeBuckleTaskActivity.this, ManagerCheckDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Creates dayFragment again if it is null, then replaces whatever the container holds with it
     * and commits.
     */
    private void switchFragment(int checkId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (dayFragment == null) {
            dayFragment = new FragmentTaskDay();
        }
        transaction.replace(R.id.fragment_container, dayFragment);
        transaction.show(dayFragment);

        transaction.commit();
    }

    @Override
    public void setPresenter(BooleanCallbacks.Tag tag) {
        presenter = (TaskEmpCheckPresenter)tag;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onError2() {

    }

    @Override
    public void showResult(final boolean result) {
        titleBar.isGoneMoreText(result, AppConstants.hasAudit() ? 1 : 0);
        titleBar.setMoreTextAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (result){
                    Intent in = new Intent(PrizeBuckleTaskActivity.this, AwardBuckleTaskActivity.class);
                    startActivity(in);
                }else{
                    if (AppConstants.hasAudit()){
                        Intent intent = new Intent(PrizeBuckleTaskActivity.this, ManagerCheckDetailActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
    }
}
