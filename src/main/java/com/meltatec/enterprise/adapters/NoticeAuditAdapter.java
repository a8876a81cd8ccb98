/*
 * Shows assessor records under one header row in a RecyclerView, building on BaseRecycleAdapter.
 * The constructor hands the list to setData and turns on the header. getItemViewType marks
 * position 0 as type 1 and every other position as type 0, and createItemViewHolder picks the
 * holder from that type. Only detail rows are bound, and each gets the audit mode before its data.
 */
package com.meltatec.enterprise.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.RecycleViewAdapter.BaseRecycleAdapter;
import com.meltatec.enterprise.adapters.RecycleViewAdapter.BaseViewHolder;
import com.meltatec.enterprise.adapters.RvMultiViewHolder.DetailAuditViewHolder;
import com.meltatec.enterprise.adapters.RvMultiViewHolder.ThemeEmptyViewHolder;
import com.meltatec.framework.models.AssessorInfo;

import java.util.List;

public class NoticeAuditAdapter extends BaseRecycleAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<AssessorInfo> assessors;
    private int auditMode;

    /**
     * auditMode is fixed for the adapter and passed to every detail row at bind time, so all rows
     * share one stage.
     */
    public NoticeAuditAdapter(Context context,List<AssessorInfo> assessors,int auditMode) {
        this.auditMode = auditMode;
        this.context=context;
        this.assessors=assessors;
        inflater = LayoutInflater.from(context);
        setData(assessors);

        setHasHeader(true);
    }


    // the first position shows the header view
    @Override
    public int getItemViewType(int position) {
        // Type 1 is the header and type 0 a detail row. createItemViewHolder switches on these two
        // values, so a new type needs a case there as well.
        int viewType = 0;
        if (position == 0) {
            viewType = 1;
        }
        return viewType;
    }

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        View v;
        switch (viewType) {

            // A view type other than 0 or 1 matches no case and leaves holder null.
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shenhe_info, parent, false);
                holder = new DetailAuditViewHolder(v);
                break;
                case 1:
                    // The header holder wraps the view from getHeaderView instead of inflating a
                    // layout.
                    v = getHeaderView();
                    holder = new ThemeEmptyViewHolder(v);
                    break;




        }
        return holder;
    }



    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, Object item) {

            // The header holder is not a DetailAuditViewHolder, so position 0 is skipped here.
            // setAuditStage is called before bindData, which receives the base class's dataList
            // and the raw position.
            if (holder instanceof DetailAuditViewHolder){
                DetailAuditViewHolder holder1 = (DetailAuditViewHolder) holder;
                holder1.setAuditStage(auditMode);
                holder1.bindData(context,dataList,position);
            }



            }
            }
