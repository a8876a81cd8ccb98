/*
 * Shows a ranking detail screen where the user picks a ranking type and a month from two dropdown
 * popups. initListeners binds the views and calls initOptions to fill the month and type lists and
 * build both popups. It then labels each button with the first option and opens the matching popup
 * on tap. Each button is disabled while its popup is open: a row tap records the position, copies
 * the text onto the button and dismisses the popup, and the dismiss listener enables the button
 * again. The detail list gets a RankScoreAdapter over detailItems.
 */
package com.meltatec.enterprise.Activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltatec.enterprise.CustomViews.TimeSelectPopupWindow;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.RankScoreAdapter;
import com.meltatec.framework.models.RankScoreItemModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 分数排行关注类型/时间
 */
public class RankingValueDetailActivity extends BaseActivity {
    private Button typeSelectBtn;//关注类型
    private Button timeSelectBtn;//关注时间
    private TextView rankingTv;//排名
    private TextView rankingChangeTv;//升降
    private ImageView upDownIv;//升降图标
    private ImageView locationIv;//位置图标
    private ListView focusOnListView;//关注预览
    private ListView rankingDetailListView;//排名详情
    private TimeSelectPopupWindow typePopup; //类型选择
    private TimeSelectPopupWindow timePopup; //时间选择
    /**
     * Bound to detailItems, which starts empty in this class.
     */
    private RankScoreAdapter detailAdapter;//排行Adapter
    private List<String> typeOptions = new ArrayList<>();//存储月排行,阶段排行,总排行
    private List<String> timeOptions = new ArrayList<>();//存储可选的时间
    private List<RankScoreItemModel> detailItems = new ArrayList<>();//存储排行详情集合
    private List<String> focusOptions = new ArrayList<>();

    @Override
    protected void initData() {
        setContentView(R.layout.activity_ranking_value_detail);
    }

    @Override
    protected void initListeners() {
        typeSelectBtn = (Button) findViewById(R.id.typeSelect_btn);
        timeSelectBtn = (Button) findViewById(R.id.timeSelect_btn);
        rankingTv = (TextView) findViewById(R.id.ranking_tv);
        rankingChangeTv = (TextView) findViewById(R.id.rankingChange_tv);
        upDownIv = (ImageView) findViewById(R.id.upDown_iv);
        locationIv = (ImageView) findViewById(R.id.location_iv);
        focusOnListView = (ListView) findViewById(R.id.focusOn_lv);
        rankingDetailListView = (ListView) findViewById(R.id.rankingDetail_lv);
        // initOptions must run before the next two lines, which read index 0 of both option lists.
        // It must also run before any tap, since it creates typePopup and timePopup.
        initOptions();
        typeSelectBtn.setText(typeOptions.get(0));
        timeSelectBtn.setText(timeOptions.get(0));

        typeSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling blocks a second tap while the popup is open; the dismiss listener set
                // in initOptions enables the button again.
                typeSelectBtn.setEnabled(false);
                typePopup.toggle(typeSelectBtn);
            }
        });
        //添加时间选择按钮点击事件处理回调
        timeSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeSelectBtn.setEnabled(false);
                timePopup.toggle(timeSelectBtn);
            }
        });

        for (int i = 0; i < 2; i++) {
            focusOptions.add("关注" + i);
        }

        detailAdapter = new RankScoreAdapter(detailItems, this);
        rankingDetailListView.setAdapter(detailAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // 初始化年月选项值
    private void initOptions() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to get a value from 1 to 12.
        int month = calendar.get(Calendar.MONTH) + 1;
        int monthCount = 0;//已加入的月份数，最多8个
        // Walks back at most two years, current year first, until eight months are listed. Example
        // in March: 3, 2 and 1 of this year (3 entries), then 12 down to 8 of last year (5 more)
        // makes 8. In October the current year alone gives 10 down to 3, and the check below stops
        // before last year.
        for (int i = 0; i < 2; i++) {
            int yearTmp = year - i;
            if (yearTmp == year) {//如果是当年数据,则从当月往前存储到1月
                tag_out:
                for (int m = month; m > 0; m--) {
                    timeOptions.add(yearTmp + "年" + m + "月");
                    monthCount++;
                    if (monthCount >= 8) break tag_out;
                }
            } else {//不是当年数据,则从12月往前存储到1月
                tag_out:
                for (int m = 12; m > 0; m--) {
                    timeOptions.add(yearTmp + "年" + m + "月");
                    monthCount++;
                    if (monthCount >= 8) break tag_out;
                }
            }
            // Needed because the labelled breaks leave only the month loops; this ends the year
            // loop once eight months are in.
            if (monthCount >= 8) break;
        }
        //初始化存在类型信息的集合
        typeOptions.add(getResources().getString(R.string.all_rank_company_month));
        typeOptions.add(getResources().getString(R.string.all_rank_company_stage));
        typeOptions.add(getResources().getString(R.string.all_rank_company_total));

        // 关联年月集合和时间弹窗，初始化时间弹窗并添加弹窗项点击事件
        timePopup = new TimeSelectPopupWindow<>(this, timeOptions);
        timePopup.setListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records the choice in the popup, shows it on the button, then dismisses, which
                // fires the dismiss listener below and enables the button again.
                timePopup.setSelectedPosition(position);
                timeSelectBtn.setText(timeOptions.get(position));
                timePopup.dismiss();
            }
        });
        //弹窗关闭后恢复按钮可用
        timePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                timeSelectBtn.setEnabled(true);
            }
        });
        //类型选择弹窗
        typePopup = new TimeSelectPopupWindow<>(this, typeOptions);
        //添加下拉列表项监听
        typePopup.setListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typePopup.setSelectedPosition(position);
                typeSelectBtn.setText(typeOptions.get(position));
                typePopup.dismiss();
            }
        });
        //弹窗关闭后恢复按钮可用
        typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                typeSelectBtn.setEnabled(true);
            }
        });
    }
}
