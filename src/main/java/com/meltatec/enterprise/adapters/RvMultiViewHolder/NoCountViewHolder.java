/*
 * Binds one row of a prize-person list that edits a B score without a count: the name, or a
 * quick-set title for the header row, a delete icon, a B+/B- type label and a numeric field.
 * bindData fills the views and records the position in currentPosition, and it wires a throttled
 * click on the type label to TitleClickListener. It also adds a focus listener that starts an Rx
 * text-change subscription when the field gains focus. Text changes reach OnScoreFilterListener
 * only while the field still belongs to the current row, has focus, and differs from the stored
 * score, and every subscription's Disposable is passed to the adapter's EventCheckChangeListener.
 */
package com.meltatec.enterprise.adapters.RvMultiViewHolder;

import io.reactivex.functions.Consumer;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltatec.enterprise.CustomViews.ExtendedEditText;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.AddEventAdapter.EventCheckChangeListener;
import com.meltatec.enterprise.adapters.RecycleViewAdapter.BaseViewHolder;
import com.meltatec.framework.models.PrizePerson;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class NoCountViewHolder extends BaseViewHolder<PrizePerson> {
    private TextView nameText;
    private TextView scoreTypeText;
    public ExtendedEditText bScoreEdit;
    private TitleClickListener titleClickListener;
    private OnScoreFilterListener scoreFilterListener;
    /**
     * Updated on every bind and read by the text subscription when it fires, so a subscription
     * always checks against the holder's latest position.
     */
    private int currentPosition = 0;
    public ImageView deleteImg;
    /**
     * Receives the Disposables from the click and text subscriptions so the adapter can dispose of
     * them.
     */
    private EventCheckChangeListener adapterListener;

    public NoCountViewHolder(View itemView) {
        super(itemView);
        nameText = itemView.findViewById(R.id.name_tv);
        deleteImg = itemView.findViewById(R.id.delete_img);
        scoreTypeText = itemView.findViewById(R.id.b_tv_nc);
        bScoreEdit = itemView.findViewById(R.id.b_score_et_nc);
    }

    public void setOnTitleClickChangeListener(TitleClickListener titleClickListener) {
        this.titleClickListener = titleClickListener;
    }

    public void setAdapterListener(EventCheckChangeListener adapterListener) {
        this.adapterListener = adapterListener;
    }
    @Override
    public void bindData(Context context, List<PrizePerson> list, int position) {
        currentPosition = position;
        PrizePerson prizePerson = list.get(position);
        if (prizePerson.isHeader()) {
            // INVISIBLE rather than GONE keeps the delete icon's space, so header and person rows
            // stay aligned.
            deleteImg.setVisibility(View.INVISIBLE);
            nameText.setText(context.getResources().getString(R.string.quick_set));
        } else {
            nameText.setVisibility(View.VISIBLE);
            deleteImg.setVisibility(View.VISIBLE);
            nameText.setText(prizePerson.getEmployeeName());//姓名
        }

        // The field shows the magnitude only; the sign is shown by the B+/B- label below.
        if (Math.abs(prizePerson.getBscore()) >= 0) {
            String bScore = String.valueOf(Math.abs(prizePerson.getBscore()));
            if (!TextUtils.isEmpty(bScore)) {
                bScoreEdit.setText(bScore);
                int length =bScore.length();
                // The cursor is placed at the end but never past index 7, e.g. "12345678" (length
                // 8) puts it at 7.
                int maxLength = 7;
                if (length <= maxLength)
                    bScoreEdit.setSelection(length);
                else bScoreEdit.setSelection(maxLength);
            } else {
                bScoreEdit.getText().clear();
            }
        }

        // A true type flag shows "B+" unselected; false shows "B-" selected, so the label's
        // selected state marks the negative type.
        if (prizePerson.isbScoreType()) {
            scoreTypeText.setText("B+");
            scoreTypeText.setSelected(false);
        } else {
            scoreTypeText.setText("B-");
            scoreTypeText.setSelected(true);
        }

        // The position tag lets the text subscription confirm that this field still belongs to
        // currentPosition before reporting a change.
        bScoreEdit.setTag(position);
        bScoreEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                final WeakReference<ExtendedEditText> bScoreEditRef =
                    new WeakReference<>(bScoreEdit);
                // Filter type 3 compares the text against the B score; each focus gain creates a
                // new subscription.
                watchScoreInput(bScoreEditRef, hasFocus, 3, list);
            }
        });
        bindTitleClick(scoreTypeText, position);
    }

    //标题切换
    private void bindTitleClick(View view, int position) {
        TextView textView = (TextView) view;
        textView.setTag(position);

        // throttleFirst passes the first tap and ignores further taps for 300 ms; the position is
        // captured at bind time.
        io.reactivex.disposables.Disposable disposable = com.jakewharton.rxbinding2.view.RxView.clicks(textView)
            .throttleFirst(300L, TimeUnit.MILLISECONDS)
            .subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    if (null != titleClickListener)
                        titleClickListener.onTitleClick(textView, position);
                }
            });

        if (null != adapterListener) {
            adapterListener.onCheckChanged(disposable, true);
        }
    }

    //B监听
    private void watchScoreInput(final WeakReference<ExtendedEditText> editRef, boolean hasFocus, final int filterType, final List<PrizePerson> list) {
        // On focus loss no subscription is made; the field's onFocusLost is called instead, if the
        // view is still reachable.
        if (hasFocus) {
            io.reactivex.disposables.Disposable disposable = com.jakewharton.rxbinding2.widget.RxTextView.textChangeEvents(editRef.get())
                .throttleLast(100L, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent>() {
                    @Override
                    public void accept(com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent textChangeEvent) throws Exception {
                        String currentScore = textChangeEvent.text().toString();
                        // Types 2, 3 and 4 compare the text with the A, B or operation score of
                        // the current item; any other type leaves isInitType false.
                        boolean isInitType = false;
                        switch (filterType) {
                            case 2:
                                if (currentPosition < list.size())
                                    isInitType = currentScore.equals(String.valueOf(list.get(currentPosition).getAscore()));
                                break;
                            case 3:
                                if (currentPosition < list.size())
                                    isInitType = currentScore.equals(String.valueOf(list.get(currentPosition).getBscore()));
                                break;
                            case 4:
                                if (currentPosition < list.size())
                                    isInitType = currentScore.equals(String.valueOf(list.get(currentPosition).getOpscore()));
                                break;
                        }

                        // A change is reported only when it differs from the stored score, the
                        // view is still alive, a listener is set, the tag matches currentPosition
                        // and the field still has focus, so binding a value such as "5" onto a
                        // stored 5 raises no callback.
                        if (!isInitType && null != editRef.get() && null != scoreFilterListener && (int) editRef.get().getTag() == currentPosition && editRef.get().hasFocus()) {
                            scoreFilterListener.onScoreChanged(editRef.get(), currentPosition, currentScore);
                        }
                    }
                });
            if (null != adapterListener) {
                adapterListener.onCheckChanged(disposable, true);
            }

        } else {
            if (editRef.get() != null) {
                editRef.get().onFocusLost();
            }
        }
    }

    public void setOnScoreFilListener(OnScoreFilterListener listener) {
        scoreFilterListener = listener;
    }
}
