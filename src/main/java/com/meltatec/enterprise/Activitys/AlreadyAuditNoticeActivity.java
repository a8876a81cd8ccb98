/*
 * Shows a paged list of notice reviews (NoticeReviewList) filtered by a month range and an audit
 * status. The list is loaded with TaskCheckPresenter.loadNoticeCheckList and delivered back
 * through showNoticeReviews. initListeners finds the views and builds both filter popups via
 * initStatusFilter, which also sets the default two-months range; initRefresh then schedules the
 * first load 150 ms later. Refresh clears the list and requests page 1, load-more asks for the
 * next page, and each response is appended. Tapping a row with status 3 or above opens a detail
 * screen; any other row opens a review screen, and a RESULT_OK from it removes the row locally.
 */
package com.meltatec.enterprise.Activitys;

import android.content.Intent;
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
import com.meltatec.enterprise.adapters.NoticeReviewAdapter;
import com.meltatec.framework.callback.AuditListCallbacks;
import com.meltatec.framework.models.MyAuditInfo;
import com.meltatec.framework.models.NoticeReviewList;
import com.meltatec.framework.models.TaskAuditListMode;
import com.meltatec.framework.presenter.TaskCheckPresenter;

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
 * 通知注意审核界面
 *
 */

public class AlreadyAuditNoticeActivity extends BaseActivity implements AuditListCallbacks.Callback {

	/**
	 * Sent as the "checkFlag" extra to the filter screen.
	 */
	private final int primaryType = 1;  //一级菜单标识, 默认为1


	private PtrClassicFrameLayout refreshLayout;

	private List<String> dateOptions = new ArrayList<>();  //日期选项
	private List<String> statusOptions = new ArrayList<>(); //状态选项

	private Button leftButton;   //日期筛选按钮
	private Button middleButton;  //状态筛选按钮

	/**
	 * 1-based page of the next request; reset to 1 on refresh and advanced by one on each
	 * load-more.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	private Button filterButton;
	private List<NoticeReviewList> noticeList = new ArrayList<>();

	private TaskCheckPresenter presenter;
	private ListView listView;
	private NoticeReviewAdapter adapter;
	private LinearLayout blankView;
	private TextView blankContentText;

	/**
	 * The row last opened for review, removed in onActivityResult when the review returns
	 * RESULT_OK.
	 */
	private int selectedPosition;

	private TimeSelectPopupWindow dateRangePopup;  //日期范围筛选弹框
	private TimeSelectPopupWindow statusFilterPopup;  //状态范围筛选弹框

	/**
	 * These start as empty strings but updateDateRange replaces them during initStatusFilter,
	 * before any request is made.
	 */
	private String startDate = "";
	private String endDate = "";
	/**
	 * null sends no status filter, which matches the first option.
	 */
	private String statusParam = null;

	@Override
	protected void initData() {
		setContentView(R.layout.activity_already_audit);
	}

	@Override
	protected void initListeners() {

		listView = (ListView) findViewById(R.id.listView);
		filterButton = (Button) findViewById(R.id.filter_button);
		blankView = (LinearLayout) findViewById(R.id.blank_view);

		blankContentText = (TextView) blankView.findViewById(R.id.blank_content_tv);
		blankContentText.setText(getResources().getString(R.string.empty_data));
		listView.setEmptyView(blankView);

		// the presenter hands itself back through setPresenter
		new TaskCheckPresenter(new WeakReference<>(this),this);

		// The adapter reads noticeList directly, so every change to that list is followed by
		// notifyDataSetChanged.
		adapter = new NoticeReviewAdapter(noticeList,this);

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				selectedPosition = position;
				String taskId = noticeList.get(position).getId();
				// The status is parsed as an integer, so a null or non-numeric status throws
				// NumberFormatException. Rows at 3 or above open the detail screen without waiting
				// for a result; lower rows open the review screen with request code 1.
				if(Integer.parseInt(noticeList.get(position).getStatus()) >= 3){

					Intent intent = new Intent(AlreadyAuditNoticeActivity.this,NoticeDetailActivity.class);
					intent.putExtra("id",taskId);
					intent.putExtra("tag",1);
					startActivity(intent);

				}else{

					Intent intent = new Intent(AlreadyAuditNoticeActivity.this,NoticeReviewActivity.class);
					intent.putExtra("id",taskId);
					intent.putExtra("tag",2);
					startActivityForResult(intent,1);
				}

			}
		});

		leftButton = (Button) findViewById(R.id.left_button);
		// Needs leftButton assigned first, because it sets that button's text to the default date
		// option.
		initStatusFilter();
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Disabled until the popup's dismiss listener re-enables it, so the popup cannot
				// be opened twice.
				leftButton.setEnabled(false);
				dateRangePopup.showPopup(leftButton);
			}
		});

		middleButton = (Button) findViewById(R.id.middle_button);
		middleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				middleButton.setEnabled(false);
				statusFilterPopup.showPopup(middleButton);
			}
		});

		// Runs after initStatusFilter, so the first delayed refresh uses the default date range.
		initRefresh();


		filterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(AlreadyAuditNoticeActivity.this,AuditFliterActivity.class);
				intent.putExtra("checkFlag",primaryType);
				intent.putExtra("type",1);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the review path uses request code 1, so only reviewed rows are removed here; a list
		// emptied this way triggers a reload of page 1.
		if (requestCode == 1 && resultCode == RESULT_OK) {

			noticeList.remove(selectedPosition);

			if(noticeList.size() == 0){
				refreshLayout.autoRefresh();
			}

			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 底部下拉菜单
	 */
	private void initStatusFilter() {

		//放入下拉选项集合中
		statusOptions.add(getResources().getString(R.string.all_state));
		statusOptions.add(getResources().getString(R.string.wait_audit));
		statusOptions.add(getResources().getString(R.string.review_through));

		// Positions 0 to 2 of statusOptions map to statusParam values in updateStatusFilter, so
		// their order matters.
		statusFilterPopup = new TimeSelectPopupWindow<>(this, statusOptions);

		statusFilterPopup.setListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				statusFilterPopup.setSelectedPosition(position);

				updateStatusFilter(position);

				middleButton.setText(statusOptions.get(position));
				refreshLayout.autoRefresh();

				statusFilterPopup.dismiss();
			}
		});

		statusFilterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {

				middleButton.setEnabled(true);
			}
		});

		Calendar ca = Calendar.getInstance();

		int thisYear = ca.get(Calendar.YEAR);

		int thisMonth = ca.get(Calendar.MONTH) + 1;

		// Index 0 holds the two-months label, followed by eight yyyy-MM months, newest first.
		dateOptions.add(getResources().getString(R.string.two_months));

		int maxMonth = 8;

		int currentMonthCount = 0;

		// Counts back from the current month into the previous year until eight months exist. For
		// example, in May it lists 05 to 01, then 12 to 10 of the previous year.
		for(int  i = 0; i < 2; i++){

			int year = thisYear - i;
			if(year == thisYear){
				for(int month = thisMonth; month > 0; month--){
					if(month < 10){
						dateOptions.add(year + "-0" + month);
					}else{
						dateOptions.add(year + "-" + month);
					}

					currentMonthCount++;

					if(currentMonthCount >= maxMonth) break;
				}
			}else{

				for(int month = 12; month > 0; month--){
					if(month < 10){
						dateOptions.add(year + "-0" + month);
					}else{
						dateOptions.add(year + "-" + month);
					}

					currentMonthCount++;
					if(currentMonthCount >= maxMonth) break;
				}
			}

			// Skips the previous year once the current year has already supplied eight months.
			if(currentMonthCount >= maxMonth) break;
		}

		dateRangePopup = new TimeSelectPopupWindow<>(this, dateOptions);

		leftButton.setText(dateOptions.get(0).trim());
		// The default filter is the two-months option.
		updateDateRange(dateOptions.get(0).trim());

		//日期筛选下拉菜单
		dateRangePopup.setListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				dateRangePopup.setSelectedPosition(position);

				leftButton.setText(dateOptions.get(position));
				updateDateRange(dateOptions.get(position).trim());

				refreshLayout.autoRefresh();

				dateRangePopup.dismiss();
			}
		});

		dateRangePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {

				leftButton.setEnabled(true);
			}
		});
	}

	/**
	 * 更新日期筛选条件
	 * @param seleted 选项
	 */
	private void updateDateRange(String seleted){

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

		long beginTime;
		long endTime;
		// The two-months option runs from the first day of dateOptions index 2 (last month) to the
		// last day of index 1 (this month); any other option is a single yyyy-MM month.
		if(seleted.equals(getResources().getString(R.string.two_months))){
			beginTime = WheelDateUtils.getMonthStartTime(dateOptions.get(2)); //获取月第一天最小时间戳
			endTime = WheelDateUtils.getMonthEndTime(dateOptions.get(1)); //获取月最后一天最大时间戳
		}else{
			beginTime = WheelDateUtils.getMonthStartTime(seleted); //获取月第一天最小时间戳
			endTime = WheelDateUtils.getMonthEndTime(seleted); //获取月最后一天最大时间戳
		}

		// Both bounds are formatted as yyyy-MM-dd, the form passed to loadNoticeCheckList.
		startDate = simpleDateFormat.format(new Date(beginTime));
		endDate = simpleDateFormat.format(new Date(endTime));
	}

	/**
	 * 更新状态筛选条件
	 * @param position 位置
	 */
	private void updateStatusFilter(int position) {

		switch (position) {
			case 0:
				statusParam = null;
				break;
			case 1:
				statusParam = "2";
				break;
			case 2:
				// The third option sends two status values, comma-separated as "3,5"; positions
				// other than 0 to 2 leave statusParam unchanged.
				statusParam = "3,5";
				break;
		}
	}

	/**
	 * 初始化Refresh布局
	 */
	private void initRefresh() {

		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);

		refreshLayout.setPtrHandler(new PtrHandler2() {

			@Override
			public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {

				// Load-more needs both the list at its bottom and presenter.hasMorePages().
				return PtrDefaultHandler2.checkContentCanBePulledUp(frame, listView, header) && presenter.hasMorePages();
			}

			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {

				pageIndex += 1;
				// The "1" and "3" arguments are fixed for this screen; only the page, status and
				// dates vary between requests.
				presenter.loadNoticeCheckList(pageIndex, pageSize, "1", statusParam, "3", startDate, endDate, null);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {

				pageIndex = 1;
				// Cleared first so that the page-1 response is appended to an empty list.
				noticeList.clear();
				adapter.notifyDataSetChanged();
				presenter.loadNoticeCheckList(pageIndex, pageSize, "1", statusParam, "3", startDate, endDate, null);
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

				return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
			}
		});

		refreshLayout.setLastUpdateTimeRelateObject(this);
		refreshLayout.setResistance(1.7f);
		refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
		refreshLayout.setDurationToClose(200);
		refreshLayout.setDurationToCloseHeader(1000);
		// The refresh fires when the user releases the pull rather than on reaching the pull
		// threshold.
		refreshLayout.setPullToRefresh(false);
		refreshLayout.setKeepHeaderWhenRefresh(true);
		// Triggers the first load 150 ms after setup; autoRefresh runs onRefreshBegin.
		refreshLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshLayout.autoRefresh();
			}
		}, 150);
	}


	@Override
	public void setPresenter(AuditListCallbacks.Tag presenter) {

		// Holds the presenter that every list request goes through; onDestroy releases it and sets
		// it back to null.
		this.presenter = (TaskCheckPresenter) presenter;
	}

	@Override
	public void onStart2() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (presenter != null) {
			presenter.release();
			presenter = null;
		}
	}

	@Override
	public void onError2() {

	}

	/**
	 * Left empty because this screen shows only notice results.
	 */
	@Override
	public void showMyAudits(List<MyAuditInfo> list, int totalCount) {

	}

	@Override
	public void showUrgeSuccess() {

	}

	@Override
	public void showNoticeReviews(List<NoticeReviewList> list,int totalCount) {

		// A null list skips the add but still updates the adapter and stops the refresh.
		if(list != null){
			noticeList.addAll(list);

		}

		adapter.notifyDataSetChanged();

		// Ends whichever of refresh or load-more started this request.
		refreshLayout.refreshComplete();
	}

	@Override
	public void showCounts(int unhandledTaskAudit, int unhandledNoticeAudit, int unpunishedCount) {

	}

	@Override
	public void showTaskAudits(List<TaskAuditListMode> list, int totalCount) {

	}
}
