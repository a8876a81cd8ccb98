/*
 * Binds one row of an event-entry list: it shows the event number, an editable description, the
 * person count, the quick-switch state, the event name and the special-audit pickers, and it
 * builds an HTML summary shown in a dialog when the hint is tapped. The constructor looks up all
 * views once, and bindData then fills them from the NewEventInfo at the given position each time
 * the row is bound or recycled. Description edits are written back into the shared list through an
 * Rx text-change subscription that finds its row from the EditText's tag. Each subscription's
 * Disposable is handed to the adapter's EventCheckChangeListener, so the listener must be set
 * before bindData for the adapter to receive it.
 */
package com.meltatec.enterprise.adapters.RvMultiViewHolder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltatec.enterprise.CustomViews.EventHintDialog;
import com.meltatec.enterprise.CustomViews.PopupDialog;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.AddEventAdapter.EventCheckChangeListener;
import com.meltatec.enterprise.adapters.RecycleViewAdapter.BaseViewHolder;
import com.meltatec.framework.models.AppConstants;
import com.meltatec.framework.models.NewEventInfo;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Also acts as the touch listener for the description field, so that a scrollable multi-line
 * EditText can scroll inside the list.
 */
public class NewEventViewHolder extends BaseViewHolder<NewEventInfo> implements View.OnTouchListener {
    private LinearLayout mainLayout;
    public TextView eventNum;
    public EditText descEdit;
    public TextView personSelect;
    public ImageView switchImg;
    public TextView eventPath;
    public TextView delete;
    private TextView eventHint;
    public Button addMe;
    /**
     * Receives every Disposable created during binding; when it is null the subscriptions are not
     * passed on.
     */
    EventCheckChangeListener adapterListener;

    /**
     * Recreated on every bind; its dismiss listener resets the background alpha to fully opaque.
     */
    private PopupDialog dialog;

    private LinearLayout switchLayout;
    private View headDivider;
    private View divider;
    private View divider1;

    private ImageView rightIcon;

    public LinearLayout speAuditLayout;//是否需要专项审核
    public RelativeLayout speFirstLayout, speLastLayout;
    public TextView speFirstName, speLastName;

    public NewEventViewHolder(View itemView) {
        super(itemView);
        mainLayout = itemView.findViewById(R.id.main_layout);
        eventNum = itemView.findViewById(R.id.event_num_tv);
        descEdit = itemView.findViewById(R.id.desc_et);
        personSelect = itemView.findViewById(R.id.person_select_tv);
        switchImg = itemView.findViewById(R.id.switch_img);
        eventPath = itemView.findViewById(R.id.event_path_tv);
        delete = itemView.findViewById(R.id.del_tv);
        eventHint = itemView.findViewById(R.id.eventHintTv);
        addMe = itemView.findViewById(R.id.add_me_iv);
        switchLayout = itemView.findViewById(R.id.switch_layout);
        headDivider = itemView.findViewById(R.id.head_divider);
        divider1 = itemView.findViewById(R.id.divider_1);
        descEdit.setOnTouchListener(this);
        divider = itemView.findViewById(R.id.divider);
        rightIcon = itemView.findViewById(R.id.right_icon);
        speAuditLayout = itemView.findViewById(R.id.spe_audit_layout);
        speFirstLayout = itemView.findViewById(R.id.speFirstLayout);
        speLastLayout = itemView.findViewById(R.id.speLastLayout);
        speFirstName = itemView.findViewById(R.id.spe_first_name);
        speLastName = itemView.findViewById(R.id.spe_last_name);
    }

    public void setAdapterListener(EventCheckChangeListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int id = view.getId();
        // Only the description field registers this listener, so other views pass straight through
        // to the false return.
        if (id == R.id.desc_et) {
            if (canScroll(descEdit)) {
                // While the field has content to scroll, the parent is told not to steal the
                // gesture, so a drag scrolls the text instead of the list; on ACTION_UP
                // interception is allowed again.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        // Returning false leaves the event unconsumed, so the EditText still handles it for cursor
        // placement and its own scrolling.
        return false;
    }

    /**
     * 判断EditText是否有了滚动条
     *
     * @param editText
     * @return true：有滚动 false：无滚动
     */
    private boolean canScroll(EditText editText) {
        // Compares the laid-out text height with the visible height inside the compound padding.
        // Example: a layout of 500 px in a 300 px view with 10 px padding top and bottom gives an
        // extent of 280 and a difference of 220, so scrollY 0 returns true (0 < 219). A layout of
        // 100 px gives a difference of -180, so scrollY 0 returns false.
        int scrollY = editText.getScrollY();
        // getLayout() is only set once the view has been laid out.
        int scrollRange = editText.getLayout().getHeight();
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        int scrollDifference = scrollRange - scrollExtent;
        if (scrollDifference == 0)
            return false;
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /**
     * Called for every bind of this holder, so all view state is reset from the item rather than
     * left over from a recycled row.
     */
    @Override
    public void bindData(Context context, List<NewEventInfo> list, int position) {
        NewEventInfo newEventInfo = list.get(position);
        // The top divider is hidden for the first row only.
        if (position == 0)
            headDivider.setVisibility(View.GONE);
        else headDivider.setVisibility(View.VISIBLE);

        // Both branches hide the right icon and show delete; only divider1 depends on whether an
        // event name is present.
        if (newEventInfo.getEventName() != null && !newEventInfo.getEventName().equals("")) {
            divider1.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            rightIcon.setVisibility(View.GONE);
            delete.setVisibility(View.VISIBLE);
        } else {
            divider1.setVisibility(View.GONE);
            divider.setVisibility(View.VISIBLE);
            rightIcon.setVisibility(View.GONE);
            delete.setVisibility(View.VISIBLE);
        }

        // A person count of 0 hides the switch row and shows the gray "select" prompt; otherwise
        // the count is shown, e.g. 3 gives "3 " followed by the person string.
        if (newEventInfo.getPersonNum() == 0) {
            switchLayout.setVisibility(View.GONE);
        } else {
            switchLayout.setVisibility(View.VISIBLE);
        }

        if (newEventInfo.getPersonNum() == 0) {
            personSelect.setText(context.getResources().getString(R.string.select));
            personSelect.setTextColor(context.getResources().getColor(R.color.text_gray1));
        } else {
            personSelect.setText(newEventInfo.getPersonNum() + " " + context.getResources().getString(R.string.person));
            personSelect.setTextColor(context.getResources().getColor(R.color.text_color));
        }

        eventNum.setVisibility(View.VISIBLE);
        // The label number is zero-based and is displayed one-based, e.g. 0 shows as "1".
        eventNum.setText((newEventInfo.getLableNum() + 1) + "");
        // The tag stores the current position so the text subscription below writes to the row
        // this view is bound to now, not the one it was bound to when subscribed.
        descEdit.setTag(position);
        if (list.get(position).getDescr() != null) {
            descEdit.setText(list.get(position).getDescr());
        }
        WeakReference<TextView> descRef = new WeakReference<>(descEdit);
        // throttleLast emits at most the latest text per 150 ms window; each emission stores the
        // text as the description of the tagged item, and the size check skips positions beyond
        // the end of the list.
        io.reactivex.disposables.Disposable disposable = com.jakewharton.rxbinding2.widget.RxTextView.textChangeEvents(descRef.get())
            .throttleLast(150L, TimeUnit.MILLISECONDS)
            .subscribe(textViewTextChangeEvent -> {
                String descWord = textViewTextChangeEvent.text().toString();

                int tag = (int) descRef.get().getTag();
                if (tag < list.size())
                    list.get(tag).setDescr(descWord);
            });

        if (null != adapterListener) {
            // Hands the subscription to the adapter, which owns its disposal; a new one is created
            // on every bind.
            adapterListener.onCheckChanged(disposable, true);
        }

        // The context is cast to Activity, so this holder must be bound with an Activity context.
        this.dialog = new PopupDialog((Activity) context);
        this.dialog.setOnDismissListener(() -> dialog.setBackgroundAlpha(1f));
        if (!newEventInfo.getEventName().equals("")) {
            eventPath.setText(list.get(position).getEventName());
        } else
            eventPath.setText("");

        // The hint link appears only when an event name is shown.
        if (eventPath.getText().toString().equals("")) {
            eventHint.setVisibility(View.GONE);
        } else
            eventHint.setVisibility(View.VISIBLE);

        //设置事件说明
        StringBuilder builder = new StringBuilder();
        // The HTML is built at bind time and captured by the click listener: classification,
        // A/B/value score ranges, attributes joined with "、" (prize or non-prize, plus count and
        // special audit when set), then remarks or a no-remarks placeholder.
        builder.append("<font color='#282828'><b>" + context.getResources().getString(R.string.event_classify) + "</b></font>");
        builder.append("<font color='#666666'>" + newEventInfo.getEventPath() + "</font><br>");

        builder.append("<font color='#282828'><b>" + context.getResources().getString(R.string.score_scope) + "</b></font>");
        builder.append("<font color='#666666'>" + context.getResources().getString(R.string.a_score) + newEventInfo.getAscoreMin() + "~" + newEventInfo.getAscoreMax() + "</font>&ensp;&ensp;");
        builder.append("<font color='#666666'>" + context.getResources().getString(R.string.b_score) + newEventInfo.getBscoreMin() + "~" + newEventInfo.getBscoreMax() + "</font>&ensp;&ensp;");
        builder.append("<font color='#666666'>" + context.getResources().getString(R.string.value) + "：" + newEventInfo.getOpscoreMin() + "~" + newEventInfo.getOpscoreMax() + "</font><br>");

        builder.append("<font color='#282828'><b>" + context.getResources().getString(R.string.event_attribute) + "</b></font>");
        if (newEventInfo.getPrize()) {
            builder.append("<font color='#666666'>" + context.getResources().getString(R.string.prize_event) + "</font>");
        } else {
            builder.append("<font color='#666666'>" + context.getResources().getString(R.string.no_prize_event) + "</font>");
        }

        if (newEventInfo.getIscount()) {
            builder.append("<font color='#666666'>、" + context.getResources().getString(R.string.count_event) + "</font>");
        }
        //判断是否是专项活动
        if(newEventInfo.getAudit()) {
            builder.append("<font color='#666666'>、" + context.getResources().getString(R.string.special_audit) + "</font>");
        }

        builder.append("<br><font color='#282828'><b>" + context.getResources().getString(R.string.remark_header) + "</b></font>");
        if (newEventInfo.getRemarks() == null || newEventInfo.getRemarks().equals(""))
            builder.append("<font color='#666666'>" + context.getResources().getString(R.string.no_remarks) + "</font>");
        else
            builder.append("<font color='#666666'>" + newEventInfo.getRemarks() + "</font>");

        // Each tap builds a new EventHintDialog from the prepared HTML; its confirm callback does
        // nothing.
        eventHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventHintDialog dialog = new EventHintDialog(context, R.style.dialog, builder.toString(), new EventHintDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog, boolean confirm) {
                    }
                });
                dialog.withTitle(context.getResources().getString(R.string.event_explain)).show();

            }
        });
        // With the global flag set, the button is first reset to unselected with the include-me
        // text; the lines below then set it from the item's include-me state.
        if (AppConstants.TASK_ADD_ME) {
            addMe.setSelected(false);
            addMe.setText(R.string.include_me);
        }

        addMe.setSelected(newEventInfo.isIncludeMe());//加入我

        if (newEventInfo.isIncludeMe()) {
            addMe.setText(R.string.include_me);
        } else {
            addMe.setText(R.string.add_me);
        }
        // The icon shows the quick state, and the same boolean is stored under R.id.image_tag on
        // the view.
        if (!newEventInfo.getQuick()) {
            switchImg.setImageResource(R.mipmap.xuanze);
            switchImg.setTag(R.id.image_tag, false);
        } else {
            switchImg.setImageResource(R.mipmap.xuanz_);
            switchImg.setTag(R.id.image_tag, true);
        }
        // Each special-audit slot shows the chosen person's name, or the "去选择" prompt when none is
        // selected.
        if (newEventInfo.getSelectedAttenor() != null) {
            speFirstName.setText(newEventInfo.getSelectedAttenor().getName());
        } else {
            speFirstName.setText("去选择");
        }
        if (newEventInfo.getSelectedAuditor() != null) {
            speLastName.setText(newEventInfo.getSelectedAuditor().getName());
        } else {
            speLastName.setText("去选择");
        }
        // The special-audit section is shown only for events with the audit flag set.
        speAuditLayout.setVisibility(newEventInfo.getAudit() ? View.VISIBLE : View.GONE);
    }
}
