/*
 * Shows the employees of a JoinEmpInfo for task assignment. The entry flagged "1" is shown as a
 * header with a letter avatar and removed from the list, and the rest are listed in a
 * RecyclerView. Tapping a row and confirming appends its id to selectedIds, removes the row, and
 * hands the accumulated ids to the host TaskPersonFilterActivity as a filter keyword.
 * setJoinEmpInfo may arrive before or after the views exist; the initialized flag and the null
 * checks fill the header in either order.
 */
package com.meltatec.enterprise.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.meltatec.enterprise.Activitys.TaskPersonFilterActivity;
import com.meltatec.enterprise.CustomViews.ConfirmDialog;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.RecyclerViewNoBugLinearLayoutManager;
import com.meltatec.enterprise.adapters.TaskPersonAssignAdapter;
import com.meltatec.framework.models.JoinEmpInfo;
import com.meltatec.framework.models.JoinEmpMode;

import java.util.ArrayList;
import java.util.List;

public class FragmentTaskAssign extends BaseFragment {

    private String param1;
    private String param2;
    private TextView nameText;
    private TextView jobText;
    private TextView numText;
    private ImageView headImage;
    private RecyclerView personAssignList;
    private TaskPersonAssignAdapter personAssignAdapter;
    private JoinEmpInfo joinEmpInfo;
    private List<JoinEmpMode> empList = new ArrayList<>();
    private boolean initialized = false;
    private Context context;
    private int removedPosition = 0;
    private TextDrawable.IBuilder avatarBuilder;
    private com.amulyakhare.textdrawable.util.ColorGenerator avatarGenerator;


    public void setJoinEmpInfo(JoinEmpInfo joinEmpInfo) {
        this.joinEmpInfo = joinEmpInfo;
        // The list is replaced, not merged, with the info's employees, and showCurrentPerson then
        // pulls the header entry out of it.
        empList.clear();
        empList.addAll(this.joinEmpInfo.getEmpList());
        // Before initViews runs, the text views are still null, so header work waits until the
        // views exist.
        if (initialized) {
            showCurrentPerson();
        }
        if (personAssignAdapter != null) {
            personAssignAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Accumulates confirmed ids, each followed by a comma. Choosing ids 12 and then 34 gives
     * "12,34,".
     */
    StringBuffer selectedIds = new StringBuffer();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        avatarGenerator = com.amulyakhare.textdrawable.util.ColorGenerator.MATERIAL;
        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }
        // Builds round avatars with the bold default font at size 30. showCurrentPerson pairs each
        // one with a random MATERIAL palette color.
        avatarBuilder = com.amulyakhare.textdrawable.TextDrawable.builder().beginConfig()
                .useFont(Typeface.DEFAULT)
                .fontSize(30)
                .bold()
                .endConfig()
                .round();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fragment_task_assign, container, false);
        return view;
    }

    @Override
    public void initViews(View view) {
        personAssignList = (RecyclerView) view.findViewById(R.id.person_assign);
        headImage = (ImageView) view.findViewById(R.id.person_head_iv);
        nameText = (TextView) view.findViewById(R.id.person_name_tv);
        jobText = (TextView) view.findViewById(R.id.person_job_tv);
        numText = (TextView) view.findViewById(R.id.person_num_tv);
        if (joinEmpInfo != null) {
            showCurrentPerson();
        }
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(context);
        personAssignList.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        personAssignAdapter = new TaskPersonAssignAdapter(context, empList);
        personAssignList.setAdapter(personAssignAdapter);
        personAssignAdapter.notifyDataSetChanged();
        personAssignAdapter.setItemClickListener(new TaskPersonAssignAdapter.ItemClickListener() {
            @Override
            public void onItemClick(String realId, int position) {
                new ConfirmDialog(context, R.style.dialog
                        , getResources().getString(R.string.confirm_or_not), new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog, boolean isOk) {
                        // On confirm, the row is removed by position and the full id string is
                        // sent to the host, which must be a TaskPersonFilterActivity or the cast
                        // fails. Cancelling only dismisses the dialog.
                        if (isOk) {
                            selectedIds.append(realId + ",");
                            removedPosition = position;
                            empList.remove(position);
                            personAssignAdapter.notifyDataSetChanged();
                            ((TaskPersonFilterActivity) context).setFilterKeyword(selectedIds.toString());
                        } else {
                            dialog.dismiss();
                        }
                    }
                }).show();

            }
        });
        // Marks the views as ready so later setJoinEmpInfo calls update the header directly.
        initialized = true;

    }

    @Override
    public void initData() {
        // Both initViews and initData may call this. The size check in showCurrentPerson keeps the
        // header entry from being removed twice.
        if (joinEmpInfo != null) {
            showCurrentPerson();
        }
    }

    private void showCurrentPerson() {
        numText.setText("(" + empList.size() + ")");
        // Runs only while the list still holds all getTotal() entries, which means the header
        // entry has not yet been removed. Example: with a total of 5 and 5 entries, the flagged
        // entry is removed and the count shows (4). A second call sees 4 ≠ 5 and only sets (4).
        if (joinEmpInfo.getTotal() == empList.size()) {
            for (int i = 0; i < empList.size(); i++) {
                if (empList.get(i).getFlag().equals("1")) {
                    String name = empList.get(i).getEmpName();
                    nameText.setText(empList.get(i).getEmpName());
                    jobText.setText(empList.get(i).getEmpDepName());
                    empList.remove(i);

                    String text = null;
                    // The avatar text is the first two characters of the name, or the whole name
                    // if it is shorter.
                    if(name.length() > 2){
                        text = name.substring(0,2);
                    }else{
                        text = name;
                    }
                    int color = avatarGenerator.getRandomColor();
                    TextDrawable drawable = avatarBuilder.build(text, color);
                    headImage.setImageDrawable(drawable);

                    numText.setText("(" + empList.size() + ")");
                    if (personAssignAdapter != null) {
                        personAssignAdapter.notifyDataSetChanged();
                    }
                    // Only the first flagged entry is used. Returning right after remove(i) also
                    // keeps the loop from indexing past the shortened list.
                    return;
                }
            }
        }
    }


}
