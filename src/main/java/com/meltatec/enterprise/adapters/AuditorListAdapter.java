/*
 * Backs a single-choice list of auditors by keeping the caller's list and one selected index,
 * where -1 means nothing is chosen. Callers change the index with toggleSelection or setSelection
 * and must refresh the list themselves, because neither method notifies observers. getView then
 * shows the matching row as selected, with the highlight text colour, and gives every other row
 * the normal colour. getSelectedAuditor reads the same index back from the list.
 */
package com.meltatec.enterprise.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.framework.models.AuditorsList;

import java.util.List;

public class AuditorListAdapter extends BaseAdapter {
    private Context context;
    private List<AuditorsList> auditors;
    /**
     * Index into auditors of the chosen row, or -1 when no row is chosen.
     */
    private int selectedPosition = -1;

    static class ViewHolder {
        ImageView avatarView;
        TextView titleView;
    }

    public AuditorListAdapter(Context context, List<AuditorsList> auditors) {
        this.context = context;
        this.auditors = auditors;
    }

    /**
     * Tapping the selected row again clears it: with 2 selected, toggleSelection(2) gives -1,
     * while toggleSelection(4) gives 4.
     */
    public void toggleSelection(int pos) {
        if (selectedPosition == pos)
            selectedPosition = -1;
        else
            selectedPosition = pos;
    }
    public void setSelection(int pos) {
        selectedPosition = pos;
    }

    public AuditorsList getSelectedAuditor() {
        // Any negative index yields null; an index at or past the list size makes List.get throw.
        return selectedPosition < 0 ? null : auditors.get(selectedPosition);
    }

    @Override
    public int getCount() {
        return auditors.size();
    }

    @Override
    public Object getItem(int i) {
        return auditors.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Rows are recycled, so only a fresh view is inflated and searched for its children; the
        // holder stored in its tag spares those lookups when the view is reused.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_auditor_select, null);
            holder.avatarView = (ImageView) view.findViewById(R.id.select_status_image);
            holder.titleView = (TextView) view.findViewById(R.id.title);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.titleView.setText(auditors.get(position).getName());
        // Both branches set the selected state and the colour, because a recycled row may still
        // carry the previous row's highlight.
        if (selectedPosition == position) {
            holder.avatarView.setSelected(true);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.blueText_color));
        } else {
            holder.avatarView.setSelected(false);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.text_color));
        }
        return view;
    }
}
