/*
 * Shows each employee from a list held through a weak reference as a text avatar made from the
 * first two characters of the name, and reports taps on an item to an optional listener with that
 * name and position. onCreateViewHolder inflates a row layout holding one image view, and
 * onBindViewHolder fills that image and attaches the click handler.
 */
package com.meltatec.enterprise.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meltatec.enterprise.R;
import com.meltatec.framework.models.SelectorEmployeeInfo;

import java.lang.ref.WeakReference;
import java.util.List;

public class SelectedPersonAdapter extends RecyclerView.Adapter {

    /**
     * get() is called again on every count, bind and click, so the adapter always reads the
     * caller's current list contents.
     */
    private WeakReference<List<SelectorEmployeeInfo>> employeesRef;
    private com.amulyakhare.textdrawable.TextDrawable.IBuilder avatarBuilder;
    private com.amulyakhare.textdrawable.util.ColorGenerator avatarColors;

    public SelectedPersonAdapter(WeakReference<List<SelectorEmployeeInfo>> employeesRef) {
        this.employeesRef = employeesRef;
        avatarColors = com.amulyakhare.textdrawable.util.ColorGenerator.MATERIAL;
        avatarBuilder = PersonAvatars.roundBuilder();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createSelectedViewHolder only ever builds SelectedViewHolder,
        // whatever the viewType.
        bindSelectedViewHolder((SelectedViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSelectedViewHolder(parent, viewType);
    }

    public SelectedViewHolder createSelectedViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_person, parent, false);
        return new SelectedViewHolder(view);
    }

    public void bindSelectedViewHolder(SelectedViewHolder holder, int position) {
        // Each rebind of a recycled row replaces the click handler set by its earlier bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at tap time, so a listener set after binding still receives
                // clicks.
                if(itemClickListener!=null){
                    // position is the one captured when the row was bound, while the name is
                    // looked up again when the tap happens.
                    itemClickListener.onItemClicked(employeesRef.get().get(position).getName(),position);
                }
            }
        });

        String displayName=employeesRef.get().get(position).getName();
        // For example "Alexander" becomes "Al", while names of two characters or fewer are used
        // whole.
        if(displayName.length()>2){
            displayName=displayName.substring(0,2);
        }
        // A new random colour is picked on every bind, so a row's avatar colour can change when it
        // is rebound.
        int color=avatarColors.getRandomColor();
        com.amulyakhare.textdrawable.TextDrawable drawable = avatarBuilder.build(displayName, color);
        holder.headImage.setImageDrawable(drawable);
    }

    @Override
    public int getItemCount() {
        return employeesRef.get().size();
    }


    public interface ItemClickListener {
        void onItemClicked(String name,int position);
    }

    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    protected class SelectedViewHolder extends RecyclerView.ViewHolder {
        public ImageView headImage;

        public SelectedViewHolder(View itemView) {
            super(itemView);
            // The image view is found once per holder, so binding does not search the row's view
            // tree again.
            headImage = (ImageView) itemView.findViewById(R.id.person_head_iv);
        }
    }

}
