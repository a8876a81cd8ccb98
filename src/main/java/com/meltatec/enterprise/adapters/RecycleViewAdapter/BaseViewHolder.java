/*
 * A base RecyclerView holder that sends taps and long presses on the item view to optional
 * listeners, along with the holder's adapter position. The constructor registers the holder as
 * both listeners on the item view. Callers attach listeners later through the setters. Subclasses
 * fill their views by overriding bindData. The two static flags switch click handling for every
 * holder at once.
 */
package com.meltatec.enterprise.adapters.RecycleViewAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import java.util.List;

abstract public class BaseViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Static, so one flag is shared by every holder of every subclass: setting it false stops all
     * item-click callbacks until it is set back.
     */
    public static boolean clickEnabled = true;
    public static boolean longClickEnabled = true;
    protected OnItemClickListener itemClickListener;
    protected OnLongItemClickListener longItemClickListener;
    protected final SparseArray<View> views = new SparseArray<>();
    protected Context context;

    public BaseViewHolder(View itemView) {
        super(itemView);

        if (itemView != null) {
            // Keeps the application context rather than the view's own context.
            context = itemView.getContext().getApplicationContext();

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

        }
    }

    @Override
    public void onClick(View v) {
        Log.i("TAG", "onClick: "+clickEnabled);
        // The position comes from getAdapterPosition, so it follows later inserts and removals and
        // can be RecyclerView.NO_POSITION (-1) while a removal is pending.
        if (v.getId() == itemView.getId() && itemClickListener != null&&clickEnabled) {
            itemClickListener.onItemClick(v, getAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns the listener's answer, so the listener decides whether the long press is
        // consumed; returning false lets the event go on to a normal click.
        if (v.getId() == itemView.getId() && longItemClickListener != null&&longClickEnabled) {
            return longItemClickListener.onItemLongClick(v, getAdapterPosition());
        } else {
            return false;
        }
    }

    /**
     * Does nothing by default; each subclass overrides it to bind the item at position.
     */
    public void bindData(Context context, List<T> list, int position) {
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnLongItemClickListener(OnLongItemClickListener listener) {
        this.longItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnLongItemClickListener {
        boolean onItemLongClick(View view, int position);
    }
}
