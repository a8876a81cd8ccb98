package com.meltatec.enterprise.Activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.CustomViews.TimeSelectPopupWindow;
import com.meltatec.enterprise.CustomViews.wheelview.WheelDateUtils;
import com.meltatec.enterprise.adapters.BuckleAwardAdapter2;
import com.meltatec.framework.callback.BuckleAwardCallbacks;
import com.meltatec.framework.models.BuckleAwardInfo1;
import com.meltatec.framework.presenter.BuckleAwardPresenter;
import com.qunyi.utils.ToastUtils;
import com.tencent.qcloud.ui.TemplateTitle;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrHandler2;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 我提交的奖扣列表页面
 */

public class MyPrizeBuckleActivity extends BaseActivity implements
		BuckleAwardAdapter2.OnInnerItemClickListener, BuckleAwardCallbacks.Callback {

	private TemplateTitle titleBar;

	private TimeSelectPopupWindow monthPopup;
	private TimeSelectPopupWindow statePopup;

	private ListView listView;
	private TextView submitNumTv;
	private TextView partNumTv;

	private Button leftButton;
	private Button middleButton;
	private Button rightButton;

	private LinearLayout blankView; // 空白页
	private TextView blankContentTv;// 空白页内容

	private BuckleAwardAdapter2 adapter;

	private List<String> monthList = new ArrayList<String>();
	private List<BuckleAwardInfo1> awardList = new ArrayList<BuckleAwardInfo1>();
	private List<String> stateList = new ArrayList<String>();

	private BuckleAwardPresenter presenter;
	private PtrClassicFrameLayout refreshLayout; // 下拉刷新布局视图

	private int pageNum = 1;
	private int pageSize = 10;
	private String startDate = "";
	private String endDate = "";
	private int stateFilter = -10;
	private final int baseCode = 0;
	private boolean refreshOnResume = false;
	private int clickedPosition;

	private int submitNum;

	@Override
	protected void initData() {
		setContentView(R.layout.activity_my_prize_buckle);

	}

	@SuppressLint("WrongViewCast")
	@Override
	protected void initListeners() {
		new BuckleAwardPresenter(this, new WeakReference<>(this));

		listView = (ListView) findViewById(R.id.listView);
		submitNumTv = (TextView) findViewById(R.id.submitNumTv);
		partNumTv = (TextView) findViewById(R.id.partNumTv);
		adapter = new BuckleAwardAdapter2(awardList, MyPrizeBuckleActivity.this);

		// 注册适配器内部控件的点击回调
		adapter.setOnInnerItemOnClickListener(MyPrizeBuckleActivity.this);

		blankView = (LinearLayout) findViewById(R.id.blank_view);
		blankContentTv = (TextView) blankView.findViewById(R.id.blank_content_tv);
		blankContentTv.setText(getResources().getString(R.string.empty_data));
		listView.setEmptyView(blankView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				clickedPosition = position;
				Intent intent = new Intent(MyPrizeBuckleActivity.this, PrizeBuckleDetailsActivity.class);
				String buckleId = awardList.get(position).getId();
				int tag = 0; // 表示从我提交的奖惩扣分 页面进入 详情
				intent.putExtra("tag", tag);
				intent.putExtra("id", buckleId);
				startActivityForResult(intent, baseCode);
			}
		});
		titleBar = (TemplateTitle) findViewById(R.id.tem_title);

		titleBar.setMoreImgAction(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MyPrizeBuckleActivity.this, AddPrizeBuckleActivity.class);
				intent.putExtra("draftType", "0");
				startActivity(intent);
			}
		});
		titleBar.setBackgroundColor(Color.RED);

		partNumTv = (TextView) findViewById(R.id.partNumTv);
		partNumTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MyPrizeBuckleActivity.this, JoinPrizeBuckleActivity.class);
				startActivity(intent);
			}
		});
		leftButton = (Button) findViewById(R.id.left_button);
		initFilters();
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				leftButton.setEnabled(false);
				monthPopup.showPopup(leftButton);
			}
		});

		middleButton = (Button) findViewById(R.id.middle_button);
		middleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				middleButton.setEnabled(false);
				statePopup.showAsDropDown(middleButton);
			}
		});

		rightButton = (Button) findViewById(R.id.right_button);
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent iFliter = new Intent(MyPrizeBuckleActivity.this,
						FliterActivity.class);
				startActivity(iFliter);
			}
		});
		initRefresh();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		refreshOnResume = getIntent().getBooleanExtra("refresh", false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == baseCode && resultCode == RESULT_OK) {
			initRefresh();
			if(awardList.size() == 0){
				refreshLayout.autoRefresh();
			}
			adapter.notifyDataSetChanged();
		}else if(requestCode == baseCode && resultCode == 10){
			awardList.remove(clickedPosition);

			if(awardList.size() == 0){
				refreshLayout.autoRefresh();
			}
			adapter.notifyDataSetChanged();

			submitNum = submitNum - 1;
			submitNumTv.setText(getResources().getString(R.string.I_submit_prize_buckle) +"(" + submitNum + ")");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (refreshOnResume) {
			if (refreshLayout != null) {
				refreshLayout.autoRefresh();
				refreshOnResume = false;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (presenter != null) {
			presenter.detach();
		}
	}

	// 实现下拉刷新效果
	private void initRefresh() {

		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);
		refreshLayout.setPtrHandler(new PtrHandler2() {

			@Override
			public boolean checkCanDoLoadMore(PtrFrameLayout frame,
									 View content, View header) {
				return PtrDefaultHandler2
								.checkContentCanBePulledUp(frame, listView, header) && presenter.hasMore();
			}

			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				//loadMore
				pageNum = pageNum + 1;
				presenter.loadData(pageNum, pageSize, startDate, endDate, stateFilter, null);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				//loadFresh
				pageNum = 1;
				awardList.clear();
				adapter.notifyDataSetChanged();
				presenter.loadData(pageNum, pageSize, startDate, endDate, stateFilter, null);
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
									 View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
			}
		});

		refreshLayout.setLastUpdateTimeRelateObject(this);
		refreshLayout.setResistance(1.7f);
		refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
		refreshLayout.setDurationToClose(200);
		refreshLayout.setDurationToCloseHeader(1000);
		refreshLayout.setPullToRefresh(false);
		refreshLayout.setKeepHeaderWhenRefresh(true);
		refreshLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshLayout.autoRefresh();
			}
		}, 150);
	}

	private void initFilters() {

		Calendar calendar = Calendar.getInstance();
		int nowYear = calendar.get(Calendar.YEAR);
		int nowMonth = calendar.get(Calendar.MONTH) + 1;
		int year = 0;
		int month = 0;
		monthList.add(getResources().getString(R.string.two_months));
		boolean flag = false;
		int tag = 0;
		for (int i = 0; i < 2; i++) {
			year = nowYear - i;
			if (year == nowYear)
				month = nowMonth;
			else
				month = 12;
			flag = false;
			for (int j = month; j > 0; j--) {
				if (j < 10) {
					monthList.add(year + "-0" + j);
				} else {
					monthList.add(year + "-" + j);
				}
				tag += 1;
				if (tag >= 8) {
					flag = true;
					break;
				}
			}
			if (flag)
				break;
		}

		stateList.add(getResources().getString(R.string.all_state));
		stateList.add(getResources().getString(R.string.draft));
		stateList.add(getResources().getString(R.string.wait_attn));
		stateList.add(getResources().getString(R.string.wait_audit));
		stateList.add(getResources().getString(R.string.review_through));
		monthPopup = new TimeSelectPopupWindow<String>(this, monthList);
		leftButton.setText(monthList.get(0).trim());
		updateDateRange(monthList.get(0).trim());
		monthPopup.setListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
															int position, long id) {
				monthPopup.setSelectedPosition(position);
				leftButton.setText(monthList.get(position));
				updateDateRange(monthList.get(position).trim());
				refreshLayout.autoRefresh();
				monthPopup.dismiss();
			}
		});
		monthPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				leftButton.setEnabled(true);
			}
		});

		statePopup = new TimeSelectPopupWindow<String>(this, stateList);
		statePopup.setListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
															int position, long id) {
				statePopup.setSelectedPosition(position);
				middleButton.setText(stateList.get(position));
				updateStateFilter(position);
				refreshLayout.autoRefresh();
				statePopup.dismiss();
			}
		});
		statePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				middleButton.setEnabled(true);
			}
		});
	}

	private void updateDateRange(String str) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		long startTime = 0, endTime = 0;
		if (str.equals(getResources().getString(R.string.two_months))) {
			startTime = WheelDateUtils.getMonthStartTime(monthList.get(2));
			endTime = WheelDateUtils.getMonthEndTime(monthList.get(1));
		} else {
			startTime = WheelDateUtils.getMonthStartTime(str);
			endTime = WheelDateUtils.getMonthEndTime(str);
		}
		startDate = dateFormat.format(new Date(startTime));
		endDate = dateFormat.format(new Date(endTime));
	}

	private void updateStateFilter(int position) {
		switch (position) {
			case 0:
				stateFilter = -10;
				break;
			case 1:
				stateFilter = 0;
				break;
			case 2:
				stateFilter = 1;
				break;
			case 3:
				stateFilter = 2;
				break;
			case 4:
				stateFilter = 3;
				break;
		}
	}

	@Override
	public void setPresenter(BuckleAwardCallbacks.Tag presenter) {
		this.presenter = (BuckleAwardPresenter) presenter;
	}

	@Override
	public void onStart2() {

	}

	@Override
	public void onError2() {

	}

	@Override
	public void showBuckleAwards(List<BuckleAwardInfo1> awardLists, int submitNum) {
		this.submitNum = submitNum;
		submitNumTv.setText(getResources().getString(R.string.I_submit_prize_buckle) + "(" + submitNum + ")");
		if(awardLists != null && awardLists.size() > 0){
			awardList.addAll(awardLists);
		}
		adapter.notifyDataSetChanged();
		refreshLayout.refreshComplete();
	}

	@Override
	public void showUrgeSuccess() {
		ToastUtils.show(this, getResources().getString(R.string.urge_audit_success));
	}

	// 适配器内部控件的点击回调
	@Override
	public void itemClick(View v) {
		int position = (Integer) v.getTag();
		switch (v.getId()) {
			case R.id.urge_audit_bt:
				presenter.showMessage(awardList.get(position).getId());
				break;
		}
	}
}
