/*
 * Shows each ListPrizeInfo entry as a list row with its Bscore, event name and the recorder, attn
 * and audit person names. Rows are reused through a view holder kept in the row's tag, and each
 * name is appended to its label string after passing through StringUtils.safeString.
 */
package com.meltatec.enterprise.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.framework.models.ListPrizeInfo;
import com.qunyi.utils.StringUtils;

import java.util.List;

public class LotteryTicketAdapter extends BaseAdapter {

    private Context context;
    /**
     * A null list gives 0 rows, and getItem then returns null.
     */
    private List<ListPrizeInfo> prizes;
    private LayoutInflater inflater;

    public LotteryTicketAdapter(Context context, List<ListPrizeInfo> prizes) {
        this.context = context;
        this.prizes = prizes;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return prizes == null ? 0 : prizes.size();
    }

    @Override
    public Object getItem(int position) {
        return prizes == null ? null : prizes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LotteryTicketViewHolder holder;
        // A fresh row caches its child views in the holder; a recycled row gets its holder back
        // from the tag and has its texts overwritten below.
        if (convertView == null) {
            holder = new LotteryTicketViewHolder();
            convertView = inflater.inflate(R.layout.item_lottery_ticket, null);
            holder.scoreTv = (TextView) convertView.findViewById(R.id.scoreTv);
            holder.scoreTypeTv = (TextView) convertView.findViewById(R.id.scoreTypeTv);
            holder.eventNameTv = (TextView) convertView.findViewById(R.id.eventNameTv);
            holder.createPersonTv = (TextView) convertView.findViewById(R.id.createPersonTv);
            holder.firstAuditTv = (TextView) convertView.findViewById(R.id.firstAuditTv);
            holder.lastAuditTv = (TextView) convertView.findViewById(R.id.lastAuditTv);
            convertView.setTag(holder);
        } else {
            holder = (LotteryTicketViewHolder) convertView.getTag();
        }
        ListPrizeInfo info = prizes.get(position);
        // The empty string turns the int score into text, because TextView.setText(int) would look
        // the number up as a string resource id.
        holder.scoreTv.setText(info.getBscore() + "");
        holder.eventNameTv.setText(info.getEventName());
        // The label and the name are joined with no separator, so any colon or space has to be
        // part of the string resource.
        holder.createPersonTv.setText(context.getResources().getString(R.string.recorder) + StringUtils.safeString(info.getCreateFullName()));
        holder.firstAuditTv.setText(context.getResources().getString(R.string.attn_person) + StringUtils.safeString(info.getAttnFullName()));
        holder.lastAuditTv.setText(context.getResources().getString(R.string.audit_person) + StringUtils.safeString(info.getAuditFullName()));
        return convertView;
    }

    class LotteryTicketViewHolder {
        private TextView scoreTv, scoreTypeTv, eventNameTv, createPersonTv, firstAuditTv, lastAuditTv;
    }


}
