/*
 * Binds ReadPersonInfo records to item_participant rows showing an avatar label, a name, a
 * department and a time. The mode fixed at construction selects which fields of the record are
 * read. Mode 1 uses the employee name, department name and create time, and tints the avatar with
 * a color picked at random from a seven-entry palette on each bind. Any other mode uses getName
 * and the nested department's name, applies one fixed gray tint and leaves the time view
 * untouched.
 */
package com.meltatec.enterprise.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.framework.models.ReadPersonInfo;

import java.util.List;
import java.util.Random;

/**
 * 参与人员adapter
 */

public class ParticipantAdapter2 extends BaseAdapter {
    private List<ReadPersonInfo> participants;
    private LayoutInflater inflater;
    private Context context;
    private int mode;
    /**
     * Avatar palette for mode 1; its seven entries match the bound passed to random.nextInt(7).
     */
    private String[] mPermissionStr = {"#1890ff", "#52c41a", "#faad14", "#13c2c2", "#fa541c", "#f5222d", "#722ed1"};

    public ParticipantAdapter2(Context context, List<ReadPersonInfo> participants, int mode) {
        this.context = context;
        this.participants = participants;
        this.mode = mode;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return participants == null ? 0 : participants.size();
    }

    @Override
    public Object getItem(int position) {
        return participants == null ? null : participants.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ParticipantViewHolder holder = null;
        if (convertView == null) {
            holder = new ParticipantViewHolder();
            convertView = inflater.inflate(R.layout.item_participant, null);
            holder.headTv = (TextView) convertView.findViewById(R.id.headTv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
            holder.depTv = (TextView) convertView.findViewById(R.id.depTv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.timeTv);
            convertView.setTag(holder);
        } else {
            holder = (ParticipantViewHolder) convertView.getTag();
        }
        ReadPersonInfo participant = participants.get(position);
        if (mode == 1) {
            // A new random index on each bind means the same person's avatar color can change as
            // rows scroll and are rebound.
            Random random = new Random();
            int i = random.nextInt(7);
            // The cast requires the headTv background in item_participant to be a
            // GradientDrawable; setColor changes that drawable in place.
            GradientDrawable drawable = (GradientDrawable) holder.headTv.getBackground();
            drawable.setColor(Color.parseColor(mPermissionStr[i]));
            holder.timeTv.setText(participant.getCreateTime());
            holder.depTv.setText(participant.getEmpDepName());
            holder.nameTv.setText(participant.getEmpName());
            // Names of up to two characters are shown whole; longer ones keep only the last two,
            // e.g. a five-character name shows its fourth and fifth characters.
            if (participant.getEmpName().length() <= 2) {
                holder.headTv.setText(participant.getEmpName());
            } else {
                holder.headTv.setText(participant.getEmpName()
                        .substring(participant.getEmpName().length() - 2));
            }
        } else {
            GradientDrawable drawable = (GradientDrawable) holder.headTv.getBackground();
            drawable.setColor(Color.parseColor("#bababa"));
            holder.nameTv.setText(participant.getName());
            if (participant.getName().length() <= 2) {
                holder.headTv.setText(participant.getName());
            } else {
                holder.headTv.setText(participant.getName().substring(participant.getName().length() - 2));
            }
            // With no department, depTv is not written, so a recycled row keeps its earlier
            // department text.
            if (participant.getDepart() != null) {
                holder.depTv.setText(participant.getDepart().getName());
            }

        }
        return convertView;

    }

    class ParticipantViewHolder {
        private TextView headTv;
        private TextView nameTv;
        private TextView depTv;
        private TextView timeTv;
    }
}
