/*
 * Lets the user pick sign-up employees from a list, review the picks in a sliding panel, and send
 * their ids to the host activity. Both adapters are given the same selectedList. The item
 * listeners update the count label, and each panel state change redraws the list coming back into
 * view. setEmpInfo fills personList whether the views exist yet or not. initData uses views found
 * in initViews, so initViews must run first.
 */
package com.meltatec.enterprise.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meltatec.enterprise.Activitys.TaskPersonFilterActivity;
import com.meltatec.enterprise.CustomViews.SlidingPannelLayout.SlidingUpPanelLayout;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.HeightContentLayoutManager;
import com.meltatec.enterprise.adapters.RecyclerViewNoBugLinearLayoutManager;
import com.meltatec.enterprise.adapters.TaskPersonSelectedAdapter;
import com.meltatec.enterprise.adapters.TaskPersonSignInAdapter;
import com.meltatec.framework.models.SignUpEmpInfo;
import com.meltatec.framework.models.SignUpEmpMode;

import java.util.ArrayList;
import java.util.List;

public class FragmentTaskSignIn extends BaseFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String firstArg;
    private String secondArg;

    private SlidingUpPanelLayout slidingLayout;
    private RecyclerView personRecycler;
    private RecyclerView resultRecycler;
    private TextView numTv;
    private Button confirmBtn;

    private TaskPersonSignInAdapter personAdapter;
    private TaskPersonSelectedAdapter selectedAdapter;

    private List<SignUpEmpMode> personList = new ArrayList<>();
    private List<SignUpEmpMode> selectedList = new ArrayList<>();

    /**
     * Holds the last settled panel state; only COLLAPSED and EXPANDED are stored, so the passing
     * states during a drag do not overwrite it.
     */
    private SlidingUpPanelLayout.PanelState panelState = SlidingUpPanelLayout.PanelState.COLLAPSED;

    private SignUpEmpInfo empInfo;

    private Context context;

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        this.context = context;

    }

    /**
     * Replaces personList's contents in place, which keeps the list object given to the person
     * adapter, and notifies only once that adapter exists. It expects a non-null info with a
     * non-null employee list.
     */
    public void setEmpInfo(SignUpEmpInfo empInfo) {

        this.empInfo = empInfo;

        personList.clear();
        personList.addAll(this.empInfo.getEmpList());

        if (personAdapter != null) {
            personAdapter.notifyDataSetChanged();
        }

    }

    public FragmentTaskSignIn() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            firstArg = getArguments().getString(ARG_PARAM1);
            secondArg = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_fragment_task_sign_in, container, false);

    }

    @Override
    public void initViews(View view) {

        personRecycler = (RecyclerView) view.findViewById(R.id.person_recycler);
        resultRecycler = (RecyclerView) view.findViewById(R.id.result_list);
        numTv = (TextView) view.findViewById(R.id.num_tv);
        confirmBtn = (Button) view.findViewById(R.id.confirm_btn);

        slidingLayout = (SlidingUpPanelLayout) view.findViewById(R.id.sliding_layout);

        HeightContentLayoutManager manager = new HeightContentLayoutManager(context);
        personRecycler.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // The person adapter gets personList and the same selectedList that the selected adapter
        // gets below, and numTv shows that list's size.
        personAdapter = new TaskPersonSignInAdapter(context, personList, selectedList);
        personRecycler.setAdapter(personAdapter);
        personAdapter.notifyDataSetChanged();
        personAdapter.setItemClickListener(new TaskPersonSignInAdapter.ItemClickListener() {
            @Override
            public void onItemClick(SignUpEmpMode item, int position) {
                numTv.setText("(" + selectedList.size() + ")");
            }
        });
        manager.setAutoMeasureEnabled(false);
        personRecycler.setHasFixedSize(false);

        RecyclerViewNoBugLinearLayoutManager manager2 = new RecyclerViewNoBugLinearLayoutManager(context);
        resultRecycler.setLayoutManager(manager2);
        manager2.setOrientation(LinearLayoutManager.VERTICAL);
        selectedAdapter = new TaskPersonSelectedAdapter(context, selectedList);
        selectedAdapter.setItemClickListener(new TaskPersonSelectedAdapter.ItemClickListener() {
            @Override
            public void onItemClick(SignUpEmpMode item, int position) {
                numTv.setText("(" + selectedList.size() + ")");
            }
        });
        resultRecycler.setAdapter(selectedAdapter);
        selectedAdapter.notifyDataSetChanged();

        // Sets the starting count, for example (0) when nothing is picked.
        numTv.setText("(" + selectedList.size() + ")");

    }

    @Override
    public void initData() {

        slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Log.i("FragmentTask", "onPanelSlide, offset " + slideOffset);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

                // Compares against the last settled state rather than previousState, so collapsed,
                // then dragging, then expanded still counts as opening. The selected list is
                // redrawn on open and the person list on close, so each one shows picks made in
                // the other.
                if (panelState == SlidingUpPanelLayout.PanelState.COLLAPSED) {

                    if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {

                        selectedAdapter.notifyDataSetChanged();
                        numTv.setText("(" + selectedList.size() + ")");

                    }

                }

                if (panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {

                    if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {

                        personAdapter.notifyDataSetChanged();
                        numTv.setText("(" + selectedList.size() + ")");

                    }

                }

                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED || newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    panelState = newState;
                }

            }
        });
        // Tapping the faded area outside the panel collapses it, and the state listener then
        // redraws the person list.
        slidingLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Appends a comma after every selected id; for example, ids 7 and 9 give 7,9, and
                // an empty selection gives an empty string.
                StringBuffer apply = new StringBuffer();
                for (int i = 0; i < selectedList.size(); i++) {
                    apply.append(selectedList.get(i).getId() + ",");
                }
                // The host must be TaskPersonFilterActivity; any other host makes this cast throw
                // ClassCastException.
                TaskPersonFilterActivity activity = (TaskPersonFilterActivity)context;
                activity.searchPersons(apply.toString());
            }
        });

    }

}
