/*
 * Lists employees for multi-selection. Each row shows name, department, person code, a round
 * lettered avatar and a check image that follows the shared SelectionManager. Tapping the row or
 * the check toggles that employee in the manager, flips the check and posts a "person_num" event
 * with type "add" or "remove" and num 1. selectAll does the same for the whole list, using the
 * list size and an "all" flag. Row state lives in a view tag under R.id.select_status, 6 for
 * selected and 0 otherwise, and every bind resets it from the manager. allSelected records a
 * select-all, so the first single removal after it can report false to the StatusChangeListener.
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

public class PersonSelectAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Shared selection held outside the adapter. Binding reads it for each row's check state, so
     * it, not the view tag, decides what is shown after a rebind.
     */
    private SelectionManager selectionHandler;
    private List<SelectorEmployeeInfo> employees;
    private com.amulyakhare.textdrawable.TextDrawable.IBuilder avatarBuilder;
    private com.amulyakhare.textdrawable.util.ColorGenerator avatarColors;
    /**
     * Avatars indexed by adapter position, so a row keeps its random color when rebound. The fill
     * rule is in bindPersonViewHolder.
     */
    private List<com.amulyakhare.textdrawable.TextDrawable>avatarCache=new ArrayList<>();

    /**
     * Told false when one row is removed after a select-all. If it is null, the flag is left
     * unchanged.
     */
    private StatusChangeListener statusChangeListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPersonViewHolder((PersonViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPersonViewHolder(parent, viewType);
    }

    public PersonSelectAdapter(Context context, List<SelectorEmployeeInfo> employees, SelectionManager handler) {
        this.context = context;
        this.employees = employees;
        this.selectionHandler = handler;

        avatarColors = com.amulyakhare.textdrawable.util.ColorGenerator.MATERIAL;
        avatarBuilder = PersonAvatars.roundBuilder();
    }

    //select all or not
    boolean allSelected=false;
    /**
     * Adds or removes the whole list through the manager in one call, then posts one "person_num"
     * event whose num is the list size, for example 12 for a 12-person list. The event also
     * carries "all" = true. notifyDataSetChanged then rebinds every row, so each check follows the
     * manager again.
     */
    public void selectAll(boolean selectAll) {
        Intent intent=new Intent();
        if(selectAll ) {
            allSelected=true;
            selectionHandler.addEmployees(employees);
            intent.putExtra("type", "add");
            intent.putExtra("num", employees.size());
        }else{
            allSelected=false;
            selectionHandler.removeEmployees(employees);
            intent.putExtra("type", "remove");
            intent.putExtra("num", employees.size());
        }
        intent.putExtra("all", true);
        EventBus.getInstance().post("person_num", intent);
        notifyDataSetChanged();
    }


    public PersonViewHolder createPersonViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person_select, parent, false);
        return new PersonViewHolder(view);
    }

    /**
     * Both click listeners are set before the final block reads the manager. The tag written at
     * the end is therefore what the first click compares against.
     */
    public void bindPersonViewHolder(PersonViewHolder holder, int position) {
        SelectorEmployeeInfo employee = employees.get(position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing tag or any value other than 6 counts as unselected, so the first tap
                // on a fresh view selects.
                if (holder.itemView.getTag(R.id.select_status) == null || (int) holder.itemView.getTag(R.id.select_status) != 6) {
                    holder.itemView.setTag(R.id.select_status, 6);
                    selectionHandler.addEmployee(employee);

                    holder.selectStatusImage.setSelected(true);

                    Intent intent=new Intent();
                    intent.putExtra("type","add");
                    intent.putExtra("num",1);
                    EventBus.getInstance().post("person_num",intent);

                } else {
                    holder.itemView.setTag(R.id.select_status, 0);
                    // "remove" is posted only when the manager reports that it held the employee,
                    // so no event goes out for someone it did not hold.
                    boolean removed = selectionHandler.removeEmployee(employee);

                    holder.selectStatusImage.setSelected(false);

                    if(removed) {
                        Intent intent=new Intent();
                        intent.putExtra("type","remove");
                        intent.putExtra("num",1);

                        // Breaking a select-all notifies the listener once with false and clears
                        // allSelected, so later removals do not call it again. This happens before
                        // the event is posted.
                        if(allSelected && statusChangeListener!=null) {
                            statusChangeListener.onStatusChanged(false);
                            allSelected=false;
                        }

                        EventBus.getInstance().post("person_num",intent);
                    }

                }
            }
        });
        holder.nameText.setText(employee.getName());
        // getDepart() must be non-null here; only the department name goes through toNonNull.
        holder.jobText.setText(StringUtils.toNonNull(employee.getDepart().getName()));
        holder.codeText.setText(employee.getPersonCode());

        // Avatar text is the first two characters of the name; a name of three or more characters
        // is cut to two, and a shorter one is used whole. A null name fails at length().
        String displayName=employee.getName();
        if(displayName.length()>2){
            displayName=displayName.substring(0,2);
        }
        com.amulyakhare.textdrawable.TextDrawable drawable;


        // A color is drawn on every bind but is used only when a new drawable is built.
        int color=avatarColors.getRandomColor();
        // When position equals the cache size, the new drawable is appended: size 3 and position 3
        // stores index 3. A larger position builds a drawable without storing it, so the next bind
        // there picks a new color. Below the size, the stored drawable is reused.
        if(position>=avatarCache.size()){
            drawable=avatarBuilder.build(displayName,color);
            if(position==avatarCache.size()){
                avatarCache.add(position,drawable);
            }
        }else {
            // A null slot gets a fresh drawable inserted at that index, which moves the entries
            // after it up by one.
            if(avatarCache.get(position)==null){
                drawable=avatarBuilder.build(displayName,color);
                avatarCache.add(position,drawable);
            }else {
                drawable=avatarCache.get(position);
            }

        }
        holder.headImage.setImageDrawable(drawable);
        // Same toggle as the row click, so tapping the check image behaves like tapping the row.
        holder.selectStatusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.itemView.getTag(R.id.select_status) == null || (int) holder.itemView.getTag(R.id.select_status) != 6) {
                    holder.itemView.setTag(R.id.select_status, 6);
                    selectionHandler.addEmployee(employee);

                    holder.selectStatusImage.setSelected(true);

                    Intent intent=new Intent();
                    intent.putExtra("type","add");
                    intent.putExtra("num",1);
                    EventBus.getInstance().post("person_num",intent);

                } else {
                    holder.itemView.setTag(R.id.select_status, 0);
                    boolean removed = selectionHandler.removeEmployee(employee);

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
            }
        });
        // Tag and check are reset from the manager with contains, which uses SelectorEmployeeInfo
        // equality, so a recycled view never keeps the previous employee's state.
        if (selectionHandler.getEmployees().contains(employee)) {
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

    /**
     * Called with false when a select-all is broken by one removal; this class never calls it with
     * true.
     */
    public interface StatusChangeListener{
        void onStatusChanged(boolean allSelected);
    }

    /**
     * Looks up the five child views of item_person_select once per holder, so binding does not
     * search for them again.
     */
    protected class PersonViewHolder extends RecyclerView.ViewHolder {
        public ImageView selectStatusImage;
        public ImageView headImage;
        public TextView nameText;
        public TextView jobText;
        public TextView codeText;

        public PersonViewHolder(View itemView) {
            super(itemView);
            selectStatusImage = (ImageView) itemView.findViewById(R.id.select_status_image);
            nameText = (TextView) itemView.findViewById(R.id.person_name_tv);
            jobText = (TextView) itemView.findViewById(R.id.person_job_tv);
            codeText = (TextView) itemView.findViewById(R.id.person_code_tv);
            headImage = (ImageView) itemView.findViewById(R.id.person_head_iv);
        }
    }

}
