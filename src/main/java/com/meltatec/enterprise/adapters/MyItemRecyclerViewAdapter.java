/*
 * Binds each item's id and content text into a row and stores the item on its holder. The click
 * handler then reports whatever item that holder last showed, not a position captured when the
 * listener was set.
 */
package com.meltatec.enterprise.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltatec.enterprise.Fragments.EventItemFragment;
import com.meltatec.enterprise.Fragments.dummy.DummyContent.DummyItem;
import com.meltatec.enterprise.R;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link DummyItem} and makes a call to the
 * specified {@link EventItemFragment.ListInteractionListener}.
 */
public class MyItemRecyclerViewAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference, so getItemCount follows the caller's list.
     */
    private final List<DummyItem> items;
    /**
     * May be null; taps are then ignored.
     */
    private final EventItemFragment.ListInteractionListener itemListener;

    public MyItemRecyclerViewAdapter(List<DummyItem> items, EventItemFragment.ListInteractionListener listener) {
        this.items = items;
        this.itemListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((ViewHolder) holder, position);
    }

    public void bindItemHolder(final ViewHolder holder, int position) {
        // Storing the item on the holder lets the click listener below read the current item
        // through the holder when the row is reused.
        holder.item = items.get(position);
        holder.titleText.setText(items.get(position).id);
        holder.contentText.setText(items.get(position).content);


        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != itemListener) {
                    // 将事件项回调给监听器
                    itemListener.onListItemSelected(holder.item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the title and content views once, by the ids id and content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final TextView titleText;
        public final TextView contentText;
        public DummyItem item;

        public ViewHolder(View view) {
            super(view);
            rootView = view;
            titleText = (TextView) view.findViewById(R.id.id);
            contentText = (TextView) view.findViewById(R.id.content);
        }

        @Override
        public String toString() {
            // Appends the displayed content text in single quotes to the default description.
            return super.toString() + " '" + contentText.getText() + "'";
        }
    }
}
