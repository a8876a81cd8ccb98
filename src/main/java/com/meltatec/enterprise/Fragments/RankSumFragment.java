/*
 * Shows a ranking of persons for the selected group with no month range, using the same header,
 * locate-to-self scan, group popup and presenter callbacks as RankPhaseFragment. Requests pass
 * null and the fixed string "qunyi" in the slots where RankPhaseFragment passes its start and end
 * months. Group id, name and index are read from and written to RankingScoreDetailActivity, and
 * each onResume reloads through refreshData. The presenter replies through showRankGroups and
 * showRankPersons, which refill the group popup's list and the person adapter's list.
 */
package com.meltatec.enterprise.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.meltatec.framework.presenter.RankListPresenter;
import com.qunyi.utils.Logger;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.Observable;
import rx.Observer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜,总分fragment
 */


public class RankSumFragment extends BaseFragment
        implements RankListCallbacks.Callback {
    /**
     * These views, and the layouts and images below, belong to the rank_title header, not to
     * rootView.
     */
    private TextView rankingText,rankingChangeText,detailText;
    private RelativeLayout rankLayout;
    private LinearLayout rankTitleLayout;
    private ImageView upDownImage,locationImage;

    /**
     * The title header occupies row 0 of detailListView, shifting each person one row past its
     * personList index.
     */
    private ListView focusListView,detailListView;
    private String reportId,reportType;
    private String groupId, groupName , queryTime,reportName;
    private Context context;
    private View titleView;
    private RankScoreAdapter2 adapter;
    private List<RankGroupModel> groupList = new ArrayList<>();
    private List<RankPersonInfo> personList = new ArrayList<>();

    private TimeSelectPopupWindow groupPopup;
    private RankListPresenter presenter;
    private Button  typeSelectButton ;
    private LinearLayout upDownLayout;

    /**
     * Selection lives in the activity under its month and phase accessors, shared with
     * RankPhaseFragment; each call casts getActivity() and needs it to be
     * RankingScoreDetailActivity.
     */
    public void setGroupId(String groupId){
        ((RankingScoreDetailActivity)getActivity()).setSelectedMonth(groupId);
    }

    public String getDefaultGroupId(){
        return ((RankingScoreDetailActivity)getActivity()).getSelectedMonth();
    }
    public String getDefaultGroupName(){
        return ((RankingScoreDetailActivity)getActivity()).getSelectedPhase();
    }

    public void setGroupName(String groupName ){
        ((RankingScoreDetailActivity)getActivity()).setSelectedPhase(groupName);
    }
    public List<RankGroupModel> getGroupList(){
        return ((RankingScoreDetailActivity)getActivity()).getGroupList();
    }


    public int getSelectedIndex(){
        return ((RankingScoreDetailActivity)getActivity()).getSelectedIndex();
    }

    public void setSelectedIndex(int selectedInde ){
        ((RankingScoreDetailActivity)getActivity()).setSelectedIndex(selectedInde);
    }
    /**
     * Kept for resource lookups when building the rank line.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and reused on later onCreateView calls.
        if(rootView==null){
            rootView = inflater.inflate(R.layout.fragment_rank_sum, container, false);
        }
        return rootView;
    }

    @Override
    public void initViews(View view) {

        typeSelectButton = (Button)rootView.findViewById(R.id.typeSelect_btn);
        // Inflated without a parent so it can serve as a ListView header.
        titleView = getActivity().getLayoutInflater().inflate(R.layout.rank_title,null);

        rankingText = (TextView) titleView.findViewById(R.id.ranking_tv);
        rankingChangeText= (TextView) titleView.findViewById(R.id.rankingChange_tv);
        detailText = (TextView) titleView.findViewById(R.id.tv_detail);
        upDownImage = (ImageView)titleView.findViewById(R.id.upDown_iv);
        locationImage = (ImageView)titleView.findViewById(R.id.location_iv);

        rankLayout = (RelativeLayout)titleView.findViewById(R.id.rankLayout);
        rankTitleLayout = (LinearLayout)titleView.findViewById(R.id.rankTitle);
        locationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset per tap: position counts rows up to and including the first one whose
                // employee id is the current user's.
                found=false;
                position=0;
                // Trace: user at personList index 4 gives position 5, which is that user's row
                // because the header holds row 0. An absent user passes no item, so nothing
                // scrolls.
                Observable.from(personList)
                        .filter(new Func1<RankPersonInfo, Boolean>() {
                            @Override
                            public Boolean call(RankPersonInfo s) {
                                return  matchesCurrentUser(s);

                            }

                            // counts items up to and including the current user's entry
                            public Boolean matchesCurrentUser(RankPersonInfo s) {
                                // After the match, counting stops and every remaining item passes,
                                // so onNext repeats setSelection with the same value.
                                if(!found){
                                    found = s.getEmployeeId().equals(AppConstants.USERINFO.getEmployeeId());
                                    position++;
                                }

                                Logger.log("jdoe aaaaaa position  "+position);
                                return found;
                            }

                        })
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn (AndroidSchedulers.mainThread())
                        .subscribe(new Observer<RankPersonInfo>() {
                            @Override
                            public void onNext(RankPersonInfo s) {

                                scrollToCurrentUser(s);
                            }

                            @Override
                            public void onCompleted() {
                                System.out.println("MainActivity.onCompleted=");
                            }

                            @Override
                            public void onError(Throwable e) {
                                System.out.println("MainActivity.onError=");
                            }


                            public void scrollToCurrentUser( RankPersonInfo s) {
                                detailListView.setSelection(position);
                            }

                        });

            }
        });
        focusListView= (ListView)rootView.findViewById(R.id.focusOn_lv);
        detailListView = (ListView)rootView.findViewById(R.id.rankingDetail_lv);
        upDownLayout = (LinearLayout) titleView.findViewById(R.id.layout_up_down);
        upDownLayout.setVisibility(View.GONE);
        // The header is added before showRankPersons sets the adapter.
        if(titleView!=null){
            detailListView.addHeaderView(titleView);
        }else{
            Logger.log("head view is null ");
        }
        // The presenter object is not kept here; the field is filled only through setPresenter.
        new RankListPresenter(this, new WeakReference<RxAppCompatActivity>((RxAppCompatActivity)getActivity()));



        // Assigned before initPopups, which builds the group popup over this list.
        groupList = getGroupList();
        initPopups();


        typeSelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-enabled by the popup's dismiss listener, so the popup cannot be toggled again
                // while open.
                typeSelectButton.setEnabled(false);
                groupPopup.toggle(typeSelectButton);

            }
        });
    }

    /**
     * Restores the popup highlight and label from the activity, reloads the report id, name and
     * type, then requests data.
     */
    private void refreshData() {
        groupPopup.setSelectedPosition(getSelectedIndex());
        typeSelectButton.setText(getDefaultGroupName());
        queryTime = DateUtils.formatYearMonth(System.currentTimeMillis());
        groupId = getDefaultGroupId();
        reportId = ((RankingScoreDetailActivity)getActivity()).getScoreItem().getId();
        reportName = ((RankingScoreDetailActivity)getActivity()).getScoreItem().getName();
        reportType = ((RankingScoreDetailActivity)getActivity()).getScoreItem().getReportType();
        // Group mode hides the personal rank block and requests only the group list; other types
        // request persons for the activity's selected group.
        if(reportType.equals("3")){
            //团队排名是什么  ，，第一个grouplayout 去掉
            rankLayout.setVisibility(View.GONE);
            rankTitleLayout.setVisibility(View.GONE);
            presenter.requestRankGroupList(reportId, null, null,"qunyi");

        }else{
            presenter.requestRankPersonList(reportId,null, null,  "qunyi", getDefaultGroupId());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    public void initData() {

    }


    private void initPopups() {
        groupPopup = new TimeSelectPopupWindow<RankGroupModel>(getActivity(), groupList);
        groupPopup.setListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The selection is written only to the activity, with no local index; in group
                // mode a pick makes no request and only closes the popup.
                groupPopup.setSelectedPosition(position);
                groupName = groupList.get(position).getName();
                typeSelectButton.setText(groupName);
                groupId = groupList.get(position).getId();
                setGroupId(groupId);
                setGroupName(groupName);
                setSelectedIndex(position);
                if(!reportType.equals("3")){
                    presenter.requestRankPersonList(reportId, null, null, "qunyi", groupId);
                }
                groupPopup.dismiss();

            }
        });
        groupPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                typeSelectButton.setEnabled(true);
            }
        });
    }

    @Override
    public void setPresenter(RankListCallbacks.Tag presenter) {
        this.presenter = (RankListPresenter) presenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void detachPresenter() {
        if (null != presenter)
            presenter.release();
        presenter = null;
    }

    @Override
    public void onStart2() {
    }


    @Override
    public void onError2() {

    }

    @Override
    public void showRankGroups(List<RankGroupModel> rankGroupModels) {
        // Cleared first; a null or empty result outside group mode leaves the popup empty.
        groupList.clear();
        if(reportType.equals("3")){
            RankGroupModel rankGroupModel = new RankGroupModel("",reportName);
            groupList.add(rankGroupModel);
            // Group mode keeps a single entry, id "" and the report name, so index 0 is that
            // entry.
            typeSelectButton.setText(groupList.get(0).getName());
        }else{
            if (rankGroupModels!=null&&rankGroupModels.size()>0){
                groupList.addAll(rankGroupModels);
                typeSelectButton.setText(getDefaultGroupName());
            }

        }


    }

    @Override
    public void showRankPersons(List<RankPersonInfo> rankPersonInfos) {
        personList.clear();
        // A null or empty result hides the rank block and detail text and leaves personList empty.
        if(rankPersonInfos==null||rankPersonInfos.size()==0){
            rankLayout.setVisibility(View.GONE);
            rankTitleLayout.setVisibility(View.GONE);
            detailText.setVisibility(View.GONE);
        }
        if (rankPersonInfos!=null&&rankPersonInfos.size()>0){
            personList.addAll(rankPersonInfos);
            // Built once over personList; later results refill that list and rely on
            // notifyDataSetChanged.
            if(adapter ==null){
                adapter = new RankScoreAdapter2(personList, getActivity(), reportType);
                detailListView.setAdapter(adapter);
            }
            // The rank line reads reportName, a space, the_no, the rank number, then the_no_2.
            String lastStr = " "+context.getResources().getString(R.string.the_no);
            String lastStr2 = context.getResources().getString(R.string.the_no_2);
            // Misses hide the rank block and a match shows it and breaks, so it ends visible only
            // when the current user is listed; personList matches rankPersonInfos in size here.
            for (int i = 0; i < rankPersonInfos.size(); i++) {
                if(AppConstants.USERINFO.getEmployeeId().equals(personList.get(i).getEmployeeId())){
                    rankingText.setText(reportName+ lastStr +personList.get(i).getRankNum()+lastStr2);
                    rankLayout.setVisibility(View.VISIBLE);
                    rankTitleLayout.setVisibility(View.VISIBLE);
                    break;
                }else{
                    rankLayout.setVisibility(View.GONE);
                    rankTitleLayout.setVisibility(View.GONE);
                }

            }
            detailText.setVisibility(View.VISIBLE);

        }
        // Runs for empty results too, so the cleared list is redrawn.
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Scan state for the locate icon, reset at each tap.
     */
    boolean found =false;
    int position=0;
}
