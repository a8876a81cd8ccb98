/*
 * Shows the employees currently held by a SelectionManager, each with a round initials avatar, a
 * name, a department line and a cancel button. The list comes from source.getEmployees() once, in
 * the constructor, and the adapter keeps reading that same object afterwards. Removals made
 * through the manager therefore show up here only if they change that list. Pressing cancel asks
 * the manager to remove the employee. On success it posts a "person_num" event carrying an Intent
 * with type "remove" and num 1, and it redraws the list whether or not the removal succeeded.
 */
package com.meltatec.enterprise.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.framework.models.SelectorEmployeeInfo;
import com.qunyi.event.EventBus;
import com.qunyi.utils.StringUtils;

import java.util.LinkedList;

public class SelectedPersonAdapter2 extends BaseAdapter {

    private Context context;
    private LinkedList<SelectorEmployeeInfo> selectedList;
    private LayoutInflater inflater;
    private SelectionManager source;
    private com.amulyakhare.textdrawable.util.ColorGenerator colorGenerator;
    private com.amulyakhare.textdrawable.TextDrawable.IBuilder drawableBuilder;

    class ViewHolder {
        public ImageView avatarView;
        public TextView nameText;
        public TextView jobText;
        public ImageView cancelButton;
    }

    public SelectedPersonAdapter2(SelectionManager source, Context context) {
        this.source = source;
        this.context = context;
        inflater = LayoutInflater.from(this.context);

        colorGenerator = com.amulyakhare.textdrawable.util.ColorGenerator.MATERIAL;
        // The reference is kept as returned, and getCount and getItem accept null here, returning
        // 0 and null.
        selectedList = this.source.getEmployees();
        // One builder is shared by all rows and produces round drawables with bold default-font
        // text.
        drawableBuilder = com.amulyakhare.textdrawable.TextDrawable.builder().beginConfig().useFont(Typeface.DEFAULT).fontSize(30).bold().endConfig().round();
    }

    @Override
    public int getCount() {
        return selectedList == null ? 0 : selectedList.size();
    }

    @Override
    public Object getItem(int position) {
        return selectedList == null ? null : selectedList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_all_selected_person, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.person_name_tv);
            holder.jobText = (TextView) convertView.findViewById(R.id.person_job_tv);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.person_head_iv);
            holder.cancelButton = (ImageView) convertView.findViewById(R.id.cancel_btn);
            convertView.setTag(holder);
        } else {
            holder =  (ViewHolder)convertView.getTag();
        }
        // The avatar text is at most two characters of the formatted name: a five-letter name
        // gives its first two letters, and a shorter name is kept whole.
        String nameTemp = StringUtils.formatName(selectedList.get(position).getName());
        if (nameTemp.length() > 2) {
            nameTemp = nameTemp.substring(0,2);
        }

        // A new random colour is drawn on every bind, so a row's avatar colour can change when the
        // row scrolls back into view or the list is redrawn.
        int color_drawable = colorGenerator.getRandomColor();
        com.amulyakhare.textdrawable.TextDrawable avatarDrawable = drawableBuilder.build(nameTemp, color_drawable);
        holder.avatarView.setImageDrawable(avatarDrawable);
        holder.nameText.setText(selectedList.get(position).getName());
        if(selectedList.get(position).getDepart() != null){
            holder.jobText.setText(selectedList.get(position).getDepart().getName());
        } else {
            holder.jobText.setText("");
        }

        // A new listener replaces the old one each time the view is bound, so the captured
        // position is always that of the row last bound into this view.
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(source.removeEmployee(selectedList.get(position))) {
                    Intent intent = new Intent();
                    intent.putExtra("type", "remove");
                    intent.putExtra("num", 1);
                    EventBus.getInstance().post("person_num", intent);
                }
                // Runs after both outcomes, so the list is redrawn even when removeEmployee
                // returns false.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
