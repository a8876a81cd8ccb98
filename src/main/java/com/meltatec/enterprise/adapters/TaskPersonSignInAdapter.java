/*
 * Lists signed-up people in a RecyclerView, each row with a select toggle, a name, a department,
 * an initials avatar and a reason line. Selection lives in the caller's selectedPeople list and is
 * mirrored on each row in a view tag under R.id.select_status. onBindViewHolder sets that tag and
 * the check image from selectedPeople. A tap on the row or on the status image flips the tag and
 * the image and adds or removes the person. Only taps on the status image notify the
 * ItemClickListener. Both lists are shared with the caller, so selectedPeople holds the selection
 * as the user changes it.
 */
package com.meltatec.enterprise.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.framework.models.SignUpEmpMode;

import java.util.ArrayList;
import java.util.List;

public class TaskPersonSignInAdapter extends RecyclerView.Adapter<TaskPersonSignInAdapter.PersonViewHolder> {
    private Context context;
    private List<SignUpEmpMode> people;
    /**
     * Caller-owned list of chosen people. Membership is tested with contains and changed with add
     * and remove, so the selection relies on SignUpEmpMode equality.
     */
    private List<SignUpEmpMode> selectedPeople;
    private List<com.amulyakhare.textdrawable.TextDrawable> avatarDrawables = new ArrayList<>();

    private com.amulyakhare.textdrawable.util.ColorGenerator colorGenerator;
    private com.amulyakhare.textdrawable.TextDrawable.IBuilder drawableBuilder;
    private TaskPersonSignInAdapter.ItemClickListener itemClickListener;
    private TaskPersonSignInAdapter.StatusChangeListener statusChangeListener;

    public interface ItemClickListener {
        void onItemClick(SignUpEmpMode bean, int position);
    }

    public interface StatusChangeListener {

    }

    public TaskPersonSignInAdapter(Context context, List<SignUpEmpMode> people, List<SignUpEmpMode> selectedPeople) {
        this.context = context;
        this.people = people;
        this.selectedPeople = selectedPeople;

        colorGenerator = com.amulyakhare.textdrawable.util.ColorGenerator.MATERIAL;
        drawableBuilder = PersonAvatars.roundBuilder();
    }

    @Override
    public TaskPersonSignInAdapter.PersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person_signin, parent, false);
        TaskPersonSignInAdapter.PersonViewHolder viewHolder = new TaskPersonSignInAdapter.PersonViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final TaskPersonSignInAdapter.PersonViewHolder holder, final int position) {
        // select status tag: 6 = checked, 0 = unchecked
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing tag counts as unchecked. A null or 0 tag makes the row checked and
                // appends the person to selectedPeople, while a checked tag unchecks the row and
                // removes the first equal entry.
                if (holder.itemView.getTag(R.id.select_status) == null || ((int) holder.itemView.getTag(R.id.select_status)) != 6) {
                    holder.itemView.setTag(R.id.select_status, 6);
                    holder.selectStatusImage.setSelected(true);
                    // A tap on the row updates the selection without calling the
                    // ItemClickListener, unlike a tap on the status image.
                    selectedPeople.add(people.get(position));
                } else {
                    holder.itemView.setTag(R.id.select_status, 0);
                    holder.selectStatusImage.setSelected(false);
                    selectedPeople.remove(people.get(position));
                }
            }
        });

        holder.nameText.setText(people.get(position).getEmpName());
        if (people.get(position).getEmpDepName() != null) {
            holder.jobText.setText(people.get(position).getEmpDepName());
        }
        // The name must be non-null, because length() is called on it; it is cut to its first two
        // characters for the avatar.
        String nameTemp = people.get(position).getEmpName();
        if (nameTemp.length() > 2) {
            nameTemp = nameTemp.substring(0, 2);
        }

        // generate random color
        int color = colorGenerator.getRandomColor();
        com.amulyakhare.textdrawable.TextDrawable avatarDrawable;
        // A position at or past the cache size gets a newly built drawable stored at that index;
        // an earlier position reuses its cached drawable and keeps its colour.
        if (position >= avatarDrawables.size()) {
            avatarDrawable = drawableBuilder.build(nameTemp, color);
            avatarDrawables.add(position, avatarDrawable);
        } else {
            if (avatarDrawables.get(position) == null) {
                avatarDrawable = drawableBuilder.build(nameTemp, color);
                avatarDrawables.add(position, avatarDrawable);
            } else {
                avatarDrawable = avatarDrawables.get(position);
            }
        }
        holder.headImage.setImageDrawable(avatarDrawable);

        // Setting the state from selectedPeople on every bind stops a recycled holder from showing
        // the previous row's check state.
        if (selectedPeople.contains(people.get(position))) {
            holder.itemView.setTag(R.id.select_status, 6);
            holder.selectStatusImage.setSelected(true);
        } else {
            holder.itemView.setTag(R.id.select_status, 0);
            holder.selectStatusImage.setSelected(false);
        }

        // Same toggle as the row listener, followed by a listener notification.
        holder.selectStatusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.itemView.getTag(R.id.select_status) == null || (int) holder.itemView.getTag(R.id.select_status) != 6) {
                    holder.itemView.setTag(R.id.select_status, 6);
                    holder.selectStatusImage.setSelected(true);
                    selectedPeople.add(people.get(position));

                } else {
                    holder.itemView.setTag(R.id.select_status, 0);
                    holder.selectStatusImage.setSelected(false);
                    selectedPeople.remove(people.get(position));
                }
                // Runs after the toggle, so the listener sees selectedPeople already updated for
                // this person.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(people.get(position), position);
                }
            }
        });

        // Non-empty remarks are appended straight after the reason label; null or empty remarks
        // leave the label on its own. Both branches set the text, so a recycled row never keeps
        // old remarks.
        if (people.get(position).getRemarks() != null && !people.get(position).getRemarks().equals("")) {
            holder.reasonText.setText(context.getResources().getString(R.string.sign_in_reason) + people.get(position).getRemarks());
        } else {
            holder.reasonText.setText(context.getResources().getString(R.string.sign_in_reason));
        }
    }

    @Override
    public int getItemCount() {
        return people.size();
    }

    protected class PersonViewHolder extends RecyclerView.ViewHolder {
        public ImageView selectStatusImage;
        public TextView nameText;
        public TextView jobText;
        public ImageView headImage;
        public TextView reasonText;

        public PersonViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            selectStatusImage = (ImageView) itemLayoutView.findViewById(R.id.select_status_image);
            nameText = (TextView) itemLayoutView.findViewById(R.id.person_name_tv);
            jobText = (TextView) itemLayoutView.findViewById(R.id.person_job_tv);
            headImage = (ImageView) itemLayoutView.findViewById(R.id.person_head_iv);
            reasonText = (TextView) itemLayoutView.findViewById(R.id.reason_tv);
        }

    }

    public void setItemClickListener(TaskPersonSignInAdapter.ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setStatusChangeListener(TaskPersonSignInAdapter.StatusChangeListener listener) {
        this.statusChangeListener = listener;
    }
}
