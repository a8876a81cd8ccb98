/*
 * Lists employees, such as search results, against a caller-supplied selected list that this
 * adapter changes in place. Each row shows name, department, a round lettered avatar and a check
 * image. Tapping the row or the check toggles the employee in that list, posts a "person_num"
 * event with type "add" or "remove" and num 1, then refreshes every row. In single mode a new pick
 * first empties the list, so afterwards only the new employee is selected. Row state lives in a
 * view tag under R.id.select_status, 6 for selected and 0 otherwise, and each bind resets it from
 * the selected list.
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
import com.meltatec.framework.models.SelectorEmployeeInfo;
import com.qunyi.event.EventBus;
import com.qunyi.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchPersonSelectAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<SelectorEmployeeInfo> employees;
    /**
     * Owned by the caller and mutated here: add, remove and clear act on the passed-in list, so
     * the caller sees changes without a callback.
     */
    private List<SelectorEmployeeInfo> selectedEmployees;
    private com.amulyakhare.textdrawable.TextDrawable.IBuilder avatarBuilder;
    private com.amulyakhare.textdrawable.util.ColorGenerator avatarColors;
    private List<com.amulyakhare.textdrawable.TextDrawable>avatarCache=new ArrayList<>();

    private StatusChangeListener statusChangeListener;
    /**
     * When true, selecting a row first clears selectedEmployees, which makes the list a single
     * choice.
     */
    private boolean singleMode =false;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPersonViewHolder((PersonViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPersonViewHolder(parent, viewType);
    }

    public SearchPersonSelectAdapter(Context context, List<SelectorEmployeeInfo> employees, List<SelectorEmployeeInfo> selectedEmployees, boolean singleMode) {
        this.context = context;
        this.employees = employees;
        this.selectedEmployees=selectedEmployees;
        this.singleMode =singleMode;


        avatarColors = com.amulyakhare.textdrawable.util.ColorGenerator.MATERIAL;
        avatarBuilder = PersonAvatars.roundBuilder();
    }

    //select all or not
    boolean allSelected=false;


    public PersonViewHolder createPersonViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person_select, parent, false);
        return new PersonViewHolder(view);
    }

    /**
     * Drops cached avatars so the next bind at each position builds a new one with a new random
     * color. The cache is keyed by position, so without this a replaced list would show old
     * avatars on new rows.
     */
    public void clearAvatarCache(){
        if(avatarCache!=null){
            avatarCache.clear();
        }
    }

    /**
     * The listeners read employees.get(position) when clicked, using the position captured at bind
     * time.
     */
    public void bindPersonViewHolder(PersonViewHolder holder, int position) {

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing tag or any value other than 6 counts as unselected, so the first tap
                // selects.
                if (holder.itemView.getTag(R.id.select_status) == null || (int) holder.itemView.getTag(R.id.select_status) != 6) {
                    // In single mode the previous pick is dropped by the clear without any
                    // "remove" event. The refresh at the end shows its row unchecked.
                    if(singleMode){
                        selectedEmployees.clear();
                    }
                    holder.itemView.setTag(R.id.select_status, 6);
                    selectedEmployees.add(employees.get(position));

                    holder.selectStatusImage.setSelected(true);

                    Intent intent=new Intent();
                    intent.putExtra("type","add");
                    intent.putExtra("num",1);
                    EventBus.getInstance().post("person_num",intent);

                } else {
                    holder.itemView.setTag(R.id.select_status, 0);

                    // List.remove(Object) returns false when the employee was not in the list, and
                    // then no event is posted.
                    boolean removed = selectedEmployees.remove(employees.get(position));


                    holder.selectStatusImage.setSelected(false);

                    if(removed) {
                        Intent intent=new Intent();
                        intent.putExtra("type","remove");
                        intent.putExtra("num",1);

                        EventBus.getInstance().post("person_num",intent);
                    }

                }

                // A full refresh is needed so that, in single mode, the row emptied by the clear
                // is rebound and shown unchecked.
                notifyDataSetChanged();
            }
        });
        holder.nameText.setText(StringUtils.toNonNull(employees.get(position).getName()));
        // Name and department name go through toNonNull, but getDepart() itself must be non-null.
        holder.jobText.setText(StringUtils.toNonNull(employees.get(position).getDepart().getName()));
        // Avatar text is at most the first two characters of the name. toNonNull above keeps
        // length() from being called on null.
        String displayName=StringUtils.toNonNull(employees.get(position).getName());
        if(displayName.length()>2){
            displayName=displayName.substring(0,2);
        }
        com.amulyakhare.textdrawable.TextDrawable drawable;


        // Same cache rule as elsewhere: append when position equals the size, build without
        // storing past it, reuse below it.
        int color=avatarColors.getRandomColor();
        if(position>=avatarCache.size()){
            drawable=avatarBuilder.build(displayName,color);
            if(position==avatarCache.size()){
                avatarCache.add(position,drawable);
            }
        }else {
            if(avatarCache.get(position)==null){
                drawable=avatarBuilder.build(displayName,color);
                avatarCache.add(position,drawable);
            }else {
                drawable=avatarCache.get(position);
            }

        }
        holder.headImage.setImageDrawable(drawable);

        // Same toggle as the row click, plus one step: a removal here also reports false to the
        // StatusChangeListener when allSelected is set.
        holder.selectStatusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.itemView.getTag(R.id.select_status) == null || (int) holder.itemView.getTag(R.id.select_status) != 6) {
                    if(singleMode){
                        selectedEmployees.clear();
                    }
                    holder.itemView.setTag(R.id.select_status, 6);
                    selectedEmployees.add(employees.get(position));

                    holder.selectStatusImage.setSelected(true);

                    Intent intent=new Intent();
                    intent.putExtra("type","add");
                    intent.putExtra("num",1);
                    EventBus.getInstance().post("person_num",intent);

                } else {
                    holder.itemView.setTag(R.id.select_status, 0);

                    boolean removed = selectedEmployees.remove(employees.get(position));

                    holder.selectStatusImage.setSelected(false);

                    if(removed) {
                        Intent intent=new Intent();
                        intent.putExtra("type","remove");
                        intent.putExtra("num",1);

                        if(allSelected && statusChangeListener!=null) {
                            statusChangeListener.onStatusChanged(false);
                            allSelected=false;
                        }

                        EventBus.getInstance().post("person_num",intent);
                    }
                }

                notifyDataSetChanged();
            }
        });
        // Tag and check come from selectedEmployees on every bind, so the state survives view
        // recycling and the full refresh after each click.
        if (selectedEmployees.contains(employees.get(position))) {

            holder.itemView.setTag(R.id.select_status, 6);
            holder.selectStatusImage.setSelected(true);

        } else {
            holder.itemView.setTag(R.id.select_status, 0);

            holder.selectStatusImage.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return employees.size();
    }


    public interface ItemClickListener {
    }

    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setStatusChangeListener(StatusChangeListener statusChangeListener) {
        this.statusChangeListener = statusChangeListener;
    }

    public interface StatusChangeListener{
        void onStatusChanged(boolean allSelected);
    }

    /**
     * Looks up the four child views of item_person_select once per holder; this holder has no
     * person code view.
     */
    protected class PersonViewHolder extends RecyclerView.ViewHolder {
        public ImageView selectStatusImage;
        public ImageView headImage;
        public TextView nameText;
        public TextView jobText;

        public PersonViewHolder(View itemView) {
            super(itemView);
            selectStatusImage = (ImageView) itemView.findViewById(R.id.select_status_image);
            nameText = (TextView) itemView.findViewById(R.id.person_name_tv);
            jobText = (TextView) itemView.findViewById(R.id.person_job_tv);
            headImage = (ImageView) itemView.findViewById(R.id.person_head_iv);

        }
    }

}
