/*
 * Shows PushMessage entries with one layout and holder per message category. getItemViewType folds
 * the numeric message type into ten view types, createItemViewHolder inflates the layout for each
 * type, and bindItemViewHolder dispatches on the holder's class. getItemViewType indexes messages
 * with the adapter position exactly as given, and the header is turned off. The same list goes to
 * the base adapter through setData, and holders bind from its dataList.
 */
package com.meltatec.enterprise.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.RecycleViewAdapter.BaseRecycleAdapter;
import com.meltatec.enterprise.adapters.RecycleViewAdapter.BaseViewHolder;
import com.meltatec.enterprise.adapters.RvMultiViewHolder.MessageAuditHolder;
import com.meltatec.enterprise.adapters.RvMultiViewHolder.MessageCopyPushHolder;
import com.meltatec.enterprise.adapters.RvMultiViewHolder.MessageDialySummaryHolder;
import com.meltatec.enterprise.adapters.RvMultiViewHolder.MessageNoticeHolder;
import com.meltatec.enterprise.adapters.RvMultiViewHolder.MessageOtherHolder;
import com.meltatec.enterprise.adapters.RvMultiViewHolder.MessagePrizeHolder;
import com.meltatec.enterprise.adapters.RvMultiViewHolder.MessageSettlementHolder;
import com.meltatec.enterprise.adapters.RvMultiViewHolder.MessageSignHolder;
import com.meltatec.enterprise.adapters.RvMultiViewHolder.MessageTaskHolder;
import com.meltatec.enterprise.adapters.RvMultiViewHolder.MessageUrgeAuditHolder;
import com.meltatec.framework.models.PushMessage;

import java.util.List;

public class MessageAdapter extends BaseRecycleAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Read only by getItemViewType; holders get the base adapter's dataList instead.
     */
    private List<PushMessage> messages;

    public MessageAdapter(Context context,List<PushMessage> messages){
        this.context = context;
        this.messages = messages;
        // Created once from the constructor's context and reused for every holder, rather than
        // taken from the parent on each call.
        inflater = LayoutInflater.from(context);
        setData(messages);

        setHasHeader(false);
    }

    /**
     * 按消息类型选择条目布局：
     * 1 审核, 2 积分, 3 公告, 4 任务, 5 签到, 6 日报汇总, 7 结算, 8 其他, 9 抄送, 10 催审
     */
    @Override
    public int getItemViewType(int position) {
        PushMessage message = messages.get(position);
        int viewType;
        switch (message.getMsgType()) {
            // msgType 0 or 1 maps to view type 2, the integral layout bound by MessagePrizeHolder.
            case 0:
            case 1:
                viewType = 2;
                break;
            // Six message types share the audit layout; msgType 11, for example, gives view type 1
            // and a MessageAuditHolder.
            case 2:
            case 3:
            case 6:
            case 7:
            case 11:
            case 12:
                viewType = 1;
                break;
            // msgType 4 alone maps to the copy-push layout, view type 9.
            case 4:
                viewType = 9;
                break;
            case 5:
            // These four message types share the task layout, view type 4.
            case 8:
            case 9:
            case 14:
                viewType = 4;
                break;
            case 10:
            case 13:
                viewType = 3;
                break;
            case 15:
                viewType = 6;
                break;
            // These nine message types all map to view type 7, the settlement layout.
            case 16:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
                viewType = 7;
                break;
            // These three message types share the sign layout, view type 5.
            case 17:
            case 27:
            case 28:
                viewType = 5;
                break;
            // msgType 18 alone maps to the urge-audit layout, view type 10.
            case 18:
                viewType = 10;
                break;
            // Any msgType not listed, such as a negative value or one above 28, gets view type 8,
            // the other layout.
            default:
                viewType = 8;
                break;
        }
        return viewType;
    }

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        // Stays null only for a view type outside 1 to 10, which getItemViewType never returns.
        BaseViewHolder<PushMessage> viewHolder = null;
        View view = null;
        switch (viewType) {
            case 1: {
                // Each layout is inflated with attachToRoot false because the RecyclerView
                // attaches item views itself.
                view = inflater.inflate(R.layout.item_message_audit, viewGroup, false);
                viewHolder = new MessageAuditHolder(view);
                break;
            }
            case 2: {
                view = inflater.inflate(R.layout.item_message_integral, viewGroup, false);
                viewHolder = new MessagePrizeHolder(view);
                break;
            }
            case 3: {
                view = inflater.inflate(R.layout.item_message_notice, viewGroup, false);
                viewHolder = new MessageNoticeHolder(view);
                break;
            }
            case 4: {
                view = inflater.inflate(R.layout.item_message_task, viewGroup, false);
                viewHolder = new MessageTaskHolder(view);
                break;
            }
            case 5: {
                view = inflater.inflate(R.layout.item_message_sign, viewGroup, false);
                viewHolder = new MessageSignHolder(view);
                break;
            }
            case 6: {
                view = inflater.inflate(R.layout.item_message_daily_summary, viewGroup, false);
                viewHolder = new MessageDialySummaryHolder(view);
                break;
            }
            case 7: {
                view = inflater.inflate(R.layout.item_message_settlement, viewGroup, false);
                viewHolder = new MessageSettlementHolder(view);
                break;
            }
            case 8: {
                view = inflater.inflate(R.layout.item_message_other, viewGroup, false);
                viewHolder = new MessageOtherHolder(view);
                break;
            }
            case 9: {
                view = inflater.inflate(R.layout.item_message_copy_push, viewGroup, false);
                viewHolder = new MessageCopyPushHolder(view);
                break;
            }
            case 10: {
                view = inflater.inflate(R.layout.item_message_urge_audit, viewGroup, false);
                viewHolder = new MessageUrgeAuditHolder(view);
                break;
            }
        }
        return viewHolder;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int positon, Object o) {
        // Each holder class matches exactly one branch and is given the whole dataList and the
        // position, so each holder picks its own message. The Object argument is not used.
        if (holder instanceof MessageAuditHolder) {
            ((MessageAuditHolder)holder).bindData(context,dataList, positon);
        }else if (holder instanceof MessagePrizeHolder) {
            ((MessagePrizeHolder)holder).bindData(context,dataList, positon);
        }else if(holder instanceof MessageNoticeHolder){
            ((MessageNoticeHolder)holder).bindData(context,dataList, positon);
        }else if(holder instanceof MessageTaskHolder){
            ((MessageTaskHolder)holder).bindData(context,dataList, positon);
        }else if(holder instanceof MessageSignHolder){
            ((MessageSignHolder)holder).bindData(context,dataList, positon);
        }else if(holder instanceof MessageDialySummaryHolder){
            ((MessageDialySummaryHolder)holder).bindData(context,dataList, positon);
        }else if(holder instanceof MessageSettlementHolder){
            ((MessageSettlementHolder)holder).bindData(context,dataList, positon);
        }else if(holder instanceof MessageOtherHolder){
            ((MessageOtherHolder)holder).bindData(context,dataList, positon);
        }else if(holder instanceof MessageCopyPushHolder){
            ((MessageCopyPushHolder)holder).bindData(context,dataList, positon);
        }else if(holder instanceof MessageUrgeAuditHolder){
            ((MessageUrgeAuditHolder)holder).bindData(context,dataList, positon);
        }
    }
}
