/*
 * Adapter for editing the people of an audited event, one PrizeObjectInfo per row, with adapter
 * position 0 reserved for a non-person row. Row holders report score edits, A/B toggles, prize
 * radio choices and check selections back to this adapter, which writes them into the shared data
 * entries. The sign of the A and B scores records the toggle state, and typed values keep that
 * sign. Check selections collect in a CompositeDisposable that clearSelection empties.
 */
package com.meltatec.enterprise.adapters.AuditorEditAdapter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.AddEventAdapter.EventCheckChangeListener;
import com.meltatec.enterprise.adapters.RecycleViewAdapter.BaseRecycleAdapter;
import com.meltatec.enterprise.adapters.RecycleViewAdapter.BaseViewHolder;
import com.meltatec.enterprise.adapters.RvMultiViewHolder.ThemeEmptyViewHolder;
import com.meltatec.enterprise.adapters.RvMultiViewHolder.RadioCheckListener;
import com.meltatec.enterprise.adapters.RvMultiViewHolder.OnScoreFilterListener;
import com.meltatec.enterprise.adapters.RvMultiViewHolder.TitleClickListener;
import com.meltatec.framework.models.PrizeObjectInfo;

import java.util.List;

/**
 * 审核修改页面
 */

public class AuditorEditAdapter extends BaseRecycleAdapter<PrizeObjectInfo>
        implements EventCheckChangeListener,
        RadioCheckListener, OnScoreFilterListener, TitleClickListener {

    private List<PrizeObjectInfo> persons;
    private Context context;
    public CompositeDisposable selectionHelper;

    /**
     * countFlag becomes editable, which controls whether rows show the count. The editable field's
     * initializer runs before this constructor body, so the assignment here stands.
     */
    public AuditorEditAdapter(Context context, List<PrizeObjectInfo> person, boolean countFlag) {
        this.context = context;
        this.persons = person;
        setShowEmpty(true);
        this.editable = countFlag;
        setData(this.persons);
    }

    private boolean editable = false;

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        switch (viewType) {
            case 1:
                View normalItemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_auditor_edit_person, parent, false);
                holder = new AuditorPersonViewHolder(normalItemView);
                break;
            default:
                View emptyItemView = getEmptyView();
                holder = new ThemeEmptyViewHolder(emptyItemView);
                break;
        }
        return holder;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, PrizeObjectInfo item) {
        if (holder instanceof AuditorPersonViewHolder) {
            AuditorPersonViewHolder realHolder = (AuditorPersonViewHolder) holder;
            realHolder.setOnScoreFilListener(this);
            realHolder.setCompositeDisposable(this);
            realHolder.setOnTitleClickChangeListener(this);
            realHolder.setOnRadioGroupCheckedListener(this);
            realHolder.setShowCount(this.editable);
            // The holder receives the whole persons list and the position, rather than the single
            // item.
            realHolder.bindData(context, persons, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 3 : 1;
    }

    /**
     * 新增选择点
     */
    public void addSelection(Disposable select) {
        // Created on first use, so clearSelection before any selection is a no-op.
        if (selectionHelper == null) {
            selectionHelper = new CompositeDisposable();
        }
        selectionHelper.add(select);
    }

    /**
     * 让条目里的输入框取得焦点
     */
    public void focusItem(View view) {
        view.requestFocus();
    }

    /**
     * 清除所有选择点
     */
    public void clearSelection() {
        if (selectionHelper != null) {
            // CompositeDisposable.clear disposes the held selections but keeps the container
            // usable for later additions.
            selectionHelper.clear();
        }
    }

    /**
     * The edited field is chosen from the view id, e.g. a_score_et_audit selects the A score. An
     * unknown id keeps the column from the previous call.
     */
    @Override
    public void onScoreInput(View v, int position, String filContent) {
        if (v.getId() == R.id.value_score_et_audit) {
            clickedColumn = 3;
        } else if (v.getId() == R.id.a_score_et_audit) {
            clickedColumn = 2;
        } else if (v.getId() == R.id.b_score_et_audit) {
            clickedColumn = 1;
        }
        PrizeObjectInfo object;
        // Edits at positions outside dataList are ignored.
        if (position < dataList.size()) {
            object = dataList.get(position);
            int contentNum = 0;
            // Empty input counts as 0; non-numeric text makes parseInt throw
            // NumberFormatException.
            if (!filContent.equals("")) {
                contentNum = Integer.parseInt(filContent);
            }
            switch (clickedColumn) {
                case 1:
                    // The current sign is kept, since it marks the toggle: a B score of -5 with
                    // input "8" becomes -8. The op score takes the number as typed.
                    object.setBscore(object.getBscore() < 0 ? -contentNum : contentNum);
                    break;
                case 2:
                    object.setAscore(object.getAscore() < 0 ? -contentNum : contentNum);
                    break;
                case 3:
                    object.setOpScore(contentNum);
                    break;
                default:
                    break;
            }
            persons.set(position, object);
        }
    }

    /**
     * Holds between calls the column of the last recognised score field.
     */
    int clickedColumn = 0;

    /**
     * Flips the sign of the A or B score while keeping its size, e.g. 7 becomes -7 and back. A
     * negative B also sets show to 1 and prize to 0; turning it positive reverses both.
     */
    @Override
    public void onAuditToggle(View v, int position) {
        switch (v.getId()) {
            case R.id.a_tv_audit:
                PrizeObjectInfo pA = dataList.get(position);
                if (pA.getAscore() < 0) {
                    dataList.get(position).setAscore(Math.abs(pA.getAscore()));
                } else {
                    dataList.get(position).setAscore(-Math.abs(pA.getAscore()));
                }
                // The row is refreshed at position + 1, one past the data index, which accounts
                // for the extra row at adapter position 0.
                notifyItemRangeChanged(position + 1, 1);
                break;
            case R.id.b_tv_audit:
                PrizeObjectInfo pB = dataList.get(position);
                if (pB.getBscore() < 0) {
                    dataList.get(position).setBscore(Math.abs(pB.getBscore()));
                    dataList.get(position).setShow(0);
                    dataList.get(position).setPrize(1);
                } else {
                    dataList.get(position).setBscore(-Math.abs(pB.getBscore()));
                    dataList.get(position).setShow(1);
                    dataList.get(position).setPrize(0);
                }
                notifyItemRangeChanged(position + 1, 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckChanged(Disposable selection, boolean state) {
        addSelection(selection);
    }

    @Override
    public void onPrizeChecked(@IdRes int checkId, int position) {
        PrizeObjectInfo object = dataList.get(position);
        switch (checkId) {
            case R.id.yes_button:
                object.setPrize(1);
                break;
            case R.id.no_button:
                object.setPrize(0);
                break;
            default:
                break;
        }
        dataList.set(position, object);
    }
}
