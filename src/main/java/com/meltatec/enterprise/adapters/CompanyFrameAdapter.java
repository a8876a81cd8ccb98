/*
 * Shows departments as rows with a selection toggle, keeping the chosen departments in a
 * SelectionManager passed in by the caller. Changes are announced on the EventBus under
 * "person_num". Each row mirrors its state in a view tag under R.id.select_status, where 6 means
 * selected and 0 means not. The tag and icon are rebuilt from the manager on every bind, so the
 * manager decides what a recycled row shows. setAllSelected replaces the manager's contents in one
 * step and then rebinds every row.
 */
package com.meltatec.enterprise.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.framework.models.SelectorDepartmentInfo;
import com.qunyi.event.EventBus;

import java.util.List;

public class CompanyFrameAdapter extends RecyclerView.Adapter<CompanyFrameAdapter.CompanyViewHolder> {
    private Context context;
    private List<SelectorDepartmentInfo> departments;
    private boolean allSelected = false;
    /**
     * The manager comes from outside, so its contents outlive this adapter and are shared with
     * whoever created it.
     */
    private SelectionManager selector;

    public CompanyFrameAdapter(Context context, List<SelectorDepartmentInfo> departments, SelectionManager selector) {
        this.context = context;
        this.departments = departments;
        this.selector = selector;
    }

    @Override
    public CompanyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_compay_framework, parent, false);
        return new CompanyViewHolder(view);
    }

    public void setAllSelected(boolean set) {
        Intent intent = new Intent();
        if (set) {
            allSelected = true;
            // Both branches clear the manager first. Selecting all therefore drops any department
            // that is not in this list, and deselecting empties the manager entirely.
            selector.clearDepartments();
            selector.addDepartments(departments);
            // The count is read back from the manager after adding, not taken from the list size.
            // For example, five departments give num 5 in the event.
            int count = selector.getDepartmentCount();
            intent.putExtra("type", "add");
            intent.putExtra("num", count);
        } else {
            allSelected = false;
            selector.clearDepartments();
            intent.putExtra("type", "remove");
            intent.putExtra("num", 0);
        }
        // The "all" extra marks the event as coming from the bulk toggle rather than a single row.
        intent.putExtra("all", true);
        EventBus.getInstance().post("person_num", intent);
        // Rebinding every row makes each icon pick up the new manager state through the membership
        // check in onBindViewHolder.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final CompanyViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the row is bound, so the size check stops a click
                // from indexing past a list that has since shrunk.
                if (itemClickListener != null && position < departments.size()) {
                    itemClickListener.onItemClick(departments.get(position), position);
                }
            }
        });
        holder.nameView.setText(departments.get(position).getName());
        // The count view is hidden on every bind and never shown by this adapter.
        holder.numView.setVisibility(View.GONE);
        holder.statusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tag of 6 means selected, and any other value or a missing tag is treated as
                // unselected, so each click flips the state.
                if (holder.itemView.getTag(R.id.select_status) == null || (int) holder.itemView.getTag(R.id.select_status) != 6) {
                    holder.itemView.setTag(R.id.select_status, 6);
                    holder.statusImage.setSelected(true);
                    // Selecting adds the department and notifies the listener, but no "person_num"
                    // event is posted on this path.
                    selector.addDepartment(departments.get(position));
                    if (statusChangeListener != null) {
                        statusChangeListener.onStatusChanged(true, departments.get(position).getId());
                    }
                } else {
                    holder.itemView.setTag(R.id.select_status, 0);
                    holder.statusImage.setSelected(false);
                    if (statusChangeListener != null) {
                        statusChangeListener.onStatusChanged(false, departments.get(position).getId());
                    }
                    // The removal event is posted only when the manager reports that the
                    // department was actually removed, and it carries no "num" extra.
                    if (selector.removeDepartment(departments.get(position))) {
                        Intent intent = new Intent();
                        intent.putExtra("type", "remove");
                        EventBus.getInstance().post("person_num", intent);
                    }
                }
            }
        });
        // Membership in the manager, which relies on SelectorDepartmentInfo equality, resets the
        // tag and the icon and overrides whatever state the recycled holder held.
        if (selector.getDepartments().contains(departments.get(position))) {
            holder.itemView.setTag(R.id.select_status, 6);
            holder.statusImage.setSelected(true);
        } else {
            holder.itemView.setTag(R.id.select_status, 0);
            holder.statusImage.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return departments.size();
    }

    protected class CompanyViewHolder extends RecyclerView.ViewHolder {
        public ImageView statusImage;
        public TextView nameView, numView;

        public CompanyViewHolder(View view) {
            super(view);
            statusImage = (ImageView) view.findViewById(R.id.select_status_image);
            nameView = (TextView) view.findViewById(R.id.person_name_tv);
            numView = (TextView) view.findViewById(R.id.person_num_tv);
        }
    }

    public interface ItemClickListener {
        void onItemClick(SelectorDepartmentInfo info, int position);
    }

    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The content argument receives the department id, and isAdded is true when a row is selected
     * and false when it is deselected.
     */
    public interface StatusChangeListener {
        void onStatusChanged(boolean isAdded, String content);
    }

    private StatusChangeListener statusChangeListener;

    public void setStatusChangeListener(StatusChangeListener statusChangeListener) {
        this.statusChangeListener = statusChangeListener;
    }
}
