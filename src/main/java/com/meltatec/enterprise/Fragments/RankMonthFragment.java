/*
 * Shows a monthly ranking for one score item: a header banner with the current user's rank, and a
 * list of ranked people filtered by a group and a month chosen from two popups. On resume,
 * loadRankData reads the score item and the stored group and name selection from the host
 * RankingScoreDetailActivity. It then asks the RankListPresenter for the group list when no group
 * id is stored, or for the person list otherwise. The presenter answers through showRankGroups and
 * showRankPersons. Popup choices are written back to the host activity, so the selection state
 * lives there rather than in this fragment. loadRankData relies on the popups and buttons built in
 * initViews and on a presenter already passed in through setPresenter.
 */
package com.meltatec.enterprise.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltatec.enterprise.Activitys.RankingScoreDetailActivity;
import com.meltatec.enterprise.CustomViews.TimeSelectPopupWindow;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.RankScoreAdapter2;
import com.meltatec.enterprise.utils.DateUtils;
import com.meltatec.framework.callback.RankListCallbacks;
import com.meltatec.framework.models.AppConstants;
import com.meltatec.framework.models.RankGroupModel;
import com.meltatec.framework.models.RankPersonInfo;
import com.meltatec.framework.models.RankScoreItemModel;
import com.meltatec.framework.presenter.RankListPresenter;
import com.qunyi.utils.Logger;
import com.qunyi.utils.ToastUtils;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.Observable;
import rx.Observer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RankMonthFragment extends BaseFragment implements RankListCallbacks.Callback {
    /**
     * Opens the group popup and shows the chosen group's name; it is disabled while that popup is
     * open.
     */
    private Button typeSelectBtn;
    private Button timeSelectBtn;
    /**
     * Backs groupPopup. It is cleared and refilled in place by showRankGroups.
     */
    private List<RankGroupModel> groupList = new ArrayList<>();
    /**
     * Month labels in yyyy-MM form, newest first, filled by setupPopups and shared with
     * monthPopup.
     */
    private List<String> monthList = new ArrayList<>();
    /**
     * Backs personAdapter. It is mutated in place, so the adapter keeps the same list instance.
     */
    private List<RankPersonInfo> personList = new ArrayList<>();
    private RankListPresenter presenter;
    private RankScoreAdapter2 personAdapter;
    private String modelId;
    private String groupId;
    private String modelName;
    /**
     * Compared with "3" to pick which request to send and whether the rank banner is shown.
     */
    private String reportType;
    private TimeSelectPopupWindow groupPopup;
    private TimeSelectPopupWindow monthPopup;
    private Context context;
    private String selectedGroupName;
    private TextView rankingText;
    private TextView rankingChangeText;
    private TextView detailText;
    private int selectedGroupIndex = 0;
    /**
     * Month code in yyyyMM form sent to the presenter, derived from the month button's label.
     */
    private String timeCode;
    private ImageView upDownIcon;
    private ImageView locationIcon;
    private ListView focusOnList;
    private View titleView;
    private ListView rankingDetailList;
    private RelativeLayout rankLayout;
    private LinearLayout rankTitleLayout;
    /**
     * Set from the click handler's filter on the io thread and read in onNext on the main thread.
     */
    int matchIndex = 0;
    boolean userFound = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Writes the value through setSelectedMonth on the host activity, and getGroupId reads it back
     * through getSelectedMonth. Every accessor here casts getActivity() to
     * RankingScoreDetailActivity, so any other host throws ClassCastException.
     */
    public void setGroupId(String groupId) {
        RankingScoreDetailActivity activity = (RankingScoreDetailActivity) getActivity();
        activity.setSelectedMonth(groupId);

    }

    public String getGroupId() {
        return ((RankingScoreDetailActivity) getActivity()).getSelectedMonth();

    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onError2() {

    }

    /**
     * Reads and writes the selected name through the activity's phase accessors, so a chosen group
     * name survives this fragment's view being rebuilt.
     */
    public String getSelectedName() {
        return ((RankingScoreDetailActivity) getActivity()).getSelectedPhase();

    }

    public void setSelectedName(String selectName) {
        RankingScoreDetailActivity activity = (RankingScoreDetailActivity) getActivity();
        activity.setSelectedPhase(selectName);

    }

    public void setGroupList(List<RankGroupModel> list) {
        RankingScoreDetailActivity activity = (RankingScoreDetailActivity) getActivity();
        activity.setGroupList(list);

    }

    /**
     * Position of the chosen group in the group popup. loadRankData uses it to restore the popup
     * highlight.
     */
    public int getSelectedIndex() {
        return ((RankingScoreDetailActivity) getActivity()).getSelectedIndex();


    }

    public void setSelectedIndex(int selectedIndex) {
        RankingScoreDetailActivity activity = (RankingScoreDetailActivity) getActivity();
        activity.setSelectedIndex(selectedIndex);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates only once and reuses the cached rootView on later calls.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_rank_month, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void initViews(View rootView) {
        // The header is inflated on its own and added to rankingDetailList, so row positions in
        // that list are shifted by one.
        titleView = getActivity().getLayoutInflater().inflate(R.layout.rank_title, null);
        typeSelectBtn = (Button) this.rootView.findViewById(R.id.typeSelect_btn);
        timeSelectBtn = (Button) this.rootView.findViewById(R.id.timeSelect_btn);
        rankingText = (TextView) titleView.findViewById(R.id.ranking_tv);
        rankingChangeText = (TextView) titleView.findViewById(R.id.rankingChange_tv);
        detailText = (TextView) titleView.findViewById(R.id.tv_detail);
        upDownIcon = (ImageView) titleView.findViewById(R.id.upDown_iv);
        locationIcon = (ImageView) titleView.findViewById(R.id.location_iv);
        rankLayout = (RelativeLayout) titleView.findViewById(R.id.rankLayout);
        rankTitleLayout = (LinearLayout) titleView.findViewById(R.id.rankTitle);
        // Must run before the next line, because monthList is empty until setupPopups fills it.
        // Index 0 is the newest month.
        setupPopups();
        timeSelectBtn.setText(monthList.get(0));
        // Scrolls the ranking list to the current user's entry
        locationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the search state so that every click scans from the top.
                matchIndex = 0;
                userFound = false;
                // The filter counts entries up to and including the user's own. If the user is at
                // personList index 2, matchIndex ends at 3. Because of the header row, position 3
                // is exactly that entry.
                Observable.from(personList)

                        .filter(new Func1<RankPersonInfo, Boolean>() {
                            @Override
                            public Boolean call(RankPersonInfo rankPersonInfo) {
                                // Once the user is found, the filter passes every later entry too.
                                // onNext may therefore fire several times, always with the same
                                // matchIndex.
                                if (!userFound) {
                                    userFound = rankPersonInfo.getEmployeeId().equals(AppConstants.USERINFO.getEmployeeId());
                                    matchIndex++;
                                }
                                return userFound;

                            }
                        })
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<RankPersonInfo>() {
                            @Override
                            public void onCompleted() {
                                System.out.println("MainActivity.onCompleted=");
                            }

                            @Override
                            public void onError(Throwable e) {
                                System.out.println("MainActivity.onError=");
                            }

                            @Override
                            public void onNext(RankPersonInfo s) {
                                rankingDetailList.setSelection(matchIndex);
                            }
                        });
            }
        });
        focusOnList = (ListView) this.rootView.findViewById(R.id.focusOn_lv);
        rankingDetailList = (ListView) this.rootView.findViewById(R.id.rankingDetail_lv);
        if (titleView != null) {
            // Must be added before setAdapter is called in showRankPersons.
            rankingDetailList.addHeaderView(titleView);
        } else {
            Logger.log("head view is null ");
        }

        typeSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the button stops repeated toggles. The popup's dismiss listener
                // enables it again.
                typeSelectBtn.setEnabled(false);
                groupPopup.toggle(typeSelectBtn);
            }
        });
        timeSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeSelectBtn.setEnabled(false);
                monthPopup.toggle(timeSelectBtn);

            }
        });

        // The new instance is not kept here. The presenter field is set only through setPresenter.
        new RankListPresenter(this, new WeakReference<RxAppCompatActivity>((RxAppCompatActivity) getActivity()));

    }

    @Override
    public void initData() {

    }

    /**
     * Builds the request from the month button's label, which is converted from yyyy-MM to yyyyMM,
     * and from the activity's score item. With no stored group id, only the group list is
     * requested. Otherwise the person list for that group is requested. A null score item only
     * shows a toast.
     */
    private void loadRankData() {
        int selectedIndex = getSelectedIndex();
        groupPopup.setSelectedPosition(selectedIndex);
        typeSelectBtn.setText(getSelectedName());
        String time = timeSelectBtn.getText().toString().trim();
        RankScoreItemModel item = ((RankingScoreDetailActivity) getActivity()).getScoreItem();
        timeCode = DateUtils.convertFormat(time, "yyyy-MM", "yyyyMM");
        if (item != null) {
            modelId = item.getId();
            modelName = item.getName();
            reportType = item.getReportType();
            if (TextUtils.isEmpty(getGroupId())) {
                presenter.requestRankGroupList(modelId, timeCode, null, null);
            } else {
                presenter.requestRankPersonList(modelId, timeCode, null, null, getGroupId());
            }
            // This report type hides the user's rank banner whatever data comes back.
            if (reportType.equals("3")) {
                rankLayout.setVisibility(View.GONE);
                rankTitleLayout.setVisibility(View.GONE);
            }
        } else {
            ToastUtils.show(context, "数据异常请稍后再试");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so choices written to the host activity from elsewhere are
        // picked up.
        loadRankData();

    }

    /**
     * Creates both popups. A pick sets the button label, stores the choice and sends a new
     * request. Dismissing a popup enables its button again.
     */
    private void setupPopups() {
        // Builds at most 8 months (yyyy-MM), newest first, over the current and previous year
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int count = 0;
        for (int i = 0; i < 2; i++) {
            int year = currentYear - i;
            // Worked example: in March, the current year gives 03, 02 and 01, then the previous
            // year gives 12 down to 08. That makes 8 entries.
            if (year == currentYear) {
                for (int j = currentMonth; j > 0; j--) {
                    if (j < 10) {
                        monthList.add(year + "-0" + j);
                    } else {
                        monthList.add(year + "-" + j);

                    }
                    count++;
                    if (count >= 8) {
                        break;
                    }
                }
            } else {
                for (int j = 12; j > 0; j--) {
                    if (j < 10) {
                        monthList.add(year + "-0" + j);
                    } else {
                        monthList.add(year + "-" + j);

                    }
                    count++;

                    if (count >= 8) {
                        break;
                    }
                }

            }
            // Stops the outer loop once the limit is hit inside the current year, so no months
            // from the previous year are added.
            if (count >= 8)

            {
                break;
            }

        }

        monthPopup = new TimeSelectPopupWindow<>(getActivity(), monthList);
        monthPopup.setSelectedPosition(0);
        monthPopup.setListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                monthPopup.setSelectedPosition(position);
                timeSelectBtn.setText(monthList.get(position));
                // Uses DateUtils.formatTo here, while loadRankData uses convertFormat. Both
                // produce the yyyyMM month code for the request.
                timeCode = monthList.get(position).trim().toString();
                timeCode = DateUtils.formatTo(timeCode, "yyyyMM");
                // Other report types refresh the person list of the stored group. Type "3"
                // refreshes the group list.
                if (!reportType.equals("3")) {
                    presenter.requestRankPersonList(modelId, timeCode, null, null, getGroupId());
                } else {
                    presenter.requestRankGroupList(modelId, timeCode, null, null);

                }

                monthPopup.dismiss();
            }
        });
        monthPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                timeSelectBtn.setEnabled(true);
            }
        });
        groupPopup = new TimeSelectPopupWindow<>(getActivity(), groupList);
        groupPopup.setSelectedPosition(0);
        groupPopup.setListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedGroupIndex = position;
                groupPopup.setSelectedPosition(position);
                // Stores the id, name and index on the host activity so the next loadRankData
                // restores this group.
                selectedGroupName = groupList.get(position).getName();
                groupId = groupList.get(position).getId();
                setGroupId(groupId);
                setSelectedName(selectedGroupName);
                setSelectedIndex(position);
                typeSelectBtn.setText(selectedGroupName);
                if (!reportType.equals("3")) {
                    presenter.requestRankPersonList(modelId, timeCode, null, null, groupId);
                } else {
                    presenter.requestRankGroupList(modelId, timeCode, null, null);

                }
                groupPopup.dismiss();
            }
        });
        groupPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                typeSelectBtn.setEnabled(true);
            }
        });
    }


    @Override
    public void setPresenter(RankListCallbacks.Tag presenter) {
        // Cast to the concrete presenter, because the request methods used here belong to
        // RankListPresenter.
        this.presenter = (RankListPresenter) presenter;
    }

    /**
     * Releases the presenter and clears the field. Further requests need a new setPresenter call
     * first.
     */
    public void detachPresenter() {
        if (presenter != null) {
            presenter.release();
        }

        presenter = null;

    }

    @Override
    public void showRankGroups(List<RankGroupModel> rankGroups) {
        // Clearing in place keeps groupPopup, which holds groupList, showing the new contents.
        groupList.clear();
        if (reportType.equals("3")) {
            // For report type "3", the popup gets a single entry with an empty id, named after the
            // score item.
            RankGroupModel m = new RankGroupModel("", modelName);
            this.groupList.add(m);
            typeSelectBtn.setText(groupList.get(selectedGroupIndex).getName());
        } else if (rankGroups != null && rankGroups.size() > 0) {
            groupList.addAll(rankGroups);
            // Takes the group at the fragment's own selectedGroupIndex. The host activity is
            // updated only when it has no group id yet, so an earlier choice wins.
            groupId = rankGroups.get(selectedGroupIndex).getId();
            if (TextUtils.isEmpty(getGroupId())) {
                setGroupId(groupId);
                setGroupList(groupList);

            }
            // With no stored name, the first group's name is shown and stored. Otherwise the
            // stored name is kept on the button.
            if (TextUtils.isEmpty(getSelectedName())) {
                typeSelectBtn.setText(groupList.get(0).getName());
                setSelectedName(groupList.get(0).getName());

            } else {
                typeSelectBtn.setText(getSelectedName());

            }
        }


    }


    @Override
    public void showRankPersons(List<RankPersonInfo> rankPersonInfos) {
        // Empty or null results hide the banner and detail text. The adapter is still notified
        // below so that the cleared list is shown.
        personList.clear();
        if (rankPersonInfos == null || rankPersonInfos.size() == 0) {
            rankLayout.setVisibility(View.GONE);
            rankTitleLayout.setVisibility(View.GONE);
            detailText.setVisibility(View.GONE);
        }
        if (rankPersonInfos != null && rankPersonInfos.size() > 0) {
            personList.addAll(rankPersonInfos);
            // The adapter is created once over personList. Later results reach it through
            // notifyDataSetChanged.
            if (personAdapter == null) {
                personAdapter = new RankScoreAdapter2(personList, getActivity(), reportType);
                rankingDetailList.setAdapter(personAdapter);
            }
            String the_no = " " + context.getResources().getString(R.string.the_no);
            String the_no2 = context.getResources().getString(R.string.the_no_2);
            // Each non-matching entry hides the banner until the user's own entry shows it and
            // stops the loop. If the user is absent, the banner stays hidden.
            for (int i = 0; i < rankPersonInfos.size(); i++) {
                if (AppConstants.USERINFO.getEmployeeId().equals(personList.get(i).getEmployeeId())) {
                    rankingText.setText(modelName + the_no + personList.get(i).getRankNum() + the_no2);
                    rankLayout.setVisibility(View.VISIBLE);
                    rankTitleLayout.setVisibility(View.VISIBLE);
                    break;
                } else {
                    rankLayout.setVisibility(View.GONE);
                    rankTitleLayout.setVisibility(View.GONE);
                }
            }
            // The detail text is shown for any non-empty result, even when the user is not in it.
            detailText.setVisibility(View.VISIBLE);
        }
        if (personAdapter != null) {
            personAdapter.notifyDataSetChanged();
        }

    }


}
