/*
 * Lists pending audit items in three tabs (prize, notice and task), each with its own list and
 * adapter, all sharing one ListView and one pull-to-refresh layout. A TaskCheckPresenter loads
 * pages filtered by a state code and a yyyy-MM-dd date range, then calls back into the show
 * methods, which append the page and swap in that tab's adapter; showCounts fills the tab badges.
 * Switching tabs rebuilds the refresh handling and filters, then reloads. When a detail screen
 * returns OK, the opened row is removed and the counts are decremented. The currentType field
 * decides which list, loader and detail screen every handler uses.
 */
package com.meltatec.enterprise.Activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.CustomViews.NumRadioButton;
import com.meltatec.enterprise.CustomViews.TimeSelectPopupWindow;
import com.meltatec.enterprise.CustomViews.wheelview.WheelDateUtils;
import com.meltatec.enterprise.adapters.MyAuditAdapter;
import com.meltatec.enterprise.adapters.NoticeReviewAdapter;
import com.meltatec.enterprise.adapters.TaskAuditListAdapter;
import com.meltatec.framework.callback.AuditListCallbacks;
import com.meltatec.framework.models.AppConstants;
import com.meltatec.framework.models.MyAuditInfo;
import com.meltatec.framework.models.NoticeReviewList;
import com.meltatec.framework.models.TaskAuditListMode;
import com.meltatec.framework.presenter.TaskCheckPresenter;
import com.qunyi.utils.SpUtils;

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

public class MyAuditActivity extends BaseActivity implements AuditListCallbacks.Callback {

	@BindView(R.id.prize_button)
	NumRadioButton prizeButton;

	@BindView(R.id.task_button)
	NumRadioButton taskButton;
	@BindView(R.id.notice_button)
	NumRadioButton noticeButton;
	@BindView(R.id.type_group)
	RadioGroup typeGroup;
	private TextView reviewNumView;
	private LinearLayout blankView;
	private TextView reviewedNumView;
	private LinearLayout bottomLayout;

	private TextView pushTextView;
	private View lineView;
	private Button leftButton;
	private Button middleButton;
	private TextView blankContentView;
	private PtrClassicFrameLayout refreshLayout;

	/**
	 * One-based page number; a refresh sets it back to 1 and each load-more adds 1.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	private MyAuditAdapter prizeAdapter;
	private NoticeReviewAdapter noticeAdapter;
	private TaskAuditListAdapter taskAdapter;
	private List<MyAuditInfo> prizeList = new ArrayList<>();
	private List<NoticeReviewList> noticeList = new ArrayList<>();
	private List<TaskAuditListMode> taskList = new ArrayList<>();

	private List<String> stateList, monthList;
	private TimeSelectPopupWindow statePopup, monthPopup;
	private ListView listView;
	/**
	 * Stays null until a state is picked in the popup; picking "all" then sets it to an empty
	 * string.
	 */
	private String stateFilter = null;
	/**
	 * These values also serve as the request codes for the detail screens (0, 1 and 3), which
	 * onActivityResult matches against the current tab.
	 */
	private final int prizeType = 0, noticeType = 1, taskType = 3;
	private int currentType = prizeType;
	private Handler handler = new Handler();
	/**
	 * startDate and endDate are yyyy-MM-dd strings, both set by updateDateRange and sent with
	 * every list request.
	 */
	private String startDate = null;
	private String endDate = null;
	private final int auditRequestCode = 10086;
	private TaskCheckPresenter auditPresenter;
	/**
	 * Row index of the last tapped item, used by onActivityResult to remove that row.
	 */
	private int selectedPosition;
	private int totalCount;
	/**
	 * Per-tab pending counts taken from showCounts and decremented locally after each completed
	 * audit.
	 */
	private int prizeAuditCount;
	private int noticeAuditCount;
	private int taskAuditCount;
	private Button filterButton;

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_my_audit);
	}

	@Override
	protected void initView() {
	}

	@SuppressLint("WrongViewCast")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		// auditPresenter is only assigned in setPresenter, so the call just below needs the
		// presenter to have handed itself back through setPresenter while it was being built.
		new TaskCheckPresenter(new WeakReference<>(this), this);
		listView = (ListView) findViewById(R.id.listView);
		blankView = (LinearLayout) findViewById(R.id.blank_view);
		filterButton = (Button) findViewById(R.id.filter_button);
		blankContentView = (TextView) blankView.findViewById(R.id.blank_content_tv);
		blankContentView.setText(getResources().getString(R.string.empty_data));
		// The blank view shows whenever the current adapter has no rows.
		listView.setEmptyView(blankView);
		reviewedNumView = (TextView) findViewById(R.id.reviewedNum);
		reviewNumView = (TextView) findViewById(R.id.reviewNum);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);

		pushTextView = (TextView) findViewById(R.id.pushTv);
		lineView = findViewById(R.id.line);
		auditPresenter.loadUrgePush();

		prizeAdapter = new MyAuditAdapter(prizeList, MyAuditActivity.this,
				0);
		noticeAdapter = new NoticeReviewAdapter(noticeList, MyAuditActivity.this);
		taskAdapter = new TaskAuditListAdapter(taskList, MyAuditActivity.this);
		// Starts on the prize adapter; the show methods swap adapters when results for another tab
		// arrive.
		listView.setAdapter(prizeAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Saved so the row can be dropped once its detail screen returns RESULT_OK.
				selectedPosition = position;
				if (currentType == prizeType) {
					String id1 = prizeList.get(position).getId();
					Intent intent = new Intent(MyAuditActivity.this, PrizeBuckleDetailsActivity.class);
					intent.putExtra("id", id1);
					intent.putExtra("tag", 1);
					startActivityForResult(intent, 0);
				} else if (currentType == noticeType) {
					String id2 = noticeList.get(position).getId();
					Intent intent = new Intent(MyAuditActivity.this, NoticeReviewActivity.class);
					intent.putExtra("id", id2);
					intent.putExtra("tag", 1);
					startActivityForResult(intent, 1);
				} else if (currentType == taskType) {
					String taskId = taskList.get(position).getId();
					Intent intent = new Intent(MyAuditActivity.this, TaskDetailActivity.class);
					intent.putExtra("taskId", taskId);
					// The task screen takes "taskId" and a fixed tab value of 7, not the
					// "id"/"tag" pair the other two screens get.
					intent.putExtra("tab", 7);
					startActivityForResult(intent, 3);
				}
			}
		});
		reviewedNumView.setOnClickListener(v -> {
			if (currentType == prizeType) {
				// Only the prize history is started for a result; an OK result comes back under
				// auditRequestCode and triggers a full refresh.
				startActivityForResult(new Intent(MyAuditActivity.this, AlreadyAuditActivity.class), auditRequestCode);
			} else if (currentType == noticeType) {
				startActivity(new Intent(MyAuditActivity.this, AlreadyAuditNoticeActivity.class));
			} else {
				startActivity(new Intent(MyAuditActivity.this, AlreadyAuditTaskActivity.class));
			}
		});
		// Must run before the month and state popups can be toggled and before updateDateRange
		// reads monthList below.
		setupFilters();
		leftButton = (Button) findViewById(R.id.left_button);
		leftButton.setOnClickListener(v -> {
			// Each button stays disabled until its popup's dismiss listener enables it again, so
			// repeated taps cannot toggle the popup twice.
			leftButton.setEnabled(false);
			monthPopup.toggle(leftButton);
		});
		middleButton = (Button) findViewById(R.id.middle_button);
		middleButton.setOnClickListener(v -> {
			middleButton.setEnabled(false);
			statePopup.toggle(middleButton);
		});
		// Index 0 is the three-months label, so the first load covers the current month and the
		// two before it.
		updateDateRange(monthList.get(0));
		setupRefresh();
		// Runs last because checking the prize button fires the tab listener, which needs
		// refreshLayout, the filters and the adapters already in place.
		setupTypeGroup();
		if (AppConstants.FunctionMenu.getTaskhall()) {
			bottomLayout.setVisibility(View.VISIBLE);
		} else {
			bottomLayout.setVisibility(View.GONE);
		}

		filterButton.setOnClickListener(v -> {
			Intent intent = new Intent(MyAuditActivity.this, AuditFliterActivity.class);
			intent.putExtra("checkFlag", 0);
			// The filter screen's "type" extra is 0, 1 or 2; the task tab sends 2 even though its
			// internal type is 3.
			if (currentType == prizeType) {
				intent.putExtra("type", 0);
			} else if (currentType == noticeType) {
				intent.putExtra("type", 1);
			} else {
				intent.putExtra("type", 2);
			}
			startActivity(intent);
		});

		pushTextView.setOnClickListener(v -> {
			Intent intent = new Intent(MyAuditActivity.this, CopyPushActivity.class);
			startActivity(intent);
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared after use, so each time it is set, one rebuild and reload follows on
		// the next resume.
		if (SpUtils.getBoolean(this, "auditRefresh", false)) {
			setupRefresh();
			auditPresenter.loadUrgePush();
			SpUtils.putBoolean(this, "auditRefresh", false);
		}
	}

	/**
	 * Empties all three lists and returns paging to page 1; the reload itself comes from
	 * setupRefresh's autoRefresh.
	 */
	private void resetList() {
		pageIndex = 1;
		prizeList.clear();
		noticeList.clear();
		taskList.clear();
		prizeAdapter.notifyDataSetChanged();
		noticeAdapter.notifyDataSetChanged();
		taskAdapter.notifyDataSetChanged();
		onStart2();
	}

	private void setupTypeGroup() {
		// Every branch follows the same order: toggle the push link, set currentType, then rebuild
		// refresh, rebuild filters and reset, so the loaders see the new type.
		typeGroup.setOnCheckedChangeListener((group, checkedId) -> {
			switch (checkedId) {
				case R.id.notice_button:
					lineView.setVisibility(View.GONE);
					pushTextView.setVisibility(View.GONE);
					currentType = noticeType;
					setupRefresh();
					setupFilters();
					resetList();
					break;
				case R.id.prize_button:
					lineView.setVisibility(View.VISIBLE);
					pushTextView.setVisibility(View.VISIBLE);
					currentType = prizeType;
					setupRefresh();
					setupFilters();
					resetList();
					break;
				case R.id.task_button:
					lineView.setVisibility(View.GONE);
					pushTextView.setVisibility(View.GONE);
					currentType = taskType;
					setupRefresh();
					setupFilters();
					resetList();
					break;
			}
		});
		// Checking the prize button after the listener is attached runs the prize branch, if it
		// was not already checked, which performs the first load.
		prizeButton.setChecked(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == auditRequestCode) {
			refreshLayout.autoRefresh();
		}
		// A detail result counts only when its request code equals the current tab's type value
		// and the result is OK.
		switch (currentType) {
			case prizeType:
				if (requestCode == 0 && resultCode == RESULT_OK) {
					// For example, with prizeAuditCount at 5, an approved item leaves the badge at
					// 4 and lowers the global AuditNum by one as well.
					AppConstants.AuditNum--;
					prizeAuditCount--;
					prizeButton.setmNum(prizeAuditCount);
					if (prizeList.size() > 0) {
						prizeList.remove(selectedPosition);
					}
					// Once the last visible row is removed, a refresh fetches page 1 again rather
					// than leaving the list empty.
					if (prizeList.size() == 0) {
						refreshLayout.autoRefresh();
					}
					prizeAdapter.notifyDataSetChanged();
				}
				break;
			case noticeType:
				if (requestCode == 1 && resultCode == RESULT_OK) {
					AppConstants.AuditNum--;
					noticeAuditCount--;
					noticeButton.setmNum(noticeAuditCount);
					noticeList.remove(selectedPosition);
					if (noticeList.size() == 0) {
						refreshLayout.autoRefresh();
					}
					noticeAdapter.notifyDataSetChanged();
				}
				break;
			case taskType:
				if (requestCode == 3 && resultCode == RESULT_OK) {
					AppConstants.AuditNum--;
					taskAuditCount--;
					taskButton.setmNum(taskAuditCount);
					taskList.remove(selectedPosition);
					if (taskList.size() == 0) {
						refreshLayout.autoRefresh();
					}
					taskAdapter.notifyDataSetChanged();
				}
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		onError2();
		if (auditPresenter != null) {
			auditPresenter.release();
			auditPresenter = null;
		}
	}

	/**
	 * Called again on every tab switch and on resume; each call replaces the handler, so its
	 * callbacks read the current type and filters.
	 */
	private void setupRefresh() {
		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);
		refreshLayout.setPtrHandler(new PtrHandler2() {
			@Override
			public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
				// Load-more is allowed only when the list is scrolled to the bottom and the
				// presenter reports more pages.
				return PtrDefaultHandler2.checkContentCanBePulledUp(frame, listView, header)
						&& auditPresenter.hasMorePages();
			}

			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				// The next page is requested with the same state and date filters, and its results
				// are appended by the show methods.
				pageIndex++;
				switch (currentType) {
					case prizeType:
						auditPresenter.loadTaskCheckList(pageIndex, pageSize, "1", stateFilter, startDate, endDate, null);
						break;
					case noticeType:
						auditPresenter.loadNoticeCheckList(pageIndex, pageSize, "0", stateFilter, "3", startDate, endDate, null);
						break;
					case taskType:
						auditPresenter.loadTaskCheckTask(pageIndex, pageSize, "0", stateFilter, startDate, endDate, null);
						break;
				}
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// All three lists are cleared, not only the current one, so a tab never shows rows
				// from an earlier filter.
				pageIndex = 1;
				prizeList.clear();
				noticeList.clear();
				taskList.clear();
				prizeAdapter.notifyDataSetChanged();
				noticeAdapter.notifyDataSetChanged();
				taskAdapter.notifyDataSetChanged();
				switch (currentType) {
					case prizeType:
						auditPresenter.loadTaskCheckList(pageIndex, pageSize, "1", stateFilter, startDate, endDate, null);
						break;
					case noticeType:
						auditPresenter.loadNoticeCheckList(pageIndex, pageSize, "0", stateFilter, "3", startDate, endDate, null);
						break;
					case taskType:
						auditPresenter.loadTaskCheckTask(pageIndex, pageSize, "0", stateFilter, startDate, endDate, null);
						break;
				}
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
		refreshLayout.setDurationToCloseHeader(500);
		// With pull-to-refresh off, the library starts a refresh on release, once the pull exceeds
		// 1.2 times the header height.
		refreshLayout.setPullToRefresh(false);
		refreshLayout.setKeepHeaderWhenRefresh(true);
		// Refresh is triggered at once and again 50 ms later through a posted runnable.
		refreshLayout.autoRefresh();
		refreshLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshLayout.autoRefresh();
			}
		}, 50);
	}

	/**
	 * Rebuilds both popups and their backing lists on every call.
	 */
	private void setupFilters() {
		stateList = new ArrayList<>();
		monthList = new ArrayList<>();

		stateList.add(getResources().getString(R.string.all_state));
		stateList.add(getResources().getString(R.string.wait_attn));
		stateList.add(getResources().getString(R.string.wait_audit));

		statePopup = new TimeSelectPopupWindow<>(this, stateList);
		statePopup.setListener((parent, view, position, id) -> {
			statePopup.setSelectedPosition(position);
			middleButton.setText(stateList.get(position));
			setStateFilter(position);
			refreshLayout.autoRefresh();
			statePopup.dismiss();
		});
		statePopup.setOnDismissListener(() -> middleButton.setEnabled(true));

		Calendar calendar = Calendar.getInstance();
		int year, month;
		if (currentType == prizeType) {
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH) + 1;
		} else {
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH) + 1;
		}

		// At most eight months, newest first, going back into the previous year if needed
		monthList.add(getResources().getString(R.string.three_months));
		// count caps the list at eight months. For example, if the current month is 3, the entries
		// are 03, 02 and 01 of this year, then 12 down to 08 of the previous year.
		int count = 0;
		for (int i = 0; i < 2; i++) {
			int y = year - i;
			if (y == year) {
				for (int m = month; m > 0; m--) {
					if (m < 10) {
						monthList.add(y + "-0" + m);
					} else {
						monthList.add(y + "-" + m);
					}
					count++;
					if (count >= 8) break;
				}
			} else {
				for (int m = 12; m > 0; m--) {
					if (m < 10) {
						monthList.add(y + "-0" + m);
					} else {
						monthList.add(y + "-" + m);
					}
					count++;
					if (count >= 8) break;
				}
			}
			// Stops the outer loop once eight months are listed, so no earlier year is reached.
			if (count >= 8) {
				break;
			}
		}

		monthPopup = new TimeSelectPopupWindow<>(this, monthList);
		monthPopup.setListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				monthPopup.setSelectedPosition(position);
				leftButton.setText(monthList.get(position));
				// Sets the new date range before autoRefresh, so the reload uses it.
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
	}

	/**
	 * Turns a picked entry into a whole-month range. A yyyy-MM entry covers that month's first to
	 * last day; the label uses indexes 1 and 3, because index 0 holds the label itself.
	 */
	private void updateDateRange(String value) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		long start, end;
		if (value.equals(getResources().getString(R.string.three_months))) {
			// From the start of the third listed month to the end of the current one
			start = WheelDateUtils.getMonthStart(monthList.get(3));
			end = WheelDateUtils.getMonthEnd(monthList.get(1));
		} else {
			start = WheelDateUtils.getMonthStart(value);
			end = WheelDateUtils.getMonthEnd(value);
		}
		startDate = df.format(new Date(start));
		endDate = df.format(new Date(end));
	}

	/**
	 * Positions follow stateList order: 0 all, 1 and 2 the two waiting states. Any other index
	 * leaves the filter unchanged.
	 */
	private void setStateFilter(int index) {
		switch (index) {
			case 0:
				stateFilter = "";
				break;
			case 1:
				stateFilter = "1";
				break;
			case 2:
				stateFilter = "2";
				break;
		}
	}

	@Override
	public void onStart2() {

	}

	@Override
	public void onError2() {

	}

	@Override
	public void setPresenter(AuditListCallbacks.Tag presenter) {
		auditPresenter = (TaskCheckPresenter) presenter;
	}

	@Override
	public void showUrgeSuccess() {

	}

	@Override
	public void showMyAudits(List<MyAuditInfo> auditList, int allCount) {
		prizeButton.setmNum(allCount);
		totalCount = allCount;
		reviewNumView.setText(getResources().getString(R.string.wait_audit_data));
		refreshLayout.refreshComplete();
		if(auditList!= null) {
			if (auditList.size() > 0) {
				prizeList.addAll(auditList);
			}
		}
		// The adapter is swapped only when it differs from the current one, so load-more pages
		// keep the scroll position.
		if (listView.getAdapter() != prizeAdapter) {
			listView.setAdapter(prizeAdapter);
		}
		prizeAdapter.notifyDataSetChanged();
		noticeButton.setClickable(true);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onError2();
			}
		}, 600);
	}

	@Override
	public void showNoticeReviews(List<NoticeReviewList> auditList, int allCount) {
		noticeButton.setmNum(allCount);
		totalCount = allCount;
		reviewNumView.setText(getResources().getString(R.string.wait_audit_data));
		refreshLayout.refreshComplete();
		if(auditList!= null) {
			if (auditList.size() > 0) {
				noticeList.addAll(auditList);
			}
		}
		if (listView.getAdapter() != noticeAdapter) {
			listView.setAdapter(noticeAdapter);
		}
		noticeAdapter.notifyDataSetChanged();
		prizeButton.setClickable(true);
		handler.postDelayed(() -> {
            onError2();
        }, 600);
	}

	@Override
	public void showCounts(int rewcount, int noticeCount, int taskCount) {
		// The global AuditNum is the sum of the three tab counts; onActivityResult lowers it by
		// one per approved item.
		AppConstants.AuditNum = rewcount + noticeCount + taskCount;
		prizeButton.setmNum(rewcount);
		this.noticeButton.setmNum(noticeCount);
		this.taskButton.setmNum(taskCount);
		prizeAuditCount = rewcount;
		noticeAuditCount = noticeCount;
		taskAuditCount = taskCount;
	}

	@Override
	public void showTaskAudits(List<TaskAuditListMode> audit, int allCount) {
		taskButton.setmNum(allCount);
		totalCount = allCount;
		reviewNumView.setText(getResources().getString(R.string.wait_audit_data));
		refreshLayout.refreshComplete();
		if(audit!= null) {
			if (audit.size() > 0) {
				taskList.addAll(audit);
			}
		}
		if (listView.getAdapter() != taskAdapter) {
			listView.setAdapter(taskAdapter);
		}
		taskAdapter.notifyDataSetChanged();
		handler.postDelayed(() -> {
            onError2();
        }, 600);
	}
}
