/*
 * Shows EventTypeDetail names as tappable rows separated by a bottom divider, which is hidden on
 * the last row. A click on a row goes to an optional TypeItemClickListener with the type name and
 * the position captured when the row was bound. The list passed in is kept by reference and its
 * size is read on every call.
 */
package com.meltatec.enterprise.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.framework.models.EventTypeDetail;

import java.util.List;

public class EventTypeSelectAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<EventTypeDetail> types;
    private TypeItemClickListener itemClickListener;

    public EventTypeSelectAdapter(Context context, List<EventTypeDetail> types) {
        this.context = context;
        this.types = types;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createTypeViewHolder(parent, viewType);
    }

    public EventTypeSelectAdapter.TypeViewHolder createTypeViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_type, parent, false);
        return new TypeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindTypeViewHolder((TypeViewHolder) holder, position);
    }

    public void bindTypeViewHolder(EventTypeSelectAdapter.TypeViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bound position can outlast a list that shrank without a rebind; the size
                // check skips the callback instead of reading past the end.
                if (itemClickListener != null && position < types.size()) {
                    itemClickListener.onItemClick(types.get(position).getTypeName(), position);
                }
            }
        });
        holder.typeText.setText(types.get(position).getTypeName());
        // True only for the last row: with 4 types, position 3 hides the divider. The else branch
        // restores the divider on reused holders that last showed the final row.
        if (position >= types.size() - 1) {
            holder.bottomLine.setVisibility(View.GONE);
        }else{
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    /**
     * Holds the name text and the divider view of item_event_type.
     */
    protected class TypeViewHolder extends RecyclerView.ViewHolder {
        TextView typeText;
        View bottomLine;

        public TypeViewHolder(View itemView) {
            super(itemView);
            typeText = (TextView) itemView.findViewById(R.id.eventType);
            bottomLine = itemView.findViewById(R.id.bottomLine);
        }
    }

    public void setItemClickListener(EventTypeSelectAdapter.TypeItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface TypeItemClickListener {
        void onItemClick(String typeName, int position);
    }
}
