/*
 * Lists the people chosen for a task in a RecyclerView, each row with a name, a department, an
 * initials avatar and a cancel button. Avatars use the first two characters of the name in a
 * random colour and are cached by position in avatarDrawables. Pressing cancel removes the person
 * from the caller's list and their avatar from the cache at the same index, redraws every row, and
 * then tells the ItemClickListener the removed position. Because the people list is shared rather
 * than copied, the caller's list reflects each removal.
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

public class TaskPersonSelectedAdapter extends RecyclerView.Adapter<TaskPersonSelectedAdapter.PersonViewHolder> {
    private Context context;
    private List<SignUpEmpMode> people;
    /**
     * Kept parallel to people: the cancel handler removes the same index from both, so each
     * remaining person keeps their avatar.
     */
    private List<com.amulyakhare.textdrawable.TextDrawable> avatarDrawables = new ArrayList<>();

    private com.amulyakhare.textdrawable.util.ColorGenerator colorGenerator;
    private com.amulyakhare.textdrawable.TextDrawable.IBuilder drawableBuilder;
    private ItemClickListener itemClickListener;
    private StatusChangeListener statusChangeListener;

    public interface ItemClickListener {
        public void onItemClick(SignUpEmpMode bean ,int position);
    }

    public interface StatusChangeListener {

    }

    public TaskPersonSelectedAdapter(Context context, List<SignUpEmpMode> people) {
        this.context = context;
        this.people = people;

        colorGenerator = com.amulyakhare.textdrawable.util.ColorGenerator.MATERIAL;
        // Round text-drawable builder shared through PersonAvatars.
        drawableBuilder = PersonAvatars.roundBuilder();
    }

    @Override
    public TaskPersonSelectedAdapter.PersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_select_person, parent, false);
        TaskPersonSelectedAdapter.PersonViewHolder viewHolder = new TaskPersonSelectedAdapter.PersonViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final TaskPersonSelectedAdapter.PersonViewHolder holder, final int position) {
        holder.nameText.setText(people.get(position).getEmpName());
        if (people.get(position).getEmpDepName() != null) {
            holder.jobText.setText(people.get(position).getEmpDepName());
        }
        // The name must be non-null, because length() is called on it; it is cut to its first two
        // characters, so "Alexander" becomes "Al".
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

        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing index 1 of three people shifts person 2 to index 1, and removing the
                // same cache index moves that person's avatar along with them.
                people.remove(position);
                avatarDrawables.remove(position);
                // The full redraw rebinds every row, so the positions captured by the click
                // listeners match the shifted list.
                notifyDataSetChanged();
                if (itemClickListener != null) {
                    // The listener receives null as the bean and only the old position, because
                    // the person has already been taken out of the list.
                    itemClickListener.onItemClick(null, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return people.size();
    }

    protected class PersonViewHolder extends RecyclerView.ViewHolder {
        public ImageView cancelButton;
        public TextView nameText;
        public TextView jobText;
        public ImageView headImage;

        public PersonViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            cancelButton = (ImageView) itemLayoutView.findViewById(R.id.cancel_btn);
            nameText = (TextView) itemLayoutView.findViewById(R.id.person_name_tv);
            jobText = (TextView) itemLayoutView.findViewById(R.id.person_job_tv);
            headImage = (ImageView) itemLayoutView.findViewById(R.id.person_head_iv);
        }

    }

    public void setItemClickListener(TaskPersonSelectedAdapter.ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setStatusChangeListener(TaskPersonSelectedAdapter.StatusChangeListener listener) {
        this.statusChangeListener = listener;
    }
}
