/*
 * Lists auditors for a single choice. Each row shows name, department, person code and a round
 * lettered avatar. A tap on the row view reports the auditor's name and position to the
 * AuditorSelectListener. A tap on the inner item layout instead records selectedPosition and
 * refreshes all rows, so only that row's check shows as selected. Callers read the choice with
 * getSelectedPosition, which is -1 until a layout is tapped.
 */
package com.meltatec.enterprise.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.framework.models.AuditorsList;

import java.util.ArrayList;
import java.util.List;

public class SelectAuditorAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<AuditorsList> auditors;
    private com.amulyakhare.textdrawable.TextDrawable.IBuilder avatarBuilder;
    private com.amulyakhare.textdrawable.util.ColorGenerator avatarColors;
    /**
     * Avatars indexed by position so rows keep their color when rebound; clearAvatarCache empties
     * them.
     */
    private List<com.amulyakhare.textdrawable.TextDrawable>avatarCache=new ArrayList<>();

    /**
     * -1 means nothing is chosen. The value is a list position, so it points elsewhere if the list
     * changes.
     */
    private int selectedPosition=-1;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPersonViewHolder((PersonViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPersonViewHolder(parent, viewType);
    }

    public SelectAuditorAdapter(Context context, List<AuditorsList> employees) {
        this.context = context;
        this.auditors = employees;


        avatarColors = com.amulyakhare.textdrawable.util.ColorGenerator.MATERIAL;
        avatarBuilder = PersonAvatars.roundBuilder();
    }

    /**
     * Empties the position-keyed cache, so the next bind of each row builds a new avatar with a
     * new random color.
     */
    public void clearAvatarCache(){
        if(avatarCache!=null){
            avatarCache.clear();
        }
    }

    public PersonViewHolder createPersonViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_auditor, parent, false);
        return new PersonViewHolder(view);
    }

    public void bindPersonViewHolder(PersonViewHolder holder, int position) {
        AuditorsList auditor = auditors.get(position);

        // Reports the name and position, not the AuditorsList object. Nothing happens when no
        // listener is set.
        holder.itemView.setOnClickListener(v -> {
            if(itemClickListener!=null) {
                itemClickListener.onAuditorSelected(auditor.getName(),position);
            }
        });
        holder.nameText.setText(auditor.getName());
        // getDepart() and its name are used as returned, with no toNonNull.
        holder.jobText.setText(auditor.getDepart().getName());
        holder.codeText.setText(auditor.getPersonCode());

        // Avatar text is the first two characters of the name, or the whole name if shorter. A
        // null name fails at length().
        String displayName=auditor.getName();
        if(displayName.length()>2){
            displayName=displayName.substring(0,2);
        }
        com.amulyakhare.textdrawable.TextDrawable drawable;


        int color=avatarColors.getRandomColor();
        // Three cache cases. Past the end, for example position 5 with 3 cached, the drawable is
        // built and not stored. At the end it is appended. Inside, the stored drawable is reused.
        if (position > avatarCache.size()) {
            drawable = avatarBuilder.build(displayName, color);
        } else if (position == avatarCache.size()) {
            drawable = avatarBuilder.build(displayName, color);
            avatarCache.add(position, drawable);
        } else {
            if (avatarCache.get(position) == null) {
                drawable = avatarBuilder.build(displayName, color);
                avatarCache.add(position, drawable);
            } else {
                drawable = avatarCache.get(position);
            }
        }

        holder.headImage.setImageDrawable(drawable);

        // Stores only the position and redraws every row; the AuditorSelectListener is not called.
        holder.itemLayout.setOnClickListener(v->{
            selectedPosition=position;
            notifyDataSetChanged();
        });

        // After a refresh one row shows the selected check, or none while selectedPosition is -1.
        if(selectedPosition ==position){
            holder.selectStatusImage.setSelected(true);
        }else {
            holder.selectStatusImage.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return auditors.size();
    }

    public int getSelectedPosition(){
        return selectedPosition;
    }

    /**
     * Despite its name, this listener receives only row-view clicks; layout clicks change
     * selectedPosition instead.
     */
    private AuditorSelectListener itemClickListener;

    public void setItemClickListener(AuditorSelectListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface AuditorSelectListener {
        void onAuditorSelected(String name,int position);
    }


    /**
     * Finds the child views of item_select_auditor once, including itemLayout, which carries the
     * selection click.
     */
    protected class PersonViewHolder extends RecyclerView.ViewHolder {
        public ImageView selectStatusImage;
        public ImageView headImage;
        public TextView nameText;
        public TextView jobText;
        public TextView codeText;
        private RelativeLayout itemLayout;

        public PersonViewHolder(View itemView) {
            super(itemView);
            selectStatusImage = (ImageView) itemView.findViewById(R.id.select_status_image);
            nameText = (TextView) itemView.findViewById(R.id.person_name_tv);
            jobText = (TextView) itemView.findViewById(R.id.person_job_tv);
            codeText = (TextView) itemView.findViewById(R.id.person_code_tv);
            headImage = (ImageView) itemView.findViewById(R.id.person_head_iv);
            itemLayout=(RelativeLayout)itemView.findViewById(R.id.itemLayout);

        }
    }

}
